/*
 * Holds one mutable process-wide scroll position, starting at zero.
 */
package com.dallatix.tsp.utilities;

public class StaticFields {

    public static int SCROLL_POSITION = 0;

    public StaticFields(){

    }
}
