/*
 * Parses one property for each registered XSD type, written with its lexical value, and checks the
 * Java value the parser makes for dateTime and decimal. The store is then written with both
 * formatters and parsed again. Each reparsed value must equal the first parsed value, and the
 * written text must keep the property's name and type attributes.
 */
package com.ibm.p2v.csdml.types;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.reader.CSDMLReader;
import com.ibm.p2v.csdml.reader.SingleLineXMLFormatter;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;

public class TypesConversionTest {

	/**
	 * Each pair holds the XSD type and a value in its lexical form; the type also serves as the
	 * property name.
	 */
	private static final String[][] VALUES = {
		{ "xsd:string", "a & b" }, { "xsd:boolean", "true" }, { "xsd:byte", "12" },
		{ "xsd:dateTime", "2026-12-17T10:30:00Z" }, { "xsd:decimal", "79.90" }, { "xsd:double", "2.5E10" },
		{ "xsd:float", "1.5" }, { "xsd:integer", "42" }, { "xsd:long", "9000000000" }, { "xsd:short", "7" } };

	@Test
	public void everyRegisteredTypeRoundTrips() throws Exception {
		StringBuffer doc = new StringBuffer("<System_Configuration><System id=\"1\"><Properties>");
		for (int i = 0; i < VALUES.length; i++) {
			// Only "&" needs escaping in these values; left raw it would make the document fail to
			// parse.
			doc.append("<Property name=\"" + VALUES[i][0] + "\" type=\"" + VALUES[i][0] + "\"><Value>"
					+ VALUES[i][1].replace("&", "&amp;") + "</Value></Property>");
		}
		DataStore store = TestFiles.parse(doc + "</Properties></System></System_Configuration>");
		SystemObject parsed = store.getSystemObject("1");
		// The dateTime value becomes a Calendar.
		assertTrue(parsed.getPropertyValues("xsd:dateTime").get(0) instanceof Calendar);
		// BigDecimal.equals compares scale too, so the trailing zero of 79.90 must survive
		// parsing.
		assertEquals(new BigDecimal("79.90"), parsed.getPropertyValues("xsd:decimal").get(0));

		String[] written = { TestFiles.read(new CSDMLReader(store)),
				TestFiles.read(new CSDMLReader(new SingleLineXMLFormatter(), store)) };
		for (int w = 0; w < written.length; w++) {
			SystemObject reparsed = TestFiles.parse(written[w]).getSystemObject("1");
			for (int i = 0; i < VALUES.length; i++) {
				String name = VALUES[i][0];
				// The written text must keep the type attribute; without it the reparsed value
				// would lose its type.
				assertTrue(name, written[w].contains("<Property name=\"" + name + "\" type=\"" + name + "\">"));
				// The reparsed values are compared with the first parsed values, not with the
				// strings, so the comparison uses the converted objects.
				assertEquals(name, parsed.getPropertyValues(name), reparsed.getPropertyValues(name));
			}
		}
	}
}
