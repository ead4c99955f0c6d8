/*
 * Holds one text's values per language as LocalizedStringStr entries.
 */
package com.dallatix.mout.models;

import android.util.Log;

import java.util.ArrayList;

public class LocalizedString
{
    public ArrayList<LocalizedStringStr> str;

    public LocalizedString()
    {
        str = new ArrayList<>();
    }

    /**
     * Scans every entry and keeps the last whose language id matches, logging each hit; entries
     * for id 1 with "a" then "b" return "b", and no match returns "".
     */
    public String getLocalized(Language language)
    {
        String result = "";

        for (LocalizedStringStr locStrStr : str)
        {
            if (locStrStr.getLangId() == language.getIdLanguage())
            {
                Log.i("SHEET", "Lang: "+language.getName()+" Value: "+locStrStr.getValue());
                result = locStrStr.getValue();
            }
        }
        return result;
    }
}
