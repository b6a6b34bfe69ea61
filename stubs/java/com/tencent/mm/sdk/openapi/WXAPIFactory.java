// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, not served by
// Maven). There is no WeChat here: a request is "delivered" when the package com.tencent.mm is
// installed (as the callers themselves check), and recorded for tests; a test plays WeChat's
// reply with sendTestResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the app's IWXAPI, and carries the test hooks.
 */
public class WXAPIFactory {
    private static final List<BaseReq> sent = new ArrayList<>();
    private static IWXAPIEventHandler replyHandler;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here, unlike the WeChat SDK, which keeps the app id
        // and checks WeChat's signature when asked.
        return new Api(context.getApplicationContext());
    }

    /** Test hook: the requests delivered to WeChat so far, in order. */
    public static synchronized List<BaseReq> getSentRequests() {
        return new ArrayList<>(sent);
    }

    /**
     * Test hook: WeChat replies (e.g. a SendAuth.Resp with errCode ERR_OK and a code): the handler
     * last given to handleIntent gets onResp on the main thread. False when no handler waits.
     */
    public static synchronized boolean sendTestResp(final BaseResp resp) {
        final IWXAPIEventHandler target = replyHandler;
        if (target == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResp(resp);
            }
        });
        return true;
    }

    /** Test hook: forgets the recorded requests and the waiting handler. */
    public static synchronized void clearTest() {
        sent.clear();
        replyHandler = null;
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        private boolean isWeChatInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            return isWeChatInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWeChatInstalled()) {
                return false;
            }
            synchronized (WXAPIFactory.class) {
                // Nothing is launched: the request is only recorded, unlike the WeChat SDK, which
                // opens WeChat to carry it out.
                sent.add(req);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
            synchronized (WXAPIFactory.class) {
                // The intent is ignored, and no reply is read from it, unlike the WeChat SDK,
                // which parses the intent and calls the handler at once. The handler is only
                // stored, and the only replies it gets are the ones a test sends with
                // sendTestResp.
                replyHandler = eventHandler;
            }
            return eventHandler != null;
        }
    }
}
