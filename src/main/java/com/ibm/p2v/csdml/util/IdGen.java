/*
 * Hands out sequential IDs as decimal strings zero-padded to at least eight characters, the first
 * being "00000000".
 */
package com.ibm.p2v.csdml.util;

// ID Generator - Generates zero-padded IDs with a minimum length
public class IdGen {
    
  public static final String COPYRIGHT          = "(C)Copyright IBM Corp. 2005";

  private int _id = -1; 
  private final int _strlen = 8;
  
  public IdGen() {
    
  }
  
  public synchronized String getNextId() {
     String returnString = Integer.toString(++_id);
     
     while (returnString.length() < _strlen)
       returnString = "0" + returnString;

     return returnString;
  }
  
  /**
   * The next ID handed out is id + 1, so 41 gives "00000042".
   */
  public void setCountStart(int id) {
    _id = id;
  }
}
