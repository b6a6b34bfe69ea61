/*
 * Retrofit callback for a request whose BaseResponse reply is not acted on: success and failure
 * both return at once, so the fragment's state is the same either way.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewFragment$3 implements Callback<BaseResponse> {
    final PreviewFragment fragment;

    PreviewFragment$3(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {

    }

}
