package com.ibm.p2v.csdml.types;

public class DateType implements DefaultType{
  public static final String COPYRIGHT = "(C)Copyright IBM Corp. 2005";

  public Object translate(String value){
    // Returns the raw text unchanged; no parsing into a Calendar happens here.
    return value;
  }
  public String getJavaObject(){
    return "java.util.Calendar";
  }
}
