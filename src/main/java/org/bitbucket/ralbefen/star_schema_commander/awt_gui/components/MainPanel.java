/*
 * Lays out the main window and runs the toolbar actions. The two navigation lists are inline
 * ListPanels over the profile's connections and its single default reporting area. They and
 * FactDimensionPanel are registered as children in buildParent but placed in the layout only in
 * finishBuildParent, because a ListPanel's component is null until it has been built. Each action
 * takes its inputs from UIHub selections and reports a missing one in an error dialog. After
 * changing the profile, an action saves it and broadcasts a refresh so every list reloads.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.import_tables.ImportTablesWizard;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.ReportingArea;

/**
 * The main window: the profile's connections and reporting areas on the left, the
 * FactDimensionPanel in the centre and the actions on top. Each action that changes the profile
 * persists it.
 */
public class MainPanel extends AbstractUIComponent {
    /**
     * Its source is stateKey.profile, so it reloads when the profile is set or refreshed. Choosing
     * a row publishes selectedConnection, which Import and Explore read.
     */
    private final ListPanel<DatabaseConnection> connectionPanel = new ListPanel<DatabaseConnection>("Connections", NAV_PANEL_CONNECTION_LIST, stateKey.profile, stateKey.selectedConnection, null) {
        @Override
        protected Collection<DatabaseConnection> items() {
            return UIHub.profile().connections().values();
        }
    };
    /**
     * Always exactly one row, the default reporting area, so finishBuildParent can select index 0
     * without checking.
     */
    private final ListPanel<ReportingArea> reportingAreaPanel = new ListPanel<ReportingArea>("Reporting areas", NAV_PANEL_REPORTING_AREA_LIST, stateKey.profile, stateKey.selectedReportingArea, new ReportingAreaCellRenderer()) {
        @Override
        protected Collection<ReportingArea> items() {
            return Collections.singletonList(UIHub.profile().defaultReportingArea());
        }
    };
    private final FactDimensionPanel factDimensionPanel = new FactDimensionPanel();
    private JPanel container;
    private JPanel navigation;

    /**
     * Like Runnable but allowed to throw checked exceptions, which button turns into an error
     * dialog.
     */
    private interface Action {
        void run() throws Exception;
    }

    @Override
    protected void buildParent(Profile profile) {
        container = new JPanel(new BorderLayout());

        JPanel actions = new JPanel();
        actions.add(button("New connection", this::newConnection));
        actions.add(button("Import fact", () -> importTable(true)));
        actions.add(button("Import dimension", () -> importTable(false)));
        actions.add(button("Key", this::key));
        actions.add(button("Explore", this::explore));
        container.add(actions, BorderLayout.NORTH);

        // Two rows in one column: connections above reporting areas.
        navigation = new JPanel(new GridLayout(2, 1));

        addChild(connectionPanel);
        addChild(reportingAreaPanel);
        addChild(factDimensionPanel);
    }

    @Override
    protected void finishBuildParent(Profile profile) {
        // Placed here rather than in buildParent, because the children's getComponent returns null
        // until they have been built.
        navigation.add(connectionPanel.getComponent());
        navigation.add(reportingAreaPanel.getComponent());
        container.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigation, factDimensionPanel.getComponent()), BorderLayout.CENTER);

        // Selecting row 0 publishes the default area, so lists whose source is
        // selectedReportingArea fill at start-up without a click.
        reportingAreaPanel.dispatch(ListPanel.MSG_SELECT, 0);
    }

    @Override
    public JComponent getComponent() {
        return container;
    }

    /**
     * What an action throws is shown to the user.
     */
    private JButton button(String label, Action action) {
        JButton button = new JButton(label);
        // Catches checked and unchecked exceptions alike, including those thrown by selected and
        // persist. A null message is shown as the text null through String.valueOf.
        button.addActionListener(e -> {
            try {
                action.run();
            } catch (Exception exc) {
                JOptionPane.showMessageDialog(container, String.valueOf(exc.getMessage()), label, JOptionPane.ERROR_MESSAGE);
            }
        });
        return button;
    }

    /**
     * Writes first and broadcasts only if that succeeds. An IOException is rethrown unchecked and
     * shown by the button's dialog. profileChanged posts the refresh with invokeLater, so the
     * lists reload after the current action has returned.
     */
    private void persist() {
        try {
            UIHub.profile().persist();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        UIHub.get().profileChanged();
    }

    /**
     * Example: Key pressed with no fact chosen stops here with "Select a fact first." before any
     * dialog opens.
     */
    private <T> T selected(stateKey key, String what) {
        T value = UIHub.get().selected(key);
        if (value == null) {
            throw new IllegalStateException("Select " + what + " first.");
        }
        return value;
    }

    private void newConnection() {
        NewConnectionForm form = new NewConnectionForm();
        // Cancelling or closing the dialog leaves the profile unchanged and unsaved.
        if (JOptionPane.showConfirmDialog(container, form, "New connection", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // create throws on a port that does not parse or on a duplicate name. persist is then
            // skipped and the message is shown.
            form.create(UIHub.profile());
            persist();
        }
    }

    private void importTable(boolean fact) throws Exception {
        DatabaseConnection connection = selected(stateKey.selectedConnection, "a connection");
        ReportingArea area = selected(stateKey.selectedReportingArea, "a reporting area");
        // The wizard receives persist as a callback rather than this method saving after it
        // returns.
        ImportTablesWizard.importTable(container, UIHub.profile(), connection, area, fact, this::persist);
    }

    private void key() {
        ReportingArea area = selected(stateKey.selectedReportingArea, "a reporting area");
        Fact fact = selected(stateKey.selectedFact, "a fact");
        Dimension dimension = selected(stateKey.selectedDimension, "a dimension");

        // Offers every column name of the fact and of the dimension. Each combo preselects its
        // first name, and a table with no columns gives a null choice.
        JComboBox<String> keyColumn = new JComboBox<>(fact.columns().keySet().toArray(new String[0]));
        JComboBox<String> dimensionColumn = new JComboBox<>(dimension.columns().keySet().toArray(new String[0]));
        JPanel form = new JPanel(new GridLayout(0, 2));
        form.add(new JLabel(fact.logicalName() + " column"));
        form.add(keyColumn);
        form.add(new JLabel(dimension.logicalName() + " column"));
        form.add(dimensionColumn);

        if (JOptionPane.showConfirmDialog(container, form, "Key", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // A failure in area.key skips persist and reaches the button's dialog.
            area.key(dimension, fact, (String) keyColumn.getSelectedItem(), (String) dimensionColumn.getSelectedItem());
            persist();
        }
    }

    private void explore() throws Exception {
        Fact fact = selected(stateKey.selectedFact, "a fact");
        // The callback passed here does nothing, and Explore changes nothing in the profile, so
        // nothing is persisted.
        DataGridPanel dataGridPanel = new DataGridPanel(selected(stateKey.selectedConnection, "a connection"), fact, () -> { });
        dataGridPanel.build(UIHub.profile());

        // A new frame per Explore. It keeps JFrame's default close operation, which hides the
        // frame.
        JFrame frame = new JFrame("Explore " + fact.logicalName());
        frame.getContentPane().add(dataGridPanel.getComponent());
        // the rows arrive after the frame is shown
        frame.setSize(700, 400);
        frame.setLocationRelativeTo(container);
        frame.setVisible(true);
    }
}
