/*
 * Data holder pairing video and subtitle ids with two localized strings.
 */
package com.dallatix.mout.models;

public class VideoObj {
    public int idVideo;
    public int subtitleId;
    public LocalizedString zipFilePath;
    public LocalizedString fileName;
}
