// Stand-in for ShareSDK (cn.sharesdk.framework, the share and sign-in SDK, not served by Maven):
// the listener a Platform answers an action through.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told on the main thread how a platform action (Platform.ACTION_*) ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
