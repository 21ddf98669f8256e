/*
 * Profile contract: a default reporting area, named connections, change listeners with bulk
 * release, and the backing directory.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface IProfile {
	ReportingArea defaultReportingArea();
	Map<String, DatabaseConnection> connections();

	void addUpdateListener(UpdateListener listener) throws IOException;
	void removeUpdateListener(UpdateListener listener) throws IOException;
	void releaseListeners();

	File getProfileDirectory();
}
