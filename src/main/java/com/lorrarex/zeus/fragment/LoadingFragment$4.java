/*
 * Answers a clip step: an error moves on to processNextClip while the fragment has an activity,
 * and success does nothing.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.interfaces.Callback;

class LoadingFragment$4 implements Callback {
    final LoadingFragment this$0;

    LoadingFragment$4(LoadingFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError(Object o) {
        if (this.this$0.getActivity() != null) {
            this.this$0.processNextClip();
        }
    }
}
