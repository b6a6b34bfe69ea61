/*
 * Extracts the recognized text from one speech result string by joining the first candidate of
 * each word in order.
 */
package com.lorrarex.zeus.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a speech recognition result.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /**
     * A result has the form {"ws":[{"cw":[{"w":"今天"}, ...]}, ...]}: each entry of "ws" is one
     * word, with its candidates in "cw". The first candidate of every word is joined. "" when the
     * text is not such a result.
     */
    public static String parseResult(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A word with no candidates adds nothing, and optString gives "" for a candidate
                // without "w". So {"ws":[{"cw":[{"w":"a"}]},{"cw":[]},{"cw":[{"w":"b"}]}]} gives
                // "ab".
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, but the words joined before it are still returned.
            e.printStackTrace();
        }
        return text.toString();
    }
}
