package org.bitbucket.ralbefen.star_schema_commander.core;

/**
 * The contents of profile.json. create and persist always write CURRENT_VERSION.
 */
public class Version {
	public static final String CURRENT_VERSION = "ssc.1.4";
	
	private final String version;

	Version(String version) {
		this.version = version;
	}

	public String version() {
		return version;
	}
}
