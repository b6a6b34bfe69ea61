package com.lorrarex.zeus.server;

import java.nio.charset.StandardCharsets;

/**
 * The key scheme the app decodes with com.lorrarex.zeus.utils.ByteEncrypt: the UTF-8 bytes of the
 * text, each XORed with the key character at the same position (the key repeating), written as two
 * hex digits a byte. The key is the device id the app reads followed by the literal ByteEncrypt
 * appends; without a device id it is the literal alone, as in ByteEncrypt.
 */
final class ByteCodec {
    /** The literal ByteEncrypt.buildKey puts after the device id. */
    static final String KEY_SUFFIX = "YOUR_ENCRYPT_KEY";

    private ByteCodec() {
    }

    static String key(String deviceId) {
        return (deviceId == null ? "" : deviceId) + KEY_SUFFIX;
    }

    static String encode(String plain, String deviceId) {
        if (plain == null) {
            return null;
        }
        String key = key(deviceId);
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int b = (bytes[i] & 0xff) ^ key.charAt(i % key.length());
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    /** The reverse of encode, as ByteEncrypt.decrypt does it. */
    static String decode(String hex, String deviceId) {
        String key = key(deviceId);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) ^ key.charAt(i % key.length()));
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
