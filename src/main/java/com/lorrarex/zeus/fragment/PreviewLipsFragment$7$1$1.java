/*
 * First callback of the merge chain. A successful result is joined after this object's own path
 * into one file in the directory from DirManager.getGuichuTempDir(), and an error calls
 * onMergeFailed.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.utils.FFmpegUtils;

import java.util.ArrayList;
import java.util.List;

class PreviewLipsFragment$7$1$1
        implements Callback {
    final PreviewLipsFragment$7$1 outer;
    final String path;

    PreviewLipsFragment$7$1$1(PreviewLipsFragment$7$1 previewlipsfragment$7$1, String s) {
        outer = previewlipsfragment$7$1;
        path = s;
    }

    @Override
    public void onSuccess(Object obj) {
        concatMedia((String) obj);
    }

    @Override
    public void onError(Object obj) {
        handleFailure((String) obj);
    }

    public void concatMedia(String s) {
        // Order matters: path comes first and the callback result second, and concatMedia receives
        // them in that order.
        List<String> list = new ArrayList<>();
        list.add(path);
        list.add(s);
        FFmpegUtils.concatMedia(list, DirManager.getGuichuTempDir(), new PreviewLipsFragment$7$1$1$1(this));
    }

    public void handleFailure(String s) {
        outer.parent.fragment.onMergeFailed();
    }
}
