/*
 * Backs the measure grid of a navigator. Each Row wraps one FactMeasure with an editable alias,
 * which starts as the logical name, and an aggregation string, which starts as EXCLUDE. Editing
 * the aggregation refires its row, so the derived Included column updates. Rows double as
 * DataGridNavigator.IncludedMeasure, so a client reads alias and aggregation straight from them.
 * Structure events are turned into data events, so column editors installed on the table survive
 * added rows.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.dimension_key.CoordinatedTableModel;
import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;
import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;

/**
 * A row per measure of the explored fact. The alias (column 3) and the aggregation (column 4,
 * "exclude" or an aggregation's name) are edited in place; a row that is not excluded is an
 * included measure.
 */
public class FactMeasureNavigatorTableModel extends CoordinatedTableModel<FactMeasureNavigatorTableModel.Row> {
    public static final String EXCLUDE = "exclude";

    private static final String[] COLUMNS = {"Measure", "Column", "Included", "Alias", "Aggregation"};

    public static class Row implements DataGridNavigator.IncludedMeasure {
        private final FactMeasure measure;
        private String alias;
        /**
         * Every measure starts excluded, so nothing is included until its aggregation cell is set.
         */
        private String aggregation = EXCLUDE;

        Row(FactMeasure measure) {
            this.measure = measure;
            this.alias = measure.logicalName();
        }

        /**
         * Compares by value: any stored string other than exactly "exclude" counts as included.
         */
        boolean included() {
            return !EXCLUDE.equals(aggregation);
        }

        @Override
        public FactMeasure measure() {
            return measure;
        }

        @Override
        public Query.aggregation aggregation() {
            // Parses the stored name with Query.aggregation.valueOf. It throws
            // IllegalArgumentException for an excluded row or for any string that is not a
            // constant name, so only included rows may be asked.
            return Query.aggregation.valueOf(aggregation);
        }

        @Override
        public String alias() {
            return alias;
        }
    }

    /**
     * A first visit ends the initial update, so that a table over this model has its five columns
     * at once.
     */
    public FactMeasureNavigatorTableModel() {
        visit(model -> { });
    }

    /**
     * The columns are fixed, so a visit changes only the rows, and a table over this model keeps
     * its column editors.
     */
    @Override
    public void fireTableStructureChanged() {
        fireTableDataChanged();
    }

    public void addMeasure(FactMeasure measure) {
        visit(model -> model.addElement(new Row(measure)));
    }

    @Override
    protected int getCoordinatedColumnCount() {
        return COLUMNS.length;
    }

    @Override
    protected String getCoordinatedColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    protected Object getCoordinatedValueAt(int row, int column) {
        // Column 2 is computed from the aggregation on every read rather than stored, so it always
        // agrees with column 4.
        Row r = tableData().get(row);
        switch (column) {
            case 0:
                return r.measure.logicalName();
            case 1:
                return r.measure.column();
            case 2:
                return r.included();
            case 3:
                return r.alias;
            default:
                return r.aggregation;
        }
    }

    @Override
    protected boolean isCoordinatedCellEditable(int row, int column) {
        // Only Alias (3) and Aggregation (4) can be edited. Included follows from the aggregation.
        return column >= 3;
    }

    @Override
    protected void setCoordinatedValueAt(Object aValue, int row, int column) {
        // Values are stored through String.valueOf, so a null edit is stored as the text null.
        if (column == 3) {
            tableData().get(row).alias = String.valueOf(aValue);
        } else {
            tableData().get(row).aggregation = String.valueOf(aValue);
            // Only an aggregation edit refires the row, because it also changes that row's
            // Included cell. An alias edit affects no other cell.
            fireTableRowsUpdated(row, row);
        }
    }
}
