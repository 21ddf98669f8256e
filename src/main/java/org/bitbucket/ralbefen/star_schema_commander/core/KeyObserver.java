/*
 * Callback receiving a dimension, a fact and two column names.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public interface KeyObserver {
	void key(Dimension dim, Fact fact, String keyCol, String mapCol);	
}
