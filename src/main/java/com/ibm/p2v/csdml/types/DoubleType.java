/*
 * Turns text into a Double; "NaN" and "Infinity" are accepted, and bad text throws
 * NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class DoubleType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Double.valueOf(value);
  }
  public String getJavaObject(){
    return "Double";
  }
}
