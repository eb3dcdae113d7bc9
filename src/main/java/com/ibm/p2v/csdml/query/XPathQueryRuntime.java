package com.ibm.p2v.csdml.query;

import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.reader.CSDMLReader;
import com.ibm.p2v.csdml.reader.XMLFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Runtime for XPath queries. Each Condition's statement is an XPath expression
 * that is evaluated against the DataStore's CSDML document as CSDMLReader
 * writes it; a node that it selects stands for the system object whose
 * element holds it.
 */

public class XPathQueryRuntime extends QueryRuntime
{

	final static public String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

	private XPathQuery _query = null;

	private DataStore _dataStore = null;

	/**
	 * Protected, so code outside this package obtains it through getQueryRuntime.
	 */
	protected XPathQueryRuntime(XPathQuery query, DataStore ds)
	{
		_query = query;
		_dataStore = ds;
	}

	/**
	 * Combines the sets of the conditions in order: the first gives its set (every object but
	 * its set for NOT), then AND keeps what both hold, OR adds and NOT takes away. Returns the
	 * matching SystemObjects in the order of the written document, an empty List when none
	 * match. An expression that does not compile throws IllegalArgumentException.
	 */
	public List executeQuery()
	{
		Element root = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new InputSource(
					new CSDMLReader(new XMLFormatter(), _dataStore, false))).getDocumentElement();
		} catch (Exception e) {
			// The store's own CSDML text did not parse, for instance an id holding a quote.
			throw new IllegalStateException(e.toString());
		}

		// every system object, in document order
		List objects = new ArrayList();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			SystemObject systemObject = getSystemObject(root, node);
			if (systemObject != null) {
				objects.add(systemObject);
			}
		}

		XPath xpath = XPathFactory.newInstance().newXPath();
		List conditions = _query.getQueryConditions();
		Set matches = new HashSet();
		for (int i = 0; i < conditions.size(); i++) {
			Condition condition = (Condition) conditions.get(i);
			Set selected = new HashSet();
			try {
				NodeList nodes = (NodeList) xpath.evaluate((String) condition.getQueryStatement(),
						root.getOwnerDocument(), XPathConstants.NODESET);
				for (int j = 0; j < nodes.getLength(); j++) {
					selected.add(getSystemObject(root, nodes.item(j)));
				}
			} catch (XPathExpressionException xpee) {
				throw new IllegalArgumentException(xpee.getMessage(), xpee);
			}

			int operator = condition.getOperator();
			if (i == 0) {
				matches.addAll(operator == Condition.NOT ? objects : selected);
			} else if (operator == Condition.AND) {
				matches.retainAll(selected);
			} else if (operator == Condition.OR) {
				matches.addAll(selected);
			}
			if (operator == Condition.NOT) {
				matches.removeAll(selected);
			}
		}

		objects.retainAll(matches);
		return objects;
	}

	/**
	 * Returns the system object whose element, directly under the root, holds the node, or null
	 * for a node outside any object.
	 */
	private SystemObject getSystemObject(Element root, Node node)
	{
		if (node instanceof Attr) {
			node = ((Attr) node).getOwnerElement();
		}
		while (node != null && node.getParentNode() != root) {
			node = node.getParentNode();
		}
		return node instanceof Element ? _dataStore.getSystemObject(((Element) node).getAttribute("id")) : null;
	}

}
