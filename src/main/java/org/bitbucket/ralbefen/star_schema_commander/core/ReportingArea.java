/*
 * Holds one area's facts and dimensions, loaded lazily from its JSON file. Null maps mean not
 * loaded: facts() and dimensions() call initialize on first use, and invalidate returns to that
 * state. The add methods go through facts() or dimensions(), so the file is read before a name is
 * checked. All of these are synchronized on the area.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;

/**
 * A named part of the profile holding facts and dimensions by logical name, stored as
 * reportingAreas/<name>.json. Keying a fact to a dimension adds the key to the fact.
 */
public class ReportingArea implements KeyObserver {
	/**
	 * Marked transient, as is parent, so serialization that honours transient writes only the name
	 * and the maps.
	 */
	private final transient Profile profile;
	private final transient ReportingArea parent;
	private final String name;

	private Map<String, Fact> facts;
	private Map<String, Dimension> dimensions;

	public static class ReportingAreaBuilder {
		private final Profile profile;
		private final ReportingArea parent;
		private String name;

		public ReportingAreaBuilder(Profile profile, ReportingArea parent) {
			this.profile = profile;
			this.parent = parent;
		}

		public ReportingAreaBuilder name(String name) {
			this.name = name;
			return this;
		}

		public ReportingArea create() {
			return new ReportingArea(profile, parent, name);
		}
	}

	private ReportingArea(Profile profile, ReportingArea parent, String name) {
		this.profile = profile;
		this.parent = parent;
		this.name = name;
	}

	public String name() {
		return name;
	}

	private File file() {
		return new File(profile.profileDir("reportingAreas"), name + ".json");
	}

	/**
	 * Reads the facts and dimensions from the area's file; an area without a file is empty.
	 */
	synchronized void initialize() {
		// Sorted maps, so facts and dimensions iterate in logical-name order.
		facts = new TreeMap<String, Fact>();
		dimensions = new TreeMap<String, Dimension>();

		if (file().exists()) {
			try {
				// The file is read into a separate ReportingArea whose maps are copied, leaving
				// this area's profile and name in place.
				ReportingArea stored = Profile.loadFromJson(file(), ReportingArea.class);
				facts.putAll(stored.facts);
				dimensions.putAll(stored.dimensions);
			} catch (IOException e) {
				throw new IllegalStateException("Error loading reporting area [" + name + "]", e);
			}
		}
	}

	/**
	 * Drops the facts and dimensions so that the next read reloads them.
	 */
	synchronized void invalidate() {
		facts = null;
		dimensions = null;
	}

	/**
	 * An area that has not been read since invalidate has nothing new to write.
	 */
	synchronized void persist() throws IOException {
		if (facts != null) {
			// Serializes this whole object, so the file holds the maps as loaded or changed since
			// the last initialize.
			FileUtils.writeStringToFile(file(), Profile.gson().toJson(this), StandardCharsets.UTF_8);
		}
	}

	public synchronized Map<String, Fact> facts() {
		if (facts == null) {
			initialize();
		}

		return Collections.unmodifiableMap(facts);
	}

	public synchronized Map<String, Dimension> dimensions() {
		if (dimensions == null) {
			initialize();
		}

		return Collections.unmodifiableMap(dimensions);
	}

	/**
	 * Logical names are unique, and a second fact with the same name throws.
	 */
	public synchronized Fact addFact(Fact fact) {
		// facts() loads the maps if needed. The write then goes to the field, because facts()
		// returns a read-only view.
		if (facts().containsKey(fact.logicalName())) {
			throw new IllegalArgumentException("Duplicate fact name [" + fact.logicalName() + "]");
		}

		facts.put(fact.logicalName(), fact);
		return fact;
	}

	public synchronized Dimension addDimension(Dimension dimension) {
		if (dimensions().containsKey(dimension.logicalName())) {
			throw new IllegalArgumentException("Duplicate dimension name [" + dimension.logicalName() + "]");
		}

		dimensions.put(dimension.logicalName(), dimension);
		return dimension;
	}

	@Override
	public void key(Dimension dim, Fact fact, String keyCol, String mapCol) {
		// Adds the key to the fact only, naming the dimension by its logical name; nothing is
		// written here.
		fact.addKey(new FactDimensionKey(dim.logicalName(), keyCol, mapCol));
	}
}
