/*
 * Identifies a table by schema and name, with null-safe equality and hashing so it can key a map
 * such as the import's table map.
 */
package org.bitbucket.ralbefen.star_schema_commander.core;

import java.util.Objects;

/**
 * A table by schema and name. The schema may be null where the database has none.
 */
public class QualifiedTable {
	private final String schema;
	private final String name;

	public QualifiedTable(String schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public String schema() {
		return schema;
	}

	public String name() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof QualifiedTable)) {
			return false;
		}

		QualifiedTable other = (QualifiedTable) o;
		return Objects.equals(schema, other.schema) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(schema, name);
	}

	@Override
	public String toString() {
		// Also the text of the import's table list: schema sales and name orders show as
		// sales.orders, and a null schema shows as orders.
		return schema == null ? name : schema + "." + name;
	}
}
