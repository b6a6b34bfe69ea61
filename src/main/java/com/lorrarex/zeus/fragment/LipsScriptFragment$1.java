/*
 * Captures List<Dialogue> as a generic type so Gson can read the cached JSON back as a typed list.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.Dialogue;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LipsScriptFragment$1 extends TypeToken<List<Dialogue>> {
    final LipsScriptFragment fragment;

    LipsScriptFragment$1(LipsScriptFragment fragment) {
        this.fragment = fragment;
    }
}
