/*
 * Captures List<LipsMusic> as a Gson TypeToken, so Gson can see the element type at runtime
 * despite erasure.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.LipsMusic;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PreviewLipsFragment$5 extends TypeToken<List<LipsMusic>> {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$5(PreviewLipsFragment previewlipsfragment) {
        fragment = previewlipsfragment;
    }
}
