/*
 * Fills one DatabaseConnection that starts with its kind's default port. Each setter writes a
 * field and returns the concrete builder, so calls chain on subclasses.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * The setters that the five connection builders share. create() adds the connection to the
 * profile, where a duplicate name throws.
 */
public abstract class DatabaseConnectionBuilder<B extends DatabaseConnectionBuilder<B>> {
	private final Profile profile;
	final DatabaseConnection connection;

	DatabaseConnectionBuilder(Profile profile, DatabaseConnection.Kind kind) {
		this.profile = profile;
		connection = new DatabaseConnection(kind);
	}

	@SuppressWarnings("unchecked")
	private B self() {
		// The cast holds because each subclass names itself as B, as the five builders do.
		return (B) this;
	}

	public B name(String name) {
		connection.name = name;
		return self();
	}

	public B server(String server) {
		connection.server = server;
		return self();
	}

	public B port(int port) {
		connection.port = port;
		return self();
	}

	public B database(String database) {
		connection.database = database;
		return self();
	}

	public B userName(String userName) {
		connection.userName = userName;
		return self();
	}

	public B password(String password) {
		connection.password = password;
		return self();
	}

	public DatabaseConnection create() {
		// Each call passes the same connection object to the profile.
		return profile.addDatabaseConnection(connection);
	}
}
