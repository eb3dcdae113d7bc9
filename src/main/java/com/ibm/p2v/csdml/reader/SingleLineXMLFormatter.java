package com.ibm.p2v.csdml.reader;

import com.ibm.p2v.csdml.data.AuditLog;
import com.ibm.p2v.csdml.data.ElementTypes;
import com.ibm.p2v.csdml.data.Reference;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.log.Logging;
import com.ibm.p2v.csdml.types.TypesConversion;
import com.ibm.p2v.csdml.util.XMLEscapeChars;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Format the System Objects list into a single line XML format.
 *
 */
public class SingleLineXMLFormatter implements CSDMLFormatterI {
	public static final String COPYRIGHT = "(C)Copyright Example Vendor 2005";

	private AuditLog[] _auditLog = null;

	private String _csdmlDescription = null;
	
	private Comparator _comparator;
	
	/**
	 * Default constructor.
	 * 
	 * Set a default comparator sort - By Category
	 */
	public SingleLineXMLFormatter(){
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this,"SingleLineXMLFormatter",null);		 
		// CSDMLReader sorts only when this comparator is non-null, so the default output is
		// grouped by category.
		setSystemObjectComparator(new CategoryComparator());
	}

	/**
	 * By providing a comparator, data will be sorted according to this order.
	 * To disable sort, set the comparator to null. 
	 * @param comparator
	 */
	public SingleLineXMLFormatter(Comparator comparator){
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this,"SingleLineXMLFormatter",comparator);
		// A null comparator leaves the objects in DataStore order.
		setSystemObjectComparator(comparator);
	}	

	
	/**
	 * (non-Javadoc)
	 * @param auditLog
	 * @see com.ibm.p2v.csdml.reader.CSDMLFormatterI#setAuditLog(com.ibm.p2v.csdml.data.AuditLog[])
	 */
	public void setAuditLog(AuditLog[] auditLog) {
		_auditLog = auditLog;
		
		
	}
 
	/* (non-Javadoc)
	 * @param csdmlDescription
	 * @see com.ibm.p2v.csdml.reader.CSDMLFormatterI#setCSDMLDescription(java.lang.String)
	 */
	public void setCSDMLDescription(String csdmlDescription) {
		_csdmlDescription = csdmlDescription;
		
	}

	/**
	 * Format the system object bean to a string.
	 * System Objects are added to the String buffer together with the relevant references and properties.
	 * This method does not output XML header or footer.
	 * 
	 * @param systemObject
	 * @return XML (String)
	 */		
	public String formatSystemObjectString(SystemObject systemObject) {
		// Writes the same elements as XMLFormatter but with no indentation or newlines between
		// tags, apart from the spaces before each Reference.
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this,"formatSystemObjectString",systemObject);
		StringBuffer buf = new StringBuffer();
		// The same name opens and closes the element, so both tags always match.
		String categoryName = ElementTypes.getInstance().getElementName(systemObject.getCategory());
		
		  // Object	<xxx id=""   type="" parent="">
		// Add the heading
		// ---------------

	  	buf.append("<"+categoryName
								+" id=\""+systemObject.getID()+"\"");
		
        // The type and parent attributes are left out when null. Parent is written as the parent's
        // ID.
        if (systemObject.getType() !=null){  
        	buf.append(" type=\"" + systemObject.getType() +"\"");
          }

        if (systemObject.getParent() !=null){  
        	buf.append(" parent=\"" + systemObject.getParent().getID() +"\"");
          }
        buf.append(">");
	      	
	  // Properties
	  // ----------
      if (systemObject.getProperties().hasNext()){  
    	  // The Properties element is written only when the object has at least one property.
    	  buf.append("<Properties>");
      
	      // A second getProperties call drives the loop. The first call was only tested with
	      // hasNext.
	      Iterator propertyIter = systemObject.getProperties(); 
	  
	      while(propertyIter.hasNext()){  
	        String propertyName = (String) propertyIter.next();
	        List propertyValues = systemObject.getPropertyValues(propertyName);
	        
	        // The XML type comes from the first value alone, so every value of the property
	        // carries that type. The values list must not be empty.
	        String propertyType = TypesConversion.getInstance().getXMLType(propertyValues.get(0));
	        
	       	buf.append("<Property name=\""+propertyName+"\" type=\""+propertyType+"\">");
	       	
	      for (int i = 0 ; i<propertyValues.size();i++ ){
	      	// Null values are skipped, so a property whose values are all null gives an empty
	      	// Property element.
	      	if (propertyValues.get(i)!=null)
	       	     	buf.append("<Value>"+XMLEscapeChars.escapeString(TypesConversion.getInstance().getXMLValue(propertyValues.get(i)))+"</Value>");
	      }
	      
	      buf.append("</Property>");	              
	      }
	      buf.append("</Properties>");	      
      }


      // Add references
      // --------------
      
      List refsList = systemObject.getRefs();
      // The References element is written only when there is at least one reference.
      if (refsList.size()>0){
      buf.append("<References>");

      for (int i = 0 ; i<refsList.size();i++ ){
      		Reference curReference = (Reference) refsList.get(i);
      		curReference.get_refType();
      		if (curReference.get_refType()!=null){
      			// The refType attribute is left out when the reference type is null.
      			buf.append("      <Reference id=\""+curReference.get_refId()
      					+"\" refType=\""+curReference.get_refType()+"\"/>");
      		}
      		else {
      			buf.append("      <Reference id=\""+curReference.get_refId()
      					+"\"/>");
      		}
      	
      }
      buf.append("</References>");
      }

      // Add the 'footer'
	  // ------------------
	  buf.append("</"+categoryName
	          +">");

			if (Logging.isLoggable(Logging.ALL))
				Logging.exit(this,"formatSystemObjectString",buf);	      

	return buf.toString();
	}

	/* (non-Javadoc)
	 * @return Footer
	 * @see com.ibm.p2v.csdml.reader.CSDMLFormatterI#getFooter()
	 */
	public String getFooter() { 
			if (Logging.isLoggable(Logging.ALL))
				Logging.exit(this,"getFooter","</System_Configuration>");	 
		// Closes the root element that getHeader opens, so the output is a complete document only
		// when both are used.
		return "</System_Configuration>";
	}
	
	/**
	 * Write the header XML.
	 * It includes the Audit element and optional description.
	 * The Audit element is always written, even without audit entries.
	 */
	public String getHeader() {
		// A null audit log still gives an empty Audit element.
		if (Logging.isLoggable(Logging.ALL))
			Logging.entry(this,"getHeader",null);
		
		StringBuffer headerBuf = new StringBuffer();

		// Arrange the header file
	     // -------------
	     headerBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	     headerBuf.append("<System_Configuration");
	     headerBuf.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
	     headerBuf.append(" xsi:noNamespaceSchemaLocation=\"CSDML.xsd\"");
	     headerBuf.append(" CSDML_version=\"1.1\">");
	     // The Description element is left out when there is no description. Otherwise its text is
	     // escaped.
	     if (_csdmlDescription!=null){ 
	     	headerBuf.append("<Description>" +XMLEscapeChars.escapeString(_csdmlDescription) +"</Description>");
	     }
    	 headerBuf.append("<Audit>");
	     if (_auditLog!=null){ 
		
	    	 for (int i = 0 ; i<_auditLog.length;i++ ){
	    		 headerBuf.append("<Application");
				// Name, svd_url and description are left out when null.
				if (_auditLog[i].getApplicationName()!=null){
		    		 headerBuf.append(" name=\""+XMLEscapeChars.escapeString(_auditLog[i].getApplicationName())+"\"");
				}
	    		 // Version, svd_name, svd_version and date are always written, escaped. A null
	    		 // value appears as the text "null".
	    		 headerBuf.append(" version=\""+XMLEscapeChars.escapeString(String.valueOf(_auditLog[i].getApplicationVersion()))+"\"");
	    		 headerBuf.append(" svd_name=\""+XMLEscapeChars.escapeString(String.valueOf(_auditLog[i].getStructureValidationName()))+"\"");
	    		 headerBuf.append(" svd_version=\""+XMLEscapeChars.escapeString(String.valueOf(_auditLog[i].getStructureValidationVersion()))+"\"");
	    		
				if (_auditLog[i].getStructureValidationURL()!=null){
					 headerBuf.append(" svd_url=\""+XMLEscapeChars.escapeString(_auditLog[i].getStructureValidationURL())+"\"");
				}
					if (_auditLog[i].getApplicationDescription()!=null){
		    		 headerBuf.append(" description=\""+XMLEscapeChars.escapeString(_auditLog[i].getApplicationDescription())+"\"");
				}
					 headerBuf.append(" date=\""+XMLEscapeChars.escapeString(String.valueOf(_auditLog[i].getApplicationDate()))+"\"");		
					 headerBuf.append(" />");
	    	 }
	     }
	     headerBuf.append("</Audit>");

		if (Logging.isLoggable(Logging.ALL))
			Logging.exit(this,"getHeader",headerBuf);	      

		return headerBuf.toString();
	}

	/**
	 * Set a comparator to sort the System Object data.
	 * To disable sort, set the comparator to null.
	 * (non-Javadoc)
	 * @param comparator
	 * @see com.ibm.p2v.csdml.reader.CSDMLFormatterI#setSystemObjectComparator(java.util.Comparator)
	 */
	public void setSystemObjectComparator(Comparator comparator) {
		_comparator  = comparator;
		
	}
	public Comparator getSystemObjectComparator() {		
		return _comparator;
	}

}
