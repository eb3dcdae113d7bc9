/*
 * Passes XML text through unchanged as the Java value, so null stays null.
 */
package com.ibm.p2v.csdml.types;

public class StringType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return value;
  }
  public String getJavaObject(){
    return "String";
  }
}
