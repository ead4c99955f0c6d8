package com.dallatix.mout.models;

/**
 * How an image is loaded; item holds one of the ImageLoadCriteria* options, or null for none.
 */
public class ImageLoadCriteria {
    public int idImageLoadCriteria;
    public Object item;

    public ImageLoadCriteria() {
    }
}
