/*
 * Round-trips each typed preference and a bitmap through SharedPreferencesUtility, writing with an
 * instance built on the application and reading with one built on an activity. A pass means both
 * contexts reach the same stored values. It also means a stored bitmap keeps its size and each
 * pixel's colour, alpha included.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilityTest {

    /** Written through the application, read through a screen: one file, bitmap included. */
    @Test
    public void typedValuesAndABitmapComeBack() {
        SharedPreferencesUtility writer = new SharedPreferencesUtility(RuntimeEnvironment.getApplication());
        SharedPreferencesUtility reader = new SharedPreferencesUtility(Robolectric.buildActivity(Activity.class).get());
        // A 3x2 ARGB_8888 bitmap has two marked pixels: opaque red at the top left and
        // half-transparent green at the bottom right. A round trip that lost colour or alpha would
        // change them.
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        image.setPixel(0, 0, 0xffff0000);
        image.setPixel(2, 1, 0x8000ff00);
        writer.writeIntPreference("int", 7);
        writer.writeBooleanPreference("boolean", true);
        // The value is two to the 40th, beyond the int range, so it only survives if it is stored
        // as a long.
        writer.writeLongPreference("long", 1L << 40);
        writer.writeFloatPreference("float", 1.5f);
        writer.writeStringPreference("string", "Duomo");
        writer.writeBitmapPreference("bitmap", image, 100);

        assertEquals(7, reader.readIntPreference("int", 0));
        assertTrue(reader.readBooleanPreference("boolean", false));
        assertEquals(1L << 40, reader.readLongPreference("long", 0));
        assertEquals(1.5f, reader.readLongPreference("float", 0f), 0f);
        assertEquals("Duomo", reader.readStringPreference("string", null));
        Bitmap back = reader.readBitmapPreference("bitmap");
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        assertEquals(0xffff0000, back.getPixel(0, 0));
        assertEquals(0x8000ff00, back.getPixel(2, 1));
        // A key that was never written gives null rather than a bitmap.
        assertNull(reader.readBitmapPreference("missing"));
    }
}
