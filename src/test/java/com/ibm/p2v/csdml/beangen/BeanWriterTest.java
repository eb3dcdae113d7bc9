/*
 * Exercises the generated test beans directly: the property, child and reference accessors, and
 * the bean classes the parser picks for each type. Most tests build objects in an empty DataStore,
 * and two parse a document with the "testbeans" package so that the Driver creates bean instances.
 */
package com.ibm.p2v.csdml.beangen;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.TestFiles;
import com.ibm.p2v.csdml.data.DataStore;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

import testbeans.SystemConfiguration;
import testbeans.hardware.Disk;
import testbeans.hardware.Nic;
import testbeans.hardware.SCSI;
import testbeans.software.Application;
import testbeans.software.Plug_in;
import testbeans.software.Web_App;

/**
 * Runs the beans that the build generated from src/test/resources/test-svd.xml.
 */
public class BeanWriterTest {

	/**
	 * The dns property allows at most three values, so the fourth add throws
	 * IndexOutOfBoundsException.
	 */
	@Test
	public void addPropValueAcceptsUpToMaxValues() throws Exception {
		testbeans.system.System system = new testbeans.system.System(new DataStore());
		system.addPropValue_dns("ns1");
		system.addPropValue_dns("ns2");
		system.addPropValue_dns("ns3");
		assertEquals(Arrays.asList("ns1", "ns2", "ns3"), system.getPropValues_dns());
		try {
			system.addPropValue_dns("ns4");
			fail();
		} catch (IndexOutOfBoundsException e) {
			// The failed add leaves the list at three values, so the limit is checked before the
			// value is stored.
			assertEquals(3, system.getPropValues_dns().size());
		}
	}

	@Test
	public void setChildReplacesThePreviousChild() throws Exception {
		DataStore store = new DataStore();
		testbeans.system.System system = new testbeans.system.System(store);
		Nic first = new Nic(store);
		Nic second = new Nic(store);

		// Setting the Nic child twice must replace the first child, not add a second one.
		system.setChild_Nic(first);
		system.setChild_Nic(second);

		assertSame(second, system.getChild_Nic());
		// The generic child list for the Nic category and type holds only the second Nic, so the
		// first was removed.
		assertEquals(Arrays.asList(second), system.getChildren(Nic.CATEGORY, Nic.TYPE));
	}

	@Test
	public void hyphenatedAndThreeLevelTypesGetTheirBeansAndRootLists() throws Exception {
		DataStore store = TestFiles.parse(new ByteArrayInputStream(("<System_Configuration><System id=\"1\"/>"
				+ "<Hardware id=\"2\" type=\"Disk:SCSI\"/><Software id=\"4\" type=\"Web-App\" parent=\"1\"/>"
				+ "<Software id=\"5\" type=\"Web-App:Plug-in\"/></System_Configuration>").getBytes("UTF-8")), "testbeans");

		// The type "Disk:SCSI" gives the SCSI bean, "Web-App" the Web_App bean and
		// "Web-App:Plug-in" the Plug_in bean, with hyphens turned into underscores in the class
		// names.
		assertTrue(store.getSystemObject("2") instanceof SCSI);
		// This checks the exact class, so the object of type "Web-App" gets the Web_App bean
		// itself rather than some other bean class.
		assertEquals(Web_App.class, store.getSystemObject("4").getClass());
		assertTrue(store.getSystemObject("5") instanceof Plug_in);
		SystemConfiguration config = new SystemConfiguration(store);
		// The root list getters return only the objects of that exact bean: object 2 for SCSI and
		// object 5 for Plug_in.
		assertEquals(Arrays.asList(store.getSystemObject("2")), config.getSCSIList());
		assertEquals(Arrays.asList(store.getSystemObject("5")), config.getPlug_inList());
	}

	@Test
	public void enumValueWithAnEntityIsReadWhole() throws Exception {
		testbeans.system.System system = new testbeans.system.System(new DataStore());
		// The value contains "&", which would become an entity when written as XML; the getter
		// must return the whole string unchanged.
		system.setPropValue_os("GNU & Linux");
		assertEquals("GNU & Linux", system.getPropValue_os());
	}

	@Test
	public void typedReferenceMethodsPassOverReferencesWithoutRefType() throws Exception {
		DataStore store = TestFiles.parseTestSystem("testbeans");
		Disk disk = (Disk) store.getSystemObject("00000003");
		Application app = (Application) store.getSystemObject("00000010");
		// Adds a reference with a null type before the typed setter runs, so the setter must pass
		// over it.
		disk.addRef(app, null);

		disk.setReference_Application_usedBy(app);

		// The getter finds the usedBy reference even though an untyped reference to the same
		// application sits beside it.
		assertSame(app, disk.getReference_Application_usedBy());
		// Bean validation passes afterwards, so the untyped reference does not count as a second
		// usedBy reference.
		disk.validate();
		assertEquals(3, disk.getRefs().size());
		assertEquals(3, app.getReverseRefs().size());
	}
}
