/*
 * Pairs a column name with its JDBC type code, such as Types.INTEGER, which FACT_COLUMNS tests to
 * choose measures.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * A table column as JDBC metadata describes it: its name and its java.sql.Types type.
 */
public class DatabaseColumn {
	private final String name;
	private final int type;

	public DatabaseColumn(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String name() {
		return name;
	}

	public int type() {
		return type;
	}
}
