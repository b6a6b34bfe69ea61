// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, the share and sign-in SDK, not served
// by Maven). There is no network and no client app here: a platform answers with what a test or
// run set on ShareSDK (setTestAccount, setTestCancel, setTestError), and records what is shared.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One share/sign-in platform, named by its subclass's NAME. Its answers go to the
 * PlatformActionListener set on it, posted on the main Looper.
 */
public class Platform {
    /**
     * Holds fewer members than ShareSDK's Platform: methods such as isAuthValid, removeAccount and
     * showUser are absent here, so code calling them will not compile against this stub.
     */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /**
     * What to share; each platform's ShareParams is this class.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        /** The values set, by name ("text", "title", "imagePath", "url", "shareType", ...). */
        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Whether to sign in through the platform's client app; there is none here, so it changes
     * nothing.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in with the account set by ShareSDK.setTestAccount for this platform: onComplete with
     * the account filled into getDb(); onCancel or onError when so set; onError with no account.
     */
    public void authorize() {
        final PlatformActionListener target = listener;
        final ShareSDK.TestOutcome outcome = ShareSDK.outcomeFor(name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answeredByOutcome(target, outcome, ACTION_AUTHORIZING)) {
                    return;
                }
                if (outcome == null || outcome.userId == null) {
                    if (target != null) {
                        target.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException("no " + name + " account set"));
                    }
                    return;
                }
                db.setAccount(outcome.userId, outcome.userName, outcome.userIcon);
                if (target != null) {
                    HashMap<String, Object> res = new HashMap<>();
                    res.put("id", outcome.userId);
                    res.put("nickname", outcome.userName);
                    res.put("icon", outcome.userIcon);
                    target.onComplete(Platform.this, ACTION_AUTHORIZING, res);
                }
            }
        });
    }

    /**
     * Records the share (ShareSDK.getShared) and answers onComplete, or onCancel / onError when
     * so set; no account is needed.
     */
    public void share(ShareParams params) {
        ShareSDK.record(name, params);
        final PlatformActionListener target = listener;
        final ShareSDK.TestOutcome outcome = ShareSDK.outcomeFor(name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!answeredByOutcome(target, outcome, ACTION_SHARE) && target != null) {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** Answers a cancel or error set by the test; false when neither is set. */
    private boolean answeredByOutcome(PlatformActionListener target, ShareSDK.TestOutcome outcome, int action) {
        if (outcome == null || (!outcome.cancel && outcome.error == null)) {
            return false;
        }
        if (target != null) {
            if (outcome.cancel) {
                target.onCancel(this, action);
            } else {
                target.onError(this, action, new Exception(outcome.error));
            }
        }
        return true;
    }
}
