/*
 * Checks that the shared ElementTypes singleton keeps stable indices when names are unregistered
 * and new ones registered. The names are unique to this test because other tests use the same
 * instance.
 */
package com.ibm.p2v.csdml.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class ElementTypesTest {

	@Test
	public void unregisteringKeepsTheOtherIndices() {
		ElementTypes types = ElementTypes.getInstance();
		types.registerElement("ElementTypesTestFirst");
		int second = types.registerElement("ElementTypesTestSecond");

		// Unregistering the first name must not shift the index of the second.
		types.unregisterElement("ElementTypesTestFirst");
		assertEquals("ElementTypesTestSecond", types.getElementName(second));

		// A new registration must get an index of its own instead of reusing the second name's
		// index.
		int third = types.registerElement("ElementTypesTestThird");
		assertNotEquals(second, third);
		assertEquals("ElementTypesTestSecond", types.getElementName(second));
		assertEquals("ElementTypesTestThird", types.getElementName(third));
		assertEquals(third, types.getIndexOf("ElementTypesTestThird"));
		// A name that has been unregistered looks up as UNKNOWN_ELEMENT.
		assertEquals(ElementTypes.UNKNOWN_ELEMENT, types.getIndexOf("ElementTypesTestFirst"));
	}
}
