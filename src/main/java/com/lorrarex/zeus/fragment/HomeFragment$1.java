/*
 * Back-press handler that keeps its HomeFragment in this$0 and works through the fragment's
 * inputPanel and confirmDialog fields. It returns false only when the fragment has no activity.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;

import de.greenrobot.event.EventBus;

/**
 * Back press on home. An open input panel is closed first; otherwise the exit dialog is shown,
 * whose confirm posts ExitAppEvent (HomeFragment then starts ZeusService and finishes). The press
 * is always consumed while the fragment is attached.
 */
class HomeFragment$1 implements OnBackPressedListener {
    final HomeFragment this$0;

    HomeFragment$1(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the press be handled elsewhere once the fragment is detached.
        if (this.this$0.getActivity() == null) {
            return false;
        }
        // A null panel has not been created yet, and a hidden panel falls through to the dialog.
        if (this.this$0.inputPanel != null && this.this$0.inputPanel.getVisibility() == View.VISIBLE) {
            this.this$0.hideSearchInput(this.this$0.inputPanel);
            return true;
        }
        // Built once and reused; the isAdded check keeps a second press from stacking it.
        if (this.this$0.confirmDialog == null) {
            this.this$0.confirmDialog = DialogFragment.createDoubleDialog(R.drawable.popup_exit,
                    R.string.exit_app, R.string.exit, R.string.cancel);
        }
        if (!this.this$0.confirmDialog.isAdded()) {
            // This commits even after state has been saved, where commit() would throw
            // IllegalStateException; the add may then be lost when state is restored.
            this.this$0.getFragmentManager().beginTransaction()
                    .add(R.id.container, this.this$0.confirmDialog).commitAllowingStateLoss();
            // The event is posted only when the dialog is really added, so a repeat press while it
            // shows sends no second BlockPlayVideoEvent(true).
            EventBus.getDefault().post(new BlockPlayVideoEvent(true));
        }
        return true;
    }
}
