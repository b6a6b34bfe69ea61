/*
 * Handles the back key for a PreviewFragment by closing the topmost open panel before the screen
 * itself is allowed to close. Returning true tells the caller the key was consumed; returning
 * false lets normal back handling go ahead, after the stay time is logged and a PreviewBackEvent
 * is posted.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.event.PreviewBackEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

class PreviewFragment$1  implements OnBackPressedListener{
    final PreviewFragment fragment;

    PreviewFragment$1(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Panels are checked in a fixed order (overlay, share, music), so when several are added,
        // one key press closes only the first one found, and the next press moves on to the next.
        if(fragment.overlayFragment != null && fragment.overlayFragment.isAdded()){
            fragment.getFragmentManager().beginTransaction().remove(fragment.overlayFragment)
                    .commit();
            fragment.showOrHideBackFragment(false);
            return true;
        } else if(fragment.sharePanel != null && fragment.sharePanel.isAdded()){
            fragment.showOrHideBackFragment(false);
            fragment.sharePanel.hide(true, false);
            return true;
        } else if(fragment.musicPanel != null && fragment.musicPanel.isAdded()){
            fragment.showOrHideBackFragment(false);
            fragment.musicPanel.hide(true, false);
            return true;
        }

        // The stay time is the milliseconds since startTime, cast to int; a stay of about 24.8
        // days (2^31 ms) or more would wrap to a negative value.
        MobclickAgent.onEventValue(fragment.getActivity(), "preview_stay_time", null,
                (int) (System.currentTimeMillis() - fragment.startTime));
        // The event carries previewId, so subscribers can tell which preview was left.
        EventBus.getDefault().post(new PreviewBackEvent(fragment.previewId));
        return false;
    }

}
