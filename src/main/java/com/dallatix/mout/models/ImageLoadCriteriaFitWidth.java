/*
 * One ImageLoadCriteria.item option, and it carries only a width value.
 */
package com.dallatix.mout.models;

public class ImageLoadCriteriaFitWidth {
    public int width;
}
