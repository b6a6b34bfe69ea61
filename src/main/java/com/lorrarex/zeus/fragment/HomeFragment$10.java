/*
 * Only success writes anything, to SharedPreferencesHelper; failure does nothing, so a failed
 * request leaves both stored values untouched.
 */
package com.lorrarex.zeus.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrarex.zeus.api.model.BlessTargetList;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the bless target request. A list that came with the answer is stored as JSON under
 * BLESS_OBJECT_LIST (read back by the bless object screen) together with its version, which the
 * next request sends; an answer without a list keeps what is stored.
 */
class HomeFragment$10 implements Callback<BlessTargetList> {
    final HomeFragment this$0;

    HomeFragment$10(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void success(BlessTargetList blessTargetList, Response response) {
        // Each of these stops the write. An empty list still passes, and Gson stores it as "[]".
        if (blessTargetList == null || !blessTargetList.isSuccess() || blessTargetList.getList() == null) {
            return;
        }
        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.BLESS_OBJECT_LIST,
                new Gson().toJson(blessTargetList.getList()));
        // An empty version leaves the old BLESS_OBJECT_VERSION in place, while the list above has
        // already been replaced.
        if (!TextUtils.isEmpty(blessTargetList.getVersion())) {
            SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.BLESS_OBJECT_VERSION,
                    blessTargetList.getVersion());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
