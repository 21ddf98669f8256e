/*
 * Builds the "Measures" panel: an editable table lists each measure of the explored fact, and its
 * aggregation column is edited with a combo box holding an exclude marker plus every aggregation
 * name. Beside the table sit an "Available" table with an empty default model, and an add button
 * and an aggregation combo box, both disabled. All Swing objects are created in buildParent, so
 * getComponent returns null until that has run. DataGridNavigatorPanel reads factMeasureTableModel
 * directly to learn which rows are included.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;

public class DataGridNavigatorOptionPanel extends AbstractUIComponent {
    /**
     * Package-visible so that DataGridNavigatorPanel.includeMeasures can read its rows; it stays
     * null until buildParent runs.
     */
    FactMeasureNavigatorTableModel factMeasureTableModel;
    private JTable factMeasureNavigatorTable;
    private JTable availableMeasuresTable;
    private DefaultTableModel availableMeasuresTableModel;
    /**
     * The fact whose measures are listed; it is fixed at construction and read only in
     * buildParent.
     */
    private final Fact exploring;
    private JPanel measuresPanel;
    private DefaultComboBoxModel<Query.aggregation> aggregatesListModel;
    private JComboBox<Query.aggregation> aggregatesList;
    private JButton addButton;

    public DataGridNavigatorOptionPanel(Fact exploring) {
        this.exploring = exploring;
    }

    @Override
    protected void buildParent(Profile profile) {
        measuresPanel = new JPanel();
        measuresPanel.setLayout(new BorderLayout());
        measuresPanel.setBorder(BorderFactory.createTitledBorder("Measures"));

        // build a table with the fact measures
        factMeasureTableModel = new FactMeasureNavigatorTableModel();
        factMeasureNavigatorTable = new JTable(factMeasureTableModel);

        // aggregation list
        {
            DefaultComboBoxModel<String> stringDefaultListModel = new DefaultComboBoxModel<>();

            // The exclude marker is added first, so it heads the editor's choices, ahead of the
            // aggregation names in enum declaration order.
            stringDefaultListModel.addElement(FactMeasureNavigatorTableModel.EXCLUDE);

            for (Query.aggregation aggregation : Query.aggregation.values()) {
                stringDefaultListModel.addElement(aggregation.name());
            }

            JComboBox<String> aggregationEditor = new JComboBox<String>(stringDefaultListModel);

            // The combo editor goes on the model's column at index 4; if
            // FactMeasureNavigatorTableModel changes its column order, this index must change with
            // it.
            TableColumn aggregationColumn = factMeasureNavigatorTable.getColumnModel().getColumn(4);

            aggregationColumn.setCellEditor(new DefaultCellEditor(aggregationEditor));
        }

        // combo box with all aggregates, disabled for now
        aggregatesListModel = new DefaultComboBoxModel<Query.aggregation>();

        // These entries are the enum values themselves, unlike the editor above, whose entries are
        // their names as strings.
        for (Query.aggregation aggregation : Query.aggregation.values()) {
            aggregatesListModel.addElement(aggregation);
        }

        aggregatesList = new JComboBox<>(aggregatesListModel);

        aggregatesList.setEnabled(false);

        final JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new GridLayout(0, 2));
        addButton = new JButton("\u2264");
        addButton.setEnabled(false);
        controlPanel.add(addButton);
        controlPanel.add(aggregatesList);

        measuresPanel.add(controlPanel, BorderLayout.CENTER);

        // add this to a panel on the left
        JScrollPane scrollPane = new JScrollPane(factMeasureNavigatorTable);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Included"));
        measuresPanel.add(scrollPane, BorderLayout.WEST);

        // build a second model and table to display the available measures
        availableMeasuresTableModel = new DefaultTableModel();
        availableMeasuresTable = new JTable(availableMeasuresTableModel);

        // add this to a panel on the right
        scrollPane = new JScrollPane(availableMeasuresTable);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Available"));
        measuresPanel.add(scrollPane, BorderLayout.EAST);

        // Rows are added only after the table is bound to the model, one per measure, in the
        // iteration order of measures().values().
        for (FactMeasure measure : exploring.measures().values()) {
            factMeasureTableModel.addMeasure(measure);
        }
    }

    @Override
    public JComponent getComponent() {
        return measuresPanel;
    }

    /**
     * Adds nothing to the inherited state check.
     */
    @Override
    public boolean checkState(int state) {
        return super.checkState(state);
    }
}
