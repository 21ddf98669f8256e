/*
 * Removal flag: remove sets it, and nothing in the class clears it.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public class Removable {
	private boolean removed;
	
	public void remove() {
		removed = true;
	}
	
	public boolean removed() {
		return removed;
	}
}
