/*
 * Shows facts in a list by logical name, reusing one label for every cell, with blue text for
 * selected cells and a trailing "*" when the dimension selected in UIHub has keys in that fact.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;

public class FactCellRenderer extends JLabel implements ListCellRenderer<Fact> {
    @Override
    public Component getListCellRendererComponent(JList<? extends Fact> list, Fact value, int index, boolean isSelected, boolean cellHasFocus) {
        // check if this fact is in the selected dimension
        Dimension dim = UIHub.selectedDimension();

        String tag = "";

        // No star when no dimension is selected or when the fact has no keys for it.
        if (dim != null && value.keys(dim).size() != 0) {
            tag = "*";
        }

        setText(value.logicalName() + tag);
        setForeground(isSelected ? Color.blue : Color.black);

        return this;
    }
}
