/*
 * Builds H2 connections, whose JDBC URL is jdbc:h2: followed by the url set here.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class H2ConnectionBuilder extends DatabaseConnectionBuilder<H2ConnectionBuilder> {
	H2ConnectionBuilder(Profile profile) {
		super(profile, DatabaseConnection.Kind.h2);
	}

	/**
	 * The part of the URL after jdbc:h2:, such as mem:sales or ./data/sales.
	 */
	public H2ConnectionBuilder url(String url) {
		connection.url = url;
		return this;
	}
}
