/*
 * Builds the navigator window's content: an Attributes area with a table of the explored fact's
 * dimension keys beside an empty Available table, the measures panel from
 * DataGridNavigatorOptionPanel, and an Apply button. Pressing Apply, or dispatching MSG_APPLY,
 * hands this panel to the NavigatorClient, which then asks it through the DataGridNavigator
 * methods which measures and dimensions to include. The option panel is built as a child, so its
 * component is placed into the options grid only in finishBuildParent. Included dimensions are
 * always reported as an empty list.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.FactDimensionKey;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

public class DataGridNavigatorPanel extends AbstractUIComponent implements DataGridNavigator {
    /**
     * Ids accepted by getModel; only MODEL_DIMENSIONS returns a model, and both other cases throw
     * IllegalArgumentException.
     */
    public static final int MODEL_DIMENSIONS = 1;
    public static final int MODEL_FACT_MEASURES = 0;

    /**
     * dispatch compares message names by reference, so a caller must pass these constants rather
     * than an equal string built at run time.
     */
    public static final String MSG_SET_ALIAS = "MSG_SET_ALIAS";
    public static final String MSG_APPLY = "MSG_APPLY";

    /**
     * Package-visible and read by includeMeasures; null until buildParent runs.
     */
    DataGridNavigatorOptionPanel dataGridNavigatorOptionPanel;

    private DimensionKeyNavigatorTableModel dimensionKeyNavigatorTableModel;
    private JTable dimensionKeyNavigatorTable;
    private JTable availableAttributesTable;
    private DefaultTableModel availableAttributesTableModel;
    private final NavigatorClient client;
    private final Fact exploring;
    private JPanel rootPane;
    private JPanel optionsPanel;
    private JButton apply;

    @Override
    public List<IncludedMeasure> includeMeasures() {
        // Keeps, in table order, only the rows whose included() is true, and each row itself
        // serves as the IncludedMeasure; if no row is included the list is empty.
        List<IncludedMeasure> included = new ArrayList<>();

        for (FactMeasureNavigatorTableModel.Row row : dataGridNavigatorOptionPanel.factMeasureTableModel.tableData()) {
            if (row.included()) {
                included.add(row);
            }
        }

        return included;
    }

    @Override
    public List<IncludedDimension> includeDimensions() {
        return Collections.emptyList();
    }

    /**
     * Called when Apply is pressed, with this panel as its argument, so it can ask for the
     * included measures and dimensions.
     */
    public interface NavigatorClient {
        void update(DataGridNavigator navigator);
    }

    public DataGridNavigatorPanel(NavigatorClient client, Fact exploring) {
        this.client = client;
        this.exploring = exploring;
    }

    @Override
    protected void buildParent(Profile profile) throws Exception {
        dataGridNavigatorOptionPanel = new DataGridNavigatorOptionPanel(exploring);
        // Registered as a child, so build builds it after this panel; its component is added in
        // finishBuildParent.
        addChild(dataGridNavigatorOptionPanel);

        rootPane = new JPanel();

        rootPane.setLayout(new BorderLayout());

        apply = new JButton("Apply");

        rootPane.add(apply, BorderLayout.SOUTH);

        apply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on the event thread, since it is the button's action listener.
                client.update(DataGridNavigatorPanel.this);
            }
        });

        optionsPanel = new JPanel();

        // Two rows: finishBuildParent inserts the measures panel at index 0, so it sits above the
        // Attributes panel added here.
        optionsPanel.setLayout(new GridLayout(2, 0));

        // panel for removing / adding attributes to evaluation datagrid
        JPanel attributesPanel = new JPanel();

        attributesPanel.setLayout(new BorderLayout());
        attributesPanel.setBorder(BorderFactory.createTitledBorder("Attributes"));

        optionsPanel.add(attributesPanel);

        rootPane.add(optionsPanel, BorderLayout.CENTER);

        // build a table with the fact's dimension keys
        dimensionKeyNavigatorTableModel = new DimensionKeyNavigatorTableModel();
        dimensionKeyNavigatorTable = new JTable(dimensionKeyNavigatorTableModel);

        JScrollPane scrollPane = new JScrollPane(dimensionKeyNavigatorTable);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Included"));
        attributesPanel.add(scrollPane, BorderLayout.WEST);

        // build a second model and table to display the available attributes
        availableAttributesTableModel = new DefaultTableModel();
        availableAttributesTable = new JTable(availableAttributesTableModel);

        // add this to a panel on the right
        scrollPane = new JScrollPane(availableAttributesTable);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Available"));
        attributesPanel.add(scrollPane, BorderLayout.EAST);

        // One row per dimension key, in the iteration order of keys(); the map's own keys are not
        // used.
        for (Map.Entry<String, FactDimensionKey> key : exploring.keys().entrySet()) {
            dimensionKeyNavigatorTableModel.addDimensionKey(key.getValue());
        }
    }

    @Override
    protected void finishBuildParent(Profile profile) {
        // Index 0 puts the measures panel ahead of the Attributes panel already in the grid.
        optionsPanel.add(dataGridNavigatorOptionPanel.getComponent(), 0);
    }

    @Override
    public JComponent getComponent() {
        return rootPane;
    }

    @Override
    public boolean checkState(int state) {
        return super.checkState(state);
    }

    /**
     * Unchecked cast: the caller's T must fit DimensionKeyNavigatorTableModel, otherwise a
     * ClassCastException appears at the call site.
     */
    @Override
    public <T> T getModel(int id) {
        switch (id) {
            case MODEL_DIMENSIONS:
                return (T) dimensionKeyNavigatorTableModel;
            case MODEL_FACT_MEASURES:
                throw new IllegalArgumentException();
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void dispatch(String message, Object value) {
        // Every message other than MSG_APPLY ends in IllegalArgumentException, MSG_SET_ALIAS
        // included.
        if (message == MSG_SET_ALIAS) {
            // setting an alias is not supported
            throw new IllegalArgumentException();
        }
        else if (message == MSG_APPLY) {
            try {
                // A programmatic click on the event thread runs the same listener as a user's
                // click, so the client update goes through the same path.
                executeOnEventThread(new Runnable() {
                    @Override
                    public void run() {
                        apply.doClick();
                    }
                });
            } catch (InterruptedException e) {
                // Sets the interrupt flag again before rethrowing, so code further up can still
                // see the interrupt.
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the exception raised by the click, so the RuntimeException carries the
                // real cause.
                throw new RuntimeException(e.getCause());
            }
        }
        else {
            throw new IllegalArgumentException();
        }
    }
}
