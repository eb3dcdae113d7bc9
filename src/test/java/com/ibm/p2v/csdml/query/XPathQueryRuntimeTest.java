/*
 * Runs XPathQuery conditions through QueryRuntime against parsed documents. Each XPath expression
 * selects nodes, and each selected node counts as the SystemObject that holds it. The conditions
 * apply in turn: AND keeps the intersection, OR adds, and NOT removes. An expression that does not
 * compile makes the query throw IllegalArgumentException.
 */
package com.ibm.p2v.csdml.query;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class XPathQueryRuntimeTest {

	/**
	 * The array alternates an expression with its Integer operator, so each step reads two
	 * entries.
	 */
	private static List run(DataStore store, Object[] conditions) {
		XPathQuery query = new XPathQuery();
		for (int i = 0; i < conditions.length; i += 2) {
			Condition condition = new Condition();
			condition.setCondition(conditions[i], ((Integer) conditions[i + 1]).intValue());
			query.addQueryCondition(condition);
		}
		return QueryRuntime.getQueryRuntime(query, store).executeQuery();
	}

	private static List ids(List systemObjects) {
		List ids = new ArrayList();
		for (int i = 0; i < systemObjects.size(); i++) {
			ids.add(((SystemObject) systemObjects.get(i)).getID());
		}
		return ids;
	}

	@Test
	public void conditionsCombineWithAndOrNot() throws Exception {
		// Software 5 comes before System 1 in the document, yet the results below list 1 before 5,
		// so results do not follow document order.
		DataStore store = TestFiles.parse("<System_Configuration><Description>d</Description>"
				+ "<Software id=\"5\" type=\"Application\" parent=\"1\"/><System id=\"1\"/>"
				+ "<Hardware id=\"2\" type=\"Disk\" parent=\"1\"><Properties><Property name=\"sizeGB\" type=\"xsd:integer\">"
				+ "<Value>500</Value></Property></Properties></Hardware>"
				+ "<Hardware id=\"3\" type=\"Disk\" parent=\"1\"><Properties><Property name=\"sizeGB\" type=\"xsd:integer\">"
				+ "<Value>2000</Value></Property></Properties></Hardware>"
				+ "<Hardware id=\"4\" type=\"Nic\" parent=\"1\"/></System_Configuration>");

		// Tracing the conditions: //Hardware gives {2,3,4}; NOT removes 2, whose Value is 500; OR
		// adds 5 for its id attribute; AND with the Disk or Application types leaves {3,5};
		// Description belongs to no object, so OR adds nothing.
		assertEquals(Arrays.asList("3", "5"), ids(run(store, new Object[] {
				"//Hardware", Condition.AND,
				"//Value[. < 1000]", Condition.NOT,
				"//Software/@id", Condition.OR,
				"//*[@type='Disk' or @type='Application']", Condition.AND,
				"//Description", Condition.OR })));
		// A NOT as the first condition starts from all objects and removes the three Hardware
		// objects, leaving 1 and 5.
		assertEquals(Arrays.asList("1", "5"), ids(run(store, new Object[] { "//Hardware", Condition.NOT })));
		// An expression that matches nothing yields an empty list with AND.
		assertEquals(Arrays.asList(), run(store, new Object[] { "//Audit", Condition.AND }));
	}

	@Test
	public void expressionThatDoesNotCompileIsIllegal() throws Exception {
		DataStore store = TestFiles.parse("<System_Configuration><System id=\"1\"/></System_Configuration>");
		try {
			// The predicate is never closed, so compiling the expression fails.
			run(store, new Object[] { "//System[", Condition.AND });
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("location path was expected"));
		}
	}
}
