/*
 * Bound to the main looper in its constructor, so messages are handled on the UI thread whatever
 * thread sends them.
 */
package com.lorrarex.zeus.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

/**
 * Handler of the count hint under the input. Message 1 (a character the generator does not take
 * was typed) shows the standard hint in place of the count; message 2, sent a second later, hides
 * it again and brings the count back while there is input. Also runs HomeFragment's posted work.
 */
class HomeFragment$12 extends Handler {
    final HomeFragment this$0;

    HomeFragment$12(HomeFragment homeFragment) {
        super(Looper.getMainLooper());
        this.this$0 = homeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the view is gone. Only countHintView is checked, so countText
        // and inputEdit are expected to be set whenever it is.
        if (this.this$0.getActivity() == null || this.this$0.countHintView == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                this.this$0.countHintView.setVisibility(View.VISIBLE);
                this.this$0.countText.setVisibility(View.GONE);
                break;
            case 2:
                this.this$0.countHintView.setVisibility(View.GONE);
                // Because of trim, input of only spaces counts as empty: "  " keeps the count
                // hidden, while " ab" shows it.
                if (!TextUtils.isEmpty(this.this$0.inputEdit.getText().toString().trim())) {
                    this.this$0.countText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
