/*
 * Top-level data of one content version: localized title, subtitle and description, a first sheet
 * id and an identifier string. Each field is public and also has a plain get/set pair, so both
 * routes read and write the same value. Items keeps one Instance and logs getInstanceIdentifier
 * when it is built.
 */
package com.dallatix.mout.models;

public class Instance {
    public LocalizedString title;
    public LocalizedString subtitle;
    public LocalizedString description;
    public int firstSheetId;
    public String instanceIdentifier;

    public Instance() {
    }

    public LocalizedString getTitle() {
        return title;
    }

    public void setTitle(LocalizedString title) {
        this.title = title;
    }

    public LocalizedString getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(LocalizedString subtitle) {
        this.subtitle = subtitle;
    }

    public LocalizedString getDescription() {
        return description;
    }

    public void setDescription(LocalizedString description) {
        this.description = description;
    }

    public int getFirstSheetId() {
        return firstSheetId;
    }

    public void setFirstSheetId(int firstSheetId) {
        this.firstSheetId = firstSheetId;
    }

    public String getInstanceIdentifier() {
        return instanceIdentifier;
    }

    public void setInstanceIdentifier(String instanceIdentifier) {
        this.instanceIdentifier = instanceIdentifier;
    }
}
