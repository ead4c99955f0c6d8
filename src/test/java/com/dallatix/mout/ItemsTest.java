/*
 * Parses one small JSON package and checks the lookups Items offers on it. These are sheets and
 * contents by id or tag, filtering a list of child ids by tag, and extracting a content's zip
 * path, image load criteria, localized string or subtitle content. JUnit builds a new instance for
 * each test method, so the constructor parses afresh each time and the tag change in one test does
 * not reach the other.
 */
package com.dallatix.mout;

import static org.junit.Assert.*;

import com.dallatix.mout.models.Content;
import com.dallatix.mout.models.ImageLoadCriteriaFitWidth;
import com.dallatix.mout.models.Items;
import com.dallatix.mout.models.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    /**
     * Template for a localized string with a single entry for language 1, whose text String.format
     * fills in. The org.json parser accepts the single quotes.
     */
    private static final String STR = "{'Str':[{'LangId':1,'text':'%s'}]}";
    /**
     * An empty FileName string, as the string and video contents carry it.
     */
    private static final String NO_FILE = "'FileName':{'Str':[]}";
    /**
     * Sheet 3 lists child 2 twice and the unknown id 99. Sheet 4 and content 13 have no Tag.
     * Content 12 is a video whose SubtitleId points at content 13.
     */
    private static final String JSON = "{'Items':{'Languages':[{'Id':1,'Name':'Italiano','IsEnabled':true,'IsDefault':true}],'Sheets':["
            + "{'Id':1,'Tag':'POI','Title':" + String.format(STR, "Duomo") + ",'Children':[],'Contents':[10,11]},"
            + "{'Id':2,'Tag':'POI','Children':[],'Contents':[]},"
            + "{'Id':3,'Tag':'PATH','Children':[2,99,1,2],'Contents':[]},"
            + "{'Id':4,'Children':[],'Contents':[]}],'Contents':["
            + "{'Id':10,'Tag':'IMAGE','Obj':{'Image':{'FileName':" + String.format(STR, "duomo.jpg")
            + ",'ZipFilePath':" + String.format(STR, "img/duomo.jpg") + ",'LoadCriteria':{'FitWidth':{'Width':300}}}}},"
            + "{'Id':11,'Tag':'STRING','Obj':{'String':{" + NO_FILE + ",'Content':" + String.format(STR, "Benvenuti") + "}}},"
            + "{'Id':12,'Tag':'VIDEO','Obj':{'Video':{" + NO_FILE + ",'ZipFilePath':" + String.format(STR, "video/duomo.mp4") + ",'SubtitleId':13}}},"
            + "{'Id':13,'Obj':{'String':{" + NO_FILE + "}}}]}}";

    private final Items items;
    private final Language italian;

    public ItemsTest() throws Exception {
        // The package has one language, id 1, matching the LangId of every string, so index 0 is
        // the language every lookup is localized with.
        items = new JsonParser().parseJson(new JSONObject(JSON));
        italian = items.getLanguages().get(0);
    }

    /** A POI sheet, its image and its text, a path's POIs and a video's subtitles. */
    @Test
    public void lookupsOnAParsedPackage() {
        assertEquals("Duomo", items.GetSheet(1).title.getLocalized(italian));
        assertEquals(2, items.GetSheets("POI").size());
        // The first of sheet 1's content ids is 10, the image content.
        Content image = items.GetContent(items.GetSheet(1).getContents().get(0));
        assertEquals("img/duomo.jpg", items.ExtractZipFilePath(image).getLocalized(italian));
        // The FitWidth Width of 300 ends up as the width of an ImageLoadCriteriaFitWidth held in
        // the result's item field.
        assertEquals(300, ((ImageLoadCriteriaFitWidth) items.ExtractImageLoadCriteria(image).item).width);
        assertEquals("Benvenuti", items.ExtractLocalizedString(items.GetContent(11)).getLocalized(italian));
        Content video = items.GetContents("VIDEO").get(0);
        assertEquals("video/duomo.mp4", items.ExtractZipFilePath(video).getLocalized(italian));
        // assertSame shows the subtitle is the very Content object found under id 13.
        assertSame(items.GetContent(13), items.ExtractSubtitles(video));
    }

    /** A null tag finds what has none; filtering keeps the ids' order; misses give null. */
    @Test
    public void tagRulesAndMisses() {
        // Children [2, 99, 1, 2] filtered by POI gives sheets 2, 1, 2. Id 99 has no sheet and
        // drops out, while the repeated 2 is kept in place.
        assertEquals(Arrays.asList(items.GetSheet(2), items.GetSheet(1), items.GetSheet(2)),
                items.getFilteredSheets(items.GetSheet(3).getChildren(), "POI"));
        // A null tag matches only the untagged sheet 4 and the untagged content 13.
        assertEquals(Collections.singletonList(items.GetSheet(4)), items.GetSheets(null));
        assertEquals(Collections.singletonList(items.GetContent(13)), items.GetContents(null));
        assertNull(items.GetSheet(99));
        // Each extractor gives null for a content of the wrong kind: a string has no zip path, a
        // video no load criteria, an image no subtitles.
        assertNull(items.ExtractZipFilePath(items.GetContent(11)));
        assertNull(items.ExtractImageLoadCriteria(items.GetContent(12)));
        assertNull(items.ExtractSubtitles(items.GetContent(10)));
        assertNull(items.ExtractLocalizedString(null));
        // With sheet 4's tag field set to null, filtering [4, 1] by POI returns only sheet 1, so a
        // null tag never matches a non-null filter.
        items.GetSheet(4).tag = null;
        assertEquals(Collections.singletonList(items.GetSheet(1)),
                items.getFilteredSheets(new ArrayList<>(Arrays.asList(4, 1)), "POI"));
    }
}
