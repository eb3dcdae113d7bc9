package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.log.Logging;
import com.ibm.p2v.csdml.plugin.PostCommitHandlerI;
import com.ibm.p2v.csdml.plugin.PreCommitHandlerI;
import com.ibm.p2v.csdml.util.IdGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class models a node in the system data tree.
 * A SystemObject contains children, references and properties.  A SystemObject
 * has a category that will be any of the categories that are defined by
 * ElementTypes.  In addition there is another attribute of a SystemObject
 * that is a type.  The type allows for querying a category or a category
 * with a subtype, so if the user wants all systems, the category alone is
 * queried; if the user just wants windows systems then the "windows" type
 * would be queried as well.
 */
public class SystemObject implements Comparable
{
	public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";
	
    /** 
     * Contains the set of properties for this SO.  <code>HashMap</code> that uses the property
     *  name as the key and returns a java.util.List.
     */
  	private HashMap _properties = null;
  	/*
  	 * Contains the parent SystemObject of this SystemObject
  	 */
  	private SystemObject _parent = null;
  	/*
  	 * Contains the parent id of this SystemObject
  	 */
  	private String _parentId = null;
  	/*
  	 * The category id of this system object
  	 */
  	private int _category = -1;
  	/*
  	 * the system object id
  	 */
  	private String _id = null;
  	/*
  	 * This is the end type of the system object.
  	 */
  	private String _type = null;
  	
  	/*
  	 * This holds the children of this system object.
  	 * This map is indexed by category id and it holds a hashmap that is
  	 * indexed by the element name, which can contain the subtype
  	 * such as Service:Application or just the name, for example
  	 * "Service" 
  	 */
  	private HashMap[] _childMap = null;
  	/**
  	 * Maps a child id to the child, or to null for ids recorded through addChildId before the
  	 * child is known.
  	 */
  	private HashMap _childIdMap = null;
  	
  	/*
  	 * This holds references to systemobjects.  Outbound references are 
  	 * references from this system object to another system object.
  	 * This map is indexed by category id and it holds a hashmap that is
  	 * indexed by the element name, which can contain the subtype
  	 * such as Service:Application or just the name, for example
  	 * "Service" 
  	 */
  	private HashMap[] _refMap = null;
  	
  	/*
  	 * This map is used to quickly check the containment of references
  	 * either systemobjects or id's
  	 */
  	private HashMap _refIdMap = null;
  	
   	/*
  	 * Layered with an index by category and then the next indexed by type
  	 * this is the back pointer of the above _refMap.  This map contains
   	 * back pointers to SystemObjects that carry references to this SO.  Allows for transversing the tree in both directions.
  	 */
  	private HashMap[] _reverseRefMap = null;

  	/**
  	 * Only one handler of each kind is held; registering another replaces the earlier one without
  	 * notice.
  	 */
  	private PreCommitHandlerI _preCommitHandler = null;

	private PostCommitHandlerI _postCommitHandler = null;

	/**
	 * Constructs a new <code>SystemObject</code> using the given category
	 * attribute. The ID of the new object will be generated based on the 
	 * next unique id generated.
	 * 
	 * @param  category  The category id value for the new <code>SystemObject</code>.
	 * @param  idGen     The ID generator.
	 */
	protected SystemObject(int category, IdGen idGen)
	{
		super();

		// The id is taken from the generator once, though setID can still replace it later.
		_id = idGen.getNextId();
		_category = category;

		init();
	}
	
	/**
	 * Constructs a new <code>SystemObject</code> using the given category
	 * attribute.
	 * 
	 * @param  category  The category for this object.
	 * @param  id        The ID for this object.
	 */
	public SystemObject(int category, String id)
	{
		super();
		
		_id = id;
		_category = category;
		init();		
	}
	
	/**
	 * Sets the ID of this <code>SystemObject</code>.
	 * 
	 * <p>This method can be used to change the value of an object's ID
	 * after it has been constructed.
	 * 
	 * @param  id  The new value of the object ID.
	 */
	void setID(String id)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "setID", id);
		}
		
		// A parent's _childIdMap filled under the old id keeps the old key. Change the id before
		// the object is added elsewhere.
		_id = id;
	}
	
	/**
	 * Called during construction of the <code>SystemObject</code>
	 * to initialize the different internal data structure.
	 */
	private void init()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "init");
		}
		
		int categoryLength = ElementTypes.getInstance().getCategoryLength();
		
		_properties = new HashMap();
		_childIdMap = new HashMap();
		_refIdMap = new HashMap();
		
		// There is one bucket map per category, sized from ElementTypes when this object is built.
		// A category outside 0 to length minus 1 indexes past these arrays.
		_childMap = new HashMap[categoryLength];
		_refMap = new HashMap[categoryLength];
		_reverseRefMap = new HashMap[categoryLength];
		
		for (int i = 0; i < _childMap.length; i++)
		{
			_childMap[i] = new HashMap();
			_refMap[i] = new HashMap();
			_reverseRefMap[i] = new HashMap();
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "init", null);
		}
	}

	/**
	 * Registers a pre-commit handler to be called before changes to the
	 * data model are committed. The <code>PreCommitHandlerI#handlePropertyEvent()</code>
	 * method will be called before a property is added or removed.</p>
	 * 
	 * <p>Only one pre-commit handler can be registered at a time.</p>
	 * 
	 * @param preCommitHandler  The pre-commit handler to register.
	 */
	public void registerPreCommitHandler(PreCommitHandlerI preCommitHandler)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "registerPreCommitHandler", preCommitHandler);
		}
		
		this._preCommitHandler = preCommitHandler;
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "registerPreCommitHandler", null);
		}			
	}
	
	/**
	 * Registers a post-commit handler to be called after changes to the
	 * data model are committed. The <code>PostCommitHandlerI#handlePropertyEvent()</code>
	 * method will be called after a property is added or removed.</p>
	 * Only one post-commit handler can be registered at a time.</p>
	 * 
	 * @param postCommitHandler  The post-commit handler to register.
	 */
	public void registerPostCommitHandler(PostCommitHandlerI postCommitHandler)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "registerPostCommitHandler", postCommitHandler);
		}
		
		this._postCommitHandler = postCommitHandler;
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "registerPostCommitHandler", null);
		}			
		
	}

	/**
	 * Unregister a pre-commit handler that was previously registered.
	 */
	public void unregisterPreCommitHandler()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "unregisterPreCommitHandler");
		}
		
		_preCommitHandler = null;
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "unregisterPreCommitHandler", null);
		}			
	}

	/**
	 * Unregister a post-commit handler that was previously registered.
	 */
	public void unregisterPostCommitHandler()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "unregisterPostCommitHandler");
		}
		
		_postCommitHandler = null;
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "unregisterPostCommitHandler", null);
		}			
	}
	
	/**
	 * @return Returns the _type.
	 */
	public String getType()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getType", _type);
		}
		
		return _type;
	}
	
	/**
	 * @param type The type to set.
	 */
	public void setType(String type)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "setType", type);
		}
		
		// Child, reference and reverse-reference buckets in other objects are keyed by the type at
		// the time of adding. Changing the type afterwards makes removeChild and removeReverseRef
		// look under a different key.
		this._type = type;
	}
	
	/**
	 * Adds the value for the given property name to this SystemObject.
	 * A property can hold several values; the value is appended to
	 * the list of values for the name.
	 * @param name  The name of the property to add.
	 * @param value The value of the property to add.
	 */
	public void addPropertyValue(String name, Object value)
	{
		// The level check avoids building the argument array when tracing is off.
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addPropertyValue", new Object[] { name, value });
		}
		
		// Check for skip conditions.
		if (name == null || value == null)
		{
			// A null name or value is ignored, and neither handler is called.
			return;
		}
		
		// The handler runs before the map changes, so an exception from it leaves the property
		// untouched. In this class the second argument is 0 for an add and 1 for a remove.
		if (_preCommitHandler != null)
		{
			this._preCommitHandler.handlePropertyEvent(
															this,
															0,
															new Object[] { name, value });
		}
		
		ArrayList valList = (ArrayList)_properties.get(name);
		if (valList == null)
		{
			valList = new ArrayList();
		}
		
		valList.add(value);
		
		// The put matters only for a new list; for an existing one it stores the same list again.
		_properties.put(name, valList);

		if (_postCommitHandler != null)
		{
			_postCommitHandler.handlePropertyEvent(
														this,
														0,
														new Object[] { name, value });
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "addPropertyValue", null);
		}
	}

	/**
	 * Returns the <code>Iterator</code> for this object's property names.
	 * @return <code>Iterator</code>s for this object's property names.
	 */
	public Iterator getProperties()
	{
		Iterator returnIter = null;
		
		if(_properties != null)
		{
			// The iterator runs over the live key set. Adding or removing a property while
			// iterating makes the next call throw ConcurrentModificationException, and
			// Iterator.remove drops a property without calling the handlers.
			returnIter = _properties.keySet().iterator();
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getProperties", returnIter);
		}			
		
		return returnIter;
	}
	
	/**
	 * Checks for the existence of the given property name
	 * with this <code>SystemObject</code>.
	 * 
	 * @param   propertyName  The name of the property to check.
	 * @return  true if the <code>SystemObject</code> contains the given
	 *          property name, false otherwise.
	 */
	public boolean containsProperty(String propertyName)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "containsProperty", propertyName);
		}

		// Check for skip conditions.
		if (_properties == null)
		{
			return false;
		}
		
		if (_properties.containsKey(propertyName))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Returns the values of the given property name.
	 * 
	 * @param propertyName
	 * @return Returns <code>java.util.List</code> of values for the given property or 
	 * null if invalid propertyName is used.
	 */
	public List getPropertyValues(String propertyName)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getPropertyValues", propertyName);
		}
		
		// The returned list is the stored one, so changes made through it alter the property
		// without calling the commit handlers. An unknown name gives null.
		return (List)_properties.get(propertyName);
	}
	
	/**
	 * Removes the given value from the set of values for the given property
	 * name.  If the value is null, the whole property is removed.
	 * 
	 * @param name  The property name to be removed.
	 * @param value The property value to be removed for given property name.
	 */
	public void removePropertyValue(String name, String value)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removePropertyValue", new Object[] { name, value });
		}
		
		if (_preCommitHandler != null)
		{
			this._preCommitHandler.handlePropertyEvent(
															this,
															1,
															new Object[] { name, value });
		}
		
		List values = (List)_properties.get(name);
		if (value == null)
		{
			_properties.remove(name);
		}
		else if (values != null)
		{
			// List.remove drops only the first equal value. The name stays even when its list
			// becomes empty, so containsProperty still reports it.
			values.remove(value);
		}
		
		if (_postCommitHandler != null)
		{
			this._postCommitHandler.handlePropertyEvent(
															this,
															1,
															new Object[] { name, value });
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removePropertyValue", null);
		}			
	}
	
	/**
	 * This will remove the property name value.
	 * @param name The name of the property of which all values will also be removed.
	 */
	public void removeProperty(String name)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeProperty", name);
		}
		
		if (_preCommitHandler != null)
		{
			// The payload holds only the name, one element, where removePropertyValue passes the
			// name and value; both use event code 1.
			this._preCommitHandler.handlePropertyEvent(
															this,
															1,
															new Object[] { name });
		}
		
		_properties.remove(name);
		
		if (_postCommitHandler != null)
		{
			this._postCommitHandler.handlePropertyEvent(
															this,
															1,
															new Object[] { name });
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeProperty", null);
		}					
	}

	/**
	 * Sets the category id 
	 * @param category The category id to set.
	 */
	public void setCategory(int category)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "setCategory", new Integer(category));
		}
		
		// The category is also an index into the per-category arrays of this and other objects. It
		// must lie between 0 and the category length from ElementTypes minus one, or those lookups
		// throw ArrayIndexOutOfBoundsException.
		this._category = category;
	}
	
	/**
	 * @return Returns the category id.
	 */
	public int getCategory()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getCategory", new Integer(_category));
		}
		
		return _category;
	}
	
	/**
	 * @return Returns the id of this system object.
	 */
	public String getID()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getID", _id);
		}
		
		return _id;
	}
	
	/**
	 * @return Returns the _parent.
	 */
	public SystemObject getParent()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getParent", _parent);
		}
		
		return _parent;
	}
	
	/**
	 * @param id The parent id to set.
	 */
	public void setParentId(String id)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getParent", id);
		}
		
		this._parentId = id;
	}
	
	/**
	 * @return Returns the _parent id.
	 */
	public String getParentId()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getParentId", _parentId);
		}
		
		return _parentId;
	}
	
	/**
	 * @param parent The parent to set.
	 */
	public void setParent(SystemObject parent)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "setParent", parent);
		}
		
		this._parent = parent;
	}
	
	
	
	/**
	 * This method returns all the reference id's for this SystemObject.
	 * 
	 * @return array of reference ID's as Objects.
	 */
	public Object[] getRefIds()
	{
		// The keys are of two kinds: addRefId stores Reference objects as keys, while addRef
		// stores id strings. The returned array may therefore hold both.
		Object[] returnObject = (_refIdMap == null) ? null : _refIdMap.keySet().toArray();
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getRefIds", returnObject);
		}		
		
		return returnObject;
	}
	
	/**
	 * Returns all references for this system object.
	 * 
	 * @return All references for this system object.
	 */
	public List getRefs()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getRefs");
		}

		// This never returns null; an object without references gives an empty list, in HashMap
		// key order within each category.
		ArrayList returnList= new ArrayList();
		
		for (int i = 0; i < this._refMap.length; i++)
		{
			Object[] keys = _refMap[i].keySet().toArray();
			for(int j = 0; j < keys.length; j++)
			{
				List refList = (List)_refMap[i].get(keys[j]);
				if (refList != null)
				{
					returnList.addAll(refList);
				}
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getRefs", returnList);
		}		
		
		return returnList;
	}

	/**
	 * Returns all references for a particular category and type.
	 * 
	 * @param category The category of the references.
	 * @param type The type of the references.
	 * 
	 * @return All references for the given category and type, or null if there are none.
	 */
	public List getRefs(int category, String type)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getRefs", new Object[] { new Integer(category), type });
		}

		String name = ElementTypes.getInstance().getElementName(category);

		// Add the subtype to the reference name if specified.
		if (type != null)
		{
			name = name + ":" + type;
		}
		
		// With a null type the name is the bare element name, so the loop gathers the plain key
		// and every "name:subtype" key of the category.
		int namelen = name.length();

		ArrayList returnList = new ArrayList();
		Object[] keys = _refMap[category].keySet().toArray(); 
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				String curKey = (String)keys[i];

				if (!curKey.startsWith(name))
				{
					continue;
				}

				// This prevents problems when a key only shares a prefix with
				// the name, e.g. "Host" would otherwise match "HostGroup".
				// A longer key must continue with ':' to be a subtype match.
				if (curKey.length() != name.length() && curKey.charAt(namelen) != ':')
				{
					continue;
				}

				List curRefList = (List)_refMap[category].get(curKey);
				if (curRefList != null)
				{
					returnList.addAll(curRefList);
				}			
			}
		}

		// An empty result comes back as null rather than an empty list, so callers must check for
		// null.
		if (returnList.size() == 0)
		{
			returnList = null;
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getRefs", _refMap[category].get(type));
		}		

		return returnList;
	}
	
	/**
	 * Records the id of a referenced system object that has not been resolved yet.
	 * @param id  The ID of the reference.
	 * @param refType The reference type.
	 */
	public void addRefId(String id, String refType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addRefId", new Object[] { id, refType });
		}
		
		// Skip invalid cases.
		if (id == null)
		{
			return;
		}
		
		Reference reference = new Reference();
		reference.set_refId(id);
		reference.set_refType(refType);
		
		// The Reference itself is the key and the value stays null. addRef does the reverse: it
		// keys by the id string and stores the Reference as the value.
		_refIdMap.put(reference, null);
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "addRefId", null);
		}		
	}

	/**
	 * This method adds a reference from this system object to the given one.
	 * @param ref  The system object that this system object has a reference to.
	 * @param refType The reference type.
	 */
	public void addRef(SystemObject ref, String refType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addRef", new Object[] { ref, refType });
		}
		
		if (ref == null)
		{
			return;
		}
		
		if (_preCommitHandler != null)
		{
			this._preCommitHandler.handleReferenceEvent(this, 0, new Object[] { ref, refType });
		}
		
		Reference reference = new Reference();
		reference.set_systemObject(ref);
		reference.set_refType(refType);
		reference.set_refId(ref.getID());
		
		String name = ElementTypes.getInstance().getElementName(ref.getCategory());
		if (ref.getType() != null)
		{
			name += ":" + ref.getType(); 
		}
		
		// The bucket key is built from ref's category and type as they are now, for example
		// "Service" with type "Application" gives "Service:Application". If ref's type changes
		// later, lookups under the new name miss this entry.
		List refs = (List)_refMap[ref.getCategory()].get(name);
		if (refs == null)
		{
			refs = new ArrayList();
			_refMap[ref.getCategory()].put(name, refs);
		}
		
		// Adding the same ref twice gives two entries here and two back pointers, while _refIdMap
		// keeps only the first Reference for that id.
		refs.add(reference);
		if (!_refIdMap.containsKey(ref.getID()))
		{
			_refIdMap.put(ref.getID(), reference);
		}
		
		// The post-commit handler runs before the back pointer is added to ref. While it runs, ref
		// does not yet list this object among its reverse references.
		if (_postCommitHandler != null)
		{
			this._postCommitHandler.handleReferenceEvent(this, 0, new Object[] { ref, refType });
		}
		
		// Need to also add a back pointer in the _reverseRefMap so that referenced 
		// system objects that have deletes or updates can propogate them.
		ref.addReverseRef(this, refType);
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "addRef", null);
		}		
	}


	
	/**
	 * This method will delete any existing references for this type.
	 * 
	 * @param category The reference category to delete.
	 * @param type The reference type to delete.
	 */
	public void removeAllReferences(int category, String type)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeAllReferences", new Object[] { new Integer(category), type });
		}

		String name = ElementTypes.getInstance().getElementName(category);
		if (type != null)
		{
			name += ":" + type;
		}
		
		// Only the exact key is cleared. With a null type that is the bare element name, and
		// subtype buckets such as "Service:Application" are left in place.
		List refs = (List)_refMap[category].get(name);
		if (refs != null)
		{
			for (int i = 0; i < refs.size(); i++)
			{
				Reference curReference = (Reference)refs.get(i);
				SystemObject referencedSystemObject = curReference.get_systemObject();
				
				// Each referenced object first drops one back pointer to this object, so both
				// sides stay in step once the list is cleared.
				referencedSystemObject.removeReverseRef(this, curReference.get_refType());	
			}
			
			refs.clear();
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeAllReferences", null);
		}		
	}

	/**
	 * This method will remove all references of the given type containing the given refType.
	 * 
	 * @param category The category of references to remove.
	 * @param type The type of references to remove.
	 * @param referenceType The reference type to remove.
	 */
	public void removeAllReferencesByType(int category, String type, String referenceType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeAllReferencesByType", new Object[] { new Integer(category), type, referenceType });
		}

		String name = ElementTypes.getInstance().getElementName(category);
		if (type != null)
		{
			name += ":" + type;
		}
		
		List refs = (List)_refMap[category].get(name);
		if (refs != null)
		{
			for (int i = 0; i < refs.size(); i++)
			{
				Reference ref = (Reference)refs.get(i);
				ref.get_systemObject().removeReverseRef(this, referenceType);	
								
				// Two null refTypes count as equal, as in removeReverseRef.
				if (referenceType != null && referenceType.equals(ref.get_refType()) ||
					referenceType == null && ref.get_refType() == null)
				{
					refs.remove(i);
					// Stay on this index, the next element has moved into it.
					i--;
				}
			}
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeAllReferencesByType", null);
		}		
	}
	
	
	/**
	 * This method removes the reference with the same id as the given one.
	 * @param ref  found by the call to the getRefs method above
	 * 
	 */
	public void removeRef(Reference ref)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeRef", ref);
		}
		
		SystemObject systemObject = ref.get_systemObject();
		if (systemObject == null)
		{
			return;
		}
		
		Object[] keys = _refMap[systemObject.getCategory()].keySet().toArray(); 
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				String curKey = (String)keys[i];

				List curRefList = (List)_refMap[systemObject.getCategory()].get(curKey);
				for(int j = 0; j < curRefList.size(); j++)
				{
					Reference curRef = (Reference)curRefList.get(j);

					// This matches on refId alone, across every bucket of the referenced object's
					// category. The first match is removed and the method returns, so at most one
					// reference goes per call.
					if (curRef.get_refId().equals(ref.get_refId()))
					{	
						curRef.get_systemObject().removeReverseRef(this, curRef.get_refType());
						curRefList.remove(j);				
						
						return;
					}			
				}
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeRef", null);
		}		
	}

	
	/**
	 * This method adds the back pointer of the reference to source SystemObject.
	 * @param referencingSysObj
	 * @param refType
	 */
	void addReverseRef(SystemObject referencingSysObj, String refType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addReverseRef", new Object[] { referencingSysObj, refType });
		}
		
		if (referencingSysObj == null)
		{
			return;
		}
		
		// This name will always hold the string name of the 
		// this SystemObjects reference name
		String name = ElementTypes.getInstance().getElementName(referencingSysObj.getCategory());
		if (referencingSysObj.getType() != null)
		{
			name += ":" + referencingSysObj.getType();
		}
		
		// The bucket is chosen by the category and type of the object that holds the reference,
		// not of this one. Reverse refs are therefore grouped by the kind of object pointing here.
		List reverseRefs = (List)_reverseRefMap[referencingSysObj.getCategory()].get(name);
		if (reverseRefs == null)
		{
			reverseRefs = new ArrayList();
			_reverseRefMap[referencingSysObj.getCategory()].put(name, reverseRefs);
		}
		
		Reference ref = new Reference();
		ref.set_systemObject(referencingSysObj);
		ref.set_refType(refType);
		ref.set_refId(referencingSysObj.getID());
		reverseRefs.add(ref);		
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "addReverseRef", null);
		}				
	}

	
	/**
	 * This method will remove the reverse reference.  This passed in SO is the top
	 * row of the reverseRef table.
	 * 
	 * @param referencingSysObj
	 * @param refType
	 */
	void removeReverseRef(SystemObject referencingSysObj, String refType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeReverseRef", new Object[] { referencingSysObj, refType });
		}
		
		if (referencingSysObj == null)
		{
			return;
		}
		
		// This name will always hold the string name of the 
		// this SystemObjects reference name
		String name = ElementTypes.getInstance().getElementName(referencingSysObj.getCategory());
		if (referencingSysObj.getType() != null)
		{
			name += ":" + referencingSysObj.getType();
		}
		
		Object[] keys = _reverseRefMap[referencingSysObj.getCategory()].keySet().toArray(); 
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				String curKey = (String)keys[i];
				if (!curKey.startsWith(name))
				{
					continue;
				}
				
				List curRefList = (List)_reverseRefMap[referencingSysObj.getCategory()].get(curKey);

				for(int j = 0; j < curRefList.size(); j++)
				{
					Reference reverseRef = (Reference)curRefList.get(j);

					SystemObject reverseSystemObject = reverseRef.get_systemObject();
					
					// A match needs the same id and the same refType, with two null refTypes
					// counting as equal. Only the first match is removed and the method returns at
					// once, so one call undoes exactly one addReverseRef.
					if (reverseSystemObject.getID().equals(referencingSysObj.getID()))
					{
						if (refType != null && refType.equals(reverseRef.get_refType()) ||
							refType == null && reverseRef.get_refType() == null)
						{
							curRefList.remove(j);
							
							return;
						}
					}
				}
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeReverseRef", null);
		}	
	}


	/**
	 * This method returns all back pointer references for this system object.
	 * 
	 * @return The list of reverse references.
	 */
	public List getReverseRefs()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getReverseRefs");
		}

		ArrayList returnList= new ArrayList();
		
		for (int i = 0; i < this._reverseRefMap.length; i++)
		{
			Object[] keys = _reverseRefMap[i].keySet().toArray();
			for(int j = 0; j < keys.length; j++)
			{
				List refList = (List)_reverseRefMap[i].get(keys[j]);
				if (refList != null)
				{
					returnList.addAll(refList);
				}
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getReverseRefs", returnList);
		}		
		
		return returnList;
	}

	/**
	 * This method returns all back pointer references for a category and type for this system object.
	 * 
	 * @param category The category for which to return references.
	 * @param type The type of the reverse refs to return.
	 * 
	 * @return The list of reverse references that match the category and type, or null if there are none.
	 */
	public List getReverseRefs(int category, String type)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getReverseRefs", new Object[] { new Integer(category), type });
		}
		
		String name = ElementTypes.getInstance().getElementName(category);
		if (type != null)
		{
			name  = name + ":" + type;
		}
		
		ArrayList returnList = new ArrayList();
		Object[] keys = _reverseRefMap[category].keySet().toArray();
		
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				String curKey = (String)keys[i];

				// Keys are matched by prefix, so a null type collects every subtype of the
				// category, for example "Service" also gathers "Service:Application".
				if (!curKey.startsWith(name))
				{
					continue;
				}

				// As in getRefs, a longer key must continue with ':' to be a subtype match.
				if (curKey.length() != name.length() && curKey.charAt(name.length()) != ':')
				{
					continue;
				}

				List curRefList = (List)_reverseRefMap[category].get(curKey);
				if (curRefList != null)
				{
					returnList.addAll(curRefList);
				}			
			}
		}

		// As in getRefs(int, String), no matches gives null, not an empty list.
		if (returnList.size() == 0)
		{
			returnList = null;
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getReverseRefs", _reverseRefMap[category].get(type));
		}		

		return returnList;
	}

	
	/**
	 * This method adds a child under its category and type, unless it is
	 * already a child, and sets this object as the child's parent.
	 * 
	 * @param child The child to add.
	 */
	public void addChild(SystemObject child)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addChild", child);
		}
		
		if (child == null)
		{
			return;
		}
		
		// The name is the name of the object we are adding.
		int category = child.getCategory();		
		String name = ElementTypes.getInstance().getElementName(category);
		String type = child.getType();
		if (type != null)
		{
			name  = name + ":" + type;
		}
		
		List children = (List)_childMap[child.getCategory()].get(name);
		if (children == null)
		{
			children = new ArrayList();
			_childMap[child.getCategory()].put(name, children);
		}
		
		// Add the child if the child does not already exist.
		if (!children.contains(child))
		{
			children.add(child);
	
			child.setParentId(_id);
			child.setParent(this);
			
			// This replaces any null placeholder that addChildId left for the same id.
			_childIdMap.put(child.getID(), child);
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "addChild", null);
		}		
	}

	
	/**
	 * Get a list of children for the given category.
	 * The type attribute will be the subtype of the category to return.
	 * If all children for the given category are desired regardless of type, then pass null in for the
	 * type value.
	 * 
	 * @param category The category for which to return the children.
	 * @param type The subtype, or null for all.
	 * 
	 * @return The list of children of the given category, or null if there are none.
	 */
	public List getChildren(int category, String type)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getChildren", new Object[] { new Integer(category), type });
		}
		
		String name = ElementTypes.getInstance().getElementName(category);
		
		// Add the subtype to the child name if specified.
		if (type != null)
		{
			name = name + ":" + type;
		}
		
		int namelen = name.length();
		
		ArrayList returnList = new ArrayList();
		Object[] keys = _childMap[category].keySet().toArray();
		
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				String curKey = (String)keys[i];

				if (!curKey.startsWith(name))
				{
					continue;
				}
				
				// This prevents problems when a key only shares a prefix with
				// the name, e.g. "Host" would otherwise match "HostGroup".
				// A longer key must continue with ':' to be a subtype match.
				if (curKey.length() != name.length() && curKey.charAt(namelen) != ':')
				{
					continue;
				}

				List curChildrenList = (List)_childMap[category].get(curKey);
				if (curChildrenList != null)
				{
					returnList.addAll(curChildrenList);
				}			
			}
		}
		
		// No matching children gives null, unlike getChildren(), which returns an empty list.
		if (returnList.size() == 0)
		{
			returnList = null;
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getChildren", returnList);
		}		

		return returnList;
	}
	
	/**
	 * get all the children for this SO.
	 */
	public List getChildren()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getChildren");
		}

		// This never returns null; an object with no children gives an empty list.
		ArrayList returnList= new ArrayList();
		
		for (int i = 0; i < this._childMap.length; i++)
		{
			Object[] keys = _childMap[i].keySet().toArray();
			for(int j = 0; j < keys.length; j++)
			{
				List childList = (List)_childMap[i].get(keys[j]);
				if (childList != null)
				{
					returnList.addAll(childList);
				}
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getChildren", returnList);
		}		
		
		return returnList;
	}
	
	/**
	 * This method will return the child matching the id.
	 * @param id
	 * @return the child, or null if not found.
	 */
	public SystemObject getChild(String id)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getChild", id);
		}
		// This is a linear search over resolved children only. Ids added through addChildId alone
		// are not found, and a null id returns null.
		List childList = this.getChildren();
		for (int i = 0; i < childList.size(); i++)
		{
			SystemObject so = (SystemObject)childList.get(i);
			
			if (so.getID().equals(id))
			{
				if (Logging.isLoggable(Logging.ALL))
				{
					Logging.exit(this, "getChild", so);
				}	
				
				return so;
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getChild", null);
		}	
		
		return null;
	}
	
	/**
	 * This will add the childId in case the child has not been resolved
	 * @param id
	 */
	public void addChildId(String id)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "addChildId", id);
		}
		
		if (id == null)
		{
			return;
		}	
		
		// The null value marks an id whose child object is not known yet. getChildIds lists it,
		// but getChild and getChildren do not, since they only read _childMap.
		_childIdMap.put(id, null);
	}
	
	/**
	 * Get an array of Ids for children, the caller must cast the objects to a java.lang.String before using them.
	 * @return Ids of all children objects.
	 */
	public Object[] getChildIds()
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "getChildIds");
		}
		
		Object[] returnObject = null;
		
		if (_childIdMap != null)
		{
			returnObject = _childIdMap.keySet().toArray();
		}

		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "getChildIds", returnObject);
		}			
		
		return returnObject;
	}
	
	/**
	 * This will remove the child if found by the id.
	 * @param id
	 */
	public void removeChild(String id)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeChild", id);
		}
		
		// An id recorded through addChildId alone, with no child yet, is only dropped from the map.
		SystemObject curObject = (SystemObject)_childIdMap.remove(id);
		if (curObject != null)
		{
			this.removeChild(curObject);
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeChild", null);
		}	
	}
	
	/**
	 * This method will remove the child.
	 * @param child
	 */
	public void removeChild(SystemObject child)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeChild", child);
		}
		
		// The child's parent and parent id are left set. The list key is rebuilt from the child's
		// current category and type, so if the type changed since addChild, the list entry is not
		// found. Only the first entry with the same id is removed.
		_childIdMap.remove(child.getID());

		String name = ElementTypes.getInstance().getElementName(child.getCategory());
		String type = child.getType();
		if (type != null)
		{
			name  = name + ":" + type;
		}
		
		List children = (List)_childMap[child.getCategory()].get(name);
		for(int i = 0; (children != null && i < children.size()); i++)
		{
			SystemObject curObject = (SystemObject)children.get(i);
			if (curObject.getID().equals(child.getID()))
			{
				children.remove(i);
				break;
			}
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeChild", null);
		}	
	}
	
	/**
	 * Remove all children by type
	 * @param category
	 * @param childType
	 */
	public void removeAllChildren(int category, String childType)
	{
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.entry(this, "removeAllChildren", new Object[] { new Integer(category), childType } );
		}
		
		// childType is used as the full key, so it must be the element name with any ":subtype"
		// already attached, for example "Service:Application"; a bare subtype such as
		// "Application" finds nothing.
		List children = (List)_childMap[category].get(childType);
		if (children != null)
		{
			children.clear();
		}
		
		if (Logging.isLoggable(Logging.ALL))
		{
			Logging.exit(this, "removeAllChildren", null);
		}	
	}
	
	/**
	 * Returns a readable description of this system object.
	 */
	public String toString()
	{
		int i;
		StringBuffer buf = new StringBuffer();
		
		buf.append("SystemObject:\n");
		buf.append("        id = [" + _id + "]\n");
		buf.append("  category = [" + _category + "]\n");
		buf.append("      type = [" + _type + "]\n");
		if(_parentId != null)
		{
			buf.append(" parent id = [" + _parentId + "]\n");
		}
		
		// This walks every id in _childIdMap, including ids recorded through addChildId.
		Object[] children = _childIdMap.keySet().toArray();
		buf.append("    Children:\n");
		for(i = 0; i < children.length; i++)
		{
			buf.append("      id = [" + children[i] + "]\n");
		}
		
		List refs = getRefs();
		buf.append("    Refs:\n");
		for(i = 0; i < refs.size(); i++)
		{
			Reference curRef = (Reference)refs.get(i);
			buf.append("      refId   = [" + curRef.get_systemObject().getID() + "], ");
			buf.append("refType = [" + curRef.get_refType() + "]\n");
		}
		
		Object[] propNames = _properties.keySet().toArray();
		buf.append("    Properties:\n");
		for(i = 0; i < propNames.length; i++)
		{
			String curPropName = (String)propNames[i]; 
			buf.append("      Property[" + propNames[i] + "] = " 
					+ getPropertyValues(curPropName)
					+ "\n");
		}
		
		return buf.toString();
	}
	
	public String toStringByProperties()
	{
		Iterator props = this.getProperties();
		StringBuffer temp = new StringBuffer();
		while(props.hasNext())
		{
			String p = (String) (props.next());
			List propVals = getPropertyValues(p);
			// Each property is appended as its name followed by its list, with no separator.
			// Properties os=[linux] and cpu=[2] give "os[linux]cpu[2]" or "cpu[2]os[linux]",
			// following HashMap key order.
			temp.append(p.toString() + propVals.toString());
		}
		return temp.toString();
	}

	public int compareTo(Object right) {
		// The order follows the text of toStringByProperties. Two different objects with equal
		// property text compare as 0 although equals is identity, and anything that is not a
		// SystemObject compares as -1.
		if(right instanceof SystemObject)
			return this.toStringByProperties().compareTo(
						((SystemObject)right).toStringByProperties());
		else
			return -1;	
	}	
	
	
	/**
	 * Validates this system object.  Subclasses may override this method
	 * to do system object specific validation; the base implementation
	 * does nothing.
	 * 
	 * @throws ValidationException
	 */
	public void validate() throws ValidationException
	{
	}

}
