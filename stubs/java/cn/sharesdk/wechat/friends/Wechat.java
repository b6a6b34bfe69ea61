// Stand-in for ShareSDK's WeChat (friends) platform (cn.sharesdk.wechat.friends.Wechat):
// not served by Maven; answers as described on cn.sharesdk.framework.Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
