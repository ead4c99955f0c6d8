/*
 * A keyed string entry, as held in Sheet.keyValuePairs, with its own numeric id.
 */
package com.dallatix.mout.models;

public class KeyValuePair {
    public int keyValuePairId;
    public String key;
    public String value;

    public KeyValuePair() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
