package com.ibm.p2v.csdml.data;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.reader.CSDMLReader;

import org.junit.Test;

public class DataStoreTest {

	@Test
	public void brokenBeanRuleFailsValidation() throws Exception {
		DataStore store = TestFiles.parseTestSystem("testbeans");
		store.validate();

		store.getSystemObject("00000003").removeProperty("sizeGB");
		try {
			store.validate();
			fail();
		} catch (ValidationException e) {
			assertEquals("MinOccurs[1] for Property sizeGB has not been met.", e.getMessage());
		}
		try {
			new CSDMLReader(store);
			fail();
		} catch (ValidationException e) {
			assertEquals("MinOccurs[1] for Property sizeGB has not been met.", e.getMessage());
		}
	}
}
