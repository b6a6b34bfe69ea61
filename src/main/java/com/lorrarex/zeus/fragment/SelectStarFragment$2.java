/*
 * Turns the fragment's liked-names list into tag views for the like flow layout. Position 0
 * becomes an add button, which is swapped for a "full" tip once the list reaches eleven entries,
 * and every other position becomes a star name with a delete icon. Tapping add opens
 * InputStarActivity with both lists. Tapping delete plays a bounce, asks the server to drop the
 * name, and on success removes it from the fragment's shared likeNames and refreshes this adapter.
 * The fragment's inflater, lists and flow layout are read directly, so initData must have set
 * layoutInflater before any view is built.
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
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SelectStarFragment$2 extends TagAdapter<String> {
   /**
    * Owning fragment, whose lists, inflater, flow layout and likeAdapter field are read and
    * changed from here.
    */
   final SelectStarFragment fragment;
   SelectStarFragment$2(SelectStarFragment fragment, List datas){
    super(datas);
    this.fragment = fragment;
  }
        @Override
        public View getView(FlowLayout parent, final int position, String item) {
            View view;
            // Slot 0 holds the placeholder string that initData adds, not a star, so it is drawn
            // as the add button.
            if (position == 0) {
                view = fragment.layoutInflater.inflate(R.layout.layout_add_tag, fragment.tagFlowLayoutLike, false);
                final ImageView imageviewAdd = (ImageView) view.findViewById(R.id.imageview_add);
                TextView textviewFullTip = (TextView) view.findViewById(R.id.textview_full_tip);
                // The count includes the placeholder, so 11 means ten real stars: with ten names
                // plus the slot, the add icon hides and the tip shows.
                if (fragment.likeNames.size() >= 11) {
                    textviewFullTip.setVisibility(View.VISIBLE);
                    imageviewAdd.setVisibility(View.GONE);
                } else {
                    textviewFullTip.setVisibility(View.GONE);
                    imageviewAdd.setVisibility(View.VISIBLE);
                    // The click listener is attached only while the list is below the limit.
                    imageviewAdd.setOnClickListener(v -> onAddLikeClick(v)
                    );
                }
            } else {
                view = fragment.layoutInflater.inflate(R.layout.layout_star, fragment.tagFlowLayoutLike, false);
                final TextView textviewName = (TextView) view.findViewById(R.id.textview_name);
                // position indexes likeNames directly because that list, placeholder included, is
                // the adapter's data.
                final String starName = fragment.likeNames.get(position);
                // Names longer than ten characters show their first ten plus "...", so a
                // 12-character name loses its last two characters on screen, but the full name is
                // still what gets deleted.
                final String displayName = starName.length() > 10 ? starName.substring(0, 10) + "..." : starName;
                textviewName.setText(displayName);
                final int colorUsed = SkinManager.getLipsTabMenuSelectColor();
                textviewName.setTextColor(colorUsed);
                final ImageView imageviewClose = (ImageView) view.findViewById(R.id.imageview_close);
                imageviewClose.setOnClickListener(v -> animateDeleteLike(view, position, v));
            }
            return view;
        }

        private void onAddLikeClick(View clickedView) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_add_fav_click_btn");
            InputStarActivity.start(fragment.getActivity(), "like", fragment.likeNames, fragment.hateNames);
        }

        private void animateDeleteLike(View starView, int position, View clickedView) {           
            // Deletion runs from the animation's end callback, so the view bounces before any
            // network request starts.
            ReboundAnimUtils.playBounceAnimation(starView, () -> deleteLikeStar(position));
        }

        final void deleteLikeStar(int position) {
            // Without a connection no request is sent and only the network error toast appears.
            if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
                // The name is read before the request, and success removes it by value rather than
                // by the captured position.
                final String starName = fragment.likeNames.get(position);
                // The second argument is 1 for a like deletion, while the hate adapter passes 3
                // for its own deletion.
                DataClient.starService.editActor(starName, 1, new Callback<StarResponse>() {
                    @Override
                    public void success(StarResponse starResponse, Response response) {
                        onDeleteLikeSuccess(starResponse, response);
                    }

                    public void onDeleteLikeSuccess(StarResponse starResponse, Response response) {
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_delete_fav_success");
                        // A response can arrive after the fragment has detached, and in that case
                        // getActivity() is null and the list is left as it was.
                        if (fragment.getActivity() != null) {
                            // remove(Object) drops only the first equal entry, and
                            // onEventMainThread's contains check keeps duplicates out.
                            fragment.likeNames.remove(starName);
                            fragment.likeAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the list is unchanged, so the star stays on screen.
                        ToastUtil.showToast(R.string.network_error);
                    }
                });
            } else {
                ToastUtil.showToast(R.string.network_error);
            }

        }
    }
