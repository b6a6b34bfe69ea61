/*
 * Receives the remote music list. When the reply reports success and the fragment still has an
 * activity, it stores the list's root URL and the list as JSON in shared preferences, then shows
 * the list. Failures are ignored, which leaves whatever was stored before.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.LipsMusicListEntity;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.google.gson.Gson;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewLipsFragment$2
        implements Callback<LipsMusicListEntity> {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$2(PreviewLipsFragment previewlipsfragment) {
        fragment = previewlipsfragment;
    }

    @Override
    public void failure(RetrofitError retrofiterror) {
    }

    @Override
    public void success(LipsMusicListEntity lipsmusiclistentity, Response response) {
        saveMusicList(lipsmusiclistentity, response);
    }

    public void saveMusicList(LipsMusicListEntity lipsmusiclistentity, Response response) {
        if (lipsmusiclistentity == null || !lipsmusiclistentity.isSuccess() || fragment.getActivity() == null)
            return;
        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.MUSIC_ROOT_URL, lipsmusiclistentity.getRootUrl());
        // Only the list is serialised, through a fresh Gson; the root URL is stored separately
        // above.
        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.LIPS_MUSIC_LIST, (new Gson()).toJson(lipsmusiclistentity.getList()));
        fragment.showMusicList(lipsmusiclistentity.getList());
    }
}
