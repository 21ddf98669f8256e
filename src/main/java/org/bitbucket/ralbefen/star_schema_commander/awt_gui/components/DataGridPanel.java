/*
 * Shows the rows of a fact in a table loaded through QueryTableModel, first from the fact's plain
 * query capped at 1000 rows, with a Navigate button that opens a DataGridNavigatorPanel in a frame
 * of its own. When Apply is pressed in the navigator, the client set up in the constructor builds
 * a new query with each included measure and its aggregation and alias, again capped at 1000 rows.
 * It then hands that query to the table model on the event thread, and the notifier passed in goes
 * along with every load.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import com.alee.laf.table.WebTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseConnection;
import org.bitbucket.ralbefen.star_schema_commander.core.Fact;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.query.QueryBuilder;

public class DataGridPanel extends AbstractUIComponent {
    private QueryTableModel factListModel;
    private WebTable factList;
    private JScrollPane jScrollPane;
    private JPanel container;
    private final Fact fact;
    private final DatabaseConnection connection;
    /**
     * Passed on to every updateQuery call.
     */
    private final Runnable notifier;
    private final DataGridNavigatorPanel dataGridNavigatorPanel;
    private JFrame navigatorFrame;

    public DataGridPanel(final DatabaseConnection connection, Fact fact, Runnable updateNotifier) {
        this.fact = fact;
        this.connection = connection;
        this.notifier = updateNotifier;

        // The navigator is created here, before buildParent, so that buildParent can register it
        // as a child; its client uses this panel's factListModel and notifier.
        dataGridNavigatorPanel = new DataGridNavigatorPanel(new DataGridNavigatorPanel.NavigatorClient() {
            @Override
            public void update(DataGridNavigator navigator) {
                // get the list of included measures
                List<DataGridNavigator.IncludedMeasure> meas = navigator.includeMeasures();

                // A fresh builder is made for each Apply, so measures from earlier applies are not
                // carried over.
                QueryBuilder qb = fact.newQuery().limit(1000);

                for (DataGridNavigator.IncludedMeasure im : meas) {
                    qb.include(im.measure(), im.aggregation(), im.alias());
                }

                // execute query builder
                try {
                    // The new query goes to the table model from the event thread; if getting
                    // there fails, the error is only printed and the table keeps its old data.
                    executeOnEventThread(new Runnable() {
                        @Override
                        public void run() {
                            factListModel.updateQuery(qb.create(), notifier);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }, fact);
    }

    @Override
    protected void buildParent(Profile profile) {
        // Registered as a child, so build builds it after this panel.
        addChild(dataGridNavigatorPanel);

        container = new JPanel();

        container.setLayout(new BorderLayout());

        factListModel = new QueryTableModel(connection);
        factList = new WebTable(factListModel);
        // The first load uses the fact's plain query, capped at 1000 rows like the later navigator
        // queries.
        factListModel.updateQuery(fact.newQuery().limit(1000).create(), notifier);
        jScrollPane = new JScrollPane(factList);
        jScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), "Exploring " + fact.logicalName()));
        container.add(jScrollPane, BorderLayout.CENTER);

        JButton navigate = new JButton("Navigate");

        navigate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The first click opens the frame holding the navigator component; later clicks
                // show that frame again.
                if (navigatorFrame == null) {
                    // The frame is created on the first click and then kept, so reopening it shows
                    // the same navigator component with the choices already made.
                    navigatorFrame = new JFrame();

                    navigatorFrame.getRootPane().setLayout(new BorderLayout());
                    navigatorFrame.getRootPane().add(dataGridNavigatorPanel.getComponent(), BorderLayout.CENTER);

                    navigatorFrame.pack();
                }
                navigatorFrame.setVisible(true);
            }
        });

        container.add(navigate, BorderLayout.SOUTH);
    }

    @Override
    public JComponent getComponent() {
        return container;
    }

    /**
     * Only FACT_PANEL_FACT_LIST returns a model, cast unchecked to the caller's T; any other id
     * throws IllegalArgumentException.
     */
    @Override
    public <T> T getModel(int id) {
        switch (id) {
            case UIModels.FACT_PANEL_FACT_LIST:
                return (T) factListModel;
            default:
                throw new IllegalArgumentException();
        }
    }
}
