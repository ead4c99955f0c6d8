/*
 * Models a POI content entry whose image and texts come from one POI_CONTENT_IMAGE content item
 * rather than from the sheet's own title fields. Its main PoiContent row holds only the id, and
 * everything else goes into the PoiContentToLanguage row. It has no children, extra tables or
 * key-value pairs.
 */
package com.dallatix.tsp.customMout.models;

import android.content.ContentValues;

import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.ImageObj;
import com.dallatix.mout.models.KeyValuePair;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.Sheet;

import java.util.ArrayList;
import java.util.Map;

public class PoiContent extends SheetInstance {

    public String poiContentImage;
    public String poiTitle;
    public String poiSubtitle;
    public String poiDescription;

    public PoiContent() {
        TAG = "POI_CONTENT";
        // The children map is null because this type declares no child relations.
        dbTablesName = new DBTablesName("PoiContent", "PoiContentToLanguage", null);
    }

    @Override
    protected void sheetInit() {
        // Only the image is reset. The three text fields keep whatever the last matching content
        // set, and are null before any content is set.
        poiContentImage = "";
    }

    @Override
    public ContentValues getSQLValues() {
        ContentValues cv = new ContentValues();
        cv.put("IdPoiContent", this.getId());
        return cv;
    }

    @Override
    public ContentValues getLocalizedSQLValues(Language lang) {
        // Title, Subtitle and Description come from setContent, not from getTitle and the related
        // getters. setContent must run for the same language first, or the row carries another
        // language's text.
        ContentValues cv = new ContentValues();
        cv.put("IdPoiContent", this.getId());
        cv.put("IdLanguage", lang.getIdLanguage());
        cv.put("Title", poiTitle);
        cv.put("Subtitle", poiSubtitle);
        cv.put("Description", poiDescription);
        cv.put("PoiContentImage", poiContentImage);
        return cv;
    }

    @Override
    public void setKVPs(ArrayList<KeyValuePair> KVPs) {
        return;
    }

    @Override
    public Map<String, ArrayList<ContentValues>> getExtraSQLValues() {
        return null;
    }

    @Override
    public void setContent(Content content, Language language) {
        // One matching item sets all four fields at once in the given language. A content item
        // with any other tag changes nothing.
        if(content.tag.equals("POI_CONTENT_IMAGE")) {
            ImageObj obj = (ImageObj) content.obj.item;
            poiContentImage = obj.zipFilePath.getLocalized(language);
            poiTitle = content.title.getLocalized(language);
            poiSubtitle = content.subtitle.getLocalized(language);
            poiDescription= content.description.getLocalized(language);
        }
    }

    @Override
    public ContentValues getChildrenSQLValues(Sheet sheet) {
        return null;
    }

    @Override
    public ContentValues contentsContentValues(Content content) {
        return null;
    }
}
