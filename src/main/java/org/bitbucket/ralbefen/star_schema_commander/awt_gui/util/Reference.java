/*
 * Mutable holder for a single value, null unless one is passed in.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.util;

public class Reference<T>
{
	private T t;

	public Reference(T tInitial)
	{
		t = tInitial;
	}

	public Reference()
	{
		this(null);
	}

	public T getReference()
	{
		return t;
	}

	public void setReference(T t)
	{
		this.t = t;
	}
}
