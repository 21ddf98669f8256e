/*
 * Collects select expressions and a row limit, then create writes one SELECT over the table,
 * passing every name through Quoter.
 */
package org.bitbucket.ralbefen.star_schema_commander.core.query;

import java.util.ArrayList;
import java.util.List;

import org.bitbucket.ralbefen.star_schema_commander.core.FactMeasure;
import org.bitbucket.ralbefen.star_schema_commander.core.QualifiedTable;

/**
 * Selects every column of a table, or, once measures are included, one aggregate of each under
 * its alias. A limit below zero writes no row limit.
 */
public class QueryBuilder
{
	private final Quoter quoter = new Quoter();
	private final QualifiedTable table;
	private final List<Expression> select = new ArrayList<Expression>();
	/**
	 * -1 by default, so no FETCH clause is written; 0 writes FETCH FIRST 0 ROWS ONLY.
	 */
	private int limit = -1;

	public QueryBuilder(QualifiedTable table)
	{
		this.table = table;
	}

	public QueryBuilder limit(int limit)
	{
		this.limit = limit;
		return this;
	}

	public QueryBuilder include(FactMeasure measure, Query.aggregation aggregation, String alias)
	{
		// Column amount with aggregation sum gives SUM applied to the quoted amount; the alias is
		// quoted later, in create.
		select.add(new Expression(aggregation.name().toUpperCase() + "(" + quoter.quote(measure.column()) + ")", alias));
		return this;
	}

	public Query create()
	{
		List<String> items = new ArrayList<String>();

		for (Expression e : select)
		{
			// A null alias leaves the expression bare; otherwise AS and the quoted alias follow.
			items.add(e.alias() == null ? e.expression() : e.expression() + " AS " + quoter.quote(e.alias()));
		}

		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(items.isEmpty() ? "*" : String.join(", ", items));
		sql.append(" FROM ");

		// A null schema writes only the quoted table name.
		if (table.schema() != null)
		{
			sql.append(quoter.quote(table.schema())).append('.');
		}

		sql.append(quoter.quote(table.name()));

		if (limit >= 0)
		{
			sql.append(" FETCH FIRST ").append(limit).append(" ROWS ONLY");
		}

		return new Query(sql.toString());
	}
}
