/*
 * Dialog button listener whose onClick does nothing, so pressing that button has no effect beyond
 * the dialog's own handling.
 */
package com.lorrarex.zeus.fragment;

import android.content.DialogInterface;

class PreviewFragment$7 implements DialogInterface.OnClickListener {
    final PreviewFragment fragment;

    PreviewFragment$7(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
