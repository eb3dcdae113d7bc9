package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.log.Logging;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ElementTypes class will maintain a map of all of the currently known element
 * types.  The singleton pattern is used and, therefore, once an initial list of 
 * the types is established, the set is consistent across all DataStore objects in
 * the JVM.
 */
public class ElementTypes {
    
    // the singleton instance
    private static ElementTypes _this = null;

    // keyed by name, with the index as the data
    private HashMap _elementTypeMap = new HashMap();
	/**
	 * Built-in elements occupy indices 0 to 6; these bounds decide isSystemElement, and registered
	 * names get indices above 6.
	 */
	private int _minSystemObjectIndex = 0;
	private int _maxSystemObjectIndex = 6;
	/**
	 * A name's position in this list must equal the index stored for it in _elementTypeMap,
	 * because getElementName reads by position. An unregistered name leaves null at its position.
	 */
	public ArrayList _reverseLookupList = new ArrayList();

// the elements referenced here come from the DTD for CSDML.
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	public static final String SYSTEM_ELEMENT = "System";
	public static final String HARDWARE_ELEMENT = "Hardware";
	public static final String VIRTUALENTITY_ELEMENT = "VirtualEntity";
	public static final String SOFTWARE_ELEMENT = "Software";
	public static final String PART_ELEMENT = "Part";
	public static final String PRODUCT_ELEMENT = "Product";
	public static final String ANNOTATION_ELEMENT = "Annotation";

	/**
	 * Returned by getIndexOf for names not in the map.
	 */
	public static int UNKNOWN_ELEMENT = -1;


    private ElementTypes() {
		// setting the index of system objects; cannot be changed by external code
		// these are core to the system design
		_elementTypeMap.put(SYSTEM_ELEMENT, new Integer(0));
		_elementTypeMap.put(HARDWARE_ELEMENT, new Integer(1));
		_elementTypeMap.put(VIRTUALENTITY_ELEMENT, new Integer(2));
		_elementTypeMap.put(SOFTWARE_ELEMENT, new Integer(3));
		_elementTypeMap.put(PART_ELEMENT, new Integer(4));
		_elementTypeMap.put(PRODUCT_ELEMENT, new Integer(5));
		_elementTypeMap.put(ANNOTATION_ELEMENT, new Integer(6));

		// Names are added in the same order as the indices above, so each name sits at its own
		// index.
		_reverseLookupList.add(SYSTEM_ELEMENT);
		_reverseLookupList.add(HARDWARE_ELEMENT);
		_reverseLookupList.add(VIRTUALENTITY_ELEMENT);
		_reverseLookupList.add(SOFTWARE_ELEMENT);
		_reverseLookupList.add(PART_ELEMENT);
		_reverseLookupList.add(PRODUCT_ELEMENT);
		_reverseLookupList.add(ANNOTATION_ELEMENT);
	
    }
    
    /**
     * The instance is created on the first call; every later call returns the same table,
     * including any names registered since.
     */
    public static ElementTypes getInstance() {
        if ( _this == null )
        {
            _this = new ElementTypes();
        }
        return _this;
    }
    
    public int getCategoryLength() {
	// Counts only the built-in range, e.g. 6 - 0 + 1 = 7; registered elements are not included.
	int returnVal = _maxSystemObjectIndex - _minSystemObjectIndex + 1;
			if (Logging.isLoggable(Logging.ALL)){	
				Logging.exit(this, "getCategoryLenth" , new Integer(returnVal));
			}

	    return returnVal;
    }

    /**
     * Simple lookup of the index of an element
     * @param objectType name of the element to find
     * @returns int the index of the element
     */
    public int getIndexOf(String objectType) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getIndexOf", objectType );
		}
	    // get the index out of the map
	    Integer index = (Integer)_elementTypeMap.get(objectType);
	    // if it's null,punt
	    if (index == null ) {
		   	 // A null or unregistered name ends up here; this path returns without an exit trace.
		   	 return ElementTypes.UNKNOWN_ELEMENT;
	    }
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "getIndexOf", index );
		}
   	    return index.intValue();
    }
    
    /**
     * Gets the element name given the index.
     * @param the index of the element to get the name of
     * @return the corresponding element name
     */
    public String getElementName(int index) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "getElementName", new Integer(index) );
			Logging.exit(this, "getElementName", _reverseLookupList.get(index) );
		}
	    // The index must lie between 0 and the list size minus one; otherwise ArrayList.get throws
	    // IndexOutOfBoundsException, and that includes UNKNOWN_ELEMENT.
	    return (String)_reverseLookupList.get(index);
    }
    
    /**
     * Registers an element type with the class and returns the index to
     * be used as a category when adding objects to the DataStore.
     * @param elementName
     * @returns the index value used for the new type
     */
    public int registerElement(String elementName) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "registerElement", elementName );
		}
	    // Registering a known name returns its existing index and changes nothing.
	    Integer already = (Integer)_elementTypeMap.get(elementName);
	    if (already != null) {
	        // it's already been registered, so return the index
	        return already.intValue();
	    }
	    
	    // register a new element and return the index
	    int index = _reverseLookupList.size();
	    // The new index is the list size before the add, e.g. 7 for the first name after the seven
	    // built-ins, which is the list position it gets below; indices of unregistered names are
	    // not used again.
	    _elementTypeMap.put(elementName, new Integer(index));
	    
	    _reverseLookupList.add(elementName);
	    
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "registerElement", new Integer(index));
		}

	    return index;
    }
    
    /**
     * Unregisters an element.  If the element has any instances in 
     * the _nameMap, those instances will become unreachable.  If the 
     * element is a defined system object, the request will be ignored.
     * @param elementName the name of the element to unregister
     */
    public void unregisterElement(String elementName) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "unregisterElement", elementName );
		}
	    // Built-in names stay registered; the call returns silently.
	    if (isSystemElement(elementName)) {
	        // can't do that
	        return;
	    }
	    else {
	        // get the index, so that we can remove the type
		    Integer index = (Integer)_elementTypeMap.remove(elementName);
		    // unknown elements have nothing to remove
		    if (index != null) {
			    // The position is cleared, not removed, so the names after it keep their indices.
			    _reverseLookupList.set(index.intValue(), null);
		    }
	    }	    
	    
    }
    
    /**
     * Check to see if the specified item is a system object.  A system 
     * object is defined as any of the base elements - e.g. not DataPool,
     * DataPort and so on.
     * 
     * @param elementName the name to check
     * @return boolean true if the name is a system object, false otherwise
     */
    public boolean isSystemElement(String elementName) {
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.entry(this, "isSystemElement", elementName);
		}
        int index = getIndexOf(elementName);
        
        // UNKNOWN_ELEMENT is below the minimum, so unknown names are reported as not system
        // elements.
        if (index < _minSystemObjectIndex || index > _maxSystemObjectIndex) {
            if (Logging.isLoggable(Logging.ALL)){	
	            Logging.exit(this, "isSystemElement" , new Boolean(false));
            }
	        return false;
        }
        if (Logging.isLoggable(Logging.ALL)){	
			Logging.exit(this, "isSystemElement" , new Boolean(true));
		}


        return true;
    }

}
