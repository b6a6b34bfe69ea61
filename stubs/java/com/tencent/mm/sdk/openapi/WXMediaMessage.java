// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by Maven; the served
// com.tencent.mm.opensdk has other packages and names): a shared message.
package com.tencent.mm.sdk.openapi;

/**
 * A message: its content object and a thumbnail (image bytes).
 */
public class WXMediaMessage {
    /** The content of a message (emoji, video, web page, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
