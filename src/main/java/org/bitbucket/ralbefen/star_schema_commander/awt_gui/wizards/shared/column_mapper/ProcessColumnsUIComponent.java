/*
 * Builds one wizard page for the current column of a shared ColumnsSpec reference: a progress bar,
 * a label with the physical name and an editable field for the logical name. buildParent reads the
 * spec and the "next" transition from the wizard state, and it must run before getModel or
 * getComponent, which use the widgets it creates. getModel returns the field texts or the column
 * by integer id, and dispatch lets a caller set the logical name.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.wizards.shared.column_mapper;

import com.alee.laf.progressbar.WebProgressBar;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateTransition;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard.WizardStateUIComponent;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.util.Reference;
import org.bitbucket.ralbefen.star_schema_commander.core.ColumnStore;
import org.bitbucket.ralbefen.star_schema_commander.core.DatabaseColumn;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

/**
 * One wizard step per column. It shows the column at spec.index() and offers an editable logical
 * name that starts as the physical name.
 */
public class ProcessColumnsUIComponent<T extends ColumnStore> extends WizardStateUIComponent<Reference<ColumnsSpec<T>>>{
	private WizardStateTransition<Reference<ColumnsSpec<T>>, ? extends WizardStateUIComponent<Reference<ColumnsSpec<T>>>, ?, ?> nextTr;
	
	private JPanel container;
	private JLabel physicalName;
	private JTextField logicalName;

	@Override
	protected void buildParent(Profile profile) throws Exception {
		// The wizard state must have registered a transition under "next", since activate is
		// called on it right away.
		nextTr = state().transitionMap().get("next");
		ColumnsSpec<T> spec = state().model().getReference();
		// Next is enabled only while another column follows. With 3 columns, indexes 0 and 1
		// enable it and index 2 disables it.
		nextTr.activate(spec.index() < spec.columnsToMap.size() - 1);

		container = new JPanel();
		container.setLayout(new BorderLayout());
		
		// The bounds run from 1 to size+1, so the first column's value of 1 is the minimum and the
		// bar starts empty.
		WebProgressBar progressBar = new WebProgressBar(0, 1, spec.columnsToMap.size() + 1);

		// The value is index+1 against a maximum of size+1. With 3 columns, the last column shows
		// 3 of 4.
		progressBar.setValue(spec.index() + 1);
		progressBar.setIndeterminate(false);
		container.add(progressBar, BorderLayout.NORTH);
		
		DatabaseColumn column = spec.columnsToMap.get(spec.index());
		
		physicalName = new JLabel(column.name());
		logicalName = new JTextField(column.name());
		
		container.add(physicalName, BorderLayout.CENTER);
		container.add(logicalName, BorderLayout.SOUTH);
	}
	
	public static final String MSG_SET_LOGICAL_NAME = "MSG_SET_LOGICAL_NAME";
	
	/**
	 * These are the only ids getModel accepts; any other id throws IllegalArgumentException.
	 */
	public static final int MOD_LOGICAL_NAME = 0;
	public static final int MOD_PHYSICAL_NAME = 1;
	public static final int MOD_DBC = 2;

	@Override
	public <F> F getModel(int id) {
		switch (id) {
		case MOD_LOGICAL_NAME:
			return (F) logicalName.getText();
		case MOD_PHYSICAL_NAME:
			return (F) physicalName.getText();
		case MOD_DBC:
			// The column is looked up from the spec at call time and is not cached from
			// buildParent.
			ColumnsSpec<T> spec = state().model().getReference();
			DatabaseColumn column = spec.columnsToMap.get(spec.index());
			return (F) column;
		}
		
		throw new IllegalArgumentException();
	}

	@Override
	public void dispatch(String message, final Object value) {
		// The message is compared by reference, so callers must pass the MSG_SET_LOGICAL_NAME
		// constant itself.
		if (message == MSG_SET_LOGICAL_NAME) {
			try {
				// This blocks until the text is set on the event dispatch thread, and calling it
				// from that thread throws an Error.
				EventQueue.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						logicalName.setText(String.valueOf(value));
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
			return;
		}
		
		throw new IllegalArgumentException();
	}

	@Override
	public JComponent getComponent() {
		return container;
	}
}
