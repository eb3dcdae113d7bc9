package com.ibm.p2v.csdml.res;

public class Constants {
    public static final String    COPYRIGHT            = "(C)Copyright IBM Corp. 2005";

    /**
     * Held as a float, so 1.1f is approximate; compare with care.
     */
    public static final float     CSDML_VERSION        = 1.1f;
}
