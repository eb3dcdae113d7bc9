package com.ibm.p2v.csdml.types;

// Unknown data type which has value and Xml type in it
public class UnknownType implements DefaultType {

  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return value;
  }
  /**
   * Keeps the type name so getXMLType can return it later.
   */
  public Object translate(String value, String xmlType ) {
    return new Unknown(value,xmlType);
  }

  public String getJavaObject(){
    return "Unknown";
  }
}
