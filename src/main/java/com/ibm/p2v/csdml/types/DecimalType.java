/*
 * Turns decimal text such as "12.50" into an exact BigDecimal, keeping its scale; bad text throws
 * NumberFormatException.
 */
package com.ibm.p2v.csdml.types;

import java.math.BigDecimal;

public class DecimalType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    return new BigDecimal(value);
  }
  public String getJavaObject(){
    return "java.math.BigDecimal";
  }
}
