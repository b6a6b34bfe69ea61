/*
 * Dialog click listener with an empty onClick, so a click on the button it is attached to runs no
 * code of its own.
 */
package com.lorrarex.zeus.fragment;

import android.content.DialogInterface;

class PreviewLipsFragment$10 implements DialogInterface.OnClickListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$10(PreviewLipsFragment this$0) {
        this.fragment = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
