/*
 * Language entry with an id, a name and a default flag, all fixed at construction.
 */
package com.dallatix.mout.models;

public class Language {
    private int idLanguage;
    private String name;
    private Boolean isDefault;

    public Language(int idLanguage, String name, Boolean isDefault)
    {
        this.idLanguage = idLanguage;
        // Names are stored lower-case, so "IT" becomes "it"; a null name stays null.
        this.name = name != null ? name.toLowerCase() : name;
        this.isDefault = isDefault;
    }

    public int getIdLanguage() {
        return idLanguage;
    }

    public String getName() {
        return name;
    }

    public Boolean isDefault() {
        return isDefault;
    }
}
