/*
 * Turns a JSON document with an Items root into an Items model holding instance texts, enabled
 * languages, sheets, contents and optional beacons. parseJson is the only public entry point. It
 * reads the Items object and hands each part to a private helper, which builds model objects field
 * by field. Localized texts share one shape, an object whose Str array holds LangId/text entries,
 * and each such field goes through parseLocalizedString. Most fields are read with opt methods, so
 * absent values become defaults, while languages and beacons use get methods that throw
 * JSONException on missing keys. The class keeps no state between calls.
 */
package com.dallatix.mout;

import com.dallatix.mout.models.Beacon;
import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.ContentObj;
import com.dallatix.mout.models.FileObj;
import com.dallatix.mout.models.GenericObj;
import com.dallatix.mout.models.ImageLoadCriteria;
import com.dallatix.mout.models.ImageLoadCriteriaCrop;
import com.dallatix.mout.models.ImageLoadCriteriaFitHeight;
import com.dallatix.mout.models.ImageLoadCriteriaFitWidth;
import com.dallatix.mout.models.ImageLoadCriteriaScaleToSize;
import com.dallatix.mout.models.ImageObj;
import com.dallatix.mout.models.Instance;
import com.dallatix.mout.models.Items;
import com.dallatix.mout.models.KeyValuePair;
import com.dallatix.mout.models.Language;
import com.dallatix.mout.models.LocalizedString;
import com.dallatix.mout.models.LocalizedStringStr;
import com.dallatix.mout.models.Sheet;
import com.dallatix.mout.models.SoundObj;
import com.dallatix.mout.models.StringObj;
import com.dallatix.mout.models.TextObj;
import com.dallatix.mout.models.Thumb;
import com.dallatix.mout.models.VideoObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Returns an empty LocalizedString for a null array, which parseJson relies on when instance
     * texts are missing. Each element adds one entry in input order, with a missing LangId
     * becoming 0 and a missing text becoming an empty string. A non-object element makes temp
     * null, and the next line then throws NullPointerException.
     */
    private LocalizedString parseLocalizedString(JSONArray arrayStringhe) {
        LocalizedString loc = new LocalizedString();
        if (arrayStringhe != null)
            for (int i = 0; i < arrayStringhe.length(); i++) {
                JSONObject temp = arrayStringhe.optJSONObject(i);
                int id = temp.optInt("LangId");
                String text = temp.optString("text");
                LocalizedStringStr locStr = new LocalizedStringStr();
                locStr.value = text;
                locStr.langId = id;
                loc.str.add(locStr);
            }
        return loc;
    }

    /**
     * Builds one Sheet per element in input order and returns an empty list for null input.
     * Optional fields are assigned only when their key is present and not JSON null; otherwise the
     * Sheet's field is left untouched.
     */
    private ArrayList<Sheet> parseSheets(JSONArray arraySheets) throws JSONException {
        ArrayList<Sheet> sheetsList = new ArrayList<Sheet>();
        if (arraySheets != null) {
            for (int i = 0; i < arraySheets.length(); i++) {
                JSONArray str;
                Sheet sh = new Sheet();
                JSONObject temp = arraySheets.optJSONObject(i);

                // When present, Name must be an object; otherwise optJSONObject returns null and
                // the Str lookup throws. An object without Str still gives an empty
                // LocalizedString.
                if (!temp.isNull("Name")) {
                    str = temp.optJSONObject("Name").optJSONArray("Str");
                    sh.name = parseLocalizedString(str);
                }
                if (!temp.isNull("Title")) {
                    str = temp.optJSONObject("Title").optJSONArray("Str");
                    sh.title = parseLocalizedString(str);
                }
                if (!temp.isNull("Subtitle")) {
                    str = temp.optJSONObject("Subtitle").optJSONArray("Str");
                    sh.subtitle = parseLocalizedString(str);
                }
                if (!temp.isNull("Description")) {
                    str = temp.optJSONObject("Description").optJSONArray("Str");
                    sh.description = parseLocalizedString(str);
                }
                // PathSubdirectory is stored as text, so a numeric value would be converted to its
                // string form.
                if (!temp.isNull("PathSubdirectory")) {
                    sh.pathSubDirectory = temp.optString("PathSubdirectory");
                }
                if (!temp.isNull("KeyValuePairs")) {
                    JSONArray keyValuePairs = temp.optJSONArray("KeyValuePairs");
                    if (keyValuePairs != null) {
                        sh.keyValuePairs = parseKeyValuePair(keyValuePairs);
                    }
                }

                // Children and Contents are required. A missing array makes optJSONArray return
                // null, and length() then throws. Each element must be an Integer, or the cast
                // throws ClassCastException.
                ArrayList<Integer> childrens = new ArrayList<Integer>();
                for (int j = 0; j < temp.optJSONArray("Children").length(); j++) {
                    childrens.add((Integer) temp.optJSONArray("Children").get(j));
                }
                sh.setChildren(childrens);

                ArrayList<Integer> _contentsInSheet = new ArrayList<Integer>();
                for (int j = 0; j < temp.optJSONArray("Contents").length(); j++) {
                    _contentsInSheet.add((Integer) temp.optJSONArray("Contents").get(j));
                }
                sh.setContents(_contentsInSheet);
                // Id and Tag fall back to 0 and an empty string when absent.
                sh.sheetId = temp.optInt("Id");
                sh.tag = temp.optString("Tag");
                sheetsList.add(sh);
            }
        }

        return sheetsList;

    }

    /**
     * Only the first present mode is used, checked in the order FitWidth, FitHeight, ScaleToSize,
     * Crop. For example, an object holding both FitHeight and Crop yields a FitHeight criterion.
     * If no mode is present, item stays unset and only the Id is filled. contentCriteria must not
     * be null.
     */
    private ImageLoadCriteria parseImageLoadCriteria(JSONObject contentCriteria) {
        ImageLoadCriteria ilc = new ImageLoadCriteria();
        ilc.idImageLoadCriteria = contentCriteria.optInt("Id");
        if (!contentCriteria.isNull("FitWidth")) {
            JSONObject _width = contentCriteria.optJSONObject("FitWidth");
            ImageLoadCriteriaFitWidth ilcFW = new ImageLoadCriteriaFitWidth();
            ilcFW.width = _width.optInt("Width");
            ilc.item = ilcFW;
        } else if (!contentCriteria.isNull("FitHeight")) {
            JSONObject _height = contentCriteria.optJSONObject("FitHeight");
            ImageLoadCriteriaFitHeight ilcFH = new ImageLoadCriteriaFitHeight();
            ilcFH.height = _height.optInt("Height");
            ilc.item = ilcFH;
        } else if (!contentCriteria.isNull("ScaleToSize")) {
            JSONObject _scaleToSize = contentCriteria.optJSONObject("ScaleToSize");
            ImageLoadCriteriaScaleToSize ilcSTS = new ImageLoadCriteriaScaleToSize();
            ilcSTS.height = _scaleToSize.optInt("Height");
            ilcSTS.width = _scaleToSize.optInt("Width");
            ilc.item = ilcSTS;
        } else if (!contentCriteria.isNull("Crop")) {
            JSONObject _crop = contentCriteria.optJSONObject("Crop");
            ImageLoadCriteriaCrop ilcCrop = new ImageLoadCriteriaCrop();
            ilcCrop.originX = _crop.optInt("OriginX");
            ilcCrop.originY = _crop.optInt("OriginY");
            ilcCrop.height = _crop.optInt("Height");
            ilcCrop.width = _crop.optInt("Width");
            ilc.item = ilcCrop;
        }
        return ilc;
    }

    /**
     * Wraps a typed object for the given type in a ContentObj. The switch runs only when FileName
     * is present, so an object without FileName returns a ContentObj with no item, including for
     * the String type. Unknown type strings also leave the item unset.
     */
    private ContentObj parseObj(JSONObject Obj, String type) {
        JSONArray str;
        GenericObj genericObj = new GenericObj();
        ContentObj cnt = new ContentObj();
        // genericObj only carries the two shared file fields into whichever typed object the
        // switch creates.
        if (!Obj.isNull("ZipFilePath")) {
            str = Obj.optJSONObject("ZipFilePath").optJSONArray("Str");
            genericObj.zipFilePath = parseLocalizedString(str);
        }
        if (!Obj.isNull("FileName")) {
            str = Obj.optJSONObject("FileName").optJSONArray("Str");
            genericObj.fileName = parseLocalizedString(str);

            switch (type) {
                case "Text":
                    TextObj textObjToReturn = new TextObj();
                    textObjToReturn.zipFilePath = genericObj.zipFilePath;
                    textObjToReturn.fileName = genericObj.fileName;
                    cnt.item = textObjToReturn;
                    break;

                case "Image":
                    ImageObj imageObjToReturn = new ImageObj();
                    // LoadCriteria is optional; without it imageLoadCriteria is left unset.
                    if (!Obj.isNull("LoadCriteria")) {
                        imageObjToReturn.imageLoadCriteria = parseImageLoadCriteria(Obj.optJSONObject("LoadCriteria"));
                    }
                    imageObjToReturn.zipFilePath = genericObj.zipFilePath;
                    imageObjToReturn.fileName = genericObj.fileName;
                    cnt.item = imageObjToReturn;
                    break;

                case "File":
                    FileObj fileObjToReturn = new FileObj();
                    fileObjToReturn.zipFilePath = genericObj.zipFilePath;
                    fileObjToReturn.fileName = genericObj.fileName;
                    cnt.item = fileObjToReturn;
                    break;

                case "Video":
                    VideoObj videoObjToReturn = new VideoObj();
                    // SubtitleId is copied only when present and not JSON null.
                    if (!Obj.isNull("SubtitleId")) {
                        videoObjToReturn.subtitleId = Obj.optInt("SubtitleId");
                    }
                    videoObjToReturn.zipFilePath = genericObj.zipFilePath;
                    videoObjToReturn.fileName = genericObj.fileName;
                    cnt.item = videoObjToReturn;
                    break;

                case "Sound":
                    SoundObj soundObjToReturn = new SoundObj();
                    soundObjToReturn.zipFilePath = genericObj.zipFilePath;
                    soundObjToReturn.fileName = genericObj.fileName;
                    cnt.item = soundObjToReturn;
                    break;

                // String content keeps its text under Content instead of a file, so the file
                // fields are not copied here.
                case "String":
                    StringObj stringObjToReturn = new StringObj();
                    if (!Obj.isNull("Content")) {
                        str = Obj.optJSONObject("Content").optJSONArray("Str");
                        stringObjToReturn.content = parseLocalizedString(str);
                    }
                    cnt.item = stringObjToReturn;
                    break;
                default:
                    break;
            }
        }
        return cnt;
    }

    /**
     * Requires a non-null array. parseJson passes optJSONArray's result straight in, so a document
     * without Contents fails here with NullPointerException.
     */
    private ArrayList<Content> parseContent(JSONArray arrayContent) {
        ArrayList<Content> contentList = new ArrayList<Content>();
        JSONArray str;
        for (int i = 0; i < arrayContent.length(); i++) {
            Content con = new Content();
            JSONObject temp = arrayContent.optJSONObject(i);
            if (!temp.isNull("Name")) {
                JSONObject sheetsName = temp.optJSONObject("Name");
                str = sheetsName.optJSONArray("Str");
                con.name = parseLocalizedString(str);
            }
            if (!temp.isNull("Title")) {
                JSONObject sheetsTitle = temp.optJSONObject("Title");
                str = sheetsTitle.optJSONArray("Str");
                con.title = parseLocalizedString(str);
            }
            if (!temp.isNull("Subtitle")) {
                JSONObject sheetsSubtitle = temp.optJSONObject("Subtitle");
                str = sheetsSubtitle.optJSONArray("Str");
                con.subtitle = parseLocalizedString(str);
            }
            if (!temp.isNull("Description")) {
                JSONObject sheetsDescription = temp.optJSONObject("Description");
                str = sheetsDescription.optJSONArray("Str");
                con.description = parseLocalizedString(str);
            }
            if (!temp.isNull("FinalRelativePath")) {
                con.finalRelativePath = temp.optString("FinalRelativePath");
            }
            // The six type keys are checked in a fixed order, and each match overwrites con.obj.
            // When several are present, the last one checked wins: both Image and String yield the
            // String object.
            if (!temp.isNull("Obj")) {
                JSONObject _contentObj = temp.optJSONObject("Obj");

                if (!_contentObj.isNull("Text")) {
                    JSONObject _contentText = _contentObj.optJSONObject("Text");
                    con.obj = parseObj(_contentText, "Text");
                }
                if (!_contentObj.isNull("Image")) {
                    JSONObject _contentImage = _contentObj.optJSONObject("Image");
                    con.obj = parseObj(_contentImage, "Image");
                }
                if (!_contentObj.isNull("File")) {
                    JSONObject _contentFile = _contentObj.optJSONObject("File");
                    con.obj = parseObj(_contentFile, "File");
                }
                if (!_contentObj.isNull("Sound")) {
                    JSONObject _contentSound = _contentObj.optJSONObject("Sound");
                    con.obj = parseObj(_contentSound, "Sound");
                }
                if (!_contentObj.isNull("Video")) {
                    JSONObject _contentVideo = _contentObj.optJSONObject("Video");
                    con.obj = parseObj(_contentVideo, "Video");
                }
                if (!_contentObj.isNull("String")) {
                    JSONObject contentString = _contentObj.optJSONObject("String");
                    con.obj = parseObj(contentString, "String");
                }
            }


            // Id and Tag are set only when present; otherwise con keeps its initial values.
            if (!temp.isNull("Id")) {
                con.contentId = temp.optInt("Id");
            }
            if (!temp.isNull("Tag")) {
                con.tag = temp.optString("Tag");
            }
            if (!temp.isNull("KeyValuePairs")) {
                JSONArray keyValuePairs = temp.optJSONArray("KeyValuePairs");
                if (keyValuePairs != null) {
                    con.keyValuePairs = parseKeyValuePair(keyValuePairs);
                }
            }
            // Each thumb needs a CreateCriteria object, because a missing one passes null to
            // parseImageLoadCriteria, which then throws. Thumb Id and ImageId default to 0.
            if (!temp.isNull("Thumbs")) {
                JSONArray _thumbs = temp.optJSONArray("Thumbs");
                for (int k = 0; k < _thumbs.length(); k++) {
                    Thumb th = new Thumb();
                    JSONObject thumb = _thumbs.optJSONObject(k);
                    JSONObject _thumbCreateCriteria = thumb.optJSONObject("CreateCriteria");
                    th.createCriteria = parseImageLoadCriteria(_thumbCreateCriteria);
                    th.thumbId = thumb.optInt("Id");
                    th.imageId = thumb.optInt("ImageId");
                    con.thumbs.add(th);
                }
            }


            contentList.add(con);
        }

        return contentList;
    }

    /**
     * Maps each element to a KeyValuePair, defaulting a missing Id to 0 and a missing Key or Value
     * to an empty string. Null input gives an empty list.
     */
    private ArrayList<KeyValuePair> parseKeyValuePair(JSONArray kvpList) {
        ArrayList<KeyValuePair> kvpListToReturn = new ArrayList<>();
        if (kvpList != null) {
            for (int i = 0; i < kvpList.length(); i++) {
                KeyValuePair kvp = new KeyValuePair();
                JSONObject value = kvpList.optJSONObject(i);
                kvp.keyValuePairId = value.optInt("Id");
                kvp.key = value.optString("Key");
                kvp.value = value.optString("Value");
                kvpListToReturn.add(kvp);
            }
        }

        return kvpListToReturn;
    }

    /**
     * Returns null when the root has no Items object; otherwise it returns an Items even if
     * Instance is missing. Helpers run in the order languages, sheets, contents, beacons. A
     * JSONException from the language, sheet or beacon helpers propagates to the caller.
     */
    public Items parseJson(JSONObject jsonObject) throws JSONException {
        Items items = null;

        JSONObject jsonItems = jsonObject.optJSONObject("Items");
        if (jsonItems != null) {
            int versionId = jsonItems.optInt("VersionId");
            String versionField = jsonItems.optString("Version");

            JSONObject jsonInstance = jsonItems.optJSONObject("Instance");

            Instance instance = new Instance();
            // Every instance text passes through null guards, so a missing Instance, text object
            // or Str array still yields an empty LocalizedString instead of an exception.
            JSONObject _instanceTitle = null;
            if (jsonInstance != null) {
                _instanceTitle = jsonInstance.optJSONObject("Title");
            }
            JSONArray str = null;
            if (_instanceTitle != null) {
                str = _instanceTitle.optJSONArray("Str");
            }
            instance.title = parseLocalizedString(str);

            JSONObject _instanceSubtitle = null;
            if (jsonInstance != null) {
                _instanceSubtitle = jsonInstance.optJSONObject("Subtitle");
            }
            str = null;
            if (_instanceSubtitle != null) {
                str = _instanceSubtitle.optJSONArray("Str");
            }
            instance.subtitle = parseLocalizedString(str);

            JSONObject _instanceDescription = null;
            if (jsonInstance != null) {
                _instanceDescription = jsonInstance.optJSONObject("Description");
            }
            str = null;
            if (_instanceDescription != null) {
                str = _instanceDescription.optJSONArray("Str");
            }
            instance.description = parseLocalizedString(str);

            if (jsonInstance != null) {
                // Without Instance, firstSheetId is never assigned and keeps the Instance's
                // initial value.
                instance.firstSheetId = jsonInstance.optInt("FirstSheetId");
            }
            // instanceIdentifier is null when there is no Instance, but an empty string when
            // Instance exists without the key.
            instance.instanceIdentifier = jsonInstance != null ? jsonInstance.optString("InstanceIdentifier") : null;

            ArrayList<Language> languages = getLanguages(jsonItems);
            ArrayList<Sheet> sheets = parseSheets(jsonItems.optJSONArray("Sheets"));
            ArrayList<Content> contents = parseContent(jsonItems.optJSONArray("Contents"));

            // A beacon can be not present
            ArrayList<Beacon> beacons = getBeacons(jsonItems);
            items = new Items(versionId, versionField, instance, languages, sheets, contents, beacons);
        }
        return items;

    }

    /**
     * Keeps only enabled languages, in input order. The list is created on the first element
     * whether or not that element is enabled. So an empty Languages array returns null, while two
     * disabled entries return an empty list. A missing Languages array throws NullPointerException
     * at length().
     */
    private ArrayList<Language> getLanguages(JSONObject jsonItems) throws JSONException {
        JSONArray languagesArray = jsonItems.optJSONArray("Languages");
        ArrayList<Language> languages = null;
        for (int i = 0; i < languagesArray.length(); i++) {
            JSONObject language = languagesArray.getJSONObject(i);
            if (languages == null)
                languages = new ArrayList<Language>();
            // IsEnabled is read first and always required. Id, Name and IsDefault are read only
            // for enabled entries, so only those entries need them.
            if(language.getBoolean("IsEnabled")) {
                languages.add(new Language(
                        language.getInt("Id"),
                        language.getString("Name"),
                        language.getBoolean("IsDefault")));
            }
        }
        return languages;
    }

    /**
     * Returns null when Beacons is absent or empty; otherwise it returns one Beacon per element in
     * input order. Id, Major, Minor, Uuid and SheetId are required, and getInt or getString throws
     * JSONException if any is missing.
     */
    private ArrayList<Beacon> getBeacons(JSONObject jsonItems) throws JSONException {
        ArrayList<Beacon> beacons = null;
        JSONArray beaconsJsonArray = jsonItems.optJSONArray("Beacons");
        if (beaconsJsonArray != null) {
            for (int i = 0; i < beaconsJsonArray.length(); i++) {
                JSONObject beaconJsonObj = beaconsJsonArray.getJSONObject(i);
                Beacon beacon = new Beacon();
                beacon.idBeacon = beaconJsonObj.getInt("Id");
                beacon.major = beaconJsonObj.getInt("Major");
                beacon.minor = beaconJsonObj.getInt("Minor");
                beacon.uuid = beaconJsonObj.getString("Uuid");
                beacon.sheetId = beaconJsonObj.getInt("SheetId");
                // Status, Range, CoordX and CoordY are optional and default to an empty string, 0,
                // 0.0 and 0.0.
                beacon.status = beaconJsonObj.optString("Status", "");
                beacon.range = beaconJsonObj.optInt("Range", 0);
                beacon.coordX = beaconJsonObj.optDouble("CoordX", 0);
                beacon.coordY = beaconJsonObj.optDouble("CoordY", 0);
                if (beacons == null)
                    beacons = new ArrayList<Beacon>();
                beacons.add(beacon);
            }
        }
        return beacons;
    }
}
