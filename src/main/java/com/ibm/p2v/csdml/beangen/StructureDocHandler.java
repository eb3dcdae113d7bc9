/*
 * Builds the map of structure rules from SAX events on a structure document, one SystemObjectRule
 * per SystemObject element, keyed by its type attribute. startElement creates a fresh rule object
 * or value list for SystemObject, Property, Child, Reference and Enum and fills it from the
 * attributes. endElement attaches each finished Property, Child or Reference to the current
 * SystemObject rule, and each Enum's values to the current property. The shared current-rule
 * fields are what tie these together, so Property, Child and Reference must sit inside a
 * SystemObject, and Value inside Enum inside Property. After the parse, the map, name and version
 * are read through the getters.
 */
package com.ibm.p2v.csdml.beangen;

import com.ibm.p2v.csdml.metadata.ChildRule;
import com.ibm.p2v.csdml.metadata.PropertyRule;
import com.ibm.p2v.csdml.metadata.ReferenceRule;
import com.ibm.p2v.csdml.metadata.SystemObjectRule;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DefaultHandler that extracts the information from the CSDML 
 * structure file. The information will
 * be stored in SystemObjectRule objects which represents the
 * object structure rules being parsed from the CSDML Structure
 * file.
 *
 */
public class StructureDocHandler extends DefaultHandler
{
    public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

    private HashMap _sysObjMap              = null;
    /**
     * Rule of the SystemObject element currently open; Property, Child and Reference end tags
     * attach to it, and it is replaced only at the next SystemObject start.
     */
    private SystemObjectRule _curSystemObjectRule   = null;

    /**
     * Values of the Enum being parsed; a new list is made at each Enum start and handed to the
     * property rule at Enum end.
     */
    private ArrayList _valueList    = null;
    private PropertyRule _propertyRule  = null;
    private ReferenceRule _referenceRule    = null;
    private ChildRule _childRule        = null;
    private String _curTextElement      = null;
    /**
     * True only between a Value start tag and its end tag, so text anywhere else in the document
     * is ignored.
     */
    private boolean _readText           = false;
    
    private String _name                   = null;
    /**
     * Stays 1.0 when StructureRules has no version attribute.
     */
    private float _version               = 1.0F;
    
    /**
     * Stored as the max occurrences or max values when the attribute reads unbounded in any letter
     * case.
     */
    public static int UNBOUNDED = -1;

    
    public StructureDocHandler()
    {
        _sysObjMap = new HashMap();
    }
    

    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (_readText)
        {
            // SAX may split one Value's text across several calls, so the chunks are appended.
            _curTextElement += new String(ch, start, length);
        }
    }


    public void endElement(String uri, String localName, String qName)
            throws SAXException 
    {
        if (qName.equals("Enum"))
        {
            _propertyRule.set_valueEnum(_valueList);
        }
        else if (qName.equals("Value"))
        {
            // The accumulated text is added as-is, including any surrounding whitespace; an empty
            // Value adds an empty string.
            _valueList.add(_curTextElement);
            _readText = false;
        }
        else if (qName.equals("Property"))
        {
            _curSystemObjectRule.addProperty(_propertyRule);
        }
        else if (qName.equals("Child"))
        {
            _curSystemObjectRule.addChild(_childRule);
        }
        else if (qName.equals("Reference"))
        {
            _curSystemObjectRule.addRef(_referenceRule);
        }
    }


    public void startElement(String uri, String localName, String qName, Attributes attributes) 
            throws SAXException
    {
        // Elements are matched by qualified name, so a namespace prefix on a tag stops it from
        // matching.
        if (qName.equals("SystemObject"))
        {
            String attrName = null;
            String attrValue = null;
            
            _curSystemObjectRule = new SystemObjectRule();
            for (int i = 0; i < attributes.getLength(); i ++)
            {
                attrName = attributes.getQName(i);
                attrValue = attributes.getValue(i);
                 
                if (attrName.equals("type"))
                {
                    // The rule enters the map as soon as its type attribute is read, before its
                    // nested elements fill it. A SystemObject without a type attribute still
                    // becomes the current rule but is never put in the map.
                    _curSystemObjectRule.setType(attrValue);
                    
                    // A repeated type throws SAXException, which aborts the whole parse.
                    if (_sysObjMap.containsKey(attrValue))
                        throw new SAXException("SystemObject ["
                            + attrValue
                            + "] has been defined multiple times." );
                    
                    _sysObjMap.put(attrValue, _curSystemObjectRule);
                }
                else if (attrName.equals("abstract"))
                {
                    // Boolean.valueOf yields true only for the text true in any letter case;
                    // anything else, including yes or 1, gives false.
                    Boolean isAbstract = Boolean.valueOf(attrValue);
                    _curSystemObjectRule.setIsAbstract(isAbstract);
                }
            }
        }
        else if (qName.equals("Property"))
        {
            String attrName = null;
            String attrValue = null;

            int maxValues = 1;
            
            _propertyRule = new PropertyRule();
            for (int i = 0; i < attributes.getLength(); i ++)
            {
                attrName = attributes.getQName(i);
                attrValue = attributes.getValue(i);
                
                if (attrName.equals("name"))
                {
                    _propertyRule.set_name(attrValue);
                }
                else if (attrName.equals("type"))
                {
                    _propertyRule.set_type(attrValue);
                }
                else if (attrName.equals("minOccurs"))
                {
                    // Integer.parseInt throws NumberFormatException on non-numeric text; that is
                    // not a SAXException, and it ends the parse.
                    _propertyRule.set_minOccurs(Integer.parseInt(attrValue));
                }
                else if (attrName.equals("minValues"))
                {
                    _propertyRule.set_minValues(Integer.parseInt(attrValue));
                }
                else if (attrName.equals("maxValues"))
                {
                    // For example, maxValues="Unbounded" stores -1 and maxValues="5" stores 5.
                    if (attrValue.toLowerCase().equals("unbounded"))
                        maxValues = UNBOUNDED;
                    else
                        maxValues = Integer.parseInt(attrValue);
                    _propertyRule.set_maxValues(maxValues);
                }
            }
        }
        else if (qName.equals("Enum"))
        {
            _valueList = new ArrayList();
        }
        else if (qName.equals("Value"))
        {
            _readText  = true;
            // Reset here so text from a previous Value is not carried into this one.
            _curTextElement = "";
        }
        else if (qName.equals("Child"))
        {
            _childRule = new ChildRule();
            for (int i = 0; i < attributes.getLength(); i ++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                
                if (attrName.equals("type"))
                {
                    _childRule.setType (attrValue);
                }
                else if (attrName.equals("minOccurs"))
                {
                    _childRule.setMinOccur(Integer.parseInt(attrValue));
                }
                else if (attrName.equals("maxOccurs"))
                {
                    if (attrValue.toLowerCase().equals("unbounded"))
                        _childRule.setMaxOccur(UNBOUNDED); 
                    else
                        _childRule.setMaxOccur(Integer.parseInt(attrValue));
                }
            }
        }
        else if (qName.equals("Reference"))
        {
            _referenceRule = new ReferenceRule();
            for (int i = 0; i < attributes.getLength(); i ++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                if (attrName.equals("type"))
                {
                    _referenceRule.setType(attrValue);
                }
                else if (attrName.equals("minOccurs"))
                {
                    _referenceRule.setMinOccur(Integer.parseInt(attrValue));
                }
                else if (attrName.equals("maxOccurs"))
                {
                    if (attrValue.toLowerCase().equals("unbounded"))
                        _referenceRule.setMaxOccur(UNBOUNDED);
                    else
                        _referenceRule.setMaxOccur(Integer.parseInt(attrValue));
                }
                else if (attrName.equals("refType"))
                {
                    _referenceRule.setRefType(attrValue);
                }
            }
        }
        else if (qName.equals("StructureRules"))
        {
            for (int i = 0; i < attributes.getLength(); i ++)
            {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                
                // Unknown attributes are skipped without error, here and in the other attribute
                // loops.
                if (attrName.equals("name"))
                    _name = attrValue;
                else if (attrName.equals("version"))
                    _version = Float.parseFloat(attrValue);
            }
        }
    }

    /**
     * 
     * @return _sysObjMap
     */
    public HashMap getSystemObjectRuleMap()
    {
        // Returns the same map the parse filled, not a copy, so validation and bean writing work
        // on the handler's own rules.
        return _sysObjMap;
    }

    public String getName() {
        return _name;
    }
    public float getVersion() {
        return _version;
    }
    
}
