/*
 * Retrofit callback for a TagLipsVideoList request: success passes the list and response to
 * handleSuccess, whose body is empty, and failure ignores the error, so neither outcome changes
 * any state here.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.TagLipsVideoList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewLipsFragment$19$1 implements Callback<TagLipsVideoList> {
    final PreviewLipsFragment$19 outer;

    PreviewLipsFragment$19$1(PreviewLipsFragment$19 this$1) {
        this.outer = this$1;
    }

    @Override
    public void success(TagLipsVideoList tagLipsVideoList, Response response) {
        handleSuccess(tagLipsVideoList, response);
    }

    public void handleSuccess(TagLipsVideoList tagLipsVideoList, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
