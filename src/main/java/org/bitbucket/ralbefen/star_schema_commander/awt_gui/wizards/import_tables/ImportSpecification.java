/*
 * Holds a database connection and a mutable map from qualified table to a string, which callers
 * fill in themselves.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.import_tables;

import java.util.HashMap;
import java.util.Map;

import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.QualifiedTable;

public class ImportSpecification {
	private Map<QualifiedTable, String> tableMap = new HashMap<QualifiedTable, String>();
	private DatabaseConnection databaseConnection;

	/**
	 * Returns the live map itself, not a copy, so callers add or remove entries on it directly.
	 */
	public Map<QualifiedTable, String> tableMap() {
		return tableMap;
	}
	
	public DatabaseConnection databaseConnection() {
		return databaseConnection;
	}
	
	public void databaseConnection(DatabaseConnection databaseConnection) {
		this.databaseConnection = databaseConnection;
	}
}
