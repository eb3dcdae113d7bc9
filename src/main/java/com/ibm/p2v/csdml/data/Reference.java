package com.ibm.p2v.csdml.data;

/**
 * Reference holds the definition of the relationship between a System Object and 
 * another System Object. This is not part of the CSDML specification and is used
 * in the Core API.
 */
public class Reference implements Comparable {
	
	public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	
	// the System Object Associated with this Reference 
	private SystemObject _systemObject = null;  
	// the relationship between the Systems Objects
	private String _refType = null;
	// the id of the System Object
	private String _refId = null;
	
	public Reference() {
	}
	
	/**
	 * Gets the id associated with this reference
	 * @return String
	 */
	public String get_refId() {
		// This is the id that resolveReferences looks up in the DataStore.
		return _refId;
	}

	/**
	 * Sets the referenced id
	 * @param id
	 */
	public void set_refId(String id) {
		_refId = id;
	}

	/**
	 * Gets the refType for this Reference
	 * @return String
	 */
	public String get_refType() {
		return _refType;
	}

	/**
	 * Sets the _refType for this Reference
	 * @param type
	 */
	public void set_refType(String type) {
		_refType = type;
	}
	
	/**
	 * Gets the SystemObject for this Reference
	 * @return SystemObject
	 */
	public SystemObject get_systemObject() {
		return _systemObject;
	}
	
	/**
	 * Sets the SystemObject for this Reference
	 * @param object
	 */
	public void set_systemObject(SystemObject object) {
		_systemObject = object;
	}
	
	/**
	 * Compares Reference objects by the properties of their SystemObjects;
	 * returns -1 for anything that is not a Reference
	 */
	public int compareTo(Object right) {		
		// Both references must have a SystemObject set, or a NullPointerException is thrown. Only
		// the properties text is compared, so _refId and _refType do not affect ordering.
		if (right instanceof Reference) {
				return (_systemObject.toStringByProperties()).compareTo(
							((Reference) right).get_systemObject().toStringByProperties());		
		}
		else {
    		return -1;    		  
    	}
  	}
}
