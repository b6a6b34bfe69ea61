// Stand-in for ShareSDK's entry point (cn.sharesdk.framework, the share and sign-in SDK, not
// served by Maven). Besides getPlatform it carries the hooks a test or run uses to set what the
// platforms answer and to read what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands out one Platform instance per name.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static final HashMap<String, TestOutcome> outcomes = new HashMap<>();
    private static final List<Shared> shared = new ArrayList<>();

    /** What a platform answers, as set by a test. */
    static class TestOutcome {
        String userId;
        String userName;
        String userIcon;
        boolean cancel;
        String error;
    }

    /** One recorded share: the platform's NAME and the parameters it was given. */
    public static class Shared {
        public final String platform;
        public final Platform.ShareParams params;

        Shared(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /**
     * The platform with this NAME (the same instance each time), or null for an unknown name.
     */
    public static synchronized Platform getPlatform(String name) {
        // Only the eight platforms named below are known; any other name gives null, even one
        // ShareSDK itself supports, such as Twitter.
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Facebook.NAME.equals(name)) {
                platform = new Facebook();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (Instagram.NAME.equals(name)) {
                platform = new Instagram();
            } else if (Line.NAME.equals(name)) {
                platform = new Line();
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Test hook: authorize on this platform signs in this account. */
    public static synchronized void setTestAccount(String platformName, String userId, String userName, String userIcon) {
        TestOutcome outcome = new TestOutcome();
        outcome.userId = userId;
        outcome.userName = userName;
        outcome.userIcon = userIcon;
        outcomes.put(platformName, outcome);
    }

    /** Test hook: the user cancels every action on this platform. */
    public static synchronized void setTestCancel(String platformName) {
        TestOutcome outcome = new TestOutcome();
        outcome.cancel = true;
        outcomes.put(platformName, outcome);
    }

    /** Test hook: every action on this platform fails with this message. */
    public static synchronized void setTestError(String platformName, String message) {
        TestOutcome outcome = new TestOutcome();
        outcome.error = message;
        outcomes.put(platformName, outcome);
    }

    /** Test hook: forgets the accounts and outcomes set and the shares recorded. */
    public static synchronized void clearTest() {
        outcomes.clear();
        shared.clear();
        platforms.clear();
    }

    /** Test hook: every share made so far, in order. */
    public static synchronized List<Shared> getShared() {
        return new ArrayList<>(shared);
    }

    static synchronized TestOutcome outcomeFor(String platformName) {
        return outcomes.get(platformName);
    }

    static synchronized void record(String platformName, Platform.ShareParams params) {
        shared.add(new Shared(platformName, params));
    }
}
