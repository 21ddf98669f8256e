/*
 * Drives the import of one table into a reporting area as a fact or a dimension. chooseTable lists
 * the connection's tables through JDBC metadata and returns a one-entry ImportSpecification.
 * importFact or importDimension then builds the store, fills its columns from metadata and wraps
 * it in a ColumnMapper with the matching column handler. When the mapper ends, its callback adds
 * the store to the area and runs persist.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.import_tables;

import java.awt.Component;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardRunner;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper.ColumnMapper;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper.WizardColumnHandler;
import org.bitbucket.ralbefen.star_schema_commander.core.ColumnStore;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseColumn;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.DimensionAttribute;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.QualifiedTable;
import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;

/**
 * Imports a fact or a dimension from one of a connection's tables. The chosen table and its
 * logical name fill an ImportSpecification, the table's columns are read into the new store, and
 * the column mapper maps those that the handler includes. At the end the store joins the reporting
 * area.
 */
public class ImportTablesWizard {
	/**
	 * A fact maps its numeric columns, each to a measure, since a measure is aggregated.
	 */
	static final WizardColumnHandler<Fact> FACT_COLUMNS = new WizardColumnHandler<Fact>() {
		@Override
		public boolean include(Fact fact, DatabaseColumn column) {
			// The test is on the JDBC type code alone: a Types.VARCHAR or Types.DATE column
			// returns false and gets no wizard step, while Types.DECIMAL returns true.
			switch (column.type()) {
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return true;
			default:
				return false;
			}
		}

		@Override
		public void handle(Fact fact, String physicalName, String logicalName) {
			// Measures are keyed by logical name, so two columns given the same logical name leave
			// only the later measure.
			fact.addMeasure(new FactMeasure(logicalName, physicalName));
		}
	};

	/**
	 * A dimension maps all its columns, each to an attribute.
	 */
	static final WizardColumnHandler<Dimension> DIMENSION_COLUMNS = new WizardColumnHandler<Dimension>() {
		@Override
		public boolean include(Dimension dimension, DatabaseColumn column) {
			return true;
		}

		@Override
		public void handle(Dimension dimension, String physicalName, String logicalName) {
			dimension.addAttribute(new DimensionAttribute(logicalName, physicalName));
		}
	};

	public static List<QualifiedTable> tables(DatabaseConnection connection) throws SQLException {
		List<QualifiedTable> tables = new ArrayList<QualifiedTable>();

		// The "%" pattern and the TABLE type list the ordinary tables of every catalog and schema.
		// Try-with-resources closes the result set and then the connection, even when a row
		// throws.
		try (Connection conn = connection.open(); ResultSet rs = conn.getMetaData().getTables(null, null, "%", new String[] {"TABLE"})) {
			while (rs.next()) {
				// H2 lists the standard's system schema among the tables
				if (!"INFORMATION_SCHEMA".equals(rs.getString("TABLE_SCHEM"))) {
					tables.add(new QualifiedTable(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")));
				}
			}
		}

		return tables;
	}

	/**
	 * Opens its own connection and adds one DatabaseColumn per metadata row. JDBC orders the rows
	 * by ordinal position and the store keeps insertion order, so the wizard's steps follow the
	 * table's column order.
	 */
	private static void readColumns(DatabaseConnection connection, QualifiedTable table, ColumnStore store) throws SQLException {
		try (Connection conn = connection.open(); ResultSet rs = conn.getMetaData().getColumns(null, table.schema(), table.name(), "%")) {
			while (rs.next()) {
				store.addDatabaseColumn(new DatabaseColumn(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE")));
			}
		}
	}

	private static <T extends ColumnStore> ColumnMapper<T> mapper(ImportSpecification spec, BiFunction<String, QualifiedTable, T> create, WizardColumnHandler<T> handler, Consumer<T> onFinish) throws SQLException {
		// Only the first entry of the table map is used; chooseTable always puts exactly one, and
		// an empty map would make next() throw NoSuchElementException.
		Map.Entry<QualifiedTable, String> table = spec.tableMap().entrySet().iterator().next();
		T store = create.apply(table.getValue(), table.getKey());
		// Columns must be in the store before the ColumnMapper is built, because its constructor
		// makes one step per included column it finds there.
		readColumns(spec.databaseConnection(), table.getKey(), store);

		return new ColumnMapper<T>(store, handler, () -> onFinish.accept(store));
	}

	public static ColumnMapper<Fact> importFact(ImportSpecification spec, ReportingArea area, Runnable persist) throws SQLException {
		// addFact throws on a duplicate logical name before persist runs, so nothing is written
		// for a rejected fact.
		return mapper(spec, Fact::new, FACT_COLUMNS, fact -> {
			area.addFact(fact);
			persist.run();
		});
	}

	public static ColumnMapper<Dimension> importDimension(ImportSpecification spec, ReportingArea area, Runnable persist) throws SQLException {
		return mapper(spec, Dimension::new, DIMENSION_COLUMNS, dimension -> {
			area.addDimension(dimension);
			persist.run();
		});
	}

	/**
	 * Asks for the table and its logical name, which starts as the table's name; null when
	 * cancelled.
	 */
	static ImportSpecification chooseTable(Component owner, DatabaseConnection connection) throws SQLException {
		JComboBox<QualifiedTable> tables = new JComboBox<QualifiedTable>(tables(connection).toArray(new QualifiedTable[0]));
		JTextField logicalName = new JTextField(20);
		// Overwrites the logical name with the selected table's name each time the selection
		// fires, so a name typed before changing tables is lost.
		tables.addActionListener(e -> logicalName.setText(((QualifiedTable) tables.getSelectedItem()).name()));
		// The listener is attached first because setSelectedIndex fires an action event, which
		// fills the logical name from the first table.
		tables.setSelectedIndex(tables.getItemCount() > 0 ? 0 : -1);

		JPanel panel = new JPanel(new GridLayout(0, 2));
		panel.add(new JLabel("Table"));
		panel.add(tables);
		panel.add(new JLabel("Logical name"));
		panel.add(logicalName);

		// Cancel, closing the dialog and having no selection all return null, which importTable
		// treats as doing nothing.
		if (JOptionPane.showConfirmDialog(owner, panel, "Import table", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || tables.getSelectedItem() == null) {
			return null;
		}

		ImportSpecification spec = new ImportSpecification();
		spec.databaseConnection(connection);
		spec.tableMap().put((QualifiedTable) tables.getSelectedItem(), logicalName.getText());
		return spec;
	}

	/**
	 * Imports a fact, or else a dimension, from a table of the connection into the area.
	 */
	public static void importTable(Component owner, Profile profile, DatabaseConnection connection, ReportingArea area, boolean fact, Runnable persist) throws Exception {
		ImportSpecification spec = chooseTable(owner, connection);

		if (spec == null) {
			return;
		}

		ColumnMapper<?> mapper = fact ? importFact(spec, area, persist) : importDimension(spec, area, persist);

		if (mapper.initial() == null) {
			// no column to map: the wizard ends before its first step
			mapper.handler().stateChanged(null, null, null);
			return;
		}

		WizardRunner runner = new WizardRunner(mapper);
		runner.start(profile);
		runner.showDialog(owner, fact ? "Import fact" : "Import dimension");
	}
}
