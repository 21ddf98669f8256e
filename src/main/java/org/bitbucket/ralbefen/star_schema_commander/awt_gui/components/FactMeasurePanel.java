/*
 * Lists the measures of the fact selected in UIHub and reloads on each new fact selection or
 * profile refresh. It publishes nothing back, and with no renderer it draws each measure by its
 * toString.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.util.Collection;
import java.util.Collections;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;

/**
 * The selected fact's measures.
 */
public class FactMeasurePanel extends ListPanel<FactMeasure> {
    public FactMeasurePanel() {
        super("Measures", -1, stateKey.selectedFact, null, null);
    }

    @Override
    protected Collection<FactMeasure> items() {
        Fact fact = UIHub.get().selected(stateKey.selectedFact);
        // Empty before a fact is selected.
        return fact == null ? Collections.emptyList() : fact.measures().values();
    }
}
