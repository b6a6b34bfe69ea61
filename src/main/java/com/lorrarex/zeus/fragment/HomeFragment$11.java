/*
 * Every successful answer overwrites both keys, even when its list is null. Failures and
 * unsuccessful answers write nothing.
 */
package com.lorrarex.zeus.fragment;

import com.google.gson.Gson;
import com.lorrarex.zeus.api.model.BlessTargetAdList;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Answer of the special bless target list (the sponsored targets). The list is stored as JSON
 * under BLESS_AD_OBJECT_LIST, an empty one as "", and BLESS_AD_SHOW says whether there is any.
 */
class HomeFragment$11 implements Callback<BlessTargetAdList> {
    final HomeFragment this$0;

    HomeFragment$11(HomeFragment homeFragment) {
        this.this$0 = homeFragment;
    }

    @Override
    public void success(BlessTargetAdList blessTargetAdList, Response response) {
        if (blessTargetAdList == null || !blessTargetAdList.isSuccess()) {
            return;
        }
        // A null list and an empty list are treated alike and store "" and 0. A list of two
        // targets stores their JSON array and 1.
        boolean hasTargets = blessTargetAdList.getList() != null && !blessTargetAdList.getList().isEmpty();
        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.BLESS_AD_OBJECT_LIST,
                hasTargets ? new Gson().toJson(blessTargetAdList.getList()) : "");
        SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.BLESS_AD_SHOW, hasTargets ? 1 : 0);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
    }
}
