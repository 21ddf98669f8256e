package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import java.util.Map;

  /**
 * A state handler composed of 1 or more non-interacting state graphs.  This Wizard scheme
 * ignores the concept of named input variables, delegating this responsibility up one
 * layer to the controller classes.
 */
public interface WizardStateModel
{
	/**
	 * Returns the initial state of the Wizard.
	 */
	  WizardState initial();
	  WizardStateHandler handler();

	  /**
	   * Keyed by state id. Raw types let states of differing model types share one map.
	   */
	  Map<String, WizardState> states();
  }
