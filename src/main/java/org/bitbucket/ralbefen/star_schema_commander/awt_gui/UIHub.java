/*
 * A single shared hub through which the panels stay in step without knowing each other. The last
 * value for each stateKey lives in one EnumMap. Every select stores the value and then pushes it
 * to all registered components in registration order. Components register under a parent, so a
 * parent can drop its direct children in one call. Profile changes may be reported off the event
 * thread, so they are re-posted to it as a profileRefresh broadcast carrying the profile.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.UIComponent;
import org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui.UIComponent.stateKey;
import org.bitbucket.ralbefen.star_schema_commander.core.Dimension;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;
import org.bitbucket.ralbefen.star_schema_commander.core.UpdateListener;

/**
 * The UI context: the profile, the registered components with their children, and the selected
 * reporting area, connection, fact and dimension. Each selection, and each change of the profile
 * on disk, reaches every registered component through stateChanged.
 */
public class UIHub implements UpdateListener
{
	/**
	 * Created eagerly, so get() never returns null. Its profile stays null until profile(Profile)
	 * is called.
	 */
	private static final UIHub hub = new UIHub();

	private Profile profile;
	/**
	 * Registration order. Both broadcast and locate walk this list, so locate returns the earliest
	 * matching component.
	 */
	private final List<UIComponent> components = new ArrayList<UIComponent>();
	/**
	 * Maps a parent to its direct children. A parent gets an empty list the first time children()
	 * is asked for it.
	 */
	private final Map<UIComponent, List<UIComponent>> children = new HashMap<UIComponent, List<UIComponent>>();
	/**
	 * The last value selected per key. A key that was never selected reads as null.
	 */
	private final Map<stateKey, Object> selected = new EnumMap<stateKey, Object>(stateKey.class);

	public static UIHub get()
	{
		return hub;
	}

	/**
	 * Null until profile(Profile) has run.
	 */
	public static Profile profile()
	{
		return hub.profile;
	}

	public static Dimension selectedDimension()
	{
		return hub.selected(stateKey.selectedDimension);
	}

	/**
	 * Listens to the profile, so that a change on disk is sent as profileRefresh.
	 */
	public void profile(Profile profile) throws IOException
	{
		this.profile = profile;
		profile.addUpdateListener(this);
		// Broadcasting stateKey.profile makes every list whose source is the profile reload.
		select(stateKey.profile, profile);
	}

	/**
	 * The caller's target type decides the cast. A wrong type fails with ClassCastException only
	 * where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T> T selected(stateKey key)
	{
		return (T) selected.get(key);
	}

	public void select(stateKey key, Object value)
	{
		// Stored before the broadcast, so a component that calls selected(key) inside stateChanged
		// already sees the new value.
		selected.put(key, value);
		broadcast(key, value);
	}

	private void broadcast(stateKey key, Object value)
	{
		// Iterates over a copy, because a component may register or clear children while it
		// handles the change. Iterating the live list would then throw
		// ConcurrentModificationException.
		for (UIComponent component : new ArrayList<UIComponent>(components))
		{
			component.stateChanged(key, value);
		}
	}

	/**
	 * Called off the event thread by the profile's watcher, and by the window after it persists.
	 */
	@Override
	public void profileChanged()
	{
		// Posted to the event thread because Swing components are touched there. The profile field
		// is read when the runnable runs, not when it is posted.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				broadcast(stateKey.profileRefresh, profile);
			}
		});
	}

	public void addComponent(UIComponent child, UIComponent parent)
	{
		components.add(child);
		children(parent).add(child);
	}

	public List<UIComponent> children(UIComponent parent)
	{
		List<UIComponent> list = children.get(parent);

		if (list == null)
		{
			list = new ArrayList<UIComponent>();
			children.put(parent, list);
		}

		return list;
	}

	public void clearChildren(UIComponent parent)
	{
		// The children are removed from the flat list before their list is emptied, so they stop
		// receiving broadcasts. Only direct children are removed.
		components.removeAll(children(parent));
		children(parent).clear();
	}

	/**
	 * A null instance matches any instance of the type.
	 */
	public <T extends UIComponent> T locate(String type, Class<T> clType, String instance)
	{
		// A linear scan. With instance null, the first registered component of the type wins. A
		// wrong clType fails with ClassCastException from cast.
		for (UIComponent component : components)
		{
			if (type.equals(component.componentType()) && (instance == null || instance.equals(component.componentInstance())))
			{
				return clType.cast(component);
			}
		}

		throw new IllegalArgumentException("No component [" + type + "]");
	}
}
