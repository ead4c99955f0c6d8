/*
 * Thumbnail record, listed in Content.thumbs, holding a thumbId, an imageId and an
 * ImageLoadCriteria. Its getters and setters wrap the public fields directly, so either route
 * gives the same value.
 */
package com.dallatix.mout.models;

public class Thumb
{
    public int thumbId;
    public int imageId;
    public ImageLoadCriteria createCriteria;
    
    public Thumb()
    {
    }

    public ImageLoadCriteria getCreateCriteria() {
        return createCriteria;
    }

    public void setCreateCriteria(ImageLoadCriteria createCriteria) {
        this.createCriteria = createCriteria;
    }

    public int getThumbId() {
        return thumbId;
    }

    public void setThumbId(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
