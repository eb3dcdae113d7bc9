package com.ibm.p2v.csdml.types;

import javax.xml.datatype.DatatypeFactory;

public class DateType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    // Parses xsd:dateTime text, e.g. "2026-12-17T10:30:00Z", into a GregorianCalendar; bad text
    // throws IllegalArgumentException.
    return DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(value).toGregorianCalendar();
  }
  public String getJavaObject(){
    return "java.util.Calendar";
  }
}
