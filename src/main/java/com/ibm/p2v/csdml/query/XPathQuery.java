package com.ibm.p2v.csdml.query;

/**
 * A query whose Conditions hold XPath expressions as their statements.
 */
public class XPathQuery extends Query
{
}
