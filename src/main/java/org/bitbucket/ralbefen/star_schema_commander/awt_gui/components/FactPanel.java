/*
 * Lists the facts of the selected reporting area and publishes the chosen one as selectedFact.
 * MainPanel's Key and Explore actions read that selection, and FactMeasurePanel reloads on it.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.util.Collection;
import java.util.Collections;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;

/**
 * The selected reporting area's facts. It repaints when the selected dimension changes, so that
 * the facts keyed to it show '*'.
 */
public class FactPanel extends ListPanel<Fact> {
    public FactPanel() {
        // FACT_PANEL_FACT_LIST is the id under which getModel returns this list's model.
        super("Facts", FACT_PANEL_FACT_LIST, stateKey.selectedReportingArea, stateKey.selectedFact, new FactCellRenderer());
    }

    @Override
    protected Collection<Fact> items() {
        ReportingArea area = UIHub.get().selected(stateKey.selectedReportingArea);
        // Empty until a reporting area is selected.
        return area == null ? Collections.emptyList() : area.facts().values();
    }
}
