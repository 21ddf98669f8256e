/*
 * Generic callback over a column store: include decides for each database column, and handle
 * receives a physical and a logical name for the same store.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper;

import org.bitbucket.ralbefen.star_schema_commander.core.ColumnStore;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseColumn;

public interface WizardColumnHandler<T extends ColumnStore> {
	boolean include(T ds, DatabaseColumn currentColumn);
	void handle(T ds, String physicalName, String logicalName);
}
