package com.ibm.p2v.csdml.plugin;

import com.ibm.p2v.csdml.data.SystemObject;

/**
 * Implemented by a caller of the library and registered with
 * SystemObject.registerPostCommitHandler. It is called after a property or
 * reference change has been made.
 */
public interface PostCommitHandlerI
{
	/**
	 * @param systemObject the object whose property changed
	 * @param event 0 for an add, 1 for a remove
	 * @param args the property name, followed by the value when there is one
	 */
	public void handlePropertyEvent(SystemObject systemObject, int event, Object[] args);

	/**
	 * @param systemObject the object whose reference changed
	 * @param event 0 for an add, 1 for a remove
	 * @param args the referenced SystemObject and the reference type
	 */
	public void handleReferenceEvent(SystemObject systemObject, int event, Object[] args);
}
