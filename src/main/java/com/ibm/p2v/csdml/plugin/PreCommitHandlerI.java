package com.ibm.p2v.csdml.plugin;

import com.ibm.p2v.csdml.data.SystemObject;

/**
 * Implemented by a caller of the library and registered with
 * SystemObject.registerPreCommitHandler. It is called before a property or
 * reference change is made; an exception thrown here stops the change.
 */
public interface PreCommitHandlerI
{
	/**
	 * @param systemObject the object whose property changes
	 * @param event 0 for an add, 1 for a remove
	 * @param args the property name, followed by the value when there is one
	 */
	public void handlePropertyEvent(SystemObject systemObject, int event, Object[] args);

	/**
	 * @param systemObject the object whose reference changes
	 * @param event 0 for an add, 1 for a remove
	 * @param args the referenced SystemObject and the reference type
	 */
	public void handleReferenceEvent(SystemObject systemObject, int event, Object[] args);
}
