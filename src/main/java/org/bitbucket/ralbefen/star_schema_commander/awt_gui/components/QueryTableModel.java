package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;

import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;

/**
 * Table model that holds a query's result as strings and is reloaded in the background by
 * updateQuery.
 */
public class QueryTableModel extends AbstractTableModel {
	private final DatabaseConnection connection;
	private Query query;

	private final List<String> columns = new ArrayList<String>();
	private final List<List<String>> rowData = new ArrayList<List<String>>();

	private boolean updating = false;

	public QueryTableModel(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * Runs the query on a SwingWorker thread into lists of its own. done() then, on the event
	 * thread, takes them over unless a newer query was set meanwhile, fires a structure change and
	 * runs notifier; a failed load keeps the rows and does not run notifier. While a load runs,
	 * the row and column counts read 0.
	 */
	public void updateQuery(final Query newQuery, final Runnable notifier) {
		this.query = newQuery;

		new SwingWorker<Object, Object>() {
			// filled off the event thread; done() copies them into the model's lists
			private final List<String> columns = new ArrayList<String>();
			private final List<List<String>> rowData = new ArrayList<List<String>>();

			@Override
			protected Object doInBackground() throws Exception {
				Connection conn = connection.open();
				try {
					beginUpdate();

					String sql = newQuery.query();

					ResultSet res = conn.createStatement().executeQuery(sql);

					// collect columns
					ResultSetMetaData md = res.getMetaData();

					columns.clear();

					// JDBC columns are numbered from 1, so index col reads column col + 1.
					for (int col = 0; col < md.getColumnCount(); col++) {
						columns.add(md.getColumnLabel(col + 1));
					}

					// collect rows
					try {
						rowData.clear();

						while (res.next()) {
							List<String> rd = new ArrayList<String>();

							for (int i = 1; i <= columns.size(); i++) {
								// Every value is read as a string, and SQL NULL becomes null.
								rd.add(res.getString(i));
							}

							rowData.add(rd);
						}
					} finally {
						res.close();
					}
				} catch (SQLException exc) {
					exc.printStackTrace();
					throw exc;
				} finally {
					finishUpdate();
					conn.close();
				}

				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException | ExecutionException exc) {
					return;
				}

				if (query == newQuery) {
					QueryTableModel.this.columns.clear();
					QueryTableModel.this.columns.addAll(columns);
					QueryTableModel.this.rowData.clear();
					QueryTableModel.this.rowData.addAll(rowData);
				}

				fireTableStructureChanged();
				notifier.run();
			}
		}.execute();
	}

	private synchronized void beginUpdate() {
		updating = true;
	}

	private synchronized void finishUpdate() {
		updating = false;
	}

	private synchronized boolean updating() {
		return updating;
	}

	public int getRowCount() {
		if (updating()) {
			return 0;
		}

		return rowData.size();
	}

	public String getColumnName(int column) {
		return columns.get(column);
	}

	public int getColumnCount() {
		if (updating()) {
			return 0;
		}

		return columns.size();
	}

	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		if (updating()) {
			return null;
		}

		return rowData.get(rowIndex).get(columnIndex);
	}
}
