/*
 * Wraps a single integer version identifier, assigned by the constructor.
 */
package com.dallatix.mout.models;

public class Version {
    public int versionId;

    public Version(int idVersion) {
        this.versionId = idVersion;
    }
}
