/*
 * Orders dot-separated version strings such as "1.2.3" by comparing each part as an integer, left
 * to right, so "1.10" follows "1.9"; missing trailing parts count as zero, making "1.2" equal
 * "1.2.0".
 */
package com.ibm.p2v.csdml.util;

import java.util.Comparator;

// SVD Version comparator
public class SVDComparator implements Comparator {

    private static SVDComparator _this = new SVDComparator();

    public SVDComparator () {
    }

    public SVDComparator getInstance () {
        return _this;
    }

    /**
     * Both arguments must be strings of integers separated by dots; a non-numeric part throws
     * NumberFormatException and a non-string throws ClassCastException.
     */
    public int compare(Object a, Object b) {
        String svdA = (String) a;
        String svdB = (String) b;

        String[] vrmA = svdA.split("\\.");
        String[] vrmB = svdB.split("\\.");

        int min = Math.min(vrmA.length, vrmB.length);

        for (int i=0; i < min; i++) {
            int releaseA = Integer.parseInt(vrmA[i]);
            int releaseB = Integer.parseInt(vrmB[i]);

            if (releaseA < releaseB) {
                return -1;
            } else if (releaseB < releaseA) {
                return 1;
            }
        }

        // When the shared parts are equal, the longer version is greater only if an extra part is
        // above zero, so "1.2.1" beats "1.2".
        if (vrmA.length - vrmB.length != 0) {
            if (vrmA.length > vrmB.length) {
                for (int i=vrmB.length; i < vrmA.length; i++) {
                    if (Integer.parseInt(vrmA[i]) > 0) {
                        return 1;
                    }
                }
                return 0;
            } else {
                for (int i=vrmA.length; i < vrmB.length; i++) {
                    if (Integer.parseInt(vrmB[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } 
        } else {
            return 0;
        }
    }
}
