/*
 * Lists four events, shown and clicked for the app and for an ad, each tied to a fixed integer
 * code.
 */
package com.lorrarex.zeus.enums;

public enum AdEvent {
    // app展示事件
    APP_SHOWN(0),
    // app点击事件
    APP_CLICK(1),
    // ad展示事件
    AD_SHOWN(2),
    // ad点击事件
    AD_CLICK(3);

    private int value;

    AdEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
