/*
 * Pairs raw text with its XML type name, so a value of unrecognised type keeps both its text and
 * type when written back.
 */
package com.ibm.p2v.csdml.types;

public class Unknown {
    private String _value = null;
    private String _type = null;

    public Unknown(String value, String type){
        _value = value;
        _type = type;
    }
    public String getValue (){
        return _value;
    }
    public String getType ( ){
        return _type;
    }
    public String toString(){
        return _value.toString();
    }
}
