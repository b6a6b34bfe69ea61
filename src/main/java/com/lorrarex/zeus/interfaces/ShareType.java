/*
 * Sixteen share targets, including copying a link, saving to the gallery and GIF.
 */
package com.lorrarex.zeus.interfaces;

public enum ShareType {
    MOMENT, WEIBO, QZONE, SMS, QQ , WECHAT, FACEBOOK, INSTAGRAM, LINE, MESSENGER, TWITTER, WHATSAPP, MEIPAI, COPYLINK, SAVE_GALLERY, GIF
}
