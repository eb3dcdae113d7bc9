/*
 * Turns text into a Short; values outside -32768 to 32767 or non-numeric text throw
 * NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class ShortType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Short.valueOf(value);
  }
  public String getJavaObject(){
    return "Short";
  }
}
