/*
 * Turns the fragment's disliked-names list into tag views for the hate flow layout, in the same
 * pattern as the like adapter but with a smaller limit and no animation. Position 0 is an add
 * button, or a "full" tip once the list holds four entries including the placeholder. Every other
 * position shows the full name with a delete icon. Add opens InputStarActivity with both lists.
 * Delete sends the request at once and, on success, removes the name from the fragment's shared
 * hateNames and refreshes hateAdapter. It depends on layoutInflater having been set by initData.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.InputStarActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.StarResponse;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SelectStarFragment$3 extends TagAdapter<String> {
   /**
    * Owning fragment, whose inflater, hate flow layout, both lists and hateAdapter are used from
    * here.
    */
   final SelectStarFragment fragment;
   SelectStarFragment$3(SelectStarFragment fragment, List datas){
    super(datas);
    this.fragment = fragment;
  }
        @Override
        public View getView(FlowLayout parent, int position, String item) {
            View view;
            // Slot 0 is the placeholder entry, drawn as the add control rather than as a name.
            if (position == 0) {
                view = fragment.layoutInflater.inflate(R.layout.layout_add_tag, fragment.tagFlowLayoutHate, false);
                final ImageView imageviewAdd = (ImageView) view.findViewById(R.id.imageview_add);
                final TextView textviewFullTip = (TextView) view.findViewById(R.id.textview_full_tip);
                // The placeholder counts toward the size, so 4 means three real dislikes, and
                // adding a third hides the add icon.
                if (fragment.hateNames.size() >= 4) {
                    textviewFullTip.setVisibility(View.VISIBLE);
                    imageviewAdd.setVisibility(View.GONE);
                } else {
                    textviewFullTip.setVisibility(View.GONE);
                    imageviewAdd.setVisibility(View.VISIBLE);
                    // The listener is attached only below the limit, so the full tip cannot open
                    // the input screen.
                    imageviewAdd.setOnClickListener(v -> onAddHateClick(v));
                }
            } else {
                view = fragment.layoutInflater.inflate(R.layout.layout_star, fragment.tagFlowLayoutHate, false);
                final TextView textviewName = (TextView) view.findViewById(R.id.textview_name);
                // Names are shown whole here, unlike the like list, which cuts them to ten
                // characters.
                textviewName.setText(fragment.hateNames.get(position));
                final int colorUsed = SkinManager.getLipsTabMenuSelectColor();
                textviewName.setTextColor(colorUsed);
                final ImageView imageviewClose = (ImageView) view.findViewById(R.id.imageview_close);
                // Unlike the like list, no bounce is played, so tapping close starts the request
                // straight away.
                imageviewClose.setOnClickListener(v -> deleteHateStar(position, v));
            }
            return view;
        }

        private void onAddHateClick(View clickedView) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_hate_click_btn");
            InputStarActivity.start(fragment.getActivity(), "hate", fragment.likeNames, fragment.hateNames);
        }

        final void deleteHateStar(int position, View clickedView) {            
            // Offline, nothing is sent and the network error toast is shown.
            if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
                // The name is captured before the request so that success removes it by value.
                final String starName = fragment.hateNames.get(position);
                // The second argument is 3 for a hate deletion, where the like adapter passes 1.
                DataClient.starService.editActor(starName, 3, new Callback<StarResponse>() {
                    @Override
                    public void success(StarResponse starResponse, Response response) {
                        onDeleteHateSuccess(starResponse, response);
                    }

                    public void onDeleteHateSuccess(StarResponse starResponse, Response response) {                        
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_delete_hate_success");
                        // A null activity means the fragment has detached, and the list is not
                        // touched.
                        if (fragment.getActivity() != null) {
                            fragment.hateNames.remove(starName);                            
                            fragment.hateAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The list is left unchanged on failure, so the name remains visible.
                        ToastUtil.showToast(R.string.network_error);
                    }
                });
            } else {
                ToastUtil.showToast(R.string.network_error);
            }

        }
    }
