/*
 * Drives a wizard as a state machine over a WizardStateModel. start builds every state's component
 * up front. Each show swaps the current component into one shared panel and adds a fresh row of
 * buttons. Button clicks call take, which checks that the transition is active, runs the handlers,
 * and then either moves to the target state or ends the wizard and disposes the dialog. The
 * TransitionStates queries answer from the current state and from the buttons show last made.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

/**
 * Runs a WizardStateModel: shows the current state's component with a button for each of its
 * transitions, enabled while the transition is active. Taking one calls its handler, deactivates
 * the old state, activates the new one and tells the model's handler; a transition without a
 * to-state ends the wizard.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WizardRunner implements TransitionStates
{
	private final WizardStateModel model;
	private final JPanel container = new JPanel(new BorderLayout());
	// Rebuilt by show for the current state. transitionEnabled reads the buttons as show last set
	// them, whereas transitionActive asks the transition as it is now.
	private final Map<String, JButton> buttons = new HashMap<String, JButton>();
	private WizardState current;
	private JDialog dialog;
	// Set only when a transition with no to-state is taken. Closing the dialog in any other way
	// leaves it false.
	private boolean finished;

	public WizardRunner(WizardStateModel model)
	{
		this.model = model;
	}

	/**
	 * Builds every state's component, then shows the initial state.
	 */
	public void start(Profile profile) throws Exception
	{
		// Every state is built before any is shown, so moving between states never builds a
		// component.
		for (Object state : model.states().values())
		{
			((WizardState) state).component().build(profile);
		}

		// The initial state is activated here, but no handler is told of it.
		current = model.initial();
		current.activate();
		show();
	}

	private void show()
	{
		// One panel serves every state. removeAll drops the previous state's component and buttons
		// before the new ones go in.
		container.removeAll();
		container.add(current.component().getComponent(), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttons.clear();

		for (Object o : current.transitions())
		{
			final WizardStateTransition transition = (WizardStateTransition) o;
			JButton button = new JButton(transition.id());
			// Sampled once when the state is shown. A transition that becomes active later keeps a
			// disabled button until show runs again.
			button.setEnabled(transition.active());
			button.addActionListener(e -> {
				try
				{
					take(transition.id());
				}
				catch (RuntimeException exc)
				{
					// An IllegalStateException for an inactive transition, or a handler's runtime
					// error, is shown here, and the current state is kept.
					JOptionPane.showMessageDialog(container, exc.getMessage(), transition.id(), JOptionPane.ERROR_MESSAGE);
				}
			});
			buttonPanel.add(button);
			buttons.put(transition.id(), button);
		}

		container.add(buttonPanel, BorderLayout.SOUTH);
		container.revalidate();
		container.repaint();

		if (dialog != null)
		{
			// Repacks so the dialog fits the new state's component and buttons.
			dialog.pack();
		}
	}

	public void take(String transitionId)
	{
		// Looked up among the current state's transitions only, so an id belonging to another
		// state counts as not active.
		WizardStateTransition transition = (WizardStateTransition) current.transitionMap().get(transitionId);

		if (transition == null || !transition.active())
		{
			throw new IllegalStateException("Transition not active [" + transitionId + "]");
		}

		WizardState from = current;
		WizardState to = transition.to();

		// The transition handler runs before the old state is deactivated, so if it throws,
		// nothing has changed. The model handler runs after the new state is activated.
		if (transition.handler() != null)
		{
			transition.handler().transition(from, to, transition);
		}

		from.deactivate();

		if (to != null)
		{
			to.activate();
		}

		// Receives to as null when the wizard ends.
		model.handler().stateChanged(from, to, transition);

		if (to == null)
		{
			finished = true;

			if (dialog != null)
			{
				// Disposing the modal dialog lets setVisible return in showDialog, which then
				// returns finished.
				dialog.dispose();
			}
		}
		else
		{
			current = to;
			show();
		}
	}

	/**
	 * Shows the started wizard in a modal dialog; true once a transition has ended it.
	 */
	public boolean showDialog(Component owner, String title)
	{
		// Modal, so setVisible blocks until the dialog closes, either through an ending transition
		// or the window's close. start must have run first, since show fills container.
		dialog = new JDialog(SwingUtilities.getWindowAncestor(owner), title);
		dialog.setModal(true);
		dialog.setContentPane(container);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);

		// Example: the user closes the window without taking an ending transition, so finished
		// stays false and this returns false.
		return finished;
	}

	@Override
	public boolean transitionActive(String transitionId)
	{
		WizardStateTransition transition = (WizardStateTransition) current.transitionMap().get(transitionId);
		return transition != null && transition.active();
	}

	@Override
	public boolean transitionEnabled(String transitionId)
	{
		JButton button = buttons.get(transitionId);
		return button != null && button.isEnabled();
	}

	@Override
	public Collection<String> stateIds()
	{
		// The ids of every state in the model, not only those reachable from the current one, as a
		// read-only view.
		return Collections.unmodifiableCollection(model.states().keySet());
	}
}
