// Stand-in for the Tencent QQ open SDK's UserInfo (com.tencent.connect, the QQ profile request,
// not served by Maven). There is no network here: the profile is the account a test or run set
// with Tencent.setTestAccount.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's profile for a token.
 */
public class UserInfo {
    private final QQToken token;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        // The context is ignored here; no request goes to the network, unlike the QQ SDK, which
        // fetches this profile from Tencent's servers.
        this.token = token;
    }

    /**
     * Asks for the profile: onComplete with
     * {"ret":0,"nickname":...,"figureurl_qq_1":...,"figureurl_qq_2":...} when the token belongs to
     * the account set by the test and is valid; onError otherwise (or onCancel / onError when the
     * test set that outcome).
     */
    public void getUserInfo(final IUiListener listener) {
        final String openId = token == null ? null : token.getOpenId();
        final String accessToken = token == null ? null : token.getAccessToken();
        final boolean valid = token != null && token.isSessionValid();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Tencent.answerTestOutcome(listener)) {
                    return;
                }
                JSONObject profile = valid ? Tencent.testProfileFor(openId, accessToken) : null;
                if (profile == null) {
                    listener.onError(new UiError(100016, "access token check failed", null));
                } else {
                    listener.onComplete(profile);
                }
            }
        });
    }
}
