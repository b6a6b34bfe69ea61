/*
 * Captures the generic type Map<String, List<String>> for Gson, so a JSON object of string arrays
 * parses with its element types kept.
 */
package com.lorrarex.zeus.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PreviewFragment$2 extends TypeToken<Map<String, List<String>>> {
    final PreviewFragment fragment;

    PreviewFragment$2(PreviewFragment fragment) {
        this.fragment = fragment;
    }
}
