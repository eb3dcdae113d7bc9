package com.ibm.p2v.csdml.query;

import com.ibm.p2v.csdml.data.DataStore;

import java.util.List;

/**
 * Runtime for XPath queries; executing a query currently returns null
 */

public class XPathQueryRuntime extends QueryRuntime
{

	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

	/**
	 * Protected, so code outside this package obtains it through getQueryRuntime.
	 */
	protected XPathQueryRuntime(DataStore ds)
	{

	}

	public List executeQuery()
	{
		return null;
	}

}
