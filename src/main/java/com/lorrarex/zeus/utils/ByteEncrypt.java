/*
 * Turns a hex string back into text by XOR-ing each byte with a repeating key, then reading the
 * resulting chars as UTF-8. The key is the cached device ID (when non-empty) followed by a fixed
 * suffix, so output depends on the device.
 */
package com.lorrarex.zeus.utils;

import android.text.TextUtils;

import com.lorrarex.zeus.ZeusApplication;

public class ByteEncrypt {
    private static final String[] hexDigits = {"0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
            "f"};

    public static String key = "";

    public static String decrypt(String data) {
        // Each pair of hex digits gives one char, so an odd trailing digit is dropped; "41" gives
        // 0x41 XOR the key char.
        char[] temp = new char[data.length() / 2];
        for (int i = 0, j = 0; i < (data.length() / 2); i++, j++) {
            // Wraps the key index so the key repeats over long input.
            if (j == buildKey().length()) {
                j = 0;
            }
            temp[i] = (char) ((char) Integer.valueOf(data.substring(i * 2, i * 2 + 2), 16).intValue() ^ buildKey().charAt(j));
        }
        String decrypt = "";
        try {
            // Chars below 256 map back to single bytes under ISO-8859-1, which are then decoded as
            // UTF-8; on any failure the result is an empty string.
            decrypt = new String(String.valueOf(temp).getBytes("iso-8859-1"), "UTF-8");
        } catch (Exception e) {

        }
        return decrypt;
    }


    /**
     * Rebuilds the key and reassigns the public static field on every call, which decrypt makes
     * twice per output char.
     */
    private static String buildKey() {
        String deviceID = SystemUtils.getDeviceIdCached(ZeusApplication.getContext());
        if (!TextUtils.isEmpty(deviceID)) {
            key = deviceID + "YOUR_ENCRYPT_KEY";
        } else {
            key = "YOUR_ENCRYPT_KEY";
        }
        return key;
    }


}
