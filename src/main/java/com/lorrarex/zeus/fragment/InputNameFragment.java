package com.lorrarex.zeus.fragment;

import android.app.Fragment;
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

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.LoadingActivity;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

/**
 * Asks for the name of the person a new-year greeting is for, checks it, and starts the greeting
 * video (LoadingActivity in mode 1, with the bless target's id as blessType).
 */
public class InputNameFragment extends Fragment {
    /** Weighted length a name may have; a character that takes 3 bytes in UTF-8 weighs 2. */
    static final int MAX_NAME_LENGTH = 14;
    /** What DictManager puts in place of a sensitive word; counting it finds one. */
    private static final String SENSITIVE_MARK = "\u00e0\u256c";

    NewYearView newYearView;
    ImageView closeImage;
    TextView titleText;
    EditText nameInput;
    TextView countText;
    TextView generateText;

    private View rootView;
    private String name;
    private int objectId;
    private String placeholder;
    private String payName;
    private boolean advertise;

    /**
     * name is the bless target ("长辈"), objectId its type, placeholder a sample name shown as the
     * hint, payName the title a sponsored target shows instead of the default one, and advertise
     * whether the target came from the advert slot.
     */
    public static InputNameFragment newInstance(String name, int objectId, String placeholder, String payName, boolean advertise) {
        InputNameFragment fragment = new InputNameFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("object_id", objectId);
        args.putString("placeholder", placeholder);
        args.putString("pay_name", payName);
        args.putBoolean("is_adversite", advertise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_input_name, container, false);
        newYearView = (NewYearView) rootView.findViewById(R.id.view_new_year_bg);
        closeImage = (ImageView) rootView.findViewById(R.id.imageview_close);
        titleText = (TextView) rootView.findViewById(R.id.textview_input_name_title);
        nameInput = (EditText) rootView.findViewById(R.id.edittext_name);
        countText = (TextView) rootView.findViewById(R.id.textview_name_count);
        generateText = (TextView) rootView.findViewById(R.id.textview_generate);
        readArguments();
        initViews();
        return rootView;
    }

    private void readArguments() {
        Bundle args = getArguments();
        name = args.getString("name");
        objectId = args.getInt("object_id");
        placeholder = args.getString("placeholder");
        payName = args.getString("pay_name");
        advertise = args.getBoolean("is_adversite");
    }

    private void initViews() {
        titleText.setText(TextUtils.isEmpty(payName) ? getString(R.string.input_name_title, name) : payName);
        if (!TextUtils.isEmpty(placeholder)) {
            nameInput.setHint(placeholder);
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount(countNameLength(s.toString().trim()));
            }
        });
        closeImage.setOnClickListener(v -> ReboundAnimUtils.playBounceAnimation(closeImage, this::close));
        generateText.setOnClickListener(v -> ReboundAnimUtils.playBounceAnimation(generateText, this::generate));
    }

    @Override
    public void onResume() {
        super.onResume();
        newYearView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearView.pause();
    }

    /** Past the limit the overflow shows as "-n". */
    private void showCount(int length) {
        if (length > MAX_NAME_LENGTH) {
            countText.setText("-" + (length - MAX_NAME_LENGTH));
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    final void close() {
        if (getActivity() != null) {
            SystemUtils.hideSoftInput(nameInput);
            getActivity().finish();
        }
    }

    /**
     * Checks in order: empty, too long, sensitive, network. A name that passes is segmented like a
     * typed line and sent to LoadingActivity in mode 1.
     */
    final void generate() {
        if (getActivity() == null) {
            return;
        }
        String input = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast(R.string.name_empty);
            return;
        }
        if (countNameLength(input) > MAX_NAME_LENGTH) {
            ToastUtil.showToast(R.string.name_too_long);
            return;
        }
        // Only letters, digits and Chinese characters are checked, so punctuation cannot split a
        // sensitive word.
        String filtered = DictManager.filterSensitiveWords(Jieba.removeMatches(input, "([^0-9a-zA-Z\\u4e00-\\u9fa5])"), SENSITIVE_MARK);
        if (StringUtils.countOccurrences(filtered, SENSITIVE_MARK) > 0) {
            ToastUtil.showToast(R.string.name_sensitive);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        MobclickAgent.onEvent(getActivity(), advertise ? "bainian_ad_generate" : "bainian_generate", name);
        SystemUtils.hideSoftInput(nameInput);
        LoadingActivity.start(getActivity(), Jieba.segment(input), Jieba.toDisplayText(input), input, 1, objectId);
    }

    /** Characters taking three bytes in UTF-8 count as two, all others as one. */
    static int countNameLength(String name) {
        int sum = 0;
        for (int i = 0; i < name.length(); i++) {
            try {
                sum += name.substring(i, i + 1).getBytes("utf-8").length == 3 ? 2 : 1;
            } catch (UnsupportedEncodingException e) {
                sum++;
            }
        }
        return sum;
    }
}
