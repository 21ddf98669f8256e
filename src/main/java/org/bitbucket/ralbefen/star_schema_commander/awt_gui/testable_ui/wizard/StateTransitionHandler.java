/*
 * Callback given the source state, the target state and the transition between them, typed over
 * each state's model and component.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

public interface StateTransitionHandler<F, FC extends WizardStateUIComponent<F>, T, TC extends WizardStateUIComponent<T>>
{
	void transition(WizardState<F, FC> from, WizardState<T, TC> to, WizardStateTransition<F, FC, T, TC> transition);
}
