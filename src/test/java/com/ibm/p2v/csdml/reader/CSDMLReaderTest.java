/*
 * Writes the parsed test system as CSDML text with the default formatter and with
 * SingleLineXMLFormatter, parses each text again, and checks that the copy holds the same content.
 * The comparison covers the description, the first audit log entry, and each object's category,
 * type, parent, property values and typed references.
 */
package com.ibm.p2v.csdml.reader;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.Reference;
import com.ibm.p2v.csdml.data.SystemObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CSDMLReaderTest {

	@Test
	public void bothFormattersWriteWhatParsesBack() throws Exception {
		DataStore store = TestFiles.parseTestSystem(null);

		// The default CSDMLReader output is read into a string and parsed again without beans.
		assertSameContent(store, TestFiles.parse(TestFiles.read(new CSDMLReader(store))));
		assertSameContent(store,
				TestFiles.parse(TestFiles.read(new CSDMLReader(new SingleLineXMLFormatter(), store))));
	}

	/**
	 * Objects are matched by id, so the comparison does not depend on the order in which the
	 * formatter writes them.
	 */
	private static void assertSameContent(DataStore expected, DataStore actual) {
		assertEquals(expected.getCSDMLDescription(), actual.getCSDMLDescription());
		// Only the first audit log entry is compared, and the original must have one.
		AuditLog audit = expected.getAuditLogArray()[0];
		assertEquals(audit.getApplicationName(), actual.getAuditLogArray()[0].getApplicationName());
		assertEquals(audit.getApplicationVersion(), actual.getAuditLogArray()[0].getApplicationVersion());
		assertEquals(audit.getStructureValidationURL(), actual.getAuditLogArray()[0].getStructureValidationURL());
		assertEquals(expected.getSystemObjects().size(), actual.getSystemObjects().size());
		for (Iterator iter = expected.getSystemObjects().iterator(); iter.hasNext();) {
			SystemObject so = (SystemObject) iter.next();
			SystemObject copy = actual.getSystemObject(so.getID());
			assertEquals(so.getCategory(), copy.getCategory());
			assertEquals(so.getType(), copy.getType());
			assertEquals(so.getParentId(), copy.getParentId());
			// Property names come from the original, so this alone would miss an extra property on
			// the copy; the count comparison after the loop catches that.
			for (Iterator names = so.getProperties(); names.hasNext();) {
				String name = (String) names.next();
				assertEquals(name, so.getPropertyValues(name), copy.getPropertyValues(name));
			}
			assertEquals(propertyCount(so), propertyCount(copy));
			assertEquals(references(so), references(copy));
		}
	}

	private static int propertyCount(SystemObject so) {
		int count = 0;
		// The iterator advances in the update clause, so only the names are counted.
		for (Iterator names = so.getProperties(); names.hasNext(); names.next()) {
			count++;
		}
		return count;
	}

	/**
	 * Lists the references with their types, sorted.
	 */
	private static List references(SystemObject so) {
		// Each line holds the referenced id and the reference type, so a lost type fails the
		// comparison; sorting removes any dependence on order.
		List lines = new ArrayList();
		for (Iterator refs = so.getRefs().iterator(); refs.hasNext();) {
			Reference ref = (Reference) refs.next();
			lines.add(ref.get_refId() + " " + ref.get_refType());
		}
		Collections.sort(lines);
		return lines;
	}
}
