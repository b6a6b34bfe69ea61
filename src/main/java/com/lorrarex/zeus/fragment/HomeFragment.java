package com.lorrarex.zeus.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.activity.LoadingActivity;
import com.lorrarex.zeus.adapter.FragmentPagerAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.WordLibiary;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.event.BlockPlayVideoEvent;
import com.lorrarex.zeus.event.ChangeStatusBarEvent;
import com.lorrarex.zeus.event.DownloadPushVideoEvent;
import com.lorrarex.zeus.event.ExitAppEvent;
import com.lorrarex.zeus.event.LogoutEvent;
import com.lorrarex.zeus.event.PushEvent;
import com.lorrarex.zeus.event.PushRefreshEvent;
import com.lorrarex.zeus.event.ScrollToTopEvent;
import com.lorrarex.zeus.event.ShowLoginEvent;
import com.lorrarex.zeus.event.UpgradeEvent;
import com.lorrarex.zeus.event.UseGprsEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.service.ZeusService;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.RecommendUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.ScrollMiddleLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Homepage container fragment that manages the three-tab UI and the top input
 * layout used for generating.
 *
 * EN: This fragment hosts three child tabs and prepares the input UI, caches
 * remote word lists, and reacts to events such as login and push refresh.
 *
 * JA: 3つのタブを保持し、上部の入力UIを管理します。語彙やスターワードの更新、ログイン、
 * プッシュなどのイベントを処理します。
 */
public class HomeFragment extends Fragment {
    public static int currentTab = 0;
    public static int loginSource = 1;
    // Input field for user text
    EditText inputEdit;
    // Generate button (disabled until text is valid)
    RelativeLayout generateButton;
    // Character count hint under the input
    TextView countText;
    // Button that fills the input with a recommended text
    ImageView clearButton;
    // Panel containing the input and generate button
    RelativeLayout inputPanel;
    // Container of the message tab
    RelativeLayout refreshButton;
    NewYearView newYearView;
    RelativeLayout contentLayout;
    View settingsButton;
    // Hint text shown before login
    TextView loginHint;
    // Container of the function tab
    RelativeLayout loginButton;
    // Search bar that opens the input panel
    RelativeLayout searchLayout;
    SimpleDraweeView avatarView;
    // Container of the stream tab
    RelativeLayout clearHintButton;
    ScrollMiddleLayout scrollLayout;
    RelativeLayout headerLayout;
    // EN: Tab icons. JA: タブのアイコン.
    View functionTab;
    View streamTab;
    View messageTab;
    ViewPager viewPager;
    UnderlinePageIndicator pageIndicator;
    ImageView notificationBadge;
    TextView avatarName;
    // While this hint is shown, the count text stays hidden
    TextView countHintView;
    // Clears the input
    TextView clearHint;
    TextView tipText;
    DialogFragment tipDialog;
    DialogFragment confirmDialog;
    public DialogFragment wifiDialog;
    public DialogFragment noNetworkDialog;
    // EN: Holds the child pages. JA: 子ページを保持するList.
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> recommendWords = new ArrayList<>();
    private final List<String> usedWords = new ArrayList<>();
    public static final List<String> starWords = new ArrayList<>();
    private static long lastStarLoadTime = 0;
    private String lastInput;
    private String lastHint;
    // Skips the added-text check once after a recommended text was set programmatically
    private boolean skipTextWatch = false;
    // Set once the user agreed to generate over mobile data
    public boolean netFlowConfirmed = false;
    String updateUrl;
    private int startX = 0;
    private int startY = 0;
    private View rootView;
    private LoginFragment loginFragment;
    private SettingFragment settingFragment;
    private FragmentPagerAdapter pagerAdapter;
    public final OnBackPressedListener backPressedListener = new HomeFragment$1(this);
    public Handler handler = new HomeFragment$12(this);

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the root view to avoid recreating the entire view hierarchy.
        if (rootView == null) {
            // The root view is inflated once and kept across view recreations, so the hierarchy
            // and its child state survive.
            rootView =  inflater.inflate(R.layout.fragment_home, container, false);
        }
        else {
            // A reused root view may still be attached to the container of the previous pass; a
            // view can have only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // currentTab is static and shared, so it is reset to the first tab each time the view is
        // built.
        currentTab = 0;
        ButterKnife.inject(this, rootView);
        // This registration is paired with the unregister in onDestroyView; the onEventMainThread
        // handlers below only receive events while the view exists.
        EventBus.getDefault().register(this);
        ((BaseActivity)getActivity()).addOnBackPressedListener(backPressedListener);

        setupPagesAndState(savedInstanceState);
        updateAvatar(null);
        setupScrollLayout();
        bindClickListeners();
        bindGenerateClick();
        checkBlessVersion();
        loadBanners();
        checkAppStore();
        SkinManager.fetchSkinStyle(getActivity());
        if (NetworkUtils.isWifiConnected(getActivity())) {
            loadRecommendWords();
            loadWordLibraries();
            loadRepeatWords();
            loadStarWords();
        }
        initDictionaries();
        fetchUnreadState();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The input panel visibility is saved so setupPagesAndState can restore the panel and
        // keyboard.
        outState.putBoolean("input_shown", inputPanel != null && inputPanel.isShown());
        super.onSaveInstanceState(outState);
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

    /**
     * Measure the header height and configure the ScrollMiddleLayout offsets.
     *
     * EN: Scrolling of the layout is disabled.
     *
     * JA: ヘッダーの高さを測り、スクロールを無効にします。
     */
    private void setupScrollLayout() {
        int measuredHeaderHeight = measureHeaderHeight();
        // The header may collapse down to the back bar height. For example, a 300 px header with a
        // 100 px bar gives an offset of 200. Max and middle offsets are equal and scrolling is
        // off, so the layout stays at that offset.
        int maxOffset = measuredHeaderHeight - getResources().getDimensionPixelSize(R.dimen.topic_back_height);
        scrollLayout.setMaxOffset(maxOffset);
        scrollLayout.setMiddleOffset(maxOffset);
        scrollLayout.applyOffset();
        scrollLayout.setScrollEnable(false);
    }

    private int measureHeaderHeight() {
        // Width is forced to the screen width and height is capped by the screen, so the header
        // can be measured before layout.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(SystemUtils.getScreenHeight(),
                View.MeasureSpec.AT_MOST);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(SystemUtils.getScreenWidth(),
                View.MeasureSpec.EXACTLY);
        headerLayout.measure(widthSpec, heightSpec);
        return headerLayout.getMeasuredHeight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((BaseActivity)getActivity()).removeOnBackPressedListener(backPressedListener);
        // Unbinds the views bound in onCreateView.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Build pages, jump to the message tab when opened from a push, and
     * restore the previous input panel state.
     *
     * EN: Build pages and handle push jump routing.
     * Restore previous input visibility state.
     *
     * JA: ページを構築し、プッシュ遷移や入力の復元を処理します。
     */
    public void setupPagesAndState(Bundle savedInstanceState) {
        String extraFrom = getActivity().getIntent().getStringExtra("push");
        // The message tab is opened only when the "push" extra equals "push".
        boolean show = TextUtils.isEmpty(extraFrom) ? false : extraFrom.equals("push");
        // EN: Register the three primary pages. JA: 3つのメインページを登録.
        if (fragments.isEmpty()) {
            fragments.add(FunctionFragment.newInstance());
            fragments.add(LiveRoomFragment.newInstance());
            fragments.add(MessageFragment.newInstance());
        }
        pagerAdapter = new FragmentPagerAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Pages adjacent to the current page are kept alive. With three pages, the middle page
        // keeps both others alive.
        viewPager.setOffscreenPageLimit(1);
        pageIndicator.setViewPager(viewPager);

        generateButton.setEnabled(false);
        // If we jump from a push notification, show the message tab.
        if (show){
            currentTab = 2;
            // The switch is posted so it runs after the pager has been set up and laid out.
            new Handler().post(this::resetToMessageTab);
        }
        if (savedInstanceState != null) {
            // A missing key counts as shown.
            boolean isInputShown = savedInstanceState.getBoolean("input_shown", true);
            if (isInputShown) {
                inputEdit.requestFocus();
                SystemUtils.showSoftInput2(inputEdit);
                inputPanel.setVisibility(View.VISIBLE);
            }
            else {
                inputEdit.clearFocus();
                SystemUtils.hideSoftInput(inputEdit);
                inputPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switch to the message tab and hide the input panel.
     * EN: Switch to the message tab.
     * JA: メッセージタブへ切り替える。
     */
    final void resetToMessageTab() {
        viewPager.setCurrentItem(2);
        inputEdit.clearFocus();
        SystemUtils.hideSoftInput(inputEdit);
        inputPanel.setVisibility(View.GONE);
    }

    /**
     * Adds listeners for click, text changes, and the page indicator.
     *
     * EN: Wire up click listeners, text watchers, and page changes.
     *
     * JA: クリック、テキスト変更、ページ遷移を接続します。
     */
    public void bindClickListeners() {
        searchLayout.setOnClickListener(this::showSearchInput);
        inputPanel.setOnClickListener(this::hideSearchInput);
        loginHint.setOnClickListener(this::onRefreshClick);
        clearButton.setOnClickListener(this::onHintsButtonClick);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        });
        clearHint.setOnClickListener(this::clearInput);
        settingsButton.setOnClickListener(this::onSettingsClick);
        loginButton.setOnClickListener(this::onFunctionTabClick);
        clearHintButton.setOnClickListener(this::onStreamTabClick);
        refreshButton.setOnClickListener(this::onMessageTabClick);
        viewPager.addOnPageChangeListener(new HomeFragment$3(this));
    }

    /**
     * Open the input panel and focus the input.
     * EN: Open the input panel and show the soft keyboard.
     * JA: 入力パネルを開き、キーボードを表示。
     */
    void showSearchInput(View view) {
        inputPanel.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        SystemUtils.showSoftInput2(inputEdit);
        EventBus.getDefault().post(new BlockPlayVideoEvent(true));
    }

    /**
     * Collapse the input panel and hide the soft keyboard.
     * EN: Collapse the input panel.
     * JA: 入力パネルを閉じる。
     */
    void hideSearchInput(View view) {
        inputPanel.setVisibility(View.GONE);
        inputEdit.clearFocus();
        SystemUtils.hideSoftInput(inputEdit);
        EventBus.getDefault().post(new BlockPlayVideoEvent(false));
    }

    /**
     * Bounce the login hint, then open the login flow.
     * EN: Login hint click (with a bounce animation).
     * JA: ログインヒントをアニメーションしてログインを開く。
     */
    void onRefreshClick(View view) {
        ReboundAnimUtils.playBounceAnimation(loginHint, this::openLoginFlow);
    }

    /**
     * Start the login flow.
     * EN: Open the login flow from the login hint.
     * JA: ログインヒントからログインフローを開く。
     */
    final void openLoginFlow() {
        loginSource = 1;
        MobclickAgent.onEvent(getActivity(), "login_click", "0");
        showLoginFragment();
    }

    /**
     * One-tap hint refill.
     * EN: Fill the next recommended hint from the pool.
     * JA: おすすめからヒントを1つ補充する。
     */
    void onHintsButtonClick(View view) {
        MobclickAgent.onEvent(getActivity(), "click_hints_btn");
        fillNextHint();
        ReboundAnimUtils.playBounceAnimation(clearButton, null);
    }

    // Clears the current text in the input box.
    void clearInput(View view) {
        inputEdit.setText("");
    }

    /**
     * Show the settings page (animated tap).
     * EN: Open the settings page (with a tap animation).
     * JA: 設定ページを開く（アニメーション付き）。
     */
    void onSettingsClick(View view) {
        ReboundAnimUtils.playBounceAnimation(settingsButton, this::showSettingFragment);
    }

    /**
     * Add the settings fragment to the container.
     * EN: Construct the settings fragment if needed and add it to the container.
     * JA: 設定Fragmentを生成/表示してコンテナへ追加する。
     */
    final void showSettingFragment() {
        if (settingFragment == null) {
            settingFragment = SettingFragment.newInstance();
        }
        if (!settingFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, settingFragment).commitAllowingStateLoss();
        }
        EventBus.getDefault().post(new BlockPlayVideoEvent(true));
    }

    /**
     * Switch to the function tab and animate.
     *
     * EN: Switch to the function tab and animate the icon.
     *
     * JA: 機能タブへ切り替えアイコンをアニメーションします。
     */
    void onFunctionTabClick(View view) {
        if(viewPager.getCurrentItem() != 0) {
            currentTab = 0;
            viewPager.setCurrentItem(0, true);
        }
        ReboundAnimUtils.playBounceAnimation(functionTab, null);
    }

    /**
     * Switch to the stream tab and reset the scroll layout shortly after.
     *
     * EN: Handle the stream tab click.
     *
     * JA: ライブタブへ切り替えます。
     */
    void onStreamTabClick(View view) {
        if(viewPager.getCurrentItem() != 1) {
            currentTab = 1;
            viewPager.setCurrentItem(1, true);
            // The scroll offset is reset 100 ms later, after the smooth page switch has begun.
            handler.postDelayed(this::resetScroll, 100);
        }
        ReboundAnimUtils.playBounceAnimation(streamTab, null);
        MobclickAgent.onEvent(ZeusApplication.getContext(), "stream_enter_list");
    }

    // Resets the offset of the scroll layout.
    final void resetScroll() {
        scrollLayout.resetOffset();
    }

    /**
     * Show the message tab and scroll to top if already active.
     * 中文：切换到消息标签；如已在该标签，则滚回顶部。
     *
     * EN: Show the message tab or scroll to top if already selected.
     *
     * JA: メッセージタブを表示し選択済みならトップへスクロールします。
     */
    void onMessageTabClick(View view) {
        if(viewPager.getCurrentItem() != 2) {
            currentTab = 2;
            viewPager.setCurrentItem(2, true);
        }
        else {
            // Tapping the already selected message tab scrolls it to the top instead of switching.
            EventBus.getDefault().post(new ScrollToTopEvent());
        }
        MobclickAgent.onEvent(ZeusApplication.getContext(), "click_notifications");
        MobclickAgent.onEvent(ZeusApplication.getContext(), "notification_enter_list");
        ReboundAnimUtils.playBounceAnimation(messageTab, null);
    }

    /**
     * Update avatar/avatar name/hints for current user state.
     * 中文：根据登录态更新头像、用户名与顶部提示文案。
     *
     * EN: Update the avatar/hints based on authentication state.
     *
     * JA: ログイン状態に応じてアバターとヒントを更新します。
     */
    public void updateAvatar(String url) {
        if (TextUtils.isEmpty(Config.getUserId())) {
            loginHint.setVisibility(View.VISIBLE);
            avatarName.setVisibility(View.GONE);
            avatarView.setVisibility(View.INVISIBLE);
        }
        else {
            loginHint.setVisibility(View.GONE);
            avatarName.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(url)) {
                url = Config.getAvatarPath();
                if (TextUtils.isEmpty(url)) {
                    // When neither a URL nor a stored avatar path exists, the default image for
                    // the login platform is used. An unknown platform yields an empty path.
                    url = "file://com.lorrarex.zeus" + getDefaultAvatarPath();
                }
            }
            avatarView.setImageURI(Uri.parse(url));
            String userName = Config.getUserName();
            avatarName.setText(userName);
        }
    }

    // EN: Default avatar for each platform. JA: プラットフォーム別デフォルトアバター.
    private String getDefaultAvatarPath() {
        String plat = Config.getPlat();
        if (plat.equals("qq")) {
            return DirManager.getHeadImageDir() + "qq.jpg";
        }
        else if (plat.equals("weibo")) {
            return DirManager.getHeadImageDir() + "weibo.jpg";
        }
        else if (plat.equals("wechat")) {
            return DirManager.getHeadImageDir() + "wechat.jpg";
        }
        else if (plat.equals("facebook")) {
            return DirManager.getHeadImageDir() + "facebook.jpg";
        }
        return "";
    }

    /**
     * Handle exit: start the background service and finish.
     * 中文：接收退出事件，启动后台服务并结束当前 Activity。
     *
     * EN: Handle the exit event by starting the service and finishing.
     *
     * JA: 終了イベントでサービスを起動し Activity を終了します。
     */
    public void onEventMainThread(ExitAppEvent event) {
        if (event.isExit()) {
            Intent intent = new Intent(getActivity(), ZeusService.class);
            getActivity().startService(intent);
            getActivity().finish();
        }
    }

    /**
     * 中文：当视频播放被阻塞时，发送不带视频的 DownloadPushVideoEvent。<br/>
     * EN: When video playback is blocked, post a DownloadPushVideoEvent without a video.
     *
     * JA: 動画再生がブロックされたとき DownloadPushVideoEvent を送信します。
     */
    public void onEventMainThread(BlockPlayVideoEvent event) {
        if (event.isBlock()) {
            EventBus.getDefault().post(new DownloadPushVideoEvent(null));
        }
    }

    /**
     * 中文：监听退出登录事件，清空本地认证信息并将头像还原为默认占位。
     *
     * EN: Clear cached credentials and reset avatar placeholders on logout.
     *
     * JA: ログアウト時に認証情報を消去しアバターをリセットします。
     */
    public void onEventMainThread(LogoutEvent event) {
        Config.setUserName("");
        Config.setOpenId("");
        Config.setUserId("");
        Config.setPlat("");
        Config.setAvatarPath("");
        updateAvatar(null);
    }

    // Updates UI when authorization with a social platform is successful.
    public void onEventMainThread(AuthSuccessEvent event) {
        Map map = new HashMap<>();
        map.put("type", "" + loginSource);
        MobclickAgent.onEvent(getActivity(), "login_success", map);
        // The avatar update is posted to run after the current event dispatch.
        new Handler().post(() -> updateAvatarFromAuth(event));
    }

    void updateAvatarFromAuth(AuthSuccessEvent event) {
        updateAvatar(event.getAvatarPath());
    }

    public void onEventMainThread(ShowLoginEvent event) {
        showLoginFragment();
    }

    private void showLoginFragment() {
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
        }
        if (!loginFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.container, loginFragment).commitAllowingStateLoss();
        }
        EventBus.getDefault().post(new BlockPlayVideoEvent(true));
    }

    // Loads a list of recommended words and refreshes them from the network when possible.
    public void loadRecommendWords() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            recommendWords.addAll(RecommendUtils.getMessages());
        }
        else {
            DownloadManager manager = new DownloadManager(ZeusApplication.getContext(), DirManager.getRecommendDir());
            // If the fragment is detached or the network is gone, the cached recommend file is
            // read instead of fetching.
            if (getActivity() == null || !NetworkUtils.isNetworkConnected(getActivity())) {
                refreshRecommendWords(false);
                return;
            }
            File tempFile = new File(DirManager.getRecommendDir() + "recommend.tmp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            DataClient.api.getRecommendVersion(new HomeFragment$4(this, manager));
        }
    }

    // Loads the list of repeat words.
    public void loadRepeatWords() {
        DownloadManager manager = new DownloadManager(ZeusApplication.getContext(), DirManager.getRepeatDir());
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadRepeatWordsAsync();
        }
        else {
            File tempFile = new File(DirManager.getRepeatDir() + "repeat.tmp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            DataClient.api.getRepeatVersion(new HomeFragment$5(this, manager));
        }
    }

    // EN: Reload recommendations. JA: 推奨語リストを再ロード。
    // 中文：重新加载推荐词清单（优先本地缓存）。
    void refreshRecommendWords(boolean force) {
        if (force || recommendWords.isEmpty()) {
            // A file reload happens only when forced or when the pool is empty, so an existing
            // pool is kept.
            ThreadPool.execute(this::loadRecommendFromFile);
        }
    }

    final void loadRecommendFromFile() {
        String words = FileUtils.readFileLines(DirManager.getRecommendDir() + "/recommend.txt");
        if (!TextUtils.isEmpty(words)) {
            // The separator is escaped because split takes a regex and a bare '|' would match the
            // empty string.
            String[] strings = words.split("\\|");
            // The list is replaced on the main thread, where the input handlers read it.
            new Handler(Looper.getMainLooper()).post(() -> setRecommendWords(strings));
        }
        else {
            // Without a cached file, the built-in messages are used.
            recommendWords.addAll(RecommendUtils.getMessages());
        }
    }

    // EN: Replace the recommendation list locally. JA: 推奨語リストを置き換える。
    // 中文：将拆分后的推荐词写入内存列表并重置已使用记录。
    void setRecommendWords(String[] words) {
        recommendWords.clear();
        // usedWords is cleared together with the pool, so fillNextHint never refills from words of
        // an older list.
        usedWords.clear();
        Stream.of(words).forEach(this::addRecommendWord);
    }

    final void addRecommendWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            recommendWords.add(word.trim());
        }
    }

    /**
     * Fetches both word library versions together and downloads
     * the libraries whose local version is outdated.
     *
     * EN: Load word library info in the background.
     *
     * JA: 言語ライブラリの情報をバックグラウンドで読み込みます。
     */
    public void loadWordLibraries() {
        // Both library requests are zipped, so downloads start only after both versions arrive.
        // Errors from either request are ignored.
        Observable.zip(DataClient.api.getSensitiveVersion(),
                DataClient.api.getWordBaseVersion(), this::pairLibraries).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::downloadWordLibraries, HomeFragment::ignoreError);
    }

    WordLibiarys pairLibraries(WordLibiary libiary, WordLibiary wordLibiary) {
        return new WordLibiarys(libiary, wordLibiary);
    }

    void downloadWordLibraries(WordLibiarys wordLibiarys) {
        if (getActivity() != null) {
            List<String> urls = new ArrayList<>();

            // A library is downloaded only when the server version is newer than the stored one.
            // Only a newer base library shows the update tip.
            if (Config.getSensitiveVersion() < wordLibiarys.primary.getVersion()) {
                urls.add(wordLibiarys.primary.getUrl());
            }
            if (Config.getBasewordVersion() < wordLibiarys.secondary.getVersion()) {
                urls.add((wordLibiarys.secondary.getUrl()));
                showUpdateTip();
            }

            if (urls.size() > 0) {
                DownloadManager manager = new DownloadManager(getActivity(), DirManager.getDictDir(), urls);
                // Files are downloaded with a ".tmp" suffix. replaceFile moves them to their final
                // name, deleting any existing target first.
                manager.startDownload(new HomeFragment$6(this, wordLibiarys), ".tmp");
            }
        }
    }

    /**
     * Error callback of the RxJava subscription.
     *
     * EN: Ignore RxJava subscription errors.
     *
     * JA: 購読エラーを無視します。
     */
    static void ignoreError(Throwable throwable) {
    }

    /**
     * 中文：展示顶部提示动画，用于提醒用户词库更新。
     */
    private void showUpdateTip() {
        EventBus.getDefault().post(new ChangeStatusBarEvent(SkinManager.getUpdateTipsBg()));
        tipText.setText(R.string.update_ready_tip);
        // The tip slides down 44 dp in 200 ms, and 3200 ms later slides back to 0.
        animateTipTranslation(0, SystemUtils.dpToPx(44), new HomeFragment$7(this));
        handler.postDelayed(this::slideTipIn, 3200);
    }
    final void slideTipIn() {
        animateTipTranslation(SystemUtils.dpToPx(44), 0, new HomeFragment$8(this));
    }
    private void animateTipTranslation(int from, int to, Animator.AnimatorListener listener) {
        // No animation is started once the fragment is detached.
        if (getActivity() == null) return;
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipText, "translationY", new float[]{from, to});
            animator.setDuration(200);
            animator.addListener(listener);
            animator.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Move the temporary download to the final name, replacing any existing file.
    void replaceFile(String from, String to) {
        File newFile = new File(to);
        if (newFile.exists()) {
            newFile.delete();
        }
        File oldFile = new File(from);
        oldFile.renameTo(newFile);
    }

    private void loadRepeatWordsAsync() {
        ThreadPool.execute(HomeFragment::loadRepeatFile);
    }

    static void loadRepeatFile() {
        String repeats = FileUtils.readFileLines(DirManager.getRepeatDir() + "/repeat.txt");
        // The repeat file is '|' separated. The results fill the static starWords list, not the
        // star names.
        String[] strings = repeats.split("\\|");
        new Handler(Looper.getMainLooper()).post(() -> setRepeatWords(strings));
    }

    static void setRepeatWords(String[] strings) {
        starWords.clear();
        Stream.of(strings).forEach(HomeFragment::addRepeatWord);
    }

    private static void addRepeatWord(String s) {
        if (!TextUtils.isEmpty(s)) {
            starWords.add(s.trim());
        }
    }

    /**
     * Check for an app upgrade at most once a day.
     * 中文：每天最多检查一次应用更新。
     *
     * EN: Check for upgrades via network.
     *
     * JA: バージョンチェックをネットワークで行います。
     */
    public void checkAppStore() {
        long time = Config.getCheckUpgradeTime();
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 hours, so at most one upgrade check runs per day. The stored time is
        // written before the request, so a failed check still waits a day.
        if (now - time > 86400000) {
            Config.setCheckUpgradeTime(now);
            DataClient.api.getPackageVersion("yingyongbao", new HomeFragment$9(this));
        }
        else if (now < time){
            Config.setCheckUpgradeTime(now);
        }
    }

    /**
     * Request the bless object, passing the locally stored version.
     * 中文：携带本地版本号请求祝福语资源。
     */
    public void checkBlessVersion() {
        // With no stored version, "0" is sent.
        String version = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.BLESS_OBJECT_VERSION, "0");
        DataClient.api.getBlessTargetList(version, new HomeFragment$10(this));
    }

    protected void loadBanners() {
        DataClient.api.getSpecialBlessTargetList(new HomeFragment$11(this));
    }

    // Starts the update download when an update URL is known.
    public void onEventMainThread(UpgradeEvent event) {
        if (!TextUtils.isEmpty(updateUrl)) {
            downloadUpdateApk(updateUrl);
        }
    }

    // Hides the notification badge.
    public void onEventMainThread(PushRefreshEvent event) {
        if (getActivity() != null) {
            notificationBadge.setVisibility(View.GONE);
        }
    }

    // EN: Refresh the unread state on push. JA: プッシュ時に未読状態を取得.
    // 中文：收到推送时刷新未读状态。
    public void onEventMainThread(PushEvent event) {
        if (getActivity() != null) {
            fetchUnreadState();
        }
    }

    public void onEventMainThread(UseGprsEvent event) {
        // Records the user's consent to mobile data so later taps skip the dialog.
        this.netFlowConfirmed = true;
        String input = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            String key = Jieba.segment(input);
            String text = Jieba.toDisplayText(input);
            // text and original are computed the same way, so both arguments carry identical text.
            String original = Jieba.toDisplayText(input);
            LoadingActivity.start(getActivity(), key, text, original, startX, startY);
            inputEdit.clearFocus();
            SystemUtils.hideSoftInput(inputEdit);
        }
    }

    private void downloadUpdateApk(String url) {
        String filePath = DirManager.getApksDir() + "zeus.apk";
        File file = new File(filePath);
        // A previous zeus.apk is deleted before the new download targets the same name.
        if (file.exists()) {
            file.delete();
        }
        android.app.DownloadManager downloadManager = (android.app.DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        // The update APK is downloaded over Wi-Fi only. The download id is stored in Config.
        request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_WIFI);
        request.setTitle(getActivity().getResources().getString(R.string.app_name));
        request.setDestinationUri(Uri.fromFile(file));
        Config.setDownloadApkId(downloadManager.enqueue(request));
    }

    // Fill the input with a random recommendation, avoid repeating the last one.
    private void fillNextHint() {
        if (!recommendWords.isEmpty()) {
            Random random = new Random();
            int index = random.nextInt(recommendWords.size());
            String text = recommendWords.get(index);
            if (text.equals(lastHint)) {
                // Only one retry is made, wrapping at the end of the list. For example, with 5
                // words and index 4, index becomes 0. With a single remaining word, the same text
                // as lastHint is used.
                index = (index + 1) % recommendWords.size();
                text = recommendWords.get(index);
            }
            // The flag is set before setText because setText fires afterTextChanged, which calls
            // handleTextAdded.
            skipTextWatch = true;
            inputEdit.setText(text);
            lastHint = text;
            // Each shown hint moves from recommendWords to usedWords, so a hint is not shown twice
            // until the pool is refilled.
            recommendWords.remove(index);
            usedWords.add(lastHint);
        }
        // Once every hint has been used, the pool is refilled from usedWords and the cycle starts
        // again.
        if (recommendWords.isEmpty() && !usedWords.isEmpty()) {
            recommendWords.addAll(usedWords);
            usedWords.clear();
        }
        if (!TextUtils.isEmpty(lastHint)) {
            // Places the cursor at the end of the filled hint.
            inputEdit.setSelection(lastHint.length());
        }
    }

    // Aggregates the side effects whenever the input text changes.
    final void onInputChanged() {
        String text = inputEdit.getText().toString();

        // Order matters: handleTextAdded compares against lastInput before updateInputColor
        // overwrites it with the new text.
        handleTextAdded(text);
        updateGenerateButton(text);
        updateCountHint(text);
        updateClearButton(text);
        updateInputColor(text);
    }

    private void updateGenerateButton(String input) {
        String filtered = Jieba.removePunctuation(input.trim());
        int maxCount = 30;
        // Same 30 limit as the count hint. The button is enabled only when something remains after
        // filtering and it fits the limit.
        if (!TextUtils.isEmpty(filtered) && filtered.length() <= maxCount) {
            generateButton.setAlpha(1);
            generateButton.setEnabled(true);
        }
        else {
            generateButton.setAlpha(0.3f);
            generateButton.setEnabled(false);
        }
    }

    void handleTextAdded(String input) {
        // The flag is consumed by the first text change after a programmatic setText, so only that
        // one change skips the check.
        if (skipTextWatch) {
            skipTextWatch = false;
            return;
        }

        // The added text is taken as the characters just before the cursor. For example, lastInput
        // "ab", input "abcd" and cursor 4 give len 2 and addedText "cd".
        if (!TextUtils.isEmpty(lastInput) && input.length() > lastInput.length()) {
            int cursor = inputEdit.getSelectionStart();
            // The cursor is clamped to the text length so the substring end stays in range.
            if (cursor > input.length()) {
                cursor = input.length();
            }
            int len = input.length() - lastInput.length();
            String addedText = input.substring(cursor - len, cursor);
            Logger.d("UI", "moreText:" + addedText);
            if (!TextUtils.isEmpty(addedText)
                    && !StringUtils.isTextValid(addedText)) {
                // Any pending messages 1 and 2 are removed first, so repeated invalid input
                // restarts the 1000 ms timer instead of stacking messages.
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
        else if (TextUtils.isEmpty(lastInput) && !TextUtils.isEmpty(input) && !StringUtils.isTextValid(input)) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    private void updateInputColor(String input) {
        if (TextUtils.isEmpty(input.trim())) {
            lastInput = "";
        }
        else {
            // When the text is unchanged, the color is not set again.
            if (!TextUtils.isEmpty(lastInput) && lastInput.equals(input)) {
                return;
            }
            lastInput = input;
            int maxCount = 30;
            // The 30 limit counts the text after Jieba.removePunctuation, not the raw input. Over the
            // limit the text turns orange; otherwise it uses the dark color.
            boolean over = Jieba.removePunctuation(input).length() > maxCount;
            if (!over) {
                inputEdit.setTextColor(Color.parseColor("#131b28"));
            }
            else {
                inputEdit.setTextColor(Color.parseColor("#FF7200"));
            }
        }
    }

    // Updates the character count under the input box with dynamic messages.
    private void updateCountHint(String input) {
        if (getActivity() == null) return;
        String filtered = Jieba.removePunctuation(input.trim());
        int maxCount = 30;
        if (TextUtils.isEmpty(filtered)) {
            // Nothing left after filtering: show the full count only if there is raw input.
            if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                // countText is only made visible while countHintView is gone, so the two never
                // show at once.
                if (countHintView.getVisibility() == View.GONE) {
                    countText.setVisibility(View.VISIBLE);
                }
                countText.setText(String.format(getResources().getString(R.string.input_count_hint), maxCount));
            }
            else {
                countText.setVisibility(View.GONE);
            }
        }
        else {
            // With text: picks the appropriate message
            if (countHintView.getVisibility() == View.GONE) {
                countText.setVisibility(View.VISIBLE);
            }
            if (filtered.length() <= maxCount) {
                // Remaining characters are shown up to the limit, and the overflow past it. For
                // example, 25 filtered characters show 5, and 34 show 4 over.
                countText.setText(String.format(getResources().getString(R.string.input_count_hint), maxCount - filtered.length()));
            }
            else {
                countText.setText(String.format(getResources().getString(R.string.input_count_hint_pass), filtered.length() - maxCount));
            }
        }
    }

    // Shows/hides the clear button depending on whether there is text input.
    private void updateClearButton(String input) {
        if (TextUtils.isEmpty(input.trim())) {
            clearHint.setVisibility(View.GONE);
        }
        else {
            clearHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind the generate button to start generation.
     * 中文：绑定生成按钮。
     *
     * EN: Wire up the generate button.
     *
     * JA: 生成ボタンをバインドします。
     */
    public void bindGenerateClick() {
        generateButton.setOnClickListener(this::onGenerateClick);
    }

    /**
     * Play the button animation, then start generation.
     * 中文：播放按钮反馈动画后启动生成流程。
     *
     * EN: Trigger generation after the bounce animation.
     *
     * JA: アニメーション後に生成を開始します。
     */
    void onGenerateClick(View view) {
        ReboundAnimUtils.playBounceAnimation(generateButton, this::startGenerate);
    }

    /**
     * Check the dictionaries and network state, then trigger generation.
     * 中文：先检测词库与网络，再处理输入文本。
     *
     * EN: Handle user click in onGenerateClick()
     *
     * JA: onGenerateClick のイベントを処理します。
     */
    final void startGenerate() {
        if (!DictManager.initialized) {
            ToastUtil.showToast(R.string.init_libiary);
        }
        else {
            String input = inputEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                MobclickAgent.onEvent(getActivity(), "click_generate_btn");
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    // Over mobile data, generation first asks for confirmation unless the user
                    // already agreed. UseGprsEvent sets netFlowConfirmed and starts generation
                    // itself.
                    if (!netFlowConfirmed && NetworkUtils.isMobileConnected(ZeusApplication.getContext())) {
                        if (wifiDialog == null) {
                            wifiDialog = DialogFragment.createDoubleDialogWithShowType(R.drawable.popup_wifi
                                    , R.string.gprs_tip, R.string.continue_to_load, R.string.cancel, 0);
                        }

                        // The dialog is added only if it is not already showing, so repeated taps
                        // do not stack it.
                        if (!wifiDialog.isAdded()) {
                            getFragmentManager().beginTransaction().add(R.id.container, wifiDialog).commitAllowingStateLoss();
                            inputEdit.clearFocus();
                            SystemUtils.hideSoftInput(inputEdit);
                        }
                        EventBus.getDefault().post(new BlockPlayVideoEvent(true));
                    }
                    else {
                        inputEdit.clearFocus();
                        SystemUtils.hideSoftInput(inputEdit);
                        inputPanel.setVisibility(View.GONE);
                        // Generation starts 400 ms later, after the keyboard and input panel have
                        // been hidden.
                        handler.postDelayed(() -> generateFromInput(input), 400);
                    }
                }
                else {
                    if (noNetworkDialog == null) {
                        noNetworkDialog = DialogFragment.createSingleDialog(R.drawable.popup_nosignal, R.string.no_network, R.string.ok);
                    }
                    if (!noNetworkDialog.isAdded()) {
                        getFragmentManager().beginTransaction().add(R.id.container, noNetworkDialog).commitAllowingStateLoss();
                        inputEdit.clearFocus();
                        SystemUtils.hideSoftInput(inputEdit);
                    }
                    EventBus.getDefault().post(new BlockPlayVideoEvent(true));
                }
            }
        }
    }

    /**
     * Segment the input; when it contains unmatched parts ("_"), retry with the
     * dictionary-processed text and use it if it yields more separators.
     * Then start the loading activity.
     * 中文：对输入进行分词，必要时用词库处理后的文本重新分词，然后跳转。
     *
     * EN: Segment the input and start loading.
     *
     * JA: 入力を分かち書きし、読み込みを開始します。
     */
    private void generateFromInput(String input) {
        String key = Jieba.segment(input);
        String text = Jieba.stripFillers(input);
        if (key.contains("_")) {
            // The marker count is taken before filtering, so the check below can tell whether
            // filtering added new markers.
            int count = StringUtils.countOccurrences(key, "\u00e0\u256c");
            String newKey = key.replaceAll("_", "");
            newKey = newKey.replaceAll(",", "");
            String filtered = DictManager.filterSensitiveWords(newKey, "\u00e0\u256c");
            // The dictionary-processed key replaces the original only when filtering added
            // markers.
            if (StringUtils.countOccurrences(filtered, "\u00e0\u256c") > count) {
                String cut = Jieba.JiebaCut(filtered);
                key = Jieba.segmentTokens(!TextUtils.isEmpty(cut)
                        ? cut.substring(1, cut.length() - 2).replaceAll("\"", "").replaceAll(" ", "")
                        .replaceAll(",,", ",") : cut);
                text = Jieba.stripFillers(newKey);
            }
        }
        // The same text is passed as both the text and the original arguments.
        LoadingActivity.start(getActivity(), key, text, text, startX, startY);
    }

    public void loadStarWords() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            loadStarWordsIfMissing();
        }
        else {

            // Any leftover temporary star file from an earlier download is removed before a new
            // request.
            File tempFile = new File(DirManager.getStarDir() + "st");
            if (tempFile.exists()) {
                tempFile.delete();
            }

            long currentTime = System.currentTimeMillis();
            // Despite its name, expired is true when star.txt exists and the list was fetched less
            // than 24 hours (86400000 ms) ago in this process. In that case the network fetch is
            // skipped. lastStarLoadTime is static, so a new process always fetches once.
            boolean expired = new File(DirManager.getStarDir() + "star.txt").exists()
                    && lastStarLoadTime != 0 && currentTime - lastStarLoadTime < 86400000;
            if (expired) {
                loadStarWordsIfMissing();
                return;

            }
            // The time is recorded before the request, so a failed request still blocks a refetch
            // for 24 hours unless star.txt is missing.
            lastStarLoadTime = currentTime;
            DataClient.api.getActorBaseVersion(new HomeFragment$13(this));
        }
    }

    /**
     * Load the star list from disk when the file exists and the list is still empty.
     * 中文：本地星名文件存在且列表为空时，读取星名列表。
     *
     * JA: ファイルがあり、リストが空のとき星名リストを読み込みます。
     */
    final void loadStarWordsIfMissing() {
        // The star names are read from disk only when the file exists and nothing has been loaded
        // yet.
        if (new File(DirManager.getStarDir() + "star.txt").exists() && InputStarFragment.starNames.isEmpty()) {
            ThreadPool.execute(HomeFragment::loadStarFile);
        }
    }
    static void loadStarFile() {
        String stars = FileUtils.readFileLines(DirManager.getStarDir() + "star.txt");
        if (!TextUtils.isEmpty(stars)) {
            // star.txt is comma separated, unlike the recommend and repeat files, which use '|'.
            String[] array = stars.split(",");
            new Handler(Looper.getMainLooper()).post(() -> addStarWords(array));
        }
    }

    static void addStarWords(String[] array) {
        // Emptiness is checked again on the main thread because two background loads may both post
        // results.
        if (InputStarFragment.starNames.isEmpty()) {
            InputStarFragment.starNames.addAll(Arrays.asList(array));
        }
    }

    // Clears the cover cache directory on a background thread.
    private void initDictionaries() {
        DictManager.init();
        ThreadPool.execute(HomeFragment::clearTempDir);
    }

    static void clearTempDir() {
        // Only the children of the cover cache directory are deleted. The directory itself is
        // kept.
        FileUtils.deleteChildren(DirManager.getCacheCoverDir());
    }

    /**
     * Fetch the unread state when the network is available.
     * 中文：网络可用时请求未读状态。
     *
     * EN: Fetch the unread state.
     *
     * JA: 未読状態を取得します。
     */
    private void fetchUnreadState() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DataClient.api.getPushRefreshDate(new HomeFragment$14(this));
        }
    }
    /**
     * primary holds the sensitive word library and secondary holds the base library, following the
     * argument order in loadWordLibraries.
     */
    class WordLibiarys {
        public WordLibiary primary;
        public WordLibiary secondary;

        public WordLibiarys(WordLibiary primary, WordLibiary subWord) {
            this.primary = primary;
            this.secondary = subWord;
        }
    }
}
