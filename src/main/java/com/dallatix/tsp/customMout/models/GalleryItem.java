/*
 * Models a gallery item sheet whose fields are filled by setKVPs and setContent and then turned
 * into rows by the getters. getSQLValues gives the GalleryItem row and getLocalizedSQLValues one
 * GalleryItemToLanguage row per language. getExtraSQLValues gives one Link row per stored link,
 * and getChildrenSQLValues gives a row pairing this item with a POI_CONTENT child's id. The
 * constructor fixes the tag and table names.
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

public class GalleryItem extends SheetInstance {

    public String imgPreview;
    public HashMap<String, String> links;

    public GalleryItem() {
        TAG = "GALLERY_ITEM";
        links = new HashMap<>();
        HashMap<String, String> childrenRelations = new HashMap<>();
        childrenRelations.put("POI_CONTENT", "GalleryItemToPoiContent");
        dbTablesName = new DBTablesName("GalleryItem", "GalleryItemToLanguage", childrenRelations);
    }

    @Override
    protected void sheetInit() {
        // Replaces the map built in the constructor, so each setParameters call drops links
        // gathered earlier. Links added by setKVPs after setParameters are kept.
        links  = new HashMap<String, String>();
        imgPreview = "";
    }

    @Override
    public ContentValues getSQLValues() {
        ContentValues cv = new ContentValues();
        cv.put("IdGalleryItem", getId());
        cv.put("ImgPreview", imgPreview);
        return cv;
    }

    @Override
    public ContentValues getLocalizedSQLValues(Language lang) {
        ContentValues cv = new ContentValues();
        cv.put("IdGalleryItem", getId());
        cv.put("IdLanguage", lang.getIdLanguage());
        cv.put("Title", getTitle());
        cv.put("Subtitle", getSubtitle());
        cv.put("Description", getDescription());
        return cv;
    }

    @Override
    public void setKVPs(ArrayList<KeyValuePair> KVPs) {
        // Keeps keys equal to BOOKING or TRIP or containing LINK anywhere, such as WEB_LINK. A
        // repeated key overwrites the earlier value, so only the last one survives.
        for (KeyValuePair kvp : KVPs)
            if(kvp.key.equals("BOOKING") || kvp.key.equals("TRIP") || kvp.key.contains("LINK") ) {
                links.put(kvp.getKey(), kvp.getValue());
            }
    }

    @Override
    public Map<String, ArrayList<ContentValues>> getExtraSQLValues() {
        Map<String, ArrayList<ContentValues>> result = new HashMap<>();
        ArrayList<ContentValues> arr = new ArrayList<>();
        for(Map.Entry<String, String> link : links.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("IdGalleryItem", getId());
            // The stored value becomes Url and its key becomes LinkType.
            cv.put("Url", link.getValue());
            cv.put("LinkType", link.getKey());
            arr.add(cv);
        }
        // The Link entry is put even when no links were kept, so the map always has this one key,
        // possibly with an empty list.
        result.put("Link", arr);
        return result;
    }

    @Override
    public void setContent(Content content, Language language) {
        // Only the GALLERY_ITEM_IMG tag is used. Its item must be an ImageObj or the cast throws,
        // and the path is read in the given language.
        if(content.tag.equals("GALLERY_ITEM_IMG")) {
            ImageObj obj = (ImageObj) content.obj.item;
            imgPreview = obj.zipFilePath.getLocalized(language);
        }
    }

    @Override
    public ContentValues getChildrenSQLValues(Sheet sheet) {
        ContentValues cv = new ContentValues();
        cv.put("IdGalleryItem", getId());
        // The child sheet's id fills IdPoiContent, matching the POI_CONTENT relation set up in the
        // constructor.
        cv.put("IdPoiContent", sheet.sheetId);
        return cv;
    }

    @Override
    public ContentValues contentsContentValues(Content content) {
        return null;
    }

}
