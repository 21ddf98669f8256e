/*
 * Shows each dimension attribute in a list by its logical name, reusing this one label for every
 * cell; selection and focus leave its look unchanged.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.bitbucket.ralbefen.star_schema_commander.core.DimensionAttribute;

public class DimensionAttributeCellRenderer extends JLabel implements ListCellRenderer<DimensionAttribute> {
    @Override
    public Component getListCellRendererComponent(JList<? extends DimensionAttribute> list, DimensionAttribute value, int index, boolean isSelected, boolean cellHasFocus) {
        setText(value.logicalName());

        return this;
    }
}
