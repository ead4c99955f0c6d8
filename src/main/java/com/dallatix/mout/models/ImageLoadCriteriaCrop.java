/*
 * Crop option held in ImageLoadCriteria.item: an origin point plus a width and height.
 */
package com.dallatix.mout.models;

public class ImageLoadCriteriaCrop {
    public int originX;
    public int originY;
    public int width;
    public int height;
}
