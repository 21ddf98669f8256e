/*
 * Callback applied to one object of type T per visit.
 */
package org.bitbucket.ralbefen.star_schema_commander.awt_gui.util;

public interface Visitor<T>
{
	void visit(T obj);
}
