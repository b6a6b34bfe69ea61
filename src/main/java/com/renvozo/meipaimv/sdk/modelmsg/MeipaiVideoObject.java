/*
 * Holds nothing but a file path, which is written to and read from a parcel as one string.
 * checkArgs rejects an empty path, or one that is not an existing regular file, and logs the path.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvozo.meipaimv.sdk.utils.MPLog;

import java.io.File;

/**
 * A local video file to publish on Meipai.
 */
public class MeipaiVideoObject extends MeipaiBaseObject {

    public String videoPath;

    public MeipaiVideoObject() {
    }

    protected MeipaiVideoObject(Parcel in) {
        // Reads back the single string writeToParcel wrote; any added field must be read in the
        // same order it is written.
        videoPath = in.readString();
    }

    @Override
    public int getObjectType() {
        return TYPE_VIDEO;
    }

    /**
     * The path must name an existing file.
     */
    @Override
    public boolean checkArgs() {
        // isFile is false for a directory as well as for a missing path, so a folder path also
        // fails.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            MPLog.logError("MeipaiVideoObject-checkArgs fail, video file not found: " + videoPath);
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoPath);
    }

    /**
     * The creator Parcelable needs for unmarshalling; newArray returns an array filled with nulls.
     */
    public static final Parcelable.Creator<MeipaiVideoObject> CREATOR = new Parcelable.Creator<MeipaiVideoObject>() {
        @Override
        public MeipaiVideoObject createFromParcel(Parcel in) {
            return new MeipaiVideoObject(in);
        }

        @Override
        public MeipaiVideoObject[] newArray(int size) {
            return new MeipaiVideoObject[size];
        }
    };
}
