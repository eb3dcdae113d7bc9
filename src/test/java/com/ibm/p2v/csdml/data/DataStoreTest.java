/*
 * Checks two DataStore behaviours on the parsed test system. Breaking a bean rule makes both
 * DataStore.validate and the CSDMLReader constructor fail with the same message. Removing an
 * object takes it out of the lookup by id and out of the lists by category and type.
 */
package com.ibm.p2v.csdml.data;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.reader.CSDMLReader;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataStoreTest {

	@Test
	public void brokenBeanRuleFailsValidation() throws Exception {
		DataStore store = TestFiles.parseTestSystem("testbeans");
		// The store validates before the change, so the failures below come only from the removed
		// property.
		store.validate();

		// The disk bean requires at least one sizeGB property, so removing it breaks that rule.
		store.getSystemObject("00000003").removeProperty("sizeGB");
		try {
			store.validate();
			fail();
		} catch (ValidationException e) {
			assertEquals("MinOccurs[1] for Property sizeGB has not been met.", e.getMessage());
		}
		try {
			// The CSDMLReader constructor validates the store as well, so a store that breaks a
			// rule cannot be written out.
			new CSDMLReader(store);
			fail();
		} catch (ValidationException e) {
			assertEquals("MinOccurs[1] for Property sizeGB has not been met.", e.getMessage());
		}
	}

	@Test
	public void removedObjectIsGoneFromEveryLookup() throws Exception {
		// Parsed without beans, so every object is a plain SystemObject.
		DataStore store = TestFiles.parseTestSystem(null);
		SystemObject disk = store.getSystemObject("00000003");

		store.removeSystemObject("00000003");

		assertNull(store.getSystemObject("00000003"));
		List hardware = store.getSystemObjects(disk.getCategory(), null);
		// The null type lists the whole Hardware category; two objects remain after the disk is
		// removed.
		assertEquals(2, hardware.size());
		assertFalse(hardware.contains(disk));
		// Object 00000004 has the type "Disk:SCSI", yet it is listed for the type "Disk", so the
		// type filter also returns subtypes.
		assertEquals(Arrays.asList(store.getSystemObject("00000004")), store.getSystemObjects(disk.getCategory(), "Disk"));
	}
}
