/*
 * Turns text into an Integer; values beyond 32-bit range or non-digits throw
 * NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class IntegerType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return new Integer(value);
  }
  public String getJavaObject(){
    return "Integer";
  }
}
