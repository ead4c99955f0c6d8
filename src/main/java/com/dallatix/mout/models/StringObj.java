/*
 * String payload kept in ContentObj.item; Items.ExtractLocalizedString casts to it and returns its
 * content. Both fields are public and also have accessors.
 */
package com.dallatix.mout.models;

public class StringObj {
    public LocalizedString content;
    public int idString;

    public StringObj() {
    }

    public LocalizedString getContent() {
        return content;
    }

    public void setContent(LocalizedString content) {
        this.content = content;
    }

    public int getIdString() {
        return idString;
    }

    public void setIdString(int idString) {
        this.idString = idString;
    }
}
