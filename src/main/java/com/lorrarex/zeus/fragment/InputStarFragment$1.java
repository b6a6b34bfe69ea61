/*
 * Filters the shared star-name list as the user types and pushes the matches into the fragment's
 * adapter. Only afterTextChanged does any work. It reads the whole edit text, not the editable
 * passed in, and uses the lowercased, trimmed text as a prefix key. A name matches when its
 * lowercase form starts with that key, so typing " Li" keeps "lily" and "Lion" but drops "Ali".
 */
package com.lorrarex.zeus.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

class InputStarFragment$1 implements TextWatcher {
    final InputStarFragment fragment;

    InputStarFragment$1(InputStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = this.fragment.editTextInput.getText().toString();
        String key = text.toLowerCase().trim();
        if (!TextUtils.isEmpty(key)) {
            List list = (List)Stream.of(InputStarFragment.starNames)
                    .filter(name -> name.toLowerCase().startsWith(key))
                    .collect(Collectors.<String>toList());
            this.fragment.starsAdapter.setNames(list);
            this.fragment.starsAdapter.setKeyword(key);
            this.fragment.starsAdapter.notifyDataSetChanged();
            // Keeps the cursor at the end of the untrimmed text, including after the text is
            // replaced programmatically by onEventMainThread.
            this.fragment.editTextInput.setSelection(text.length());
            return;
        }
        // Blank or all-space input clears the suggestions; the adapter's keyword is left at its
        // last value.
        ArrayList emptyList = new ArrayList();
        this.fragment.starsAdapter.setNames(emptyList);
        this.fragment.starsAdapter.notifyDataSetChanged();
        this.fragment.editTextInput.setSelection(text.length());
    }
}
