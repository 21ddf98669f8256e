/*
 * Builds SQL Server connections through the jTDS URL form, starting at default port 1433.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class SqlServerJTDSConnectionBuilder extends DatabaseConnectionBuilder<SqlServerJTDSConnectionBuilder> {
	SqlServerJTDSConnectionBuilder(Profile profile) {
		super(profile, DatabaseConnection.Kind.sqlServerJTDS);
	}
}
