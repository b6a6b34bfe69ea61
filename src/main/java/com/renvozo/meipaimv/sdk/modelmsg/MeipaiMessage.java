/*
 * Holds a share payload, a media object plus an optional text, and copies it into and out of a
 * Bundle under two fixed keys. toBundle and toObject must use the same keys for a message to
 * survive the trip. Validation is passed on to the media object's own checkArgs.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.utils.MPLog;

public class MeipaiMessage {

    protected MeipaiBaseObject mediaObject;
    private String             textPlus;

    public Bundle toBundle(Bundle bundle) {
        bundle.putString("mp_message_text_plus", textPlus);
        bundle.putParcelable("mp_message_media", mediaObject);
        return bundle;
    }

    public MeipaiMessage toObject(Bundle bundle) {
        textPlus = bundle.getString("mp_message_text_plus");
        mediaObject = bundle.getParcelable("mp_message_media");
        return this;
    }

    /**
     * Returns true only when a media object is set and its own checkArgs passes. Each failure case
     * is logged through MPLog.
     */
    public boolean checkArgs() {
        boolean result = false;
        if (mediaObject == null) {
            MPLog.logError("MomoMessage-checkArgs fail, mediaObject is null");
        } else if (mediaObject != null && !mediaObject.checkArgs()) {
            MPLog.logError("MomoMessage-checkArgs fail, mediaObject is invalid");
        } else {
            result = mediaObject.checkArgs();
        }
        return result;
    }

    public void setMediaObject(MeipaiBaseObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public MeipaiBaseObject getMediaObject() {
        return mediaObject;
    }

    /**
     * Returns -1 when no media object is set. Otherwise it returns the object's own type code.
     */
    public int getType() {
        return mediaObject == null ? -1
                : mediaObject.getObjectType();
    }
}
