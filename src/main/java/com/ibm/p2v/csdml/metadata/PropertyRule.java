/*
 * Holds one property rule: a name that is also a regular expression, a value type that defaults to
 * "xsd:string", counts of values and occurrences, and an optional list of allowed values and value
 * pattern.
 */
package com.ibm.p2v.csdml.metadata;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class PropertyRule {
	
	public static final String COPYRIGHT = "(C)Copyright Acme Software 2005";
	
	private String _name = null;
	private String _type = "xsd:string";
	private int _minValues = 1;
	private int _maxValues = 1;
	private ArrayList _valueEnum = null;
	private Pattern _namePattern = null;
	private Pattern _valuePattern = null;
	private boolean _nameChanged = false;
	private int _minOccurs = 0;
	
	public int get_minOccurs() {
		return _minOccurs;
	}
	public void set_minOccurs(int occurs) {
		_minOccurs = occurs;
	}
	public int get_maxValues() {
		return _maxValues;
	}
	public void set_maxValues(int values) {
		_maxValues = values;
	}
	public int get_minValues() {
		return _minValues;
	}
	public void set_minValues(int values) {
		_minValues = values;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		// Marks the name so that getNamePattern recompiles it on its next call rather than here.
		_nameChanged = true;
		this._name = _name;
	}
	public String get_type() {
		return _type;
	}
	public void set_type(String _type) {
		this._type = _type;
	}
	public ArrayList get_valueEnum() {
		return _valueEnum;
	}
	public void set_valueEnum(ArrayList enums) {
		_valueEnum = enums;
	}
	/**
	 * The expression is compiled at once, so an invalid one fails here, while an invalid name
	 * fails only in getNamePattern.
	 */
	public void set_valueRegex(String regex) {
		_valuePattern = Pattern.compile(regex);
	}
	public Pattern getValuePattern() {
		return _valuePattern;
	}
	
	
	/**
	 * Compiles the name lazily and reuses the result until set_name runs again. Returns null if no
	 * name was ever set.
	 */
	public Pattern getNamePattern() {
		if (_nameChanged) {
			_namePattern = Pattern.compile(_name);
			_nameChanged = false;
		} 
		return _namePattern;
	}

}
