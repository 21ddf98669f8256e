/*
 * Wraps a string in double quotes only when it contains a space.
 */
package org.bitbucket.ralbefen.star_schema_commander.core.query;

public class Quoter
{
	public String quote(String s)
	{
		// For example, order date becomes "order date", while orderdate is returned unchanged.
		if (s.indexOf(' ') != -1)
		{
			return "\"" + s + "\"";
		}
		
		return s;
	}
}
