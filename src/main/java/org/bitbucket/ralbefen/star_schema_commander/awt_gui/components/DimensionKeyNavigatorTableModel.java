/*
 * A three-column table model over FactDimensionKey rows, built on CoordinatedTableModel. Rows
 * enter only through visit, which hands out the row model. Each cell is read from the key at that
 * row in tableData: the dimension, the fact's key column and the dimension's column.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.dimension_key.CoordinatedTableModel;
import org.bitbucket.ralbefen.star_schema_commander.core.FactDimensionKey;

/**
 * A row per key of the explored fact: the dimension, the fact's column and the dimension's column.
 */
public class DimensionKeyNavigatorTableModel extends CoordinatedTableModel<FactDimensionKey> {
    private static final String[] COLUMNS = {"Dimension", "Key column", "Dimension column"};

    public void addDimensionKey(FactDimensionKey key) {
        // Each key is added in its own visit, through the model that visit supplies rather than
        // through tableData directly.
        visit(model -> model.addElement(key));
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
        // Any column index other than 0 or 1 falls to the default branch, so column 2 and anything
        // beyond it return the dimension column.
        FactDimensionKey key = tableData().get(row);
        switch (column) {
            case 0:
                return key.dimension();
            case 1:
                return key.keyColumn();
            default:
                return key.dimensionColumn();
        }
    }
}
