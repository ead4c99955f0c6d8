/*
 * Text payload kept in ContentObj.item, with localized zipFilePath and fileName plus an id;
 * Items.ExtractZipFilePath reads the path through getZipFilePath, and each accessor just wraps its
 * public field.
 */
package com.dallatix.mout.models;

public class TextObj
{
    public LocalizedString zipFilePath;
    public LocalizedString fileName;
    public int idText;

    public TextObj() {
    }

    public LocalizedString getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(LocalizedString zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public LocalizedString getFileName() {
        return fileName;
    }

    public void setFileName(LocalizedString fileName) {
        this.fileName = fileName;
    }

    public int getIdText() {
        return idText;
    }

    public void setIdText(int idText) {
        this.idText = idText;
    }
}
