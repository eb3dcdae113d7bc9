/*
 * Holds one reference rule: a colon-separated type, an optional reference type, and how many times
 * the reference may occur, 0 to 1 unless set.
 */
package com.ibm.p2v.csdml.metadata;

public class ReferenceRule {
	
public static final String COPYRIGHT = "(C)Copyright Acme Software 2005";
	
	private int _minOccur = 0;
	private int _maxOccur = 1;
	private String _type = null;
	private String _refType = null;
		
	public void setType(String type) {
		_type = type;
	}
	
	
	public String getType() {
		return _type;
	}
	
	
	public int getMaxOccur() {
		return _maxOccur;
	}


	public void setMaxOccur(int occur) {
		_maxOccur = occur;
	}


	public int getMinOccur() {
		return _minOccur;
	}


	public void setMinOccur(int occur) {
		_minOccur = occur;
	}
	
	/**
	 * Null unless set. SystemObjectRule.addRef appends it to the type to form the rule's key.
	 */
	public String getRefType() {
		return _refType;
	}
	
	
	public void setRefType(String type) {
		_refType = type;
	}
	
	/**
	 * Splits the type the same way ChildRule does, so setType must be called first.
	 */
	public String getCategory() {
		String[] split = _type.split(":");
		return split[0];
	}
	
	
	public String[] getTypeArray() {
		String[] split = _type.split(":");
		if (split.length > 1) {
			String[] returnArray = new String[split.length - 1];
			for (int i = 1; i < split.length; i++) {
				returnArray[i - 1] = split[i];
			}
			return returnArray;
		} else {
			return null;
		}
	}
}
