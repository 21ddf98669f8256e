/*
 * Declares what a navigator exposes to its client. FactMeasureNavigatorTableModel.Row implements
 * IncludedMeasure, so table rows can be handed over as they are, each carrying a FactMeasure, its
 * Query.aggregation and its alias.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.util.List;

import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;
import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;

/**
 * What a navigator hands its client on Apply: the measures to include, each with its aggregation
 * and alias, and the dimensions to include.
 */
public interface DataGridNavigator {
    List<IncludedMeasure> includeMeasures();

    List<IncludedDimension> includeDimensions();

    interface IncludedMeasure {
        FactMeasure measure();

        Query.aggregation aggregation();

        String alias();
    }

    interface IncludedDimension {
    }
}
