/*
 * Holds one transition of a wizard: its id, the state it leaves, the state it enters and the
 * handler to run, plus a mutable active flag. Everything except the flag is fixed at construction.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

/**
 * Joins a from-state to a to-state under an id; it can be taken while it is active. A null
 * to-state ends the wizard, and a null handler does nothing on the way.
 */
public class WizardStateTransition<F, FC extends WizardStateUIComponent<F>, T, TC extends WizardStateUIComponent<T>>
{
	private final String id;
	private final WizardState<F, FC> from;
	private final WizardState<T, TC> to;
	private final StateTransitionHandler<F, FC, T, TC> handler;
	/**
	 * False until activate(true) is called, so a new transition starts inactive.
	 */
	private boolean active;

	public WizardStateTransition(String id, WizardState<F, FC> from, WizardState<T, TC> to, StateTransitionHandler<F, FC, T, TC> handler)
	{
		this.id = id;
		this.from = from;
		this.to = to;
		this.handler = handler;
	}

	public String id()
	{
		return id;
	}

	public WizardState<T, TC> to()
	{
		return to;
	}

	public StateTransitionHandler<F, FC, T, TC> handler()
	{
		return handler;
	}

	public void activate(boolean active)
	{
		this.active = active;
	}

	public boolean active()
	{
		return active;
	}
}
