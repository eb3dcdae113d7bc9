package com.ibm.p2v.csdml.types;

import com.ibm.p2v.csdml.log.Logging;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.datatype.DatatypeFactory;

// This class contains HashMap which contains pairs of
// JavaObjectType:Xmltype - Used to convert Java types
// into corresponding XML types and vice versa
public class TypesConversion {
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  private HashMap _xmlTypesMap = null;
  private static TypesConversion _this = null;
  private HashMap _objectTypesMap = null;
  private UnknownType _unknownType = null;
  public static final String UNKNOWN_TYPE = "__UNKNOWN_TYPE__";


  /**
   * Fills the XML map first, because the twin map is derived from it.
   */
  private TypesConversion(){
    _xmlTypesMap = new HashMap();
    _objectTypesMap = new HashMap();
    _xmlTypesMap.put("xsd:string",new StringType());  // For XML data type use XSD standard      
    _xmlTypesMap.put("xsd:boolean",new BooleanType());
    _xmlTypesMap.put("xsd:byte",new ByteType());
    _xmlTypesMap.put("xsd:dateTime",new DateType());
    _xmlTypesMap.put("xsd:decimal",new DecimalType());
    _xmlTypesMap.put("xsd:double",new DoubleType());
    _xmlTypesMap.put("xsd:float",new FloatType());
    _xmlTypesMap.put("xsd:integer",new IntegerType());
    _xmlTypesMap.put("xsd:long",new LongType());
    _xmlTypesMap.put("xsd:short",new ShortType());
    _unknownType = new UnknownType();


    // Create a twin map which has java type as key and xmltype is value
    Iterator keyIter = _xmlTypesMap.keySet().iterator();
    while (keyIter.hasNext()){
      String key = (String)keyIter.next();
      // The twin map's keys are getJavaObject names without their package, as getXMLType reads
      // them; a repeated name would keep only one XML type.
      String javaObject = getTypeInstance(key).getJavaObject();
      _objectTypesMap.put(javaObject.substring(javaObject.lastIndexOf(".")+1),key);
    }
  }
  /**
   * Lazily creates the one shared instance on the first call.
   */
  public static TypesConversion getInstance(){
    if (_this == null){
      _this = new TypesConversion();
    }
    return _this;
  }

  // Translate xmlType into Java object
  public Object translateType (String value, String xmlType) {
      if (Logging.isLoggable(Logging.ALL)) {
          Logging.entry(this, "translateType", new Object[] { value, xmlType} );
      }
    // Null for any XML type not registered above.
    DefaultType type = (DefaultType)_xmlTypesMap.get(xmlType);
      if (Logging.isLoggable(Logging.ALL)) {
          // Translates a second time only for the exit log, so a bad value throws here first.
          Logging.exit(this, "translateType", type == null ? _unknownType.translate(value,xmlType) : type.translate(value));
      }
      // Unregistered types become an Unknown that keeps both the text and the type name.
      if (type == null)
        return _unknownType.translate(value,xmlType);
    return type.translate(value);
  }
  // Return corresponding XML type based on java type
  public String getXMLType(Object value){
    if (Logging.isLoggable(Logging.ALL)) {
          Logging.entry(this, "getXMLType", value );
      }
    String xmlType = null;
    // A null argument throws NullPointerException here. The superclasses are tried in turn, so a
    // GregorianCalendar finds "Calendar".
    for (Class clazz = value.getClass(); xmlType == null && clazz != null; clazz = clazz.getSuperclass()){
      String className = clazz.getName();
      // Strips the package, e.g. "java.lang.Integer" becomes "Integer", matching the twin map's
      // keys.
      className = className.substring(className.lastIndexOf(".")+1);
      // Drops any array prefix left over, e.g. "[I" becomes "I".
      className = className.substring(className.lastIndexOf("[")+1);
      xmlType = (String)_objectTypesMap.get(className);
    }

    if (xmlType == null ){
        // An Unknown carries its original XML type back out.
        if (value instanceof Unknown ){
            xmlType = ((Unknown)value).getType();
        }else{
            // Any other unmatched class gets the marker rather than null.
            xmlType = UNKNOWN_TYPE;
        }
    }
    if (Logging.isLoggable(Logging.ALL)) {
          Logging.exit(this, "getXMLType", xmlType );
      }
    return xmlType;
  }

  // Return the XML text of a Java value; a Calendar is written in its xsd:dateTime form
  public String getXMLValue(Object value){
    if (value instanceof Calendar){
      GregorianCalendar calendar = new GregorianCalendar(((Calendar)value).getTimeZone());
      calendar.setTimeInMillis(((Calendar)value).getTimeInMillis());
      return DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(calendar).toXMLFormat();
    }
    return value.toString();
  }

  /**
   * Returns null for unregistered XML types.
   */
  public DefaultType getTypeInstance(String xmlType){
    return (DefaultType)_xmlTypesMap.get(xmlType);
  }
}
