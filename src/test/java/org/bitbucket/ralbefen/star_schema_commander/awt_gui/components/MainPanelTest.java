/*
 * Drives the main window over a fresh sales profile. It checks what the fact, measure, dimension,
 * attribute, connection and reporting-area lists show, the starred fact renderer, the
 * new-connection form, reloading after another Profile instance persists, and the grid's plain and
 * aggregated queries. Each test gets a new profile in a temporary folder, and the hub is pointed
 * at it before the window is built on the event thread. Lists are reached by child position, so
 * the tests depend on the order of MainPanel's children.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.alee.laf.WebLookAndFeel;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.UIComponent;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.UIComponent.stateKey;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.QualifiedTable;
import org.bitbucket.ralbefen.star_schema_commander.core.SalesProfiles;
import org.bitbucket.ralbefen.star_schema_commander.core.query.Query;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window over a profile holding the sales model, as the program starts it.
 */
public class MainPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Profile profile;
    private Fact sales;
    private MainPanel mainPanel;
    private List<UIComponent> lists;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        // Runs once for the class on the event thread, so every window built afterwards uses this
        // look and feel.
        EventQueue.invokeAndWait(WebLookAndFeel::install);
    }

    @Before
    public void start() throws Exception {
        profile = SalesProfiles.create(tmp.getRoot());
        sales = SalesProfiles.addModel(profile);
        // Persisted before the window is built, so the profile directory already holds the
        // connection and the model that a second Profile instance reads back.
        profile.persist();

        // on the event thread, as the hub still holds the windows of earlier tests
        mainPanel = new MainPanel();
        EventQueue.invokeAndWait(() -> {
            try {
                UIHub.get().profile(profile);
                mainPanel.build(profile);
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions; invokeAndWait then reports this
                // one as an InvocationTargetException, which fails the setup.
                throw new IllegalStateException(e);
            }
        });
        // facts, measures, dimensions, attributes
        lists = mainPanel.children().get(2).children();
    }

    /**
     * The element type is inferred at the call site; nothing here checks it against what the model
     * holds.
     */
    private static <T> DefaultListModel<T> model(UIComponent list, int id) {
        return list.getModel(id);
    }

    /**
     * Connections are read from child 0, and reporting areas from child 1.
     */
    private static DefaultListModel<Object> connections(MainPanel panel) {
        return model(panel.children().get(0), UIModels.NAV_PANEL_CONNECTION_LIST);
    }

    @Test
    public void theWindowListsTheProfile() {
        // The profile's only connection is named h2, so it is the first entry.
        assertEquals("h2", connections(mainPanel).get(0).toString());
        assertEquals(profile.defaultReportingArea(), model(mainPanel.children().get(1), UIModels.NAV_PANEL_REPORTING_AREA_LIST).get(0));
        assertEquals("Sales", ((Fact) model(lists.get(0), UIModels.FACT_PANEL_FACT_LIST).get(0)).logicalName());
        assertEquals("Region", model(lists.get(2), UIModels.DIMENSION_PANEL_DIMENSION_LIST).get(0).toString());

        // Selecting the first fact and the first dimension fills the measure list (index 1) and
        // the attribute list (index 3), each with the model's single entry.
        lists.get(0).dispatch(ListPanel.MSG_SELECT, 0);
        lists.get(2).dispatch(ListPanel.MSG_SELECT, 0);
        assertEquals(1, ((JList<?>) listOf(lists.get(1))).getModel().getSize());
        assertEquals(1, ((JList<?>) listOf(lists.get(3))).getModel().getSize());
    }

    @Test
    public void aKeyedFactShowsAStarForTheSelectedDimensionOnly() throws Exception {
        FactCellRenderer renderer = new FactCellRenderer();
        lists.get(2).dispatch(ListPanel.MSG_SELECT, 0);
        // Sales carries a star while Region is the selected dimension; clearing that selection
        // through the hub removes it.
        assertEquals("Sales*", text(renderer));

        EventQueue.invokeAndWait(() -> UIHub.get().select(stateKey.selectedDimension, null));
        assertEquals("Sales", text(renderer));
    }

    private String text(FactCellRenderer renderer) {
        // Renders the Sales fact, unselected and unfocused, into a throwaway list and reads the
        // label text.
        return ((JLabel) renderer.getListCellRendererComponent(new JList<>(), sales, 0, false, false)).getText();
    }

    @Test
    public void aNewConnectionIsListedAndKeptAndADuplicateRefused() throws Exception {
        NewConnectionForm form = new NewConnectionForm();
        form.kind.setSelectedItem(DatabaseConnection.Kind.h2);
        form.name.setText("second");
        form.h2Url.setText("mem:second");
        // create adds the connection to the profile. persist writes it, so a new Profile over the
        // same directory finds it.
        form.create(profile);
        profile.persist();

        assertTrue(new Profile(profile.getProfileDirectory()).connections().containsKey("second"));
        // A second create under the same name is refused.
        assertThrows(IllegalArgumentException.class, () -> form.create(profile));
    }

    @Test
    public void theWindowReloadsWhatASecondInstancePersists() throws Exception {
        Profile second = new Profile(profile.getProfileDirectory());
        second.newH2Connection().name("other").url("mem:other").create();
        second.persist();

        // Polls up to 100 times at 200 ms, about 20 seconds, until the window notices the file the
        // second instance wrote and lists two connections.
        for (int i = 0; i < 100 && connections(mainPanel).size() < 2; i++) {
            Thread.sleep(200);
        }
        assertEquals("other", connections(mainPanel).get(1).toString());
    }

    @Test
    public void exploreAndNavigateShowTheRowsThenTheAggregate() throws Exception {
        // The grid releases one permit per finished load, so each tryAcquire waits for exactly one
        // query.
        Semaphore loaded = new Semaphore(0);
        DataGridPanel grid = new DataGridPanel(profile.connections().get("h2"), sales, loaded::release);
        EventQueue.invokeAndWait(() -> {
            try {
                grid.build(profile);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(loaded.tryAcquire(10, TimeUnit.SECONDS));
        TableModel rows = grid.getModel(UIModels.FACT_PANEL_FACT_LIST);
        // With no aggregation, all three sample sales rows are shown.
        assertEquals(3, rows.getRowCount());

        DataGridNavigatorPanel navigator = (DataGridNavigatorPanel) grid.children().get(0);
        // Only Region is keyed to Sales, so the navigator lists a single dimension.
        assertEquals(1, ((TableModel) navigator.getModel(DataGridNavigatorPanel.MODEL_DIMENSIONS)).getRowCount());

        // the measures table on screen, as the user edits it
        JTable measures = (JTable) find(navigator.getComponent(), JTable.class);
        // Column 4 edits the aggregation through a combo box and column 3 the output name. Setting
        // both on row 0 and applying reruns the grid's query.
        assertTrue(((DefaultCellEditor) measures.getColumnModel().getColumn(4).getCellEditor()).getComponent() instanceof JComboBox);
        measures.setValueAt("sum", 0, 4);
        measures.setValueAt("Sum of amount", 0, 3);
        navigator.dispatch(DataGridNavigatorPanel.MSG_APPLY);

        assertTrue(loaded.tryAcquire(10, TimeUnit.SECONDS));
        assertEquals(1, rows.getRowCount());
        assertEquals("Sum of amount", rows.getColumnName(0));
        // 10.50 + 20.25 + 5.00 from the sample rows gives 35.75.
        assertEquals("35.75", rows.getValueAt(0, 0));
    }

    @Test
    public void aNewerQueryWinsOverAnOlderOneStillLoading() throws Exception {
        DatabaseConnection h2 = profile.connections().get("h2");
        try (Connection c = h2.open(); Statement s = c.createStatement()) {
            // PAUSE calls Thread.sleep, so reading the SLOW view is held up for 300 ms at a time.
            // The first query is still loading when the second is issued 200 ms later.
            s.execute("CREATE ALIAS PAUSE FOR \"java.lang.Thread.sleep\"");
            s.execute("CREATE VIEW SLOW AS SELECT * FROM SALES WHERE PAUSE(300) IS NULL");
        }
        Semaphore loaded = new Semaphore(0);
        QueryTableModel rows = new QueryTableModel(h2);

        EventQueue.invokeAndWait(() -> rows.updateQuery(new Fact("Slow", new QualifiedTable("PUBLIC", "SLOW")).newQuery().create(), loaded::release));
        Thread.sleep(200);
        EventQueue.invokeAndWait(() -> rows.updateQuery(sales.newQuery().include(sales.measures().get("Total Amount"), Query.aggregation.sum, "Total").create(), loaded::release));

        // Both loads release a permit, so this waits for two. The model must end up holding the
        // newer one-row aggregate, not the rows of the slow query that finishes later.
        assertTrue(loaded.tryAcquire(2, 10, TimeUnit.SECONDS));
        assertEquals(1, rows.getRowCount());
        assertEquals("35.75", rows.getValueAt(0, 0));
    }

    private static Component listOf(UIComponent list) {
        return find(list.getComponent(), JList.class);
    }

    /**
     * Depth-first search that returns the first component of the type, the root included, or null
     * if none matches.
     */
    private static Component find(Component c, Class<?> type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
