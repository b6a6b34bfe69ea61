/*
 * Receives the merged audio file. When the fragment is still attached, it stores the path and
 * posts it as a sticky MergeAudioEvent, so subscribers that register later still receive it.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.interfaces.Callback;

import de.greenrobot.event.EventBus;

class SelectActorsFragment$1$1 implements Callback<String> {
    final SelectActorsFragment$1 parent;

    SelectActorsFragment$1$1(SelectActorsFragment$1 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String path) {
        if (this.parent.fragment.getActivity() != null) {
            this.parent.fragment.mergedAudioPath = path;
            EventBus.getDefault().postSticky(new MergeAudioEvent(this.parent.fragment.mergedAudioPath));
        }
    }

    /**
     * Errors are ignored: mergedAudioPath stays null and no event is posted.
     */
    @Override
    public void onError(String error) {
    }
}
