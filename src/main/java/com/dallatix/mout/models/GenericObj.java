/*
 * Holds a localized zipFilePath and fileName as public fields with no accessors.
 */
package com.dallatix.mout.models;

public class GenericObj {
    public LocalizedString zipFilePath;
    public LocalizedString fileName;

    public GenericObj() {
    }
}
