/*
 * Sound payload kept in ContentObj.item, with localized zipFilePath and fileName plus an id.
 * Items.ExtractZipFilePath reaches the path through getZipFilePath; the getters and setters only
 * wrap the public fields.
 */
package com.dallatix.mout.models;

public class SoundObj
{
    public LocalizedString zipFilePath;
    public LocalizedString fileName;
    public int idSound;

    public SoundObj() {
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

    public int getIdSound() {
        return idSound;
    }

    public void setIdSound(int idSound) {
        this.idSound = idSound;
    }
}
