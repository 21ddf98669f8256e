/*
 * Builds SQL Server connections of the sqlServer kind, starting at default port 1433.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class SqlServerConnectionBuilder extends DatabaseConnectionBuilder<SqlServerConnectionBuilder> {
	SqlServerConnectionBuilder(Profile profile) {
		super(profile, DatabaseConnection.Kind.sqlServer);
	}
}
