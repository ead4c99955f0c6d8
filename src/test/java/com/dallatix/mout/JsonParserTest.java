/*
 * Checks JsonParser on small hand-built packages. It covers which JSON field a string content
 * takes its text from, the defaults given to missing parts, and that a beacon lacking required
 * keys throws. The parse helper wraps the given text as the Items value of a root object, so each
 * test writes only the inner package.
 */
package com.dallatix.mout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatix.mout.models.ImageLoadCriteriaCrop;
import com.dallatix.mout.models.Items;
import com.dallatix.mout.models.Language;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private static Items parse(String items) throws JSONException {
        return new JsonParser().parseJson(new JSONObject("{\"Items\":" + items + "}"));
    }

    /**
     * Language 2 is disabled and has no Name; it is present to show that disabled languages are
     * dropped.
     */
    private static final String LANGUAGES = "\"Languages\":[{\"Id\":1,\"Name\":\"EN\",\"IsEnabled\":true,\"IsDefault\":true},"
            + "{\"Id\":2,\"IsEnabled\":false}]";

    @Test
    public void stringContentComesFromContentNotFromFileName() throws JSONException {
        // Both FileName and Content hold text for language 1, so the result tells which of the two
        // the extracted string is read from.
        Items items = parse("{" + LANGUAGES + ",\"Sheets\":[],\"Contents\":[{\"Id\":5,\"Tag\":\"T\",\"Obj\":{\"String\":{"
                + "\"FileName\":{\"Str\":[{\"LangId\":1,\"text\":\"name.txt\"}]},"
                + "\"Content\":{\"Str\":[{\"LangId\":1,\"text\":\"Hello\"}]}}}}]}");
        Language english = items.getLanguages().get(0);
        assertEquals("Hello", items.ExtractLocalizedString(items.GetContent(5)).getLocalized(english));
    }

    @Test
    public void optionalPartsTakeTheirDocumentedDefaults() throws JSONException {
        // A root without an Items key parses to null instead of throwing.
        assertNull(new JsonParser().parseJson(new JSONObject("{}")));
        // The sheet has no Id. Content 7 has no FileName. Content 8 gives a Crop criteria followed
        // by a null FitWidth.
        Items items = parse("{" + LANGUAGES + ",\"Sheets\":[{\"Tag\":\"POI\",\"Children\":[3],\"Contents\":[]}],"
                + "\"Contents\":[{\"Id\":7,\"Tag\":\"I\",\"Obj\":{\"Image\":{\"LoadCriteria\":{\"Crop\":{\"Width\":4}}}}},"
                + "{\"Id\":8,\"Tag\":\"I\",\"Obj\":{\"Image\":{\"FileName\":{\"Str\":[]},"
                + "\"LoadCriteria\":{\"Crop\":{\"Width\":4},\"FitWidth\":null}}}}]}");
        // Disabled languages are left out; no Beacons gives null.
        assertEquals(1, items.getLanguages().size());
        assertNull(items.getBeacons());
        // A sheet without Id is sheet 0, with an empty key/value list.
        assertEquals(3, (int) items.GetSheet(0).getChildren().get(0));
        assertTrue(items.GetSheet(0).keyValuePairs.isEmpty());
        // Without FileName the content holds no item; the first criteria present is kept.
        assertNull(items.GetContent(7).obj.item);
        // The cast to ImageLoadCriteriaCrop with width 4 shows that the null FitWidth after it did
        // not replace it.
        assertEquals(4, ((ImageLoadCriteriaCrop) items.ExtractImageLoadCriteria(items.GetContent(8)).item).width);
    }

    @Test(expected = JSONException.class)
    public void aBeaconWithoutItsKeysStopsTheParse() throws JSONException {
        // The beacon has only Id and Major. The expected JSONException shows the whole parse fails
        // instead of skipping the beacon.
        parse("{" + LANGUAGES + ",\"Sheets\":[],\"Contents\":[],\"Beacons\":[{\"Id\":1,\"Major\":1}]}");
    }
}
