package com.ibm.p2v.csdml.query;

/**
 * This class represents a query statement.  For example,  
 * select a,b,c from CSDML where (x or y or z) 
 * The x y and z would be 3 query statements.  A statement
 * is simply a String which contains the entire query statement. 
 * There are three types of operators, and, or and not.
 */



public class Condition
{
	
	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	
	/**
	 * Operator codes for setCondition. A new Condition defaults to AND.
	 */
	public final static int AND = 0;
	public final static int OR = 1;
	public final static int NOT = 2;
	
	private Object _statement = null;
	private int _operator = AND;
	
	/**
	 * The operator is stored as given and is not checked against AND, OR or NOT.
	 */
	public void setCondition(Object statement, int operator) 
	{
		_statement = statement;
		_operator = operator;
	}
	
	public Object getQueryStatement() {
		return _statement;
	}
	
	public int getOperator() {
		return _operator;
	}

	/**
	 * The operator and the statement, one line as Query.toString lists them.
	 */
	public String toString() {
		return (_operator == OR ? "OR " : _operator == NOT ? "NOT " : "AND ") + _statement + "\n";
	}
	
}
