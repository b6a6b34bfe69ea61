/*
 * A send request carrying a MeipaiMessage and a scene code. toBundle writes the base fields, then
 * the message's fields, then the scene, all into one flat Bundle. fromBundle reads them back from
 * that same bundle, so the key names of the three parts must not overlap. The Bundle constructor
 * rebuilds a request on the receiving side.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.utils.MPLog;

public class MeipaiSendMessageRequest extends BaseRequest {

    private MeipaiMessage message;

    public static final int MP_SCENE_VIDEO  = 0;
    public static final int MP_SCENE_IMAGES = 1;
    /**
     * New requests default to the video scene, and fromBundle falls back to MP_SCENE_VIDEO when
     * "req_scene" is absent.
     */
    private int             scene           = MP_SCENE_VIDEO;

    public MeipaiSendMessageRequest() {
    }

    public MeipaiSendMessageRequest(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        // The message must be set before toBundle is called, or this call throws a
        // NullPointerException.
        message.toBundle(bundle);
        bundle.putInt("req_scene", scene);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        // fromBundle always creates a new message, so after it the message is never null even if
        // the bundle had no message keys. checkArgs then depends only on the media object.
        message = new MeipaiMessage().toObject(bundle);
        scene = bundle.getInt("req_scene", MP_SCENE_VIDEO);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean checkArgs() {
        // A null message fails with a log entry. Otherwise the result is the message's own
        // validation.
        boolean result = true;
        if (message == null) {
            MPLog.logError("MomoSendMessageRequest-checkArgs fail, message is null");
            result = false;
            return result;
        } else {
            return message.checkArgs();
        }
    }

    public MeipaiMessage getMessage() {
        return message;
    }

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
