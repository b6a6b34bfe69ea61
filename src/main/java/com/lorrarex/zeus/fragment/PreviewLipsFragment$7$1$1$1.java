/*
 * Handles the result of concatenating clips. On success it merges the path held by
 * PreviewLipsFragment$7$1 with the concatenated output s and passes the result to
 * PreviewLipsFragment$7$1$1$1$1; on failure it calls onMergeFailed.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.utils.FFmpegUtils;

class PreviewLipsFragment$7$1$1$1
        implements FFmpegUtils.ConcatMediaCallback {
    final PreviewLipsFragment$7$1$1 outer;

    PreviewLipsFragment$7$1$1$1(PreviewLipsFragment$7$1$1 previewlipsfragment$7$1$1) {
        outer = previewlipsfragment$7$1$1;
    }

    @Override
    public void onConcatSuccess(String s) {
        FFmpegUtils.mergeMedia(outer.outer.parent.fragment.getActivity(), outer.outer.path, s, new PreviewLipsFragment$7$1$1$1$1(this));
    }

    @Override
    public void onConcatFailure(Throwable throwable) {
        outer.outer.parent.fragment.onMergeFailed();
    }
}
