/*
 * Checks a parsed map of structure rules, keyed by colon-separated type strings, for broken
 * cross-references once SAX parsing has filled it. validate visits every entry and requires its
 * leading category, each child name and each reference type to be keys of the map. It then runs
 * the name-collision check and after that the ancestor check. Each check throws on the first
 * problem it finds, so a later check runs only when the earlier ones pass. The map is only read
 * here and never changed.
 */
package com.ibm.p2v.csdml.beangen;

import com.ibm.p2v.csdml.exception.ObjectReferenceNotFound;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.metadata.ReferenceRule;
import com.ibm.p2v.csdml.metadata.SystemObjectRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * CSDML Structure Document Validation (similar to XSD validation)
 * 
 * The goal is to validate cross-reference information in the 
 * CSDML structure file.  The CSDML structure validation parsing
 * was achieved using SAX so this class lends itself to validate
 * cross-reference information once the data structure has been
 * populated.
 * 
 */
public class ReferenceValidation
{
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

    /**
     * Single shared instance, created on the first call to getInstance and returned by every later
     * call.
     */
    private static ReferenceValidation _this = null;

    
    private ReferenceValidation()
    {
    }


    /**
     * 
     * @return ReferenceValidation instance
     */
    public static ReferenceValidation getInstance()
    {
        if (_this == null)
            _this = new ReferenceValidation();
        return _this;
    }
    
    
    /**
     * 
     * @param systemObjectMap
     * @param verbose
     * @throws ObjectReferenceNotFound
     * @throws ValidationException
     */
    protected void validate(HashMap systemObjectMap, boolean verbose) 
    throws ObjectReferenceNotFound, ValidationException
    {
        // For all objects, verify that all refs, including children, are available
        Iterator iter = systemObjectMap.keySet().iterator();
        // Entries are visited in HashMap order, so when several problems exist, which one gets
        // reported is not fixed; the first failure throws and ends validation.
        while (iter.hasNext())
        {
            // Keys are colon-separated, and only the first segment is checked against the map
            // below: key Network:Switch needs a key Network, while a key with no colon splits to
            // itself and passes.
            String type = (String)iter.next();
            SystemObjectRule sor = (SystemObjectRule)systemObjectMap.get(type);
            
            if (verbose)
            {
                System.out.println("Validating SystemObject: " + type);
            }
            
            // Object type is category : type
            String[] category_type = type.split(":");
        
            // Validate root object
            if (systemObjectMap.get(category_type[0]) == null)
                throw new ObjectReferenceNotFound("SystemObject with type \"" 
                                                + category_type[0] + "\" is not defined");

            // Validate children
            Iterator nameIter = sor.getChildNames();
            while (nameIter.hasNext())
            {
                String childName = (String)nameIter.next();
                // A child name must equal a type key of the map exactly, the full colon-separated
                // string rather than just its last segment.
                if (systemObjectMap.containsKey(childName) == false)
                {
                    throw new ObjectReferenceNotFound( "Child reference: " 
                                                     + childName
                                                     + " not found from SystemObject type = " 
                                                     + type );
                }
            }

            nameIter = sor.getRefNames();
            while (nameIter.hasNext())
            {
                String refName = (String)nameIter.next();
                ReferenceRule refRule = sor.getReferenceRule(refName);
                // The lookup uses the reference rule's own type, not the name the rule is stored
                // under in sor.
                if (systemObjectMap.containsKey(refRule.getType()) == false)
                {
                    throw new ObjectReferenceNotFound( "Reference: " 
                                                     + refRule.getType()
                                                     + " not found from SystemObject type = " 
                                                     + type );
                }
            }
        }
        
        
        // Also verify that no object name collisions exist
        validateObjectNameCollisions(systemObjectMap, verbose);
        
        // Validate that all system objects with types defined have ancestor classes defined
        validateInheritance(systemObjectMap, verbose);
        
    }
    
    
    /**
     * Object names must be unique within each category: a rule with no type array uses its
     * category as its name, and otherwise the last type element is its name. For example, rules
     * with category Network and type arrays {Switch} and {Router, Switch} both yield Switch and
     * collide.
     */
    private void validateObjectNameCollisions(HashMap systemObjectMap, boolean verbose)
            throws ValidationException
    {
        if (verbose)
        {
            System.out.println("Validating Object name collisions");
        }

        HashMap nameMap = new HashMap();
        Iterator iter = systemObjectMap.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String)iter.next();
            SystemObjectRule sor = (SystemObjectRule)systemObjectMap.get(key);
            
            String category = sor.getCategory();
            
            // nameMap maps each category to the names already seen in it; the list is created when
            // the first rule of that category is reached.
            List objectNameList = (List)nameMap.get(category);
            if (objectNameList == null)
            {
                objectNameList = new ArrayList();
                nameMap.put(category, objectNameList);
            }
            
            if ((sor.getTypeArray() == null) || (sor.getTypeArray().length == 0))
            {
                // The category name shares the list with typed names, so a typed rule whose last
                // element equals its category collides with the type-less rule of that category,
                // in either visiting order.
                if (objectNameList.contains(category))
                    throw new ValidationException("Name collision, " 
                        + "multiple objects defined with the following name : "
                        + "category["+category+"], "
                        + "object name["+category+"]");
                
                objectNameList.add(category);
                
                continue;
            }
            
            // The checks above guarantee at least one element here, so index length-1 is valid.
            String objectName = sor.getTypeArray()[sor.getTypeArray().length-1];
            
            if (objectNameList.contains(objectName))
                throw new ValidationException("Name collision, " 
                        + "multiple objects defined with the following name : "
                        + "category["+category+"], "
                        + "object name["+objectName+"]");

            objectNameList.add(objectName);
        }
    }
    
    
    /**
     * Every typed rule needs its direct parent in the map, keyed by the category joined with
     * colons to all type elements but the last. For example, category Network with types {Switch,
     * Core} gives Network:Switch, and a single type {Switch} gives just Network.
     */
    private void validateInheritance(HashMap systemObjectMap, boolean verbose)
    throws ValidationException
    {
        if (verbose)
        {
            System.out.println("Validating SystemObject inheritance");
        }

        Iterator iter = systemObjectMap.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String)iter.next();
            SystemObjectRule sor = (SystemObjectRule)systemObjectMap.get(key);
            
            // Type-less rules are roots and need no ancestor.
            if ((sor.getTypeArray() == null) || (sor.getTypeArray().length == 0))
                continue;

            // Generate ancestor store key name
            String parentRef = sor.getCategory();
            for (int i = 0; i < sor.getTypeArray().length-1; i ++)
            {
                parentRef += ":" + sor.getTypeArray()[i];
            }
            
            if (verbose)
            {
                System.out.println("  Validating SystemObject ["+key+"] has ancestor [" + parentRef + "]"); 
            }
            
            if (systemObjectMap.containsKey(parentRef) == false)
            {
                throw new ValidationException("SystemObject ["
                    + key
                    + "] is missing ancestor SystemObject ["
                    + parentRef
                    + "]" );
            }
        }
    }
    
}
