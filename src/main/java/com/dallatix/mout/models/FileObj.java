package com.dallatix.mout.models;

/**
 * File content: per-language zip path and file name.
 */
public class FileObj {
    public LocalizedString zipFilePath;
    public LocalizedString fileName;

    public FileObj() {
    }
}
