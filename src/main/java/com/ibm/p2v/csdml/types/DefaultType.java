/*
 * Converts XML text to a Java value and names that value's class.
 */
package com.ibm.p2v.csdml.types;

public interface DefaultType {
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value);
  public String getJavaObject();
}
