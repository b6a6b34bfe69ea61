/*
 * This only ever shows the badge. Nothing here hides it or changes Config.getPushDate, so repeated
 * answers with the same newer date keep it shown.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import com.lorrarex.zeus.api.model.PushRefreshDate;
import com.lorrarex.zeus.utils.Config;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the unread state: a push newer than the one Config keeps as seen shows the badge on
 * the message tab (PushRefreshEvent hides it again).
 */
class HomeFragment$14 implements Callback<PushRefreshDate> {
    final HomeFragment this$0;

    HomeFragment$14(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void success(PushRefreshDate pushRefreshDate, Response response) {
        if (this.this$0.getActivity() == null || this.this$0.notificationBadge == null
                || pushRefreshDate == null || !pushRefreshDate.isSuccess()) {
            return;
        }
        // The date must be strictly newer: push 100 against a stored 100 leaves the badge as it
        // is.
        if (pushRefreshDate.getPushDate() > Config.getPushDate()) {
            this.this$0.notificationBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
