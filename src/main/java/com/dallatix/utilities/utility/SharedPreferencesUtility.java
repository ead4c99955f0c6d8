/*
 * Reads and writes typed values in one private preferences file named after the app's package
 * name. Both constructors open that same file, so instances made from an activity or any context
 * share the data. Bitmaps are stored as Base64 strings through ImageUtility, and every write uses
 * apply, so the value is visible to reads at once while the disk write finishes later.
 */
package com.dallatix.utilities.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class SharedPreferencesUtility {


    private SharedPreferences prefs;

    public SharedPreferencesUtility (Activity activity) {
        prefs = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtility (Context context) {
        prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
    }


    //READ
    public int readIntPreference(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public boolean readBooleanPreference(String name, boolean defaultValue) {
        return prefs.getBoolean(name, defaultValue);
    }

    public long readLongPreference(String name, long defaultValue) {
        return prefs.getLong(name, defaultValue);
    }

    /**
     * Despite its name this overload reads a float; passing a float default selects it, while a
     * long default selects the one above.
     */
    public float readLongPreference(String name, float defaultValue) {
        return prefs.getFloat(name, defaultValue);
    }

    public String readStringPreference(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public Bitmap readBitmapPreference(String name) {
        String encodedBitmap = readStringPreference(name, "");
        // An empty default means a missing key returns null without decoding; a stored empty
        // string gives null too.
        return encodedBitmap.equals("") ? null : ImageUtility.decodeBitmapFromBase64(encodedBitmap);
    }

    //WRITE

    public void writeIntPreference(String name, int value) {
        prefs.edit().putInt(name, value).apply();
    }

    /**
     * The quality value is handed unchanged to the Base64 encoder; the stored text is read back by
     * readBitmapPreference.
     */
    public void writeBitmapPreference(String name, Bitmap value, int quality) {
        writeStringPreference(name, ImageUtility.encodeBitmapToBase64(value, quality));
    }

    public void writeBooleanPreference(String name, boolean value) {
        prefs.edit().putBoolean(name, value).apply();
    }

    public void writeFloatPreference(String name, float value) {
        prefs.edit().putFloat(name, value).apply();
    }

    public void writeLongPreference(String name, long value) {
        prefs.edit().putLong(name, value).apply();
    }

    /**
     * Stores the value under its key; writing another type to the same name replaces the old
     * entry.
     */
    public void writeStringPreference(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }
}
