package com.dallatix.mout;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class JSONUtility {

    /**
     * Returns the whole text of the file at path, decoded with charsetName. A missing or
     * unreadable file throws IOException.
     */
    public static String readJSONFile(Context context, String path, String charsetName) throws IOException {
        StringBuilder text = new StringBuilder();
        InputStream in = new FileInputStream(new File(path));
        try {
            Reader reader = new InputStreamReader(in, charsetName);
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) > 0) {
                text.append(buf, 0, len);
            }
        } finally {
            in.close();
        }
        return text.toString();
    }
}
