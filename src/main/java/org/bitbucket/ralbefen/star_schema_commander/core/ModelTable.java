/*
 * Holds a table's logical name, its QualifiedTable and its metadata columns, keyed by column name
 * in the order readColumns adds them.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table of the model under its logical name, holding the columns read from its metadata. Facts
 * and dimensions are model tables.
 */
public abstract class ModelTable implements ColumnStore {
	private final String logicalName;
	private final QualifiedTable table;
	private final Map<String, DatabaseColumn> columns = new LinkedHashMap<String, DatabaseColumn>();

	ModelTable(String logicalName, QualifiedTable table) {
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
		// A second column with the same name replaces the first and keeps its position; columns()
		// is a read-only view of this map.
		columns.put(dc.name(), dc);
		return dc;
	}
}
