/*
 * Checked exception that carries an optional message and cause, built only through the four
 * standard Exception constructors.
 */
package com.ibm.p2v.csdml.exception;

public class ObjectReferenceNotFound extends Exception {
	
	public static final String COPYRIGHT = "(C)Copyright Acme Software 2005";
	
	public ObjectReferenceNotFound() {
		super();
	}
	public ObjectReferenceNotFound(String message) {
		super(message);
	}
	public ObjectReferenceNotFound(String message, Throwable cause) {
		super(message, cause);
	}
	public ObjectReferenceNotFound(Throwable cause) {
		super(cause);
	}
	
}
