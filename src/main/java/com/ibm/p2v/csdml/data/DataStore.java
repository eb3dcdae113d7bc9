package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.exception.ObjectReferenceNotFound;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.log.Logging;
import com.ibm.p2v.csdml.util.IdGen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class contains the set of SystemObject objects that represent the system.
 */
public class DataStore {
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
    
    // a map of SystemObjects keyed by id
    private HashMap _dataMap = null;
    // a map of SystemObjects keyed by name
    private HashMap _nameMap = null;
    // id generator utility
    private IdGen _idGen = null;
    // the system configuration extracted from the CSDML
    private DefaultSystemConfiguration _config = null;
    // the list of audit log information about all of the modifications to
    // the csdml from the applications
    private Vector _auditLogList = null;
    
    private String _csdmlDescription = null;

	/**
	 * creates a new DataStore object
	 */
	public DataStore() {
		// The containers are created here so later calls find a map or list ready to use; _config
		// stays null until setSystemConfiguration is called.
		_dataMap = new HashMap();
		_nameMap = new HashMap();
		_idGen = new IdGen();
		_auditLogList = new Vector();
	}
	
	/**
	 * Sets the DefaultSystemConfiguration for this DataStore
	 * @param config the configuration to set
	 */
	public void setSystemConfiguration(DefaultSystemConfiguration config) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setSystemConfiguration", config);
		}
		_config = config;
	}
	
	/**
	 * Gets the DefaultSystemConfiguration for this DataStore
	 * @return DefaultSystemConfiguration the DefaultSystemConfiguration
	 */
	public DefaultSystemConfiguration getSystemConfiguration() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getSystemConfiguration", _config);
		}
		return _config;
	}
	
	/**
	 * Returns an array of AuditLog objects representing the contents of
	 * the DataStore
	 * 
	 * @return AuditLog[] the created array or AuditLog objects
	 */
	public AuditLog[] getAuditLogArray() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getAuditLogArray" );
		}
		// The array is sized to the list, so toArray fills it and returns a snapshot in insertion
		// order that later addAuditLog calls do not change.
		AuditLog[] auditLog = new AuditLog[_auditLogList.size()]; 
		auditLog = (AuditLog[])_auditLogList.toArray(auditLog);
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getAuditLogArray", auditLog );
		}
		return auditLog;
	}
	
	/**
	 * Add an AuditLog object to the audit log list
	 * 
	 * @param auditLog the AuditLog object to add
	 */
	public void addAuditLog(AuditLog auditLog) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "addAuditLog", auditLog);
		}
		
		// Null and repeated entries are accepted; the list keeps every call in order.
		_auditLogList.add(auditLog);
	}
	
	/**
	 * Add the specified SystemObject to the DataStore
	 * @param systemObject the SystemObject to add
	 */
	public void addSystemObject(SystemObject systemObject)
	throws ValidationException {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "addSystemObject", systemObject);
		}

		// bail if the object already exists
		if (_dataMap.get(systemObject.getID()) != null) {
			ValidationException ve = new ValidationException("A SystemObject "
				+ "with ID: " + systemObject.getID() + " already exists in the DataStore");
	        if (Logging.isLoggable(Logging.SEVERE)){	
				Logging.exception(Logging.SEVERE, ve);
			}
			throw ve;
		}
		
		// The duplicate check above runs before either map is changed, so a rejected object leaves
		// the store as it was.
		_dataMap.put(systemObject.getID(), systemObject);
		
		// Objects are also filed under "Element" or "Element:type", e.g. category 1 with type
		// "Disk" goes under "Hardware:Disk". An unregistered category makes getElementName throw
		// IndexOutOfBoundsException at this point.
		String name = ElementTypes.getInstance().getElementName(systemObject.getCategory());
		if (systemObject.getType() != null) {
			name += ":" + systemObject.getType();
		}
		// The per-name list is created on first use; removeSystemObject may leave it empty.
		List systemObjectList = (List)_nameMap.get(name);
	    if (systemObjectList == null) {
	        systemObjectList = new ArrayList();
		    _nameMap.put(name, systemObjectList);
    	}
    
 	    systemObjectList.add(systemObject);
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "addSystemObject", null);
		}

	}
	
	/**
	 * Get a List of SystemObjects from the DataStore of a given type
	 * @param category the element category of the SystemObjects to get
	 * @param type the type within the category to get or null for all
	 * @return List the matching SystemObjects, or null if there are none
	 */
	public List getSystemObjects(int category, String type) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getSystemObjects", new Object[]{new Integer(category), type});
		}

		// A key matches when it equals the name or continues it after a ':'. For example, Hardware
		// with type "Disk" matches "Hardware:Disk" and "Hardware:Disk:SCSI" but not
		// "Hardware:Diskette"; with a null type, every type of the category matches.
		String name = ElementTypes.getInstance().getElementName(category);
		if (type != null) 
			name += ":" + type;
		
		// the length of a root w/ type name
		int namelen = name.length();
		
		// the list to return
		ArrayList returnList = new ArrayList();
		
		// get a list of keys to search
		Object[] keys = _nameMap.keySet().toArray();
		// if it's not empty, walk it
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				// get the current key
				String curKey = (String)keys[i];
				// if the key matches,
				if (curKey.startsWith(name) &&
					(curKey.length() == namelen   || curKey.charAt(namelen) == ':')
				    ) {
					// and there are instances in the key map, add all of the objects
					List curList = (List)_nameMap.get(curKey);
					if (curList != null) {
						returnList.addAll(curList);
					}
				}
			}
		}
		
		if (returnList.size() == 0) {
			returnList = null;
		}
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getSystemObjects", returnList );
		}
		return returnList;
    }	
	
	/**
	 * Returns the matching objects whose parent pointer is unset. Unlike getSystemObjects, it
	 * gives an empty list, not null, when nothing matches. The test is on the pointer, which
	 * resolveReferences fills in from the parent id.
	 */
	public List getParentSystemObjects(int category, String type) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getParentSystemObjects", new Object[]{new Integer(category), type});
		}
		
		List systemObjectList = getSystemObjects(category, type);
		ArrayList returnList = new ArrayList();
		
		// getSystemObjects returns null when nothing matches
		if (systemObjectList != null) {
			for (int i=0; i < systemObjectList.size(); i++) {
				SystemObject systemObject = (SystemObject) systemObjectList.get(i);
				if (systemObject.getParent() == null) {
					returnList.add(systemObject);
				}
			}
		}
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getParentSystemObjects", systemObjectList);
		}
		return returnList;
	}
	
	/**
	 * Get all of the SystemObjects stored in the DataStore
	 * 
	 * @return List the SystemObjects
	 */
	public List getSystemObjects() {
		// The values are copied into a new list, so callers may change it without touching the
		// store; the order follows the HashMap and is unspecified.
		Collection col = _dataMap.values();
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getSystemObjects", col);
		}
		return new ArrayList(col);
	}
	
	/**
	 * This will remove a SystemObject from the DataStore
	 * 
	 * @param id the SystemObject to remove, identified by its id
	 */
	public void removeSystemObject(String id) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "removeSystemObject", id);
		}
		// Removing an id that is not stored does nothing. The object leaves the id map and the
		// list it is filed in by name.
		SystemObject systemObject = (SystemObject)_dataMap.remove(id);
		Iterator nameLists = _nameMap.values().iterator();
		while (nameLists.hasNext()) {
			((List)nameLists.next()).remove(systemObject);
		}
	}
	
	/**
	 * Get the SystemObject with the specified id
	 * @param id
	 */
	public SystemObject getSystemObject(String id) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getSystemObjects", id);
			Logging.exit(this, "getSystemObjects", _dataMap.get(id));
		}
		// Returns null for an unknown id.
		return (SystemObject)_dataMap.get(id);
	}
	
	/**
	 * This will go through the set of SystemObjects stored by the DataStore and
	 * validate that:
	 * 
	 * all child parentIds are known IDs
	 * all object ids referenced in reference tables are known
	 */
	public void resolveReferences() throws ObjectReferenceNotFound {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "resolveReferences" );
		}
	
		// Roots are keyed by type, so a later root of the same type replaces an earlier one in
		// this map.
		HashMap parentCandidatesList = new HashMap();
	
		// walk the list of all data items
		Iterator iter = _dataMap.keySet().iterator();
		// Objects are walked in HashMap order. The first unknown parent, child or reference id
		// throws, and links already made for earlier objects remain in place.
		while (iter.hasNext()) {
			String id = (String)iter.next();
			SystemObject systemObject = (SystemObject)_dataMap.get(id);
			
			// get the parent id (may be null)
			String parentRef = systemObject.getParentId();
			
			// if there is a parentId, make sure it's referencing a valid object
			// and check to see if we need to add this object to the parent's 
			// list of children
			if (parentRef != null) {
				SystemObject parentObject = (SystemObject)_dataMap.get(parentRef);
				if (parentObject == null) {
					ObjectReferenceNotFound ornf = 
						new ObjectReferenceNotFound("SystemObject with id: " 
							+ id + " has unknown parent reference: " + parentRef);
	                if (Logging.isLoggable(Logging.SEVERE)){	
						Logging.exception(Logging.SEVERE, ornf);
					}
					throw ornf;					
				}				
				
				// The child is added only when the parent does not already list it, because listed
				// children are attached when the parent itself is walked below; this keeps a child
				// from being added twice.
				Object[] childIDs = parentObject.getChildIds();
				boolean foundRef = false;
				for (int i = 0; i < childIDs.length; i++) {
					if (id.equals(childIDs[i])) {
						foundRef = true;
						break;
					}
				}				
				if (!foundRef) {
                    if (Logging.isLoggable(Logging.INFO)){	
						Logging.text(Logging.INFO, this, "resolveReferences",
						"Adding child SystemObject:\n" + systemObject + "\n" +
						" to parent SystemObject:\n" + parentObject);
					}
					// if not, add it
					parentObject.addChild(systemObject);
				}
				//check the Parent pointer of the child
				if (systemObject.getParent() == null) {
                    if (Logging.isLoggable(Logging.INFO)){	
						Logging.text(Logging.INFO, this, "resolveReferences", 
						"Setting parent SystemObject:\n" + parentObject + "\n" +
						" to child SystemObject:\n" + systemObject );
					}
					// An existing parent pointer is kept; only an unset one is filled from the id.
					systemObject.setParent(parentObject);
				}
			}
			// else it's possible that this is a root element, so stick it into 
			// the parent candidates list
			else {
				// use the type as the key
				parentCandidatesList.put(systemObject.getType(), systemObject);
			}
			
			// walk the list of children from this object and see if there are 
			// matching id tags in the _dataMap
			Object[] childIDs = systemObject.getChildIds();
			// Every listed child id must name a stored object; the resolved objects are attached
			// to this one.
			for (int i = 0; i < childIDs.length; i++) {
				String childRef = (String) childIDs[i];
				SystemObject childObject = (SystemObject)_dataMap.get(childRef);
				// if the child can't be found, note the error
				if (childObject == null) {
					ObjectReferenceNotFound ornf = 
						new ObjectReferenceNotFound("SystemObject with id: " 
							+ id + " has unknown child reference: " + childRef);
                    if (Logging.isLoggable(Logging.SEVERE)){	
						Logging.exception(Logging.SEVERE, ornf);
					}
					throw ornf;					
				}
				// add the child object to this object's list
                if (Logging.isLoggable(Logging.ALL)){	
					Logging.text(Logging.ALL, this, "resolveReferences",
					"Adding child SystemObject:\n" + childObject + "\n" +
					" to parent SystemObject:\n" + systemObject);
				}
				systemObject.addChild(childObject);
			}
			
			// walk the list of references and make sure they exist
			Object[] refIDs = systemObject.getRefIds();
			// Each entry of getRefIds is a Reference; its id must name a stored object, which is
			// attached with the reference's type.
			for (int i = 0; i < refIDs.length; i++) {
				Reference ref = (Reference) refIDs[i];
				SystemObject refObject = (SystemObject)_dataMap.get(ref.get_refId());
				// if the ref can't be found, note the error
				if (refObject == null) {
					ObjectReferenceNotFound ornf = 
						new ObjectReferenceNotFound("SystemObject with id: " 
							+ id + " has unknown reference: " + ref.get_refId());
                    if (Logging.isLoggable(Logging.SEVERE)){	
						Logging.exception(Logging.SEVERE, ornf);
					}
					throw ornf;
				}
				if (Logging.isLoggable(Logging.ALL)){
					Logging.text(Logging.INFO, this, "resolveReferences",
					"Adding reference[" + ref.get_refType() + "] from SystemObject:\n" + 
					systemObject + "\n to SystemObject:\n" + refObject);
				}
				systemObject.addRef(refObject, ref.get_refType());
			} // for
		} // while
		
        if (Logging.isLoggable(Logging.INFO)){	
			Logging.exit(this, "resolveReferences", null);
		}

	}
	
	/**
	 * Returns the single generator created with this store.
	 */
	public IdGen getIdGen() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getIdGen", _idGen);
		}
		return _idGen;
	}
	
	public String getCSDMLDescription() {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getCSDMLDescription", _csdmlDescription);
		}
		return _csdmlDescription;
	}
	
	public void setCSDMLDescription(String csdmlDescription) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "setCSDMLDescription", csdmlDescription);
		}
		_csdmlDescription = csdmlDescription;
	}
	
	/**
	 * Objects are validated in the unspecified order of getSystemObjects; the first
	 * ValidationException stops the walk, leaving the remaining objects unchecked.
	 */
	public void validate() throws ValidationException {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "validate" );
		}

		List systemObjectList = getSystemObjects();
		for (int i=0; i < systemObjectList.size(); i++) {
			SystemObject systemObject = (SystemObject) systemObjectList.get(i);
			systemObject.validate();
		}
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "validate", null );
		}

	}

}
