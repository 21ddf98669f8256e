/*
 * Holds an immutable pair of expression text and its alias, both fixed at construction and only
 * read afterward.
 */
package org.bitbucket.ralbefen.star_schema_commander.core.query;

public class Expression
{
	private final String expression;
	private final String alias;

	public Expression(String expression, String alias) {
		this.expression = expression;
		this.alias = alias;
	}
	
	public String expression() {
		return expression;
	}
	
	public String alias() {
		return alias;
	}
}
