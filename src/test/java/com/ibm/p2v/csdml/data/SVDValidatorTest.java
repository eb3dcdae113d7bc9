/*
 * Validates parsed stores against src/test/resources/test-svd.xml with SVDValidator. The unchanged
 * test system passes. Each case in the loop breaks exactly one kind of structure rule on a freshly
 * parsed store and checks the exact message of the ValidationException. A structure document that
 * is not well-formed also fails validation with a ValidationException.
 */
package com.ibm.p2v.csdml.data;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.exception.ValidationException;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

public class SVDValidatorTest {

	/**
	 * A new InputSource is opened on each call because the validator reads the stream and it
	 * cannot be read again.
	 */
	private static void validate(DataStore store) throws ValidationException {
		new SVDValidator().validate(store, new InputSource(SVDValidatorTest.class.getResourceAsStream("/test-svd.xml")));
	}

	/**
	 * Creates a Hardware object of type Nic with the id 00000051 and no parent, and adds it to the
	 * store.
	 */
	private static SystemObject addNic(DataStore store) throws ValidationException {
		SystemObject nic = new SystemObject(ElementTypes.getInstance().getIndexOf("Hardware"), "00000051");
		nic.setType("Nic");
		store.addSystemObject(nic);
		return nic;
	}

	@Test
	public void conformingStorePasses() throws Exception {
		validate(TestFiles.parseTestSystem(null));
	}

	@Test
	public void eachKindOfRuleIsChecked() throws Exception {
		// The entries are in the order of the switch cases below; case i must produce message i.
		String[] expected = {
			"SystemObject 00000050: type Annotation is not defined in the structure document.",
			"SystemObject 00000001, System: MinOccurs[1] for Child Software:Application has not been met.",
			"SystemObject 00000001, System: MaxOccurs[1] for Child Hardware:Nic has been exceeded.",
			"SystemObject 00000010, Software:Application: MinOccurs[1] for Reference Hardware:Disk has not been met.",
			"SystemObject 00000003, Hardware:Disk: MaxOccurs[1] for Reference Software:Application has been exceeded.",
			"SystemObject 00000001, System: MinOccurs[1] for Property hostname has not been met.",
			"SystemObject 00000001, System: MinValues[1] for Property os has not been met.",
			"SystemObject 00000001, System: MaxValues[3] for Property dns has been exceeded.",
			"SystemObject 00000051, Hardware:Nic: Parent is null." };
		for (int i = 0; i < expected.length; i++) {
			// Each case parses a new store, so exactly one change breaks the rules at a time.
			DataStore store = TestFiles.parseTestSystem(null);
			SystemObject system = store.getSystemObject("00000001");
			SystemObject disk = store.getSystemObject("00000003");
			SystemObject app = store.getSystemObject("00000010");
			switch (i) {
			// The category Annotation has no definition in the structure document.
			case 0: store.addSystemObject(new SystemObject(ElementTypes.getInstance().getIndexOf("Annotation"), "00000050")); break;
			case 1: system.removeChild(app); break;
			// The test system already has one Nic child, so a second one exceeds MaxOccurs[1].
			case 2: system.addChild(addNic(store)); break;
			// Removes all of the application's Disk references, which leaves none where at least
			// one is required.
			case 3: app.removeAllReferences(disk.getCategory(), "Disk"); break;
			// The disk already has a usedBy reference to the application, so a second one exceeds
			// MaxOccurs[1].
			case 4: disk.addRef(app, "usedBy"); break;
			case 5: system.removeProperty("hostname"); break;
			// Removes the only os value, so the property still exists but has fewer values than
			// MinValues[1].
			case 6: system.removePropertyValue("os", "linux"); break;
			// Two more values take dns past MaxValues[3].
			case 7: system.addPropertyValue("dns", "ns3"); system.addPropertyValue("dns", "ns4"); break;
			// The Nic is added to the store but not to any parent.
			default: addNic(store);
			}
			try {
				validate(store);
				// Passing the expected message to fail names the case that validated by mistake.
				fail(expected[i]);
			} catch (ValidationException e) {
				assertEquals(expected[i], e.getMessage());
			}
		}
	}

	@Test
	public void unreadableStructureDocumentFailsValidation() throws Exception {
		try {
			// "<StructureRules>" is never closed, so the structure document cannot be parsed.
			new SVDValidator().validate(TestFiles.parseTestSystem(null), new InputSource(new StringReader("<StructureRules>")));
			fail();
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The structure document could not be read: "));
		}
	}
}
