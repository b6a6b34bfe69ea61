/*
 * Retrofit callback for a BaseResponse whose result is discarded. Failure does nothing, and
 * success forwards to handleResponse, which is empty, so the request's outcome never reaches the
 * fragment.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.api.model.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PreviewLipsFragment$4
        implements Callback<BaseResponse> {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$4(PreviewLipsFragment previewlipsfragment) {
        fragment = previewlipsfragment;
    }

    @Override
    public void failure(RetrofitError retrofiterror) {
    }

    @Override
    public void success(BaseResponse baseresponse, Response response) {
        handleResponse(baseresponse, response);
    }

    public void handleResponse(BaseResponse baseresponse, Response response) {
    }
}
