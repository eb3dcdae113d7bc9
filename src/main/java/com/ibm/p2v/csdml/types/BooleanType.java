/*
 * Turns text into a Boolean: true only for "true" in any case, otherwise false.
 */
package com.ibm.p2v.csdml.types;

public class BooleanType implements DefaultType {
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return Boolean.valueOf(value);
  }
  public String getJavaObject(){
    return "Boolean";
  }
}
