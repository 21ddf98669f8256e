/*
 * Carries one column-mapper step's data. The step's column is columnsToMap.get(index), so with
 * columns [A, B, C] and index 2 the step maps C.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper;

import java.util.List;

import org.bitbucket.ralbefen.star_schema_commander.core.ColumnStore;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseColumn;

/**
 * What one column-mapper step works on: the store being mapped, the columns to map, the index of
 * the step's column, and the handler that takes the mapping.
 */
public class ColumnsSpec<T extends ColumnStore> {
	/**
	 * ColumnMapper hands the same list instance to every step's spec.
	 */
	public final List<DatabaseColumn> columnsToMap;
	private final T store;
	/**
	 * Zero-based position in columnsToMap.
	 */
	private final int index;
	private final WizardColumnHandler<T> handler;

	public ColumnsSpec(T store, List<DatabaseColumn> columnsToMap, int index, WizardColumnHandler<T> handler) {
		this.store = store;
		this.columnsToMap = columnsToMap;
		this.index = index;
		this.handler = handler;
	}

	public T store() {
		return store;
	}

	public int index() {
		return index;
	}

	public WizardColumnHandler<T> handler() {
		return handler;
	}
}
