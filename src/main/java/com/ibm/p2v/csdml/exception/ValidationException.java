package com.ibm.p2v.csdml.exception;

/**
 * Checked exception thrown when a SystemObject or the DataStore breaks a structure rule.
 */
public class ValidationException extends Exception {
	
	public ValidationException(String message) {
		super(message);
	}
	
}
