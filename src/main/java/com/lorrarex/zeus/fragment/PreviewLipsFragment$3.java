/*
 * Captures the full type Map<String, List<String>> as a Gson TypeToken, so its generic arguments
 * stay readable at runtime despite erasure.
 */
package com.lorrarex.zeus.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class PreviewLipsFragment$3 extends TypeToken<Map<String, List<String>>> {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$3(PreviewLipsFragment previewlipsfragment) {
        fragment = previewlipsfragment;
    }
}
