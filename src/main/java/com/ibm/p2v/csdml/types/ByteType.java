/*
 * Turns text into a Byte; text outside -128 to 127 or non-numeric throws NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

public class ByteType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Byte.valueOf(value);
  }
  public String getJavaObject(){
    return "Byte";
  }
}
