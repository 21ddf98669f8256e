/*
 * Contract for objects holding database columns in a string-keyed map.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.Map;

public interface ColumnStore {
	Map<String, DatabaseColumn> columns();

	DatabaseColumn addDatabaseColumn(DatabaseColumn dc);
}
