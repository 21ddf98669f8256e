/*
 * Checks the SQL that a fact query generates against the sample H2 data, and the JDBC URL built
 * for each connection kind.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QueryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aFactsQueryReturnsItsRowsOrItsAggregates() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		Fact sales = SalesProfiles.addModel(profile);

		try (Connection c = profile.connections().get("h2").open()) {
			// limit(2) caps the plain query at two of the three rows, and the query returns all
			// three columns of the sales table.
			ResultSet all = c.createStatement().executeQuery(sales.newQuery().limit(2).create().query());
			assertEquals(3, all.getMetaData().getColumnCount());
			assertTrue(all.next());
			assertTrue(all.next());
			assertFalse(all.next());

			// Summing Total Amount over every row gives a single row under the alias: 10.50 +
			// 20.25 + 5.00 = 35.75.
			String sql = sales.newQuery().include(sales.measures().get("Total Amount"), Query.aggregation.sum, "Total Amount").create().query();
			ResultSet sum = c.createStatement().executeQuery(sql);
			assertEquals("Total Amount", sum.getMetaData().getColumnLabel(1));
			assertTrue(sum.next());
			assertEquals("35.75", sum.getString(1));
			assertFalse(sum.next());
		}
	}

	@Test
	public void eachKindBuildsAUrlItsDriverTakes() throws Exception {
		Profile profile = SalesProfiles.create(tmp.getRoot());
		DatabaseConnection[] connections = {
			profile.newSqlServerJTDSConnection().name("jtds").server("db").database("sales").create(),
			profile.newSqlServerConnection().name("mssql").server("db").database("sales").create(),
			profile.newOracleConnection().name("oracle").server("db").database("sales").create(),
			profile.newPostgreSQLConnection().name("pg").server("db").port(5433).database("sales").create(),
		};

		// The explicit port 5433 appears in the URL.
		assertEquals("jdbc:postgresql://db:5433/sales", connections[3].url());
		for (DatabaseConnection connection : connections) {
			// getDriver throws SQLException when no registered driver accepts the URL, so every
			// kind's driver must be on the test class path.
			DriverManager.getDriver(connection.url());
		}
	}
}
