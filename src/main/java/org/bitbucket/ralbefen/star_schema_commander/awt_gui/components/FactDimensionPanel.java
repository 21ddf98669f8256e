/*
 * Lays out the fact, fact measure, dimension and dimension attribute panels in a two-by-two grid,
 * filled row by row in that order.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

public class FactDimensionPanel extends AbstractUIComponent {
    private final FactPanel factPanel = new FactPanel();
    private final FactMeasurePanel factMeasurePanel = new FactMeasurePanel();
    private final DimensionPanel dimensionPanel = new DimensionPanel();
    private final DimensionAttributePanel dimensionAttributePanel = new DimensionAttributePanel();
    private JPanel container;

    @Override
    protected void buildParent(Profile profile) {
        container = new JPanel();

        container.setLayout(new GridLayout(2, 2));

        // The four panels are only registered as children here; their components are added in
        // finishBuildParent, once they have been built.
        addChild(factPanel);
        addChild(factMeasurePanel);
        addChild(dimensionPanel);
        addChild(dimensionAttributePanel);
    }

    @Override
    protected void finishBuildParent(Profile profile) {
        // Add order fixes the grid cells: facts top-left, measures top-right, dimensions
        // bottom-left, attributes bottom-right.
        container.add(factPanel.getComponent());
        container.add(factMeasurePanel.getComponent());
        container.add(dimensionPanel.getComponent());
        container.add(dimensionAttributePanel.getComponent());
    }

    @Override
    public JComponent getComponent() {
        return container;
    }
}
