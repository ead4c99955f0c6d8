/*
 * Models a path sheet whose only own column is a color taken from the COLOR key-value pair. It
 * emits one Path row, a PathToLanguage row per language, and a row pairing the path with a child
 * sheet's id as IdPoi. Content is ignored, and no extra tables are produced.
 */
package com.dallatix.tsp.customMout.models;

import android.content.ContentValues;

import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.KeyValuePair;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.Sheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Path extends SheetInstance {

    String color;

    /**
     * Starts true and isn't touched by sheetInit, so setParameters leaves it as it was. It isn't
     * written to any row.
     */
    public boolean isChecked = true;

    public Path() {
        TAG = "PATH";
        HashMap<String, String> childrenRelations = new HashMap<>();
        childrenRelations.put("POI", "PathToPoi");
        dbTablesName = new DBTablesName("Path", "PathToLanguage", childrenRelations);
    }

    @Override
    protected void sheetInit() {
        // Reset on every setParameters call, so a color read before that call is lost.
        color = "";
    }

    @Override
    public ContentValues getSQLValues() {
        ContentValues cv = new ContentValues();
        cv.put("IdPath", this.getId());
        cv.put("Color", color);
        return cv;
    }

    @Override
    public ContentValues getLocalizedSQLValues(Language lang) {
        ContentValues cv = new ContentValues();
        cv.put("IdPath", this.getId());
        cv.put("IdLanguage", lang.getIdLanguage());
        cv.put("Title", this.getTitle());
        cv.put("Description", this.getDescription());
        cv.put("Subtitle", this.getSubtitle());
        return cv;
    }

    @Override
    public void setKVPs(ArrayList<KeyValuePair> KVPs) {
        // Every COLOR pair is assigned in turn, so the last one in the list wins. Other keys are
        // ignored.
        for (KeyValuePair kvp : KVPs)
            if(kvp.getKey().equals("COLOR"))
                color = kvp.getValue();
    }

    @Override
    public Map<String, ArrayList<ContentValues>> getExtraSQLValues() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public void setContent(Content content, Language language) {
        return;

    }

    @Override
    public ContentValues getChildrenSQLValues(Sheet sheet) {
        ContentValues cv = new ContentValues();
        cv.put("IdPath", this.getId());
        // The child sheet's id is stored as IdPoi, matching the POI relation from the constructor.
        cv.put("IdPoi", sheet.sheetId);
        return cv;
    }

    @Override
    public ContentValues contentsContentValues(Content content) {
        return null;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

}
