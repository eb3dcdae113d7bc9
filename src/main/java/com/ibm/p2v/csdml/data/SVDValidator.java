package com.ibm.p2v.csdml.data;

import com.ibm.p2v.csdml.beangen.StructureDocHandler;
import com.ibm.p2v.csdml.exception.ValidationException;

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
     * Any Exception while building the parser or parsing ends the method normally, so callers get
     * no ValidationException from these steps.
     */
    public void validate(DataStore dataStore, InputSource svd)
    throws ValidationException {
        try {
            
            // the handler we'll use to do a SAX parse
            StructureDocHandler handler = new StructureDocHandler();
        
            // set up a SAXParser instance for the current file 
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // do not resolve external entities or load external DTDs
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // The last feature is Xerces-specific. If the factory does not recognise any of these
            // features, setFeature throws and the catch below skips the parse entirely.
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader reader = saxParser.getXMLReader(); 
            reader.setContentHandler(handler);		
		
            // parse the current file into the handler
            reader.parse(svd);
            // now get its rules
            handler.getSystemObjectRuleMap();
        }
        catch (Exception e) {
            // errors are ignored
        }
    }

}
