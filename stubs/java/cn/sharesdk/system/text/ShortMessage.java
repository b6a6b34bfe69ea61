// Stand-in for ShareSDK's text message (SMS) platform (cn.sharesdk.system.text.ShortMessage):
// not served by Maven; answers as described on cn.sharesdk.framework.Platform.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
