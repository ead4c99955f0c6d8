/*
 * Base class for sheet types. Each subclass sets TAG and dbTablesName in its constructor and maps
 * its fields to ContentValues rows keyed by column name. setParameters resets subclass fields
 * through sheetInit and then stores the shared id, title, description and subtitle, so it must
 * come before setKVPs and setContent.
 */
package com.dallatix.tsp.customMout.models;

import android.content.ContentValues;

import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.KeyValuePair;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.Sheet;

import java.util.ArrayList;
import java.util.Map;

public abstract class SheetInstance {

    protected String TAG;
    /**
     * Minus one marks an instance whose id hasn't been set yet.
     */
    protected int mId = -1;
    protected String mTitle;
    protected String mDescription;
    protected String mSubtitle;
    protected DBTablesName dbTablesName;

    protected abstract void sheetInit();


    public abstract ContentValues getSQLValues();

    public abstract ContentValues getLocalizedSQLValues(Language lang);

    public abstract ContentValues getChildrenSQLValues(Sheet sheet);

    public abstract void setKVPs(ArrayList<KeyValuePair> KVPs);

    public abstract void setContent(Content content, Language language);

    public void setParameters(int id, String title, String description, String subtitle){
        // sheetInit runs first so its resets can't undo values that setKVPs or setContent set
        // afterwards.
        this.sheetInit();
        this.mId = id;
        this.mTitle = title;
        this.mDescription = description;
        this.mSubtitle = subtitle;
    }

    public int getId() {
        return this.mId;
    }
    public String getTitle() {
        return this.mTitle;
    }
    public String getSubtitle() {
        return this.mSubtitle;
    }
    public String getDescription() {
        return this.mDescription;
    }
    public String getTAG() {
        return this.TAG;
    }
    public DBTablesName getDbTablesName(){ return dbTablesName; }

    public abstract Map<String, ArrayList<ContentValues>> getExtraSQLValues();
    public abstract ContentValues contentsContentValues(Content main);
    public void setId(int id) {
        this.mId = id;
    }
    public void setTitle(String txt) {
        this.mTitle = txt;
    }
    public void setDescription(String txt) {
        this.mDescription = txt;
    }
    public void setSubtitle(String txt) {
        this.mSubtitle = txt;
    }


}
