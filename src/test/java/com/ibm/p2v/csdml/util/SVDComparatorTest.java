/*
 * Checks that SVDComparator compares dotted version strings part by part as numbers, and that
 * missing trailing parts count as zero.
 */
package com.ibm.p2v.csdml.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SVDComparatorTest {

	@Test
	public void comparesVersionPartsAsNumbers() {
		SVDComparator comparator = new SVDComparator();
		// 10 is greater than 9 as a number, while a text comparison would put "1.2.10" before
		// "1.2.9".
		assertTrue(comparator.compare("1.2.10", "1.2.9") > 0);
		assertTrue(comparator.compare("1.2.9", "1.2.10") < 0);
		// The missing third part of "1.2" equals 0, so the two versions are equal.
		assertEquals(0, comparator.compare("1.2", "1.2.0"));
		assertTrue(comparator.compare("1.2", "1.2.1") < 0);
	}
}
