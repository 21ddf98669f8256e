/*
 * A wizard state pairs a model T with a component C, exposes its outgoing transitions as a list
 * and as a string-keyed map, and offers activate/deactivate plus a listener for both.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import java.util.List;
import java.util.Map;

public interface WizardState<T, C extends WizardStateUIComponent<T>>
{
	interface WizardStateListener<T, C extends WizardStateUIComponent<T>>
	{
		void stateActivated(WizardState<T, C> state);
		void stateDeactivated(WizardState<T, C> state);
	}

	void activate();
	void deactivate();

	String id();

	C component();

	List<WizardStateTransition<T, C, ?, ?>> transitions();

	Map<String, WizardStateTransition<T, C, ?, ?>> transitionMap();

	T model();
}
