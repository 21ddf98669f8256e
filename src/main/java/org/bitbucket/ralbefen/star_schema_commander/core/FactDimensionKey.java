/*
 * Holds the dimension's logical name, the fact column and the dimension column. ReportingArea.key
 * builds one, and Fact.keys(Dimension) finds it by comparing the dimension's logical name.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * Keys a fact to a dimension: the fact's column holds values of the dimension's column. It is
 * stored with its fact and names the dimension by its logical name.
 */
public class FactDimensionKey {
	/**
	 * Compared by string equality in Fact.keys.
	 */
	private final String dimension;
	private final String keyColumn;
	private final String dimensionColumn;

	public FactDimensionKey(String dimension, String keyColumn, String dimensionColumn) {
		this.dimension = dimension;
		this.keyColumn = keyColumn;
		this.dimensionColumn = dimensionColumn;
	}

	public String dimension() {
		return dimension;
	}

	public String keyColumn() {
		return keyColumn;
	}

	public String dimensionColumn() {
		return dimensionColumn;
	}
}
