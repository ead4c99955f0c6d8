/*
 * Content item from the parsed data: id, tag, localized texts, a typed payload in obj, key-value
 * pairs, a relative path and thumbnails. Items indexes it by contentId and filters it by tag.
 */
package com.dallatix.mout.models;

import java.util.ArrayList;

public class Content {
    public int contentId;
    public String tag;
    public LocalizedString name;
    public LocalizedString title;
    public LocalizedString subtitle;
    public LocalizedString description;
    public ContentObj obj;
    public ArrayList<KeyValuePair> keyValuePairs = new ArrayList<>();
    public String finalRelativePath;
    public ArrayList<Thumb> thumbs = new ArrayList<>();

    /**
     * Returns the live list, not a copy, without its type parameter.
     */
    public ArrayList getKeyValuePairs() {
        return keyValuePairs;
    }

    public Content() {
    }

    /**
     * Lists only the key-value pairs, each followed by a tab, as in "Key: a, Value: 1\t"; with no
     * pairs it returns "".
     */
    @Override
    public String toString() {
        String content = "";

        for (KeyValuePair keyValuePair : this.keyValuePairs) {
            content += "Key: " + keyValuePair.getKey() + ", Value: " + keyValuePair.getValue() + "\t";
        }

        return content;
    }
}
