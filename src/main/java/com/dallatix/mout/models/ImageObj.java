/*
 * Image payload stored in ContentObj.item, with localized zipFilePath and fileName, load criteria
 * and an id. Items reads the path and criteria through these getters; because the fields are also
 * public, the getters and setters reach the same state as direct access.
 */
package com.dallatix.mout.models;

public class ImageObj {
    public LocalizedString zipFilePath;
    public LocalizedString fileName;
    public ImageLoadCriteria imageLoadCriteria;
    public int idImage;

    public ImageObj() {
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

    public ImageLoadCriteria getImageLoadCriteria() {
        return imageLoadCriteria;
    }

    public void setImageLoadCriteria(ImageLoadCriteria imageLoadCriteria) {
        this.imageLoadCriteria = imageLoadCriteria;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }
}
