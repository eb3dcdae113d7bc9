package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.beangen.StructureDocHandler;
import com.ibm.p2v.csdml.exception.ValidationException;
import com.ibm.p2v.csdml.metadata.ChildRule;
import com.ibm.p2v.csdml.metadata.PropertyRule;
import com.ibm.p2v.csdml.metadata.ReferenceRule;
import com.ibm.p2v.csdml.metadata.SystemObjectRule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class is a general purpose interface for validating the various 
 * structure validation docs that can be used in conjunction with CSDML files.
 * Some of the docs that may be supported by this class include DTD, Schema and
 * Simple SVD formats.
 */
public class SVDValidator {
    
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

    public SVDValidator() {
        super();
    }
    
    /**
     * Checks each SystemObject of the store against the rules of the structure document, with the
     * checks that a generated bean's validate() makes, and throws ValidationException at the first
     * object that breaks one. A structure document that cannot be read throws ValidationException
     * too: any Exception while building the parser or parsing is reported that way.
     */
    public void validate(DataStore dataStore, InputSource svd)
    throws ValidationException {
        HashMap rules = null;
        try {
            
            // the handler we'll use to do a SAX parse
            StructureDocHandler handler = new StructureDocHandler();
        
            // set up a SAXParser instance for the current file 
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // do not resolve external entities or load external DTDs
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // The last feature is Xerces-specific. If the factory does not recognise any of these
            // features, setFeature throws and the catch below reports it.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader(); 
            reader.setContentHandler(handler);		
		
            // parse the current file into the handler
            reader.parse(svd);
            // now get its rules
            rules = handler.getSystemObjectRuleMap();
        }
        catch (Exception e) {
            throw new ValidationException("The structure document could not be read: " + e);
        }

        // the types that some rule lists as a Child, which need a parent
        HashSet childTypes = new HashSet();
        Iterator ruleIter = rules.values().iterator();
        while (ruleIter.hasNext()) {
            Iterator childNames = ((SystemObjectRule)ruleIter.next()).getChildNames();
            while (childNames.hasNext()) {
                childTypes.add(childNames.next());
            }
        }

        List systemObjects = dataStore.getSystemObjects();
        for (int i = 0; i < systemObjects.size(); i++) {
            SystemObject systemObject = (SystemObject)systemObjects.get(i);
            // the key that DataStore files the object under, e.g. "Hardware:Disk:SCSI"
            String key = ElementTypes.getInstance().getElementName(systemObject.getCategory());
            if (systemObject.getType() != null) {
                key += ":" + systemObject.getType();
            }
            // "Hardware", then "Hardware:Disk", then "Hardware:Disk:SCSI", as a bean's validate()
            // calls super.validate() first
            String[] parts = key.split(":");
            String ruleKey = parts[0];
            for (int j = 0; j < parts.length; j++) {
                if (j > 0) {
                    ruleKey += ":" + parts[j];
                }
                SystemObjectRule rule = (SystemObjectRule)rules.get(ruleKey);
                if (rule == null) {
                    throw new ValidationException("SystemObject " + systemObject.getID() + ": type "
                        + ruleKey + " is not defined in the structure document.");
                }
                validate(systemObject, rule, childTypes.contains(ruleKey),
                    "SystemObject " + systemObject.getID() + ", " + ruleKey + ": ");
            }
        }
    }

    /**
     * The checks that BeanWriter.writeValidateMethod writes into a generated bean's validate(),
     * with the same messages after the given prefix.
     */
    private void validate(SystemObject systemObject, SystemObjectRule rule, boolean needsParent,
        String prefix) throws ValidationException {
        Iterator names = rule.getChildNames();
        while (names.hasNext()) {
            ChildRule childRule = rule.getChildRule((String)names.next());
            List children = systemObject.getChildren(
                ElementTypes.getInstance().getIndexOf(childRule.getCategory()), getType(childRule.getType()));
            checkOccurs(children == null ? 0 : children.size(), childRule.getMinOccur(),
                childRule.getMaxOccur(), prefix, "Child " + childRule.getType());
        }

        names = rule.getRefNames();
        while (names.hasNext()) {
            ReferenceRule refRule = rule.getReferenceRule((String)names.next());
            List refs = systemObject.getRefs(
                ElementTypes.getInstance().getIndexOf(refRule.getCategory()), getType(refRule.getType()));
            // only references of the rule's refType count when it has one
            int count = 0;
            for (int i = 0; refs != null && i < refs.size(); i++) {
                if (refRule.getRefType() == null
                    || refRule.getRefType().equals(((Reference)refs.get(i)).get_refType())) {
                    count++;
                }
            }
            checkOccurs(count, refRule.getMinOccur(), refRule.getMaxOccur(),
                prefix, "Reference " + refRule.getType());
        }

        names = rule.getPropertyNames();
        while (names.hasNext()) {
            String name = (String)names.next();
            PropertyRule propertyRule = rule.getPropertyRule(name);
            if (!systemObject.containsProperty(name)) {
                if (propertyRule.get_minOccurs() > 0) {
                    throw new ValidationException(prefix + "MinOccurs[" + propertyRule.get_minOccurs()
                        + "] for Property " + name + " has not been met.");
                }
                continue;
            }
            List values = systemObject.getPropertyValues(name);
            int size = values == null ? 0 : values.size();
            if (size < propertyRule.get_minValues()) {
                throw new ValidationException(prefix + "MinValues[" + propertyRule.get_minValues()
                    + "] for Property " + name + " has not been met.");
            }
            if (propertyRule.get_maxValues() != StructureDocHandler.UNBOUNDED
                && size > propertyRule.get_maxValues()) {
                throw new ValidationException(prefix + "MaxValues[" + propertyRule.get_maxValues()
                    + "] for Property " + name + " has been exceeded.");
            }
        }

        if (needsParent && systemObject.getParent() == null) {
            throw new ValidationException(prefix + "Parent is null.");
        }
    }

    private void checkOccurs(int count, int minOccurs, int maxOccurs, String prefix, String what)
    throws ValidationException {
        if (count < minOccurs) {
            throw new ValidationException(prefix + "MinOccurs[" + minOccurs + "] for " + what
                + " has not been met.");
        }
        if (maxOccurs != StructureDocHandler.UNBOUNDED && count > maxOccurs) {
            throw new ValidationException(prefix + "MaxOccurs[" + maxOccurs + "] for " + what
                + " has been exceeded.");
        }
    }

    /**
     * Returns the type that a generated bean names in its TYPE, e.g. "Disk:SCSI" for
     * "Hardware:Disk:SCSI", or null for a category alone.
     */
    private String getType(String ruleType) {
        int colon = ruleType.indexOf(':');
        return colon < 0 ? null : ruleType.substring(colon + 1);
    }

}
