/*
 * Holds one downloadable entry's version, size, name and URL. It is filled either from a JSON
 * object or from explicit values, and read back through getters.
 */
package com.dallatix.mout;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItem {

    int version;
    double size;
    String name;
    String url;

    /**
     * Each get call throws JSONException when its key is absent or cannot be converted, so all
     * four keys are required.
     */
    public DownloadItem(JSONObject downloadJSON) throws JSONException {
        this.version = downloadJSON.getInt("Version");
        this.size = downloadJSON.getDouble("Size");
        this.name = downloadJSON.getString("Name");
        this.url = downloadJSON.getString("Url");
    }

    public DownloadItem(int version, double size, String name, String url){
        this.version = version;
        this.size = size;
        this.name = name;
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public double getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            return "http://" + url;
        return url;
    }
}
