/*
 * Extends ModelTable with attributes keyed by logical name in insertion order. attributes()
 * returns a read-only view that still shows later additions.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dimension table: its columns and its attributes by logical name.
 */
public class Dimension extends ModelTable {
	private final Map<String, DimensionAttribute> attributes = new LinkedHashMap<String, DimensionAttribute>();

	public Dimension(String logicalName, QualifiedTable table) {
		super(logicalName, table);
	}

	public Map<String, DimensionAttribute> attributes() {
		return Collections.unmodifiableMap(attributes);
	}

	public DimensionAttribute addAttribute(DimensionAttribute attribute) {
		// A second attribute with the same logical name replaces the first and keeps its position.
		attributes.put(attribute.logicalName(), attribute);
		return attribute;
	}

	@Override
	public String toString() {
		return logicalName();
	}
}
