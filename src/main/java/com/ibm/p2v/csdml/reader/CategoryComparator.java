package com.ibm.p2v.csdml.reader;

import com.ibm.p2v.csdml.data.SystemObject;

import java.util.Comparator;

/**
 * Compare System Objects by Category order.
 * 
 */
public class CategoryComparator implements Comparator {
	public static final String COPYRIGHT = "(C)Copyright Example Vendor 2005";

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		// Sort by category order
		SystemObject sysObj1 = (SystemObject) o1;
		SystemObject sysObj2 = (SystemObject) o2;
		// Orders by ascending category number. Equal categories compare as 0, and Collections.sort
		// is stable, so those objects keep their input order.
		return sysObj1.getCategory() - sysObj2.getCategory();
	}

}
