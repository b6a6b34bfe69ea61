/*
 * Handles the server's reply to adding the submitted star to the like or hate list, keeping the
 * name for the toast and the event. A result code of 1 logs a success event chosen by the
 * fragment's state. It then posts a SelectActorEvent and closes the activity, but only while the
 * fragment is still attached. Codes 204, 203 and 202 show the contradictory, hate-full and
 * like-full toasts, and any other code does nothing. On failure, the network toast appears only
 * when the device is offline, and a failed event is logged by state either way.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.model.StarResponse;
import com.lorrarex.zeus.event.SelectActorEvent;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class InputStarFragment$2 implements Callback<StarResponse> {
    final InputStarFragment fragment;
    final String starName;

    InputStarFragment$2(InputStarFragment fragment, String starName) {
        this.fragment = fragment;
        this.starName = starName;
    }

    @Override
    public void success(StarResponse starResponse, Response response) {
        if (starResponse.getR() == 1) {
            if (this.fragment.state.equals("like")) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_fav_success");
            } else {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_hate_success");
            }
            // The reply can arrive after the fragment has detached; getActivity would then be
            // null, so both the event and the finish are skipped.
            if (this.fragment.getActivity() != null) {
                EventBus.getDefault().post(new SelectActorEvent(this.fragment.state, this.starName));
                this.fragment.getActivity().finish();
            }
        } else if (starResponse.getR() == 204) {
            ToastUtil.showToast(ZeusApplication.getContext().getString(R.string.contradictory, this.starName));
        } else if (starResponse.getR() == 203) {
            ToastUtil.showToast(R.string.hate_full);
        } else if (starResponse.getR() == 202) {
            ToastUtil.showToast(R.string.like_full);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!NetworkUtils.isNetworkConnected(ZeusApplication.getContext())) {
            ToastUtil.showToast(R.string.network_error);
        }
        // Any state other than "like" is logged as a hate failure, matching how the fragment maps
        // state to request type.
        if (this.fragment.state.equals("like")) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_fav_failed");
            return;
        }
        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_hate_failed");
    }
}
