package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dimension table: its columns and its attributes by logical name.
 */
public class Dimension implements ColumnStore {
	private final String logicalName;
	private final QualifiedTable table;
	private final Map<String, DatabaseColumn> columns = new LinkedHashMap<String, DatabaseColumn>();
	private final Map<String, DimensionAttribute> attributes = new LinkedHashMap<String, DimensionAttribute>();

	public Dimension(String logicalName, QualifiedTable table) {
		this.logicalName = logicalName;
		this.table = table;
	}

	public String logicalName() {
		return logicalName;
	}

	public QualifiedTable table() {
		return table;
	}

	@Override
	public Map<String, DatabaseColumn> columns() {
		return Collections.unmodifiableMap(columns);
	}

	@Override
	public DatabaseColumn addDatabaseColumn(DatabaseColumn dc) {
		columns.put(dc.name(), dc);
		return dc;
	}

	public Map<String, DimensionAttribute> attributes() {
		return Collections.unmodifiableMap(attributes);
	}

	public DimensionAttribute addAttribute(DimensionAttribute attribute) {
		attributes.put(attribute.logicalName(), attribute);
		return attribute;
	}

	@Override
	public String toString() {
		return logicalName;
	}
}
