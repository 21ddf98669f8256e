package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import java.util.Collection;

/**
 * Transitions and states are addressed by string id rather than by object.
 */
public interface TransitionStates
{
	/* most times users will be interested in knowing if a state transition is active */
	boolean transitionActive(String transitionId);
	/* but enabling is important as well */
	boolean transitionEnabled(String transitionId);
	/* return an unmodifiable list of state ids */
	Collection<String> stateIds();
}
