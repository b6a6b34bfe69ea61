/*
 * Listener for the share SDK's IUiListener callbacks: complete, error and cancel are all ignored,
 * so a share's outcome never changes the fragment.
 */
package com.lorrarex.zeus.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class PreviewFragment$8 implements IUiListener {
    final PreviewFragment fragment;

    PreviewFragment$8(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }

}
