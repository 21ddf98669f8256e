/*
 * Wraps the SQL text that QueryBuilder makes; the aggregation names become SQL functions when
 * upper-cased, so sum becomes SUM.
 */
package org.bitbucket.ralbefen.star_schema_commander.core.query;

/**
 * A select statement built by QueryBuilder.
 */
public class Query
{
	public enum aggregation
	{
		sum,
		count,
		avg,
		min,
		max
	}

	private final String query;

	Query(String query)
	{
		this.query = query;
	}

	public String query()
	{
		return query;
	}
}
