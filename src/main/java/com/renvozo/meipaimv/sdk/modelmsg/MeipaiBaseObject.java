/*
 * Subclasses supply the object type, the argument check and the parcel writing. describeContents
 * returns 0 for all of them, marking no special parcel contents.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcelable;

/**
 * The media a MeipaiMessage carries; it travels to the Meipai app as a Parcelable.
 */
public abstract class MeipaiBaseObject implements Parcelable {

    /**
     * The value getObjectType returns for a video object.
     */
    public static final int TYPE_VIDEO = 1;

    public abstract int getObjectType();

    public abstract boolean checkArgs();

    @Override
    public int describeContents() {
        return 0;
    }
}
