package com.dallatix.mout.models;

/**
 * One text of a LocalizedString, in the language whose id it holds.
 */
public class LocalizedStringStr {
    public int langId;
    public String value;

    public LocalizedStringStr() {
    }

    public int getLangId() {
        return langId;
    }

    public String getValue() {
        return value;
    }
}
