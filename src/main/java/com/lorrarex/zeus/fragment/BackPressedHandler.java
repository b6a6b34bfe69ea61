/*
 * Back-press listener for LoadingFragment that always consumes the event and uses the fragment's
 * finishedOk flag as a toggle between two presses.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;

class BackPressedHandler implements OnBackPressedListener {
    final LoadingFragment fragment;

    BackPressedHandler(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        // First press: the cancel dialog is built once on demand and kept in
        // fragment.loadingDialog, so later presses reuse the same instance.
        if (!fragment.finishedOk) {
            if (fragment.loadingDialog == null) {
                fragment.loadingDialog = DialogFragment.createDoubleDialog(R.drawable.popup_cancel, R.string.cancel_create_video, R.string
                        .confirm, R.string.cancel);
            }
            // The isAdded check keeps the same fragment instance from being added to the container
            // twice; commitAllowingStateLoss lets this run even after state has been saved.
            if (!fragment.loadingDialog.isAdded()) {
                fragment.getFragmentManager().beginTransaction().add(R.id.container, fragment.loadingDialog)
                        .commitAllowingStateLoss();
            }
            fragment.finishedOk = true;
            return true;
        }

        // Second press only clears the flag and shows nothing, so presses alternate between
        // showing the dialog and resetting.
        fragment.finishedOk = false;
        return true;
    }
}
