/*
 * Change callback. Profile implements it for its watcher and forwards each call to its own
 * listeners.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

public interface UpdateListener {
	void profileChanged();
}
