/*
 * Shows each reporting area in a list by its name, reusing this one label for every cell, with no
 * change for selection or focus.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;

public class ReportingAreaCellRenderer extends JLabel implements ListCellRenderer<ReportingArea> {
    @Override
    public Component getListCellRendererComponent(JList<? extends ReportingArea> list, ReportingArea value, int index, boolean isSelected, boolean cellHasFocus) {
        setText(value.name());

        return this;
    }
}
