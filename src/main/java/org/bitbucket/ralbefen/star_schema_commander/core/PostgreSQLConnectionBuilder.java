/*
 * Builds PostgreSQL connections with the shared setters, starting at default port 5432.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class PostgreSQLConnectionBuilder extends DatabaseConnectionBuilder<PostgreSQLConnectionBuilder> {
	PostgreSQLConnectionBuilder(Profile profile) {
		super(profile, DatabaseConnection.Kind.postgreSQL);
	}
}
