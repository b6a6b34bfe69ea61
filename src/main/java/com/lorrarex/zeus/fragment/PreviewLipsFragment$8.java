/*
 * Share listener for the com.tencent.tauth package whose complete, cancel and error callbacks all
 * do nothing, so the share outcome is ignored.
 */
package com.lorrarex.zeus.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PreviewLipsFragment$8 implements IUiListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$8(PreviewLipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
    }

    @Override
    public void onError(UiError e) {
    }
}
