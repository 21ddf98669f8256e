/*
 * Shared fixture for the core and GUI tests. create fills a fresh in-memory H2 database and
 * returns a profile connected to it, and addModel adds the fact and dimension that most tests
 * query.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * A new profile with one H2 connection, "h2", to an in-memory database holding
 * sales(region, amount, qty) and region(code, name).
 */
public class SalesProfiles {
	public static final String PASSWORD = "s3cret";

	public static Profile create(File folder) throws Exception {
		// Naming the database after the temporary folder gives each test its own database.
		// DB_CLOSE_DELAY=-1 keeps it alive after this connection closes, so the profile's
		// connection still finds the data.
		String url = "mem:" + folder.getName() + ";DB_CLOSE_DELAY=-1";

		try (Connection c = DriverManager.getConnection("jdbc:h2:" + url, "sa", PASSWORD); Statement s = c.createStatement()) {
			// H2 folds unquoted names to upper case, which is why the model refers to SALES,
			// AMOUNT and CODE.
			s.execute("CREATE TABLE sales(region VARCHAR(10), amount DECIMAL(10,2), qty INT)");
			s.execute("INSERT INTO sales VALUES ('N', 10.50, 1), ('S', 20.25, 2), ('N', 5.00, 3)");
			s.execute("CREATE TABLE region(code VARCHAR(10), name VARCHAR(40))");
			s.execute("INSERT INTO region VALUES ('N', 'North'), ('S', 'South')");
		}

		Profile profile = Profile.create(new File(folder, "profile"));
		profile.newH2Connection().name("h2").url(url).userName("sa").password(PASSWORD).create();
		return profile;
	}

	/**
	 * Adds the fact Sales, with the measure Total Amount over AMOUNT and its REGION keyed to CODE,
	 * and the dimension Region with the attribute Name, to the default reporting area.
	 */
	public static Fact addModel(Profile profile) {
		ReportingArea area = profile.defaultReportingArea();

		Fact sales = area.addFact(new Fact("Sales", new QualifiedTable("PUBLIC", "SALES")));
		// Only REGION is declared as a column, while AMOUNT enters through the measure.
		sales.addDatabaseColumn(new DatabaseColumn("REGION", java.sql.Types.VARCHAR));
		sales.addMeasure(new FactMeasure("Total Amount", "AMOUNT"));

		Dimension region = area.addDimension(new Dimension("Region", new QualifiedTable("PUBLIC", "REGION")));
		region.addDatabaseColumn(new DatabaseColumn("CODE", java.sql.Types.VARCHAR));
		region.addAttribute(new DimensionAttribute("Name", "NAME"));

		// Keys the fact's REGION column to the dimension's CODE column, the link the tests read
		// back through keys.
		area.key(region, sales, "REGION", "CODE");
		return sales;
	}
}
