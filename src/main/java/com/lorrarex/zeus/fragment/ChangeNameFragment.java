/*
 * Lets the user edit their display name, showing a weighted length in which three-byte UTF-8
 * characters count double and flagging names that weigh over 14. onCreateView inflates the layout,
 * injects the views through ButterKnife, then fills and wires them. The injected fields are shared
 * by every handler and are nulled again in onDestroyView. Confirming trims and shortens the name,
 * rejects empty or sensitive names and needs a network connection. It then saves the name locally,
 * announces it on the EventBus, sends it to the server and closes the activity.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeNameFragment extends Fragment {

    /**
     * Package-private so the generated injector in this package can assign them; they are null
     * outside the span between onCreateView and onDestroyView.
     */
    ImageView confirmImage;
    TextView directorText;
    EditText nameInput;
    TextView countText;
    NewYearView newYearView;
    ImageView closeImage;

    public View rootView;

    public ChangeNameFragment() {}

    public static ChangeNameFragment newInstance() {
        return new ChangeNameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_name, container, false);
        // Injection must come before initViews and setListeners, because both dereference the
        // injected fields.
        ButterKnife.inject(this,rootView);
        initViews();
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is no longer reachable through
        // this fragment.
        ButterKnife.reset(this);
    }

    private void initViews() {
        String blockText = getString(R.string.wechat_director, "&");
        directorText.setText(blockText);

        String name = Config.getUserName();
        nameInput.setText(name);
        // Places the cursor after the prefilled name; this needs Config.getUserName to return
        // non-null, since its length is read.
        nameInput.setSelection(name.length());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background view is resumed and paused in step with the fragment's own lifecycle.
        newYearView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearView.pause();
    }

    private void setListeners() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field rather than s and trims it first, so surrounding spaces do
                // not count. Empty or blank input skips both updates and leaves the color and
                // counter as the previous edit set them.
                String name = nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // Example: eight CJK characters weigh 16, so the text switches to the
                    // highlight color and the counter shows "-2". Fourteen ASCII letters weigh
                    // exactly 14, so they stay white and the counter is hidden.
                    int length = countNameLength(name);
                    if (length > 14) {
                        nameInput.setTextColor(Color.parseColor("#ffeb3e"));
                    } else {
                        nameInput.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (length > 14) {
                        countText.setText("-" + (length - 14));
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        countText.setVisibility(View.GONE);
                    }
                }
            }
        });

        confirmImage.setOnClickListener(view -> onConfirmClick(view));
        closeImage.setOnClickListener(view -> onCloseClick(view));
    }

    private void onConfirmClick(View view) {
        // The submit runs as the callback handed to the bounce animation rather than directly in
        // the click handler.
        ReboundAnimUtils.playBounceAnimation(confirmImage, () -> submitName());
    }

    final void submitName() {
        String wechatId = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(wechatId)) {
            ToastUtil.showToast(R.string.name_empty);
        } else {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "change_name_click_button");
            // Validation and saving happen only with a connection. Offline, nothing is saved and
            // the screen stays open with a network toast.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                wechatId = wechatId.trim();
                // Example: eight CJK characters reach weight 14 at the seventh and the eighth is
                // dropped. Thirteen ASCII letters followed by a CJK character keep all fourteen
                // characters at weight 15.
                wechatId = truncateName(wechatId);
                if (wechatId.length() > 14) {
                    wechatId = wechatId.substring(0,14);
                }
                // The filtered copy is only used to detect sensitive words; the name itself is saved unfiltered
                String filtered = Jieba.removeMatches(wechatId, "([^0-9a-zA-Z\\u4e00-\\u9fa5])");
                filtered = DictManager.filterSensitiveWords(filtered,"\u00e0\u256c");
                // Any occurrence in the result of the marker string passed to filterSensitiveWords
                // counts as a sensitive hit and blocks saving.
                if (StringUtils.countOccurrences(filtered,"\u00e0\u256c") > 0) {
                    ToastUtil.showToast(R.string.name_sensitive);
                } else {
                    // The name is stored and announced before the server call. The activity
                    // finishes right after the call is enqueued, and both callbacks only record
                    // analytics, so a server failure does not undo the local change.
                    Config.setUserName(wechatId);
                    EventBus.getDefault().post(new AuthSuccessEvent(""));
                    SystemUtils.hideSoftInput(nameInput);
                    DataClient.userApi.updateUser(wechatId, new Callback<BaseResponse>() {
                        @Override
                        public void success(BaseResponse baseResponse, Response response) {
                            MobclickAgent.onEvent(ZeusApplication.getContext(), "change_name_success");
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            MobclickAgent.onEvent(ZeusApplication.getContext(), "change_name_failed");
                        }
                    });
                    getActivity().finish();
                }
            } else {
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    private void onCloseClick(View view) {
        ReboundAnimUtils.playBounceAnimation(closeImage, () -> exit());
    }

    /**
     * Used by the close button; finishes the host activity without saving anything.
     */
    final void exit() {
        getActivity().finish();
    }

    // Characters taking three bytes in UTF-8 count as two, all others as one
    private int countNameLength(String name) {
        int sum = 0;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            String str = name.substring(i, i + 1);
            try {
                // Each UTF-16 unit is encoded on its own. BMP ideographs encode to three bytes, so
                // "ab中文" weighs 1+1+2+2 = 6. An encoding exception adds nothing for that unit.
                int length = str.getBytes("utf-8").length;
                if (length == 3) {
                    sum += 2;
                } else {
                    sum += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    // Keeps characters until the weighted length reaches 14
    private String truncateName(String name) {
        String newName = "";
        int sum = 0;
        int len = name.length();
        for (int i = 0; i < len; i++) {
            String str = name.substring(i, i + 1);
            try {
                int length = str.getBytes("utf-8").length;
                if (length == 3) {
                    sum += 2;
                    newName += str;
                } else {
                    sum += 1;
                    newName += str;
                }
                // The check comes after the append, so the character that reaches or passes 14 is
                // kept before the loop stops.
                if (sum >= 14) {
                    break;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return newName;
    }
}
