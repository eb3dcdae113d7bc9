/*
 * Turns text into a Long; values outside 64-bit range or non-numeric text throw
 * NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class LongType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Long.valueOf(value);
  }
  public String getJavaObject(){
    return "Long";
  }
}
