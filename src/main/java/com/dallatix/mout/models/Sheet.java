package com.dallatix.mout.models;

import java.util.ArrayList;

/**
 * One CMS sheet: localized texts, key/value pairs, and the ids of its child sheets and contents.
 */
public class Sheet {
    public int sheetId;
    public String tag;
    public String pathSubDirectory;
    public LocalizedString name;
    public LocalizedString title;
    public LocalizedString subtitle;
    public LocalizedString description;
    /**
     * Starts empty rather than null, as Content's does.
     */
    public ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>();
    private ArrayList<Integer> children;
    private ArrayList<Integer> contents;

    public Sheet() {
    }

    public ArrayList<Integer> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Integer> children) {
        this.children = children;
    }

    public ArrayList<Integer> getContents() {
        return contents;
    }

    public void setContents(ArrayList<Integer> contents) {
        this.contents = contents;
    }
}
