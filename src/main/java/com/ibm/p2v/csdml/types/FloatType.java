/*
 * Turns text into a Float, rounding to single precision; bad text throws NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class FloatType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Float.valueOf(value);
  }
  public String getJavaObject(){
    return "Float";
  }
}
