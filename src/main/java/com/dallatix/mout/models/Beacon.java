/*
 * Public-field beacon record whose numbers default to -1 and strings to "", so unset fields show
 * those values rather than 0 or null.
 */
package com.dallatix.mout.models;

public class Beacon {
    public int idBeacon = -1;
    public int minor = -1;
    public int major = -1;
    public String uuid = "";
    public int range = -1;
    public int sheetId = -1;
    public double coordX = -1;
    public double coordY = -1;
    public String status = "";

    public Beacon() {
    }
}
