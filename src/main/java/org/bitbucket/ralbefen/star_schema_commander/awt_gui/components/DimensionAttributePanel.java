/*
 * Lists the attributes of the dimension held in UIHub under selectedDimension, and reloads
 * whenever that selection or the profile changes. With a null select key it publishes nothing back
 * to the hub.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.util.Collection;
import java.util.Collections;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.DimensionAttribute;

/**
 * The selected dimension's attributes.
 */
public class DimensionAttributePanel extends ListPanel<DimensionAttribute> {
    public DimensionAttributePanel() {
        // The source is selectedDimension, so a reload follows each new dimension choice. Other
        // broadcasts only repaint the list.
        super("Attributes", -1, stateKey.selectedDimension, null, new DimensionAttributeCellRenderer());
    }

    @Override
    protected Collection<DimensionAttribute> items() {
        Dimension dimension = UIHub.get().selected(stateKey.selectedDimension);
        // Empty before any dimension is selected, so the list clears instead of failing.
        return dimension == null ? Collections.emptyList() : dimension.attributes().values();
    }
}
