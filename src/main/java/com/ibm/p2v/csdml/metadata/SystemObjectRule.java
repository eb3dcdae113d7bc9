/*
 * Groups the property, child and reference rules for one colon-separated type, each kept in its
 * own HashMap, along with two handler names and an abstract flag. Each add method keys its rule by
 * a string taken from the rule itself, and the matching get method looks the rule up by that same
 * key. The name iterators return those keys in no set order.
 */
package com.ibm.p2v.csdml.metadata;

import java.util.HashMap;
import java.util.Iterator;

public class SystemObjectRule {
	
	public static final String COPYRIGHT = "(C)Copyright Acme Software 2005";
	private String _type = null;
	private HashMap _properties = null;
	private HashMap _children = null;
	private HashMap _refs = null;
	private String _preCommitHandlerName = null;
	private String _postCommitHandlerName = null;
	private boolean _isAbstract = false;

	
	public SystemObjectRule() {
		super();
		_properties = new HashMap<String, PropertyRule>();
		_children = new HashMap<String, ChildRule>();
		_refs = new HashMap<String, ReferenceRule>();		
	}


	public void setType(String type) {
		this._type = type;
	}
	
	/**
	 * Rules are keyed by name, so a later rule with the same name replaces the earlier one.
	 */
	public void addProperty(PropertyRule propertyRule) {
		_properties.put(propertyRule.get_name(), propertyRule);
	}
	public void addChild(ChildRule child) {
		_children.put(child.getType(), child);
	}
	public Iterator getChildNames() {
		return _children.keySet().iterator();
	}
	public ChildRule getChildRule(String name) {
		return (ChildRule)_children.get(name);
	}

	
	/**
	 * The key is the type alone, or the type and reference type joined with no separator, so type
	 * "Disk" with reference type "uses" gives "Diskuses". If two rules give the same key, only the
	 * later one is kept.
	 */
	public void addRef(ReferenceRule ref) {
		String key = null;
		
		if (ref.getRefType() == null) {
			key = ref.getType();
		} else {
			key = ref.getType() + ref.getRefType();
		}
				
		_refs.put(key, ref);
	}
	
	public Iterator getRefNames() {
		return _refs.keySet().iterator();
	}
	
	public ReferenceRule getReferenceRule(String name) {
		return (ReferenceRule)_refs.get(name);
	}
	
	public Iterator getPropertyNames() {
		return _properties.keySet().iterator();
	}
	public PropertyRule getPropertyRule(String name) {
		return (PropertyRule)_properties.get(name);
	}
	public String getType() {
		return _type;
	}
	
	/**
	 * Splits the type the same way ChildRule does: "Disk:IDE" gives "Disk" here and ["IDE"] from
	 * getTypeArray.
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
	
	public void setIsAbstract(boolean isAbstract) {
		this._isAbstract = isAbstract;
	}
	public boolean isAbstract() {
		return _isAbstract;
	}
	public String getPostCommitHandlerName() {
		return _postCommitHandlerName;
	}
	public void setPostCommitHandlerName(String commitHandlerName) {
		_postCommitHandlerName = commitHandlerName;
	}


	public String getPreCommitHandlerName() {
		return _preCommitHandlerName;
	}


	public void setPreCommitHandlerName(String commitHandlerName) {
		_preCommitHandlerName = commitHandlerName;
	}
}
