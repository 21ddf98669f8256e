/*
 * Holds one attribute's logical name and the physical column name that DIMENSION_COLUMNS received
 * from the column mapper.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * An attribute of a dimension: its logical name and its physical column.
 */
public class DimensionAttribute {
	private final String logicalName;
	private final String column;

	public DimensionAttribute(String logicalName, String column) {
		this.logicalName = logicalName;
		this.column = column;
	}

	public String logicalName() {
		return logicalName;
	}

	public String column() {
		return column;
	}
}
