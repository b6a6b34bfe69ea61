// Stand-in for the Tencent QQ open SDK's Tencent (com.tencent.tauth, QQ sign-in and share, not
// served by Maven). There is no QQ client and no network here: sign-in answers with the account a
// test or run set (setTestAccount), a Qzone publish is recorded (getPublished), and setTestCancel
// / setTestError make the calls end so.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One app's QQ session. Listeners are answered on the main Looper.
 */
public class Tencent {
    private static String testOpenId;
    private static String testAccessToken;
    private static long testExpiresIn;
    private static String testNickname;
    private static String testFigureUrl;
    private static boolean testCancel;
    private static UiError testError;
    private static final List<Bundle> published = new ArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** Test hook: the QQ account sign-in answers with (expiresIn in seconds). */
    public static synchronized void setTestAccount(String openId, String accessToken, long expiresIn,
                                                   String nickname, String figureUrl) {
        testOpenId = openId;
        testAccessToken = accessToken;
        testExpiresIn = expiresIn;
        testNickname = nickname;
        testFigureUrl = figureUrl;
    }

    /** Test hook: the user cancels every QQ call. */
    public static synchronized void setTestCancel(boolean cancel) {
        testCancel = cancel;
    }

    /** Test hook: every QQ call fails with this error; a null message clears it. */
    public static synchronized void setTestError(int code, String message) {
        testError = message == null ? null : new UiError(code, message, null);
    }

    /** Test hook: forgets the account, outcomes and publishes. */
    public static synchronized void clearTest() {
        testOpenId = null;
        testAccessToken = null;
        testExpiresIn = 0;
        testNickname = null;
        testFigureUrl = null;
        testCancel = false;
        testError = null;
        published.clear();
    }

    /** Test hook: the Qzone publish requests made so far, in order. */
    public static synchronized List<Bundle> getPublished() {
        return new ArrayList<>(published);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Signs in: onComplete with {"ret":0,"openid","access_token","expires_in"} of the test account;
     * onError when none is set. Returns 0.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        // No QQ client or web sign-in screen is opened, unlike the QQ SDK. The answer comes from
        // the test account, on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answerTestOutcome(listener)) {
                    return;
                }
                JSONObject answer = testLoginAnswer();
                if (answer == null) {
                    listener.onError(new UiError(-1, "no QQ account set", null));
                } else {
                    listener.onComplete(answer);
                }
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** expiresIn is in seconds. */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Records the request (its "req_type", "videoPath", ...) and answers
     * onComplete with {"ret":0}, or as the test set.
     */
    public void publishToQzone(Activity activity, Bundle params, final IUiListener listener) {
        synchronized (Tencent.class) {
            // The request is only recorded here. Unlike the QQ SDK, nothing opens QQ to share it.
            published.add(new Bundle(params));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answerTestOutcome(listener)) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(answer);
            }
        });
    }

    /**
     * Hands on an activity result of a QQ client screen. No QQ screen is ever opened here (the
     * calls answer directly), so there is nothing to hand on: returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // The result is never handed to the listener. The QQ SDK passes a QQ screen's result on to
        // the listener and returns true when it handled it.
        return false;
    }

    /**
     * For the stand-ins: answers onCancel / onError when the test set that; false otherwise.
     */
    public static boolean answerTestOutcome(IUiListener listener) {
        boolean cancel;
        UiError error;
        synchronized (Tencent.class) {
            cancel = testCancel;
            error = testError;
        }
        if (cancel) {
            listener.onCancel();
            return true;
        }
        if (error != null) {
            listener.onError(error);
            return true;
        }
        return false;
    }

    /**
     * For the stand-ins: the profile of the test account when these credentials are its own,
     * else null.
     */
    public static synchronized JSONObject testProfileFor(String openId, String accessToken) {
        if (testOpenId == null || !testOpenId.equals(openId)
                || (testAccessToken != null && !testAccessToken.equals(accessToken))) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("nickname", testNickname);
            profile.put("figureurl_qq_1", testFigureUrl);
            profile.put("figureurl_qq_2", testFigureUrl);
            return profile;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized JSONObject testLoginAnswer() {
        if (testOpenId == null) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", testOpenId);
            answer.put("access_token", testAccessToken);
            answer.put("expires_in", testExpiresIn);
            return answer;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
