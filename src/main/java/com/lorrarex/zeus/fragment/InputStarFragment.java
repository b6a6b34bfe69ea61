/*
 * Lets the user type a star name, see prefix-matched suggestions from the static starNames list,
 * and submit the name to the like or hate list. onCreateView binds the views and registers with
 * EventBus. It then reads the arguments and builds the list before wiring the listeners.
 * onDestroyView undoes the binding and the registration. A submission is checked locally first and
 * only then sent; the server's reply is handled by InputStarFragment$2. A SelectStarEvent fills
 * the edit text, and that change refilters the suggestions through the text watcher.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.adapter.StarsAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.event.SelectStarEvent;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class InputStarFragment extends Fragment {

    private View rootView;
    NewYearView newYearView;
    ImageView imageviewClose;
    TextView textViewSure;
    EditText editTextInput;
    RecyclerView recyclerViewStars;
    StarsAdapter starsAdapter;
    /**
     * "like" selects the like list and request type 0; every other value is handled as hate, both
     * for the contradiction check and for type 2.
     */
    String state;
    /**
     * Static and shared by every instance; the text watcher only reads it, and nothing in this
     * class adds names to it.
     */
    public static final List<String> starNames = new ArrayList<>();
    private List<String> likeList;
    private List<String> hateList;

    /**
     * initStarList reads "state", "like" and "hate" back from these arguments, so instances are
     * expected to be created through this factory.
     */
    public static InputStarFragment newInstance(String state, ArrayList<String> like, ArrayList<String> hate) {

        InputStarFragment fragment = new InputStarFragment();
        Bundle args = new Bundle();
        args.putString("state", state);
        args.putStringArrayList("like", like);
        args.putStringArrayList("hate", hate);
        fragment.setArguments(args);
        return fragment;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_input_star, container, false);
        ButterKnife.inject(this, rootView);
        // Paired with unregister in onDestroyView, so SelectStarEvent is only handled while the
        // bound views exist.
        EventBus.getDefault().register(this);
        // Must run before setListeners, because the text watcher writes to starsAdapter, which is
        // created here.
        initStarList();
        setListeners();
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        newYearView.resume();
    }

    @Override public void onPause() {
        super.onPause();
        newYearView.pause();
    }

    private void initStarList() {
        state = getArguments().getString("state");
        likeList = getArguments().getStringArrayList("like");
        hateList = getArguments().getStringArrayList("hate");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewStars.setLayoutManager(layoutManager);
        recyclerViewStars.setOverScrollMode(View.OVER_SCROLL_NEVER);
        starsAdapter = new StarsAdapter(getActivity());
        recyclerViewStars.setAdapter(starsAdapter);
    }


    private void setListeners() {
        imageviewClose.setOnClickListener(v -> finishActivity(v));

        editTextInput.addTextChangedListener(new InputStarFragment$1(this));

        textViewSure.setOnClickListener(v -> onSureClick(v));

    }

    final void finishActivity(View v) {
        getActivity().finish();
    }

    /**
     * The checks run in order and stop at the first hit: offline, empty name, length over 20,
     * already in the same list, then already in the opposite list. For example, in the "hate"
     * state a name found in likeList gets the contradictory toast and no request is sent.
     */
    private void onSureClick(View v) {
        String starName = editTextInput.getText().toString().trim();
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (TextUtils.isEmpty(starName)) {
                ToastUtil.showToast(R.string.name_empty);
            } else if (getNameLength(starName) > 20) {
                ToastUtil.showToast(R.string.actor_long);
            }else if (state.equals("like")&&likeList.contains(starName)){
                ToastUtil.showToast(R.string.like_twice);
            }else if (state.equals("hate")&&hateList.contains(starName)){
                ToastUtil.showToast(R.string.hate_twice);
            }else if (state.equals("like")? hateList.contains(starName):likeList.contains(starName)){
                ToastUtil.showToast(getString(R.string.contradictory,starName));
            }
            else {
                int type = state.equals("like") ? 0 : 2;
                DataClient.starService.editActor(starName, type, new InputStarFragment$2(this, starName));
            }
        } else {
            ToastUtil.showToast(R.string.network_error);
        }

    }

    /**
     * Counts one per character, or two when that character takes three bytes in UTF-8. "abc" gives
     * 3, while ten three-byte characters give 20 and pass the limit; an eleventh makes 22 and is
     * rejected. Empty or null input gives 0.
     */
    private int getNameLength(String name) {
        int length = 0;
        if (!TextUtils.isEmpty(name)) {
            int length1 = name.length();

            for (int i = 0; i < length1; i++) {
                String temp = name.substring(i, i + 1);
                try {
                    // characters taking 3 bytes in UTF-8 count as 2
                    if (temp.getBytes("utf-8").length == 3) {
                        length += 2;
                    } else {
                        length++;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }


    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Setting the
     * text fires the text watcher, which refilters the suggestions for the chosen name.
     */
    public void onEventMainThread(SelectStarEvent event) {
        String name = event.getName();
        editTextInput.setText(name);
        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_click_recommend_names");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }


}
