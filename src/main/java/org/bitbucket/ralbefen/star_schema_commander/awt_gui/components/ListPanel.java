/*
 * Base for the hub-driven lists. A subclass supplies items() from current UIHub state. The panel
 * builds a JList over its DefaultListModel, refills it when its source key or profileRefresh is
 * broadcast, and republishes its selection under selectKey. While a reload runs, selection events
 * are suppressed, and afterwards the selection is published once. This way the hub hears one
 * selection per reload rather than one per cleared or added row.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.components;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

/**
 * A titled list that reloads its items when its source state or the profile changes, keeping the
 * selected row, and tells UIHub of the selected item under its select key, if it has one. Every
 * other change repaints it.
 */
public abstract class ListPanel<T> extends AbstractUIComponent {
    public static final String MSG_SELECT = "MSG_SELECT";

    private final String title;
    private final int modelId;
    private final stateKey source;
    private final stateKey selectKey;
    private final ListCellRenderer<? super T> renderer;
    private final DefaultListModel<T> model = new DefaultListModel<>();
    /**
     * Null until buildParent runs. stateChanged ignores broadcasts until then.
     */
    private JList<T> list;
    private JScrollPane container;
    /**
     * True while reload refills the model, so the listener does not publish the transient empty or
     * restored selections.
     */
    private boolean reloading;

    /**
     * A renderer of null shows each item's toString.
     */
    protected ListPanel(String title, int modelId, stateKey source, stateKey selectKey, ListCellRenderer<? super T> renderer) {
        this.title = title;
        this.modelId = modelId;
        this.source = source;
        this.selectKey = selectKey;
        this.renderer = renderer == null ? new DefaultListCellRenderer() : renderer;
    }

    protected abstract Collection<T> items();

    @Override
    protected void buildParent(Profile profile) {
        list = new JList<>(model);
        list.setCellRenderer(renderer);
        list.addListSelectionListener(e -> {
            // Skipping adjusting events leaves only the settled selection of a drag to be
            // published.
            if (!reloading && !e.getValueIsAdjusting()) {
                selected();
            }
        });

        container = new JScrollPane(list);
        container.setBorder(BorderFactory.createTitledBorder(title));
        container.setPreferredSize(new Dimension(250, 160));

        reload();
    }

    private void reload() {
        // Only the index survives a reload, not the item. Example: row 3 is selected and items()
        // now returns 2 entries, so setSelectedIndex(3) selects nothing and selected() publishes
        // null.
        int selectedIndex = list.getSelectedIndex();

        reloading = true;
        try {
            model.clear();
            for (T item : items()) {
                model.addElement(item);
            }
            list.setSelectedIndex(selectedIndex);
        } finally {
            reloading = false;
        }

        // Runs once after the flag is cleared, so exactly one select reaches the hub per reload,
        // even when the selection did not change.
        selected();
    }

    private void selected() {
        if (selectKey != null) {
            // Publishing broadcasts to every component, this one included. This list then only
            // repaints, unless selectKey is also its source.
            UIHub.get().select(selectKey, list.getSelectedValue());
        }
    }

    @Override
    public void stateChanged(stateKey key, Object value) {
        if (list == null) {
            return;
        }

        // Example: DimensionPanel's source is selectedReportingArea, so choosing an area reloads
        // it, while choosing a fact only repaints it.
        if (key == source || key == stateKey.profileRefresh) {
            reload();
        } else {
            list.repaint();
        }
    }

    @Override
    public JComponent getComponent() {
        return container;
    }

    @Override
    public <M> M getModel(int id) {
        if (id != modelId) {
            throw new IllegalArgumentException();
        }

        // Always the DefaultListModel, whatever M the caller names.
        return (M) model;
    }

    /**
     * MSG_SELECT selects the row at the given index, as a click does.
     */
    @Override
    public void dispatch(String message, Object value) {
        // Compared by identity, so the message must be the MSG_SELECT constant or the same
        // interned literal.
        if (message != MSG_SELECT) {
            throw new IllegalArgumentException();
        }

        try {
            // The value is unboxed as an Integer, so any other type fails with ClassCastException.
            // The selection listener then publishes the row.
            executeOnEventThread(() -> list.setSelectedIndex((Integer) value));
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
