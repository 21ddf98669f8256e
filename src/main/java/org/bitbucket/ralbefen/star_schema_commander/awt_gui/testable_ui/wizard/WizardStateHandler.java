package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

/**
 * Generic per call, so the from and to states may carry unrelated model types.
 */
public interface WizardStateHandler
{
	/*
		Called after the transition has been fired and all previous transition states have been deactivated
	 */
	<F, C extends WizardStateUIComponent<F>, T, D extends WizardStateUIComponent<T>> void stateChanged(WizardState<F, C> from, WizardState<T, D> to, WizardStateTransition<F, C, T, D> transition);
}
