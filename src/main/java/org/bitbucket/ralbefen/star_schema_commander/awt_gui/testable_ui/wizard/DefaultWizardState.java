/*
 * A plain WizardState holding an id, its UI component and a model. Activation and deactivation are
 * forwarded to the component. Outgoing transitions are kept in one mutable list that callers fill
 * after construction, and transitionMap turns that list into a fresh id-keyed map on each call.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.wizard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A state with its component and model. Its transitions are added to the live transitions() list.
 */
public class DefaultWizardState<T, C extends WizardStateUIComponent<T>> implements WizardState<T, C>
{
	private final String id;
	private final C component;
	private final T model;
	private final List<WizardStateTransition<T, C, ?, ?>> transitions = new ArrayList<WizardStateTransition<T, C, ?, ?>>();

	public DefaultWizardState(String id, C component, T model)
	{
		this.id = id;
		this.component = component;
		this.model = model;
		// Links the component back to this state while the constructor is still running. At that
		// point transitions() is still empty.
		component.state(this);
	}

	@Override
	public void activate()
	{
		component.activate();
	}

	@Override
	public void deactivate()
	{
		component.deactivate();
	}

	@Override
	public String id()
	{
		return id;
	}

	@Override
	public C component()
	{
		return component;
	}

	@Override
	public List<WizardStateTransition<T, C, ?, ?>> transitions()
	{
		return transitions;
	}

	@Override
	public Map<String, WizardStateTransition<T, C, ?, ?>> transitionMap()
	{
		// Rebuilt on every call, in list order. With duplicate ids, the later transition replaces
		// the earlier one but keeps the position of the first.
		Map<String, WizardStateTransition<T, C, ?, ?>> map = new LinkedHashMap<String, WizardStateTransition<T, C, ?, ?>>();

		for (WizardStateTransition<T, C, ?, ?> transition : transitions)
		{
			map.put(transition.id(), transition);
		}

		return map;
	}

	@Override
	public T model()
	{
		return model;
	}
}
