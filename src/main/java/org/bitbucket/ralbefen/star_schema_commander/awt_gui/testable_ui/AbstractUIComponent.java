/*
 * Base for UI components whose parent-child tree and lookup live in the shared UIHub registry
 * rather than in fields here. build runs a fixed order: buildParent, then each child's build from
 * children(), then finishBuildParent. locate checks this component against the requested type and
 * instance before asking the hub. Unsupported operations throw IllegalArgumentException by
 * default, and two helpers run work on the AWT event thread.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.testable_ui;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.JComponent;

import org.bitbucket.ralbefen.star_schema_commander.awt_gui.UIHub;
import org.bitbucket.ralbefen.star_schema_commander.core.IProfile;
import org.bitbucket.ralbefen.star_schema_commander.core.Profile;

public abstract class AbstractUIComponent implements UIComponent
{
	protected IProfile profile()
	{
		return UIHub.profile();
	}

	@Override
	public final void build(Profile profile) throws Exception
	{
		// split, build parent then children
		try {
			// Only checked exceptions from the parent step are wrapped; an exception from a
			// child's build propagates as thrown.
			buildParent(profile);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		for (UIComponent uic : children())
		{
			uic.build(profile);
		}

		// Runs after every child has been built, so overrides can rely on the children being set
		// up.
		finishBuildParent(profile);
	}

	protected void finishBuildParent(Profile profile) throws Exception
	{

	}

	protected abstract void buildParent(Profile profile) throws Exception;

	@Override
	public JComponent getComponent()
	{
		throw new IllegalArgumentException();
	}

	@Override
	public boolean checkState(int value)
	{
		return false;
	}

	@Override
	public <T> T getModel(int id)
	{
		throw new IllegalArgumentException();
	}

	protected void executeOnEventThread(Runnable runnable) throws InterruptedException, InvocationTargetException {
		// Runs inline when already on the event thread, because EventQueue.invokeAndWait throws an
		// Error if called from it; otherwise blocks until the runnable finishes.
		if (EventQueue.isDispatchThread())
		{
			runnable.run();
		}
		else
		{
			EventQueue.invokeAndWait(runnable);
		}
	}

	@Override
	public void dispatch(String message, Object value)
	{
		throw new IllegalArgumentException();
	}

	@Override
	public void dispatch(String message)
	{
		// Forwards with a null value, so subclasses need only override the two-argument form.
		dispatch(message, null);
	}

	public void addChild(UIComponent comp)
	{
		UIHub.get().addComponent(comp, this);
	}

	@Override
	public String componentInstance()
	{
		return componentType();
	}

	@Override
	public String componentType()
	{
		return getClass().getName();
	}

	@Override
	public <T extends UIComponent> T locate(String type, Class<T> clType, String instance)
	{
		if (check(this, type, instance))
		{
			return (T) this;
		}

		return UIHub.get().locate(type, clType, instance);
	}

	private boolean check(UIComponent component, String type, String instance) {
		String typeName = component.componentType();
		// A null instance matches any instance of the type.
		if (type.equals(typeName) && (instance == null || instance.equals(component.componentInstance()))) {
			return true;
		}

		return false;
	}

	@Override
	public <T extends UIComponent> T locate(String type, Class<T> clType)
	{
		// Uses the type as the instance, which matches components keeping the default
		// componentInstance; e.g. locate(Foo.class) checks both type and instance against Foo's
		// class name.
		return locate(type, clType, type);
	}

	@Override
	public <T extends UIComponent> T locate(Class<T> clType, String instance)
	{
		return locate(clType.getName(), clType, instance);
	}

	@Override
	public <T extends UIComponent> T locate(Class<T> clType)
	{
		return locate(clType.getName(), clType, clType.getName());
	}

	@Override
	public List<UIComponent> children()
	{
		return UIHub.get().children(this);
	}

	protected void clearChildren()
	{
		UIHub.get().clearChildren(this);
	}

	protected void requireEventThread()
	{
		if (!EventQueue.isDispatchThread())
		{
			throw new RuntimeException();
		}
	}

	protected void runOnEventThread(Runnable run) throws Exception {
		if (EventQueue.isDispatchThread())
		{
			run.run();
		}
		else
		{
			EventQueue.invokeAndWait(run);
		}
	}

	@Override
	public void stateChanged(stateKey key, Object value)
	{

	}
}
