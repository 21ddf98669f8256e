package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui;

import java.util.List;

import javax.swing.JComponent;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.components.UIModels;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.components.UIStates;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

public interface UIComponent extends UIModels, UIStates
{
	/**
	 * Fixed int ids; implementations decide which ones they accept.
	 */
	int NAV_PANEL = 0;
	int BREADCRUMB_PANEL = 1;
	int ACTION_PANEL = 2;
	int FACT_DIM_PANEL = 3;
	int FACT_PANEL = 4;
	int DIMENSION_PANEL = 5;
	
	/**
	 * Keys delivered to stateChanged. Names are lower-case and used as they stand.
	 */
	enum stateKey
	{
		selectedFact,
		selectedReportingArea,
		profile,
		profileRefresh,
		selectedDimension,
		selectedConnection,
	}

	/**
	 * Sets up the component, including any internal subcomponents.  Typically should spawn Runnables onto the AWT event thread to keep this
	 * induction from interfering with profile setup.
	 */
	void build(Profile profile) throws Exception;
	/**
	 * Returns the component associated with this UIComponent, or throws a guaranteed exception 
	 * if there is no such component associated.
	 */
	JComponent getComponent();
	/**
	 * Returns true or false, based on the component specified by the UIComponent specific code
	 */
	boolean checkState(int value);

	/**
	 * Returns a reference to the UIModel specified via the supplied int reference, or throws a
	 * guaranteed exception if no such reference exists or is supported
	 */
	<T> T getModel(int id);

	/**
	 * The AbstractUIComponent default throws IllegalArgumentException for every message.
	 */
	void dispatch(String message, Object value);

	/**
	 * Same as dispatch(message, null).
	 */
	void dispatch(String message);

	/**
	 * Returns the unique component type identifying this component
	 */
	String componentType();
	/**
	 * Returns the instance identifier associated with this component.  May return the component type if there is only one.
	 */
	String componentInstance();

	/**
	 * Locates a dependent component.  Typically in two parts:
	 * 1) Check self and return cast object, if found, or
	 * 2) Delegate back to the UI Context
	 */
	<T extends UIComponent> T locate(String type, Class<T> clType, String instance);
	/**
	 * Returns the one and only instance of the specified type from the UI context.
	 */
	<T extends UIComponent> T locate(String type, Class<T> clType);
	/**
	 * Locates the one and only instance of the specified type from the UI context.
	 */
	<T extends UIComponent> T locate(Class<T> clType);
	/**
	 * Locates the one and only instance of the specified type from the UI context.
	 */
	<T extends UIComponent> T locate(Class<T> clType, String instance);

	/**
	 * Returns a list of all children known by this component.  Must return the same list each call.
	 */
	List<UIComponent> children();

	/**
	 * Notification of a keyed state change. The AbstractUIComponent default ignores it.
	 */
	void stateChanged(stateKey key, Object value);
}
