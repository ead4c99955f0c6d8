/*
 * One ImageLoadCriteria.item option, and it carries only a height value.
 */
package com.dallatix.mout.models;

public class ImageLoadCriteriaFitHeight {
    public int height;
}
