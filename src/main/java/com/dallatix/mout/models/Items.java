/*
 * Holds one parsed content version: instance data, languages, beacons, sheets and contents. The
 * constructor indexes sheets and contents by id into hash maps, and the lookups and tag filters
 * read those maps rather than the lists. The Extract methods unpack the typed payload inside a
 * Content's obj.item, returning null when the content is null or of another type.
 */
package com.dallatix.mout.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Items {
    private int versionId;
    private String versionField;
    private Instance instance;
    private ArrayList<Sheet> sheets;
    private ArrayList<Content> contents;
    private ArrayList<Language> languages;
    private ArrayList<Beacon> beacons;
    private Map<Integer,Sheet> orderedSheet;
    private Map<Integer,Content> orderedContents;

    /**
     * instance must not be null, since its identifier is read for the log; a null sheet or content
     * list leaves the matching map empty.
     */
    public Items(int versionId, String versionField, Instance instance, ArrayList<Language> languages, ArrayList<Sheet> sheets, ArrayList<Content> contents, ArrayList<Beacon> beacons) {
        this.versionId = versionId;
        this.versionField = versionField;
        this.instance = instance;
        this.sheets = sheets;
        this.contents = contents;
        this.languages = languages;
        this.beacons = beacons;

        Log.i("Version", ""+this.versionId);
        Log.i("versionField", ""+this.versionField);
        Log.i("instance", ""+this.instance.getInstanceIdentifier());

        /// Indicizza gli sheets per id
        orderedSheet = new HashMap<Integer, Sheet>();
        if(this.sheets!=null) {
            for (Sheet sheet : this.sheets) {
                // Ids are keys, so a later sheet with the same sheetId replaces an earlier one:
                // sheet 4 "a" followed by sheet 4 "b" leaves only "b".
                orderedSheet.put(sheet.sheetId, sheet);
            }
        }

        /// Indicizza i contents per id
        orderedContents = new HashMap<Integer, Content>();
        if(this.contents!=null)
        {
            for(Content content : this.contents)
            {
                // The same rule holds for contents: the last content with a given contentId wins.
                orderedContents.put(content.contentId, content);
            }
        }
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVersionField() {
        return versionField;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public ArrayList<Beacon> getBeacons() {
        return beacons;
    }

    /**
     * Returns null for an unknown id.
     */
    public Sheet GetSheet(int id) {
        if (orderedSheet.containsKey(id))
            return orderedSheet.get(id);
        else
            return null;
    }

    /**
     * Keeps the order of sheetsId and drops unknown ids; an id listed twice yields its sheet
     * twice. A null tag matches only sheets whose tag is null, not empty, unlike GetSheets.
     */
    public ArrayList<Sheet> getFilteredSheets(ArrayList<Integer> sheetsId, String tag) {
        ArrayList<Sheet> sheets = new ArrayList<>();
        for (int childrenId : sheetsId) {
            Sheet temp = GetSheet(childrenId);
            if (temp != null && (tag == null ? temp.tag == null : tag.equals(temp.tag)))
                sheets.add(temp);
        }

        return sheets;
    }

    /**
     * Walks the map values, so the result follows HashMap order, not the input list; a null tag
     * matches sheets tagged null or "".
     */
    public ArrayList<Sheet> GetSheets(String tag) {
        ArrayList<Sheet> result = new ArrayList<Sheet>();
        for (Sheet sheet : orderedSheet.values())
          {
              if (( tag == null && ( sheet.tag == null || sheet.tag.equals("") )) || (tag != null && tag.equals(sheet.tag)) )
                  result.add(sheet);
          }
        return result;
    }

    public Content GetContent(int id) {
        if (orderedContents.containsKey(id))
            return orderedContents.get(id);
        else
            return null;
    }
    
    /**
     * Same matching as GetSheets, applied to contents.
     */
    public List<Content> GetContents(String tag) 
      {
        ArrayList<Content> result = new ArrayList<Content>();
        for (Content content : orderedContents.values()) 
        {
            if(( tag == null && ( content.tag == null || content.tag.equals(""))) || (tag != null && tag.equals(content.tag)))
                result.add(content);
        }
        return result;        
    }

    /**
     * A non-null content must hold a StringObj in obj.item, as the cast assumes; a null content
     * gives null.
     */
    public LocalizedString ExtractLocalizedString(Content stringContent) {
        LocalizedString result = null;
        if (stringContent != null) {
            StringObj resultObj = (StringObj)stringContent.obj.item;
            if (resultObj != null)
                result = resultObj.getContent();
        }
        return result;
    }

    /**
     * Image, video, sound, text and file payloads give their zipFilePath; a null content or any
     * other payload type gives null.
     */
    public LocalizedString ExtractZipFilePath(Content content) {
        LocalizedString result = null;

        if (content != null) {
            if (content.obj.item instanceof ImageObj) {
                ImageObj item = (ImageObj) content.obj.item;
                result = item.getZipFilePath();
            } else if (content.obj.item instanceof VideoObj) {
                VideoObj item = (VideoObj) content.obj.item;
                result = item.zipFilePath;
            } else if (content.obj.item instanceof SoundObj) {
                SoundObj item = (SoundObj) content.obj.item;
                result = item.getZipFilePath();
            } else if (content.obj.item instanceof TextObj) {
                TextObj item = (TextObj) content.obj.item;
                result = item.getZipFilePath();
            } else if (content.obj.item instanceof FileObj) {
                FileObj item = (FileObj) content.obj.item;
                result = item.zipFilePath;
            }
        }
        
        return result;        
    }
    
    /**
     * Returns null unless the content holds an ImageObj.
     */
    public ImageLoadCriteria ExtractImageLoadCriteria(Content imageContent)
    {
        ImageLoadCriteria criteria = null;
        if (imageContent != null && imageContent.obj.item instanceof ImageObj)
        {
            ImageObj imageObj = (ImageObj)imageContent.obj.item;
            criteria = imageObj.getImageLoadCriteria();
        }
        return criteria;
    }

    /**
     * Looks up the video's subtitleId among the contents; null if the content is not a video or no
     * content has that id.
     */
    public Content ExtractSubtitles(Content videoContent) {       
        Content subtitles = null;

        if (videoContent != null && videoContent.obj.item instanceof VideoObj) {
             VideoObj videoObj = (VideoObj)videoContent.obj.item;
             subtitles = GetContent(videoObj.subtitleId);
        }
        return subtitles;
    }
}
