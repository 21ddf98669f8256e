/*
 * Holds a measure's logical name and physical column; QueryBuilder.include aggregates the column,
 * and toString shows the logical name.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * A measure of a fact: its logical name and the physical column it aggregates.
 */
public class FactMeasure {
	private final String logicalName;
	private final String column;

	public FactMeasure(String logicalName, String column) {
		this.logicalName = logicalName;
		this.column = column;
	}

	public String logicalName() {
		return logicalName;
	}

	public String column() {
		return column;
	}

	@Override
	public String toString() {
		return logicalName;
	}
}
