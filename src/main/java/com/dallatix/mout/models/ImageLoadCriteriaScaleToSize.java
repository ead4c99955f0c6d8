/*
 * One ImageLoadCriteria.item option, carrying both a width and a height.
 */
package com.dallatix.mout.models;

public class ImageLoadCriteriaScaleToSize {
    public int width;
    public int height;
}
