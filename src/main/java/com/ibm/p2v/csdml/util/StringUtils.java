/*
 * Tests whether every character is an ASCII digit 0 to 9, so "-1" or "1.5" fail; an empty string
 * passes, and null throws NullPointerException.
 */
package com.ibm.p2v.csdml.util;

public class StringUtils {
    
  public static final String COPYRIGHT          = "(C)Copyright IBM Corp. 2005";
  
  public static boolean isNumeric(String inString){
      char[] stringChars = new char[inString.length()];
      inString.getChars(0, inString.length(), stringChars, 0);
      for (int i = 0; i < stringChars.length; i++) {
          if (stringChars[i] < '0' || stringChars[i] > '9') {
              return false;
          }
      }
      return true;
  }
  
}
