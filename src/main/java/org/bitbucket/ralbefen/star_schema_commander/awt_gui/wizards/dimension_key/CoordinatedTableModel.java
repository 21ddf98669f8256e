/*
 * Swing table model over an internal row list, where subclasses supply columns, cells and editing
 * through the getCoordinated hooks behind final TableModel methods. Rows change only inside visit,
 * which hands the visitor a clear/add interface, marks the model as updating and afterwards fires
 * a structure change. While updating, the wrappers return empty or neutral answers instead of
 * calling the hooks, so a table never reads half-built data.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.dimension_key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

// abstracts access to the table data from the models
public abstract class CoordinatedTableModel<T> extends DefaultTableModel
{
	/**
	 * Starts true and only visit clears it, so rows passed to the constructor stay hidden (zero
	 * rows and columns) until the first visit completes.
	 */
	private boolean updating = true;

	private final List<T> tableData = new ArrayList<T>();
	/**
	 * Read-only live view that reflects every later clear and add.
	 */
	private final List<T> publicTableData = Collections.unmodifiableList(tableData);

	public CoordinatedTableModel(
		List<T> data
	)
	{
		tableData.addAll(data);
	}

	public interface UpdatableTableModel<T>
	{
		void clearData();
		void addElement(T element);
	}

	public CoordinatedTableModel()
	{
	}

	// tableData is still null while the superclass constructor queries the model
	private synchronized boolean updating() {
		return updating || tableData == null;
	}

	private synchronized void beginUpdate() {
		updating = true;
	}

	private synchronized void finishUpdate() {
		updating = false;
	}

	public void visit(final ModelVisitor<T> visitor)
	{
		try
		{
			try
			{
				beginUpdate();
				visitor.visit(new UpdatableTableModel<T>()
				{
					@Override
					public void clearData()
					{
						tableData.clear();
					}

					@Override
					public void addElement(T t)
					{
						tableData.add(t);
					}
				});
			}
			finally
			{
				finishUpdate();
			}
		}
		finally
		{
			// In an outer finally so listeners hear of the structure change even if the visitor
			// throws.
			fireTableStructureChanged();
		}
	}

	// abstract configured column and row counts
	public final int getRowCount()
	{
		if (updating())
		{
			return 0;
		}
		else
		{
			return tableData.size();
		}
	}

	public final int getColumnCount()
	{
		if (updating())
		{
			return 0;
		}
		else
		{
			return getCoordinatedColumnCount();
		}
	}

	protected abstract int getCoordinatedColumnCount();

	public final String getColumnName(int column)
	{
		if (updating())
		{
			// Fixed placeholder name while no columns are reported.
			return "INV";
		}
		else
		{
			return getCoordinatedColumnName(column);
		}
	}

	protected abstract String getCoordinatedColumnName(int column);

	public final Object getValueAt(int row, int column)
	{
		if (updating())
		{
			return null;
		}
		else
		{
			return getCoordinatedValueAt(row, column);
		}
	}

	protected abstract Object getCoordinatedValueAt(int row, int column);

	public final boolean isCellEditable(int row, final int column)
	{
		if (updating())
		{
			return false;
		}
		else
		{
			return isCoordinatedCellEditable(row, column);
		}
	}

	protected boolean isCoordinatedCellEditable(int row, final int column)
	{
		return false;
	}

	public final Class<?> getColumnClass(int columnIndex)
	{
		if (updating())
		{
			// Falls back to the inherited column class while updating.
			return super.getColumnClass(columnIndex);
		}
		else
		{
			return getCoordinatedColumnClass(columnIndex);
		}
	}

	protected Class<?> getCoordinatedColumnClass(int columnIndex)
	{
		return super.getColumnClass(columnIndex);
	}

	public final void setValueAt(Object aValue, int row, int column)
	{
		// Edits arriving during an update are dropped; otherwise the hook stores the value and
		// listeners get a cell update.
		if (!updating())
		{
			setCoordinatedValueAt(aValue, row, column);
			fireTableCellUpdated(row, column);
		}
	}

	protected void setCoordinatedValueAt(Object aValue, int row, int column)
	{
	}

	public List<T> tableData()
	{
		return publicTableData;
	}

	public interface ModelVisitor<T>
	{
		void visit(UpdatableTableModel<T> model);
	}
}
