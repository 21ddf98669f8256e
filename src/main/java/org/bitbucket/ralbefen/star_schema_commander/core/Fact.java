/*
 * Extends ModelTable with measures keyed by logical name and dimension keys keyed by the fact
 * column, both in insertion order. keys(Dimension) scans all keys by dimension name, and newQuery
 * starts a QueryBuilder on the fact's table.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bitbucket.ralbefen.star_schema_commander.core.query.QueryBuilder;

/**
 * A fact table: its columns, its measures by logical name and its keys to dimensions by the fact
 * column that holds them.
 */
public class Fact extends ModelTable {
	private final Map<String, FactMeasure> measures = new LinkedHashMap<String, FactMeasure>();
	private final Map<String, FactDimensionKey> keys = new LinkedHashMap<String, FactDimensionKey>();

	public Fact(String logicalName, QualifiedTable table) {
		super(logicalName, table);
	}

	public Map<String, FactMeasure> measures() {
		return Collections.unmodifiableMap(measures);
	}

	public FactMeasure addMeasure(FactMeasure measure) {
		measures.put(measure.logicalName(), measure);
		return measure;
	}

	public Map<String, FactDimensionKey> keys() {
		return Collections.unmodifiableMap(keys);
	}

	/**
	 * The keys that point at the dimension, matched by its logical name.
	 */
	public List<FactDimensionKey> keys(Dimension dimension) {
		// A linear scan: a dimension with no keys gives an empty list, and several fact columns
		// can point at the same dimension.
		List<FactDimensionKey> found = new ArrayList<FactDimensionKey>();

		for (FactDimensionKey key : keys.values()) {
			if (key.dimension().equals(dimension.logicalName())) {
				found.add(key);
			}
		}

		return found;
	}

	FactDimensionKey addKey(FactDimensionKey key) {
		// A second key on the same fact column replaces the first.
		keys.put(key.keyColumn(), key);
		return key;
	}

	public QueryBuilder newQuery() {
		return new QueryBuilder(table());
	}
}
