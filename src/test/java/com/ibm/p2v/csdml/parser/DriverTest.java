/*
 * Parses the test document and small inline documents with the Driver and checks the resulting
 * DataStore. With the "testbeans" package the objects become generated beans with resolved
 * parents, children and references, typed property values, decoded description and audit text, and
 * an id generator that continues after the parsed ids. Without a package every object is a plain
 * SystemObject. An unknown parent id fails the parse, and so does a duplicate id, which surfaces
 * as a SAXException.
 */
package com.ibm.p2v.csdml.parser;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.Reference;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.exception.ObjectReferenceNotFound;

import java.time.Instant;
import java.util.Iterator;

import org.junit.Test;
import org.xml.sax.SAXException;

import testbeans.hardware.Disk;
import testbeans.hardware.SCSI;
import testbeans.software.Application;

public class DriverTest {

	@Test
	public void parseCreatesBeansAndResolvesLinks() throws Exception {
		DataStore store = TestFiles.parseTestSystem("testbeans");

		SystemObject system = store.getSystemObject("00000001");
		assertTrue(system instanceof testbeans.system.System);
		// Object 00000004 has the type "Disk:SCSI", so it becomes the SCSI bean.
		assertTrue(store.getSystemObject("00000004") instanceof SCSI);
		Disk disk = (Disk) store.getSystemObject("00000003");
		Application app = (Application) store.getSystemObject("00000010");

		// Parent ids are resolved to objects, so the disk's parent is the System object itself.
		assertSame(system, disk.getParent());
		assertEquals(4, system.getChildren().size());
		assertSame(app, disk.getReference_Application_usedBy());
		// Each reference points to its resolved SystemObject; the application's first reference is
		// to the disk.
		assertSame(disk, ((Reference) app.getRefs().get(0)).get_systemObject());
		assertEquals(2, app.getReverseRefs().size());
		// The sizeGB value is converted to an Integer according to its declared type.
		assertEquals(Integer.valueOf(500), disk.getPropValue_sizeGB());
		// The dateTime value becomes a Calendar that holds the same instant as the text.
		assertEquals(Instant.parse("2026-12-17T10:30:00Z").toEpochMilli(), disk.getPropValue_installed().getTimeInMillis());

		// The entities in the description are decoded back into the characters &, <, >, " and '.
		assertEquals("Rack 4 & spares <\"lab\"> 'B'", store.getCSDMLDescription());
		AuditLog[] audit = store.getAuditLogArray();
		assertEquals(1, audit.length);
		assertEquals("inventory & co", audit[0].getApplicationName());
		assertEquals("2.1", audit[0].getStructureValidationVersion());

		// The id generator gives 00000011, in the same eight-digit zero-padded form as the parsed
		// ids.
		assertEquals("00000011", store.getIdGen().getNextId());
	}

	@Test
	public void parseWithoutBeanPackageCreatesPlainSystemObjects() throws Exception {
		DataStore store = TestFiles.parseTestSystem(null);
		// There are five objects, none of them a subclass, because no bean package was given.
		assertEquals(5, store.getSystemObjects().size());
		for (Iterator iter = store.getSystemObjects().iterator(); iter.hasNext();) {
			assertEquals(SystemObject.class, iter.next().getClass());
		}
		// The type is kept whole, including the part after the colon.
		assertEquals("Disk:SCSI", store.getSystemObject("00000004").getType());
	}

	@Test(expected = ObjectReferenceNotFound.class)
	public void unknownParentIdFails() throws Exception {
		// Parent 99 matches no object, so resolving the parent throws ObjectReferenceNotFound.
		TestFiles.parse("<System_Configuration><System id=\"1\"/>"
				+ "<Hardware id=\"2\" type=\"Disk\" parent=\"99\"/></System_Configuration>");
	}

	@Test
	public void objectThatCannotBeCreatedFailsTheParse() throws Exception {
		try {
			// The second System reuses the id 1, so the DataStore refuses to add it.
			TestFiles.parse("<System_Configuration><System id=\"1\"/><System id=\"1\"><Properties>"
					+ "<Property name=\"os\"><Value>aix</Value></Property></Properties></System></System_Configuration>");
			fail();
		} catch (SAXException e) {
			// The DataStore's message arrives at the end of the SAXException's message.
			assertTrue(e.getMessage(), e.getMessage().endsWith("A SystemObject with ID: 1 already exists in the DataStore"));
		}
	}
}
