/*
 * Wraps one content payload as an Object; Items checks its runtime type before casting.
 */
package com.dallatix.mout.models;

public class ContentObj {
    public Object item;

    public ContentObj() {
    }
}
