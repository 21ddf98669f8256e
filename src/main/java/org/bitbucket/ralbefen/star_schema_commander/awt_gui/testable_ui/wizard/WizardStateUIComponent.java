/*
 * UI component bound to one wizard state: state(t) stores the state and captures its model once,
 * which stateModel() then returns; activate and deactivate are empty hooks for subclasses.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.AbstractUIComponent;

public abstract class WizardStateUIComponent<T> extends AbstractUIComponent
{
	private WizardState<T, ?> wizardState;
	private T stateModel;

	public final void state(WizardState<T, ?> t)
	{
		wizardState = t;
		stateModel = t.model();
	}

	public void activate()
	{

	}

	public void deactivate()
	{

	}

	protected final T stateModel()
	{
		return stateModel;
	}

	public final WizardState<T, ?> state()
	{
		return wizardState;
	}
}
