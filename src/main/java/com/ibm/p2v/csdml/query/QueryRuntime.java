package com.ibm.p2v.csdml.query;

import com.ibm.p2v.csdml.data.DataStore;

import java.util.List;

/**
 * Base class for runtimes that execute a query and return a list of the results
 */

public abstract class QueryRuntime
{

	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

	/**
	 * Determines which QueryRuntime subclass to return based on the type of
	 * the passed-in query; returns null for unsupported query types.
	 */
	public static QueryRuntime getQueryRuntime(Query q, DataStore dataStore)
	{
		// Any query type other than XPathQuery gives null, so callers must check the result.
		if (q instanceof XPathQuery)
			return new XPathQueryRuntime((XPathQuery)q, dataStore);
		else
			return null;
	}

	/**
	 * Invokes a query and returns the results
	 */
	public abstract List executeQuery();

}
