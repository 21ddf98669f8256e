/*
 * Builds Oracle connections with the shared setters, starting at default port 1521.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class OracleConnectionBuilder extends DatabaseConnectionBuilder<OracleConnectionBuilder> {
	OracleConnectionBuilder(Profile profile) {
		super(profile, DatabaseConnection.Kind.oracle);
	}
}
