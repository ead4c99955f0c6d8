/*
 * Models a point of interest with coordinates and a thumbnail path. setKVPs parses LAT and LON
 * into latitude and longitude, and setContent takes the thumbnail from POI_THUMB image content.
 * The getters emit a Poi row, a PoiToLanguage row per language, and a row linking the point to a
 * child gallery item id. setParameters should come first, because its sheetInit call resets those
 * fields to zero and empty values.
 */
package com.dallatix.tsp.customMout.models;

import android.content.ContentValues;

import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.ImageObj;
import com.dallatix.mout.models.KeyValuePair;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.Sheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Poi extends SheetInstance {

    public String imgThumb = "";
    public String color;
    /**
     * These boxed doubles stay null until sheetInit runs, so calling getSQLValues before
     * setParameters writes null coordinates.
     */
    public Double latitude;
    public Double longitude;

    public Poi() {
        this.TAG = "POI";
        HashMap<String, String> childrenRelations = new HashMap<>();
        childrenRelations.put("GALLERY_ITEM", "PoiToGalleryItem");
        dbTablesName = new DBTablesName("Poi", "PoiToLanguage", childrenRelations);
    }


    @Override
    protected void sheetInit() {
        // Zero remains the value when no LAT or LON pair is given.
        latitude = 0.;
        longitude = 0.;
        imgThumb = "";
        color = "";
    }

    @Override
    public ContentValues getSQLValues(){
        ContentValues cv = new ContentValues();
        cv.put("IdPoi", this.getId());
        cv.put("Latitude", latitude);
        cv.put("Longitude", longitude);
        cv.put("ImgThumb", imgThumb);
        return cv;
    }

    @Override
    public ContentValues getLocalizedSQLValues(Language lang) {
        ContentValues cv = new ContentValues();
        cv.put("IdPoi", this.getId());
        cv.put("Title", this.getTitle());
        cv.put("Subtitle", this.getSubtitle());
        cv.put("Description", this.getDescription());
        cv.put("IdLanguage", lang.getIdLanguage());
        return cv;
    }

    @Override
    public ContentValues getChildrenSQLValues(Sheet sheet) {
        ContentValues cv = new ContentValues();
        cv.put("IdPoi", this.getId());
        // The child sheet's id is stored as IdGalleryItem, matching the GALLERY_ITEM relation from
        // the constructor.
        cv.put("IdGalleryItem", sheet.sheetId);
        return cv;
    }

    @Override
    public ContentValues contentsContentValues(Content content) {
        return null;
    }

    @Override
    public void setKVPs(ArrayList<KeyValuePair> KVPs) {
        // Values are parsed with Double.valueOf, so "45.07" gives 45.07 and a non-numeric value
        // throws NumberFormatException. A repeated key keeps the last value.
        for (KeyValuePair kvp : KVPs)
            if(kvp.getKey().equals("LAT"))
                latitude = Double.valueOf(kvp.getValue());
            else if( kvp.getKey().equals("LON"))
                longitude = Double.valueOf(kvp.getValue());
    }

    @Override
    public Map<String, ArrayList<ContentValues>> getExtraSQLValues() {
        return null;
    }

    @Override
    public void setContent(Content content, Language language) {
        // Other tags are ignored. The item must be an ImageObj, and its path is read in the given
        // language.
        if(content.tag.equals("POI_THUMB")) {
            ImageObj obj = (ImageObj) content.obj.item;
            imgThumb = obj.zipFilePath.getLocalized(language);
        }
    }


}
