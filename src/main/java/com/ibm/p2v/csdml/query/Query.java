package com.ibm.p2v.csdml.query;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents any supported STARS query 
 * 
 */

public abstract class Query
{
	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	
	private ArrayList _conditionList = null;	
	
	public Query()
	{
		_conditionList = new ArrayList();
	}
	
	public void addQueryCondition(Condition condition)
	{
		_conditionList.add(condition);
	}
	
	/**
	 * Returns the live list, so changes by the caller also change this query.
	 */
	public List getQueryConditions()
	{
		return _conditionList;
	}
	
	/**
	 * Displays a user-friendly string representation of the
	 * query conditions
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Query: \n\n");
		for (int i=0; i < _conditionList.size(); i++)
			buf.append(_conditionList.get(i).toString());
			
		return buf.toString();
	}
	
}
