package com.ibm.p2v.csdml.beangen;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.data.DataStore;

import java.util.Arrays;

import org.junit.Test;

import testbeans.hardware.Nic;

/**
 * Runs the beans that the build generated from src/test/resources/test-svd.xml.
 */
public class BeanWriterTest {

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
			assertEquals(3, system.getPropValues_dns().size());
		}
	}

	@Test
	public void setChildReplacesThePreviousChild() throws Exception {
		DataStore store = new DataStore();
		testbeans.system.System system = new testbeans.system.System(store);
		Nic first = new Nic(store);
		Nic second = new Nic(store);

		system.setChild_Nic(first);
		system.setChild_Nic(second);

		assertSame(second, system.getChild_Nic());
		assertEquals(Arrays.asList(second), system.getChildren(Nic.CATEGORY, Nic.TYPE));
	}
}
