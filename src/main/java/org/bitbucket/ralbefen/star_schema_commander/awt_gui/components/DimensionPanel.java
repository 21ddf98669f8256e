/*
 * Lists the dimensions of the reporting area selected in UIHub. Choosing one publishes it as
 * selectedDimension, which reloads DimensionAttributePanel and makes the other lists repaint.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.util.Collection;
import java.util.Collections;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;

/**
 * The selected reporting area's dimensions.
 */
public class DimensionPanel extends ListPanel<Dimension> {
    public DimensionPanel() {
        // DIMENSION_PANEL_DIMENSION_LIST is the only id under which getModel returns this panel's
        // list model.
        super("Dimensions", DIMENSION_PANEL_DIMENSION_LIST, stateKey.selectedReportingArea, stateKey.selectedDimension, null);
    }

    @Override
    protected Collection<Dimension> items() {
        ReportingArea area = UIHub.get().selected(stateKey.selectedReportingArea);
        // Empty until a reporting area is selected.
        return area == null ? Collections.emptyList() : area.dimensions().values();
    }
}
