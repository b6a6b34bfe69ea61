/*
 * Shows a grid of five built-in skill tiles followed by ad tiles read from a local database, and
 * routes a tap on a tile to a screen, a login prompt or an ad target. onCreateView binds the grid
 * and fills the shared skills list, then a Handler post builds the SkillAdapter over it. Ad
 * loading is handed to ThreadPool, and its result is posted back to the Handler and appended to
 * the same list. A tap looks up skills at the tapped position, plays a bounce animation, and calls
 * handleSkill only once the animation completes.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.ChangeNameActivity;
import com.lorrarex.zeus.activity.GifGroupActivity;
import com.lorrarex.zeus.activity.SelectLipsModeActivity;
import com.lorrarex.zeus.activity.SelectNewYearObjectActivity;
import com.lorrarex.zeus.activity.SelectStarActivity;
import com.lorrarex.zeus.adapter.SkillAdapter;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.event.ShowLoadFFmpegDlgEvent;
import com.lorrarex.zeus.event.ShowLoginEvent;
import com.lorrarex.zeus.model.Skill;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FunctionFragment extends Fragment {
    // Bound by FunctionFragment$$ViewInjector
    GridView skillGridView;
    /**
     * Kept across view re-creation so the same inflated layout is returned again by onCreateView.
     */
    private View rootView;
    /**
     * Backing list shared by the adapter, the ad loader and the click handler; grid positions
     * index it directly.
     */
    private final List<Skill> skills = new ArrayList<>();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment; ad results come back through it.
     */
    private final Handler handler = new Handler();
    private SkillAdapter adapter;

    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_function, container, false);
        } else {
            // A View can have only one parent, so the retained layout is detached from the
            // container it was last added to; adding it again while still attached would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Injection runs on every call, reassigning skillGridView to the grid inside rootView
        // after onDestroyView's reset had set it to null.
        ButterKnife.inject(this, rootView);
        bindItemClick();
        initSkills();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only skillGridView is cleared here; rootView stays held and is reused on the next
        // onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * This rebuilds the retained list on every onCreateView. When the view is re-created, the
     * earlier entries are cleared before the five built-in skills and any ads are added again.
     */
    private void initSkills() {
        skills.clear();
        Skill bless = new Skill(Skill.SkillType.BLESS, R.drawable.home_bless, R.string.guichu_newyear, R.string.guichu_bless_subtitle, null);
        Skill record = new Skill(Skill.SkillType.RECORD, R.drawable.home_record, R.string.guichu_record, R.string.guichu_record_subtitle, null);
        Skill gif = new Skill(Skill.SkillType.GIF, R.drawable.home_gif, R.string.guichu_home_gif, R.string.guichu_home_gif_description, null);
        Skill actor = new Skill(Skill.SkillType.ACTOR, R.drawable.home_star, R.string.guichu_actor, R.string.guichu_actor_subtitle, null);
        Skill name = new Skill(Skill.SkillType.NAME, R.drawable.home_name, R.string.guichu_name, R.string.guichu_name_subtitle, null);
        skills.add(bless);
        skills.add(record);
        skills.add(gif);
        skills.add(actor);
        skills.add(name);
        // Deferred through the handler, so the adapter is built after onCreateView has returned.
        handler.post(() -> setupAdapter());
    }

    final void setupAdapter() {
        adapter = new SkillAdapter(getActivity(), skills);
        skillGridView.setAdapter(adapter);
        // The database query is handed to ThreadPool rather than run here; its result returns
        // through the handler post in loadAds.
        ThreadPool.execute(() -> loadAds());
    }

    final void loadAds() {
        DbUtils dbUtils = DbHelper.a().c();
        try {
            // Selects AdPojo rows whose type column equals 5, sorted by weight; that order is the
            // order the ads appear after the five built-ins.
            List adLists = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", 5).orderBy("weight"));
            // Posting back moves the list and adapter changes onto the handler's thread instead of
            // the thread running the query.
            handler.post(() -> addAds(adLists));
        } catch (DbException e) {
            // On a query failure the error is printed, no ads are added, and the five built-in
            // tiles remain.
            e.printStackTrace();
        }
    }

    private void addAds(List adLists) {
        // Nothing is added when the fragment is no longer attached (getActivity() is null) or when
        // the query returned null or no rows.
        if (null != this.getActivity() && null != adLists && !adLists.isEmpty()) {
            Stream.of(adLists).forEach(o -> {
                addAd((AdPojo) o);
            });
        }
    }

    private void addAd(AdPojo pojo) {
        // An ad tile takes its image, name and description from the row and keeps the row itself
        // as the extra, which the AD click case reads back.
        Skill skill = new Skill(Skill.SkillType.AD, pojo.getImage(), pojo.getName(), pojo.getDes(), pojo);
        skills.add(skill);
        // Called once per ad, so loading three ads refreshes the grid three times.
        adapter.notifyDataSetChanged();
    }


    public void bindItemClick() {
        skillGridView.setOnItemClickListener((parent, view, position, id) -> onSkillClicked(parent, view, position, id));
    }

    final void onSkillClicked(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes skills directly: 0 to 4 are bless, record, gif, actor and name, and
        // the first ad, if any, is at 5.
        final Skill skill = skills.get(i);
        // The click is acted on only in the animation's completion callback, after the bounce on
        // the tile's image child.
        ReboundAnimUtils.playBounceAnimation(ButterKnife.findById(view, R.id.image), () -> handleSkillClick(skill, i));
    }

    private void handleSkillClick(Skill skill, int i) {
        // The animation ends later, so the fragment may have detached in the meantime; in that
        // case the tap is dropped.
        if (this.getActivity() != null) {
            handleSkill(skill.getSkillType(), i);
        }
    }

    /**
     * Dispatches on the skill type; position i is used only by the AD case, to fetch that tile's
     * ad row.
     */
    public void handleSkill(Skill.SkillType skillType, int i) {
        switch (skillType) {
            // A non-empty user id from Config counts as logged in; otherwise the login flow is
            // requested instead of opening the screen.
            case NAME:
                //未登录去登录
                if (!TextUtils.isEmpty(Config.getUserId())) {
                    startActivity(new Intent(getActivity(), ChangeNameActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_click_watermark");
                } else {
                    // The static loginSource is assigned before ShowLoginEvent is posted; NAME
                    // uses 2, while ACTOR and GIF both use 3.
                    HomeFragment.loginSource = 2;
                    EventBus.getDefault().post(new ShowLoginEvent());
                }
                break;
            case BLESS:
                getActivity().startActivity(new Intent(getActivity(), SelectNewYearObjectActivity.class));
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
                MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_click_celebrates");
                break;
            case ACTOR:
                //未登录去登录
                if (!TextUtils.isEmpty(Config.getUserId())) {
                    if (!TextUtils.isEmpty(Config.getUserId())) {
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_btn_click_registed");
                    } else {
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "preference_btn_click_to_regist");
                    }
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_click_preferences");
                    SelectStarActivity.start(getActivity());
                } else {
                    HomeFragment.loginSource = 3;
                    EventBus.getDefault().post(new ShowLoginEvent());
                }
                break;
            case GIF:
                //未登录去登录
                if (!TextUtils.isEmpty(Config.getUserId())) {
                    if (!TextUtils.isEmpty(Config.getUserId())) {
                    }
                    //如果还未下载FFMPEG库
                    if (!FFmpegUtils.isLoaded() && "yingyongbao".equals("ifly")) {
                        if (FFmpegUtils.isLoading()) {
                            ToastUtil.showToast(R.string.loading_ffmpeg_tip);
                        } else {
                            EventBus.getDefault().post(new ShowLoadFFmpegDlgEvent());
                        }
                    } else {
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_clickGIFBtn");
                        getActivity().startActivity(new Intent(getActivity(), GifGroupActivity.class));
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
                    }
                } else {
                    HomeFragment.loginSource = 3;
                    EventBus.getDefault().post(new ShowLoginEvent());
                }
                break;
            case RECORD:
                //如果还未下载FFMPEG库
                if (!FFmpegUtils.isLoaded() && "yingyongbao".equals("ifly")) {
                    if (FFmpegUtils.isLoading()) {
                        ToastUtil.showToast(R.string.loading_ffmpeg_tip);
                    } else {
                        EventBus.getDefault().post(new ShowLoadFFmpegDlgEvent());
                    }
                } else {
                    getActivity().startActivity(new Intent(getActivity(), SelectLipsModeActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_static);
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_click_lips");
                }

                break;
            case AD:
                MobclickAgent.onEvent(ZeusApplication.getContext(), "skill_clickADBtn");
                Skill skill = skills.get(i);
                // The extra holds the AdPojo that addAd stored for this tile.
                AdPojo pojo = (AdPojo) skill.getExtra();
                if (!TextUtils.isEmpty(pojo.getPackageName())) {
                    // With a package name, launching that app is tried first, and the ad URL is
                    // opened in a browser only when launchApp returns false; with no package name
                    // the URL is opened directly.
                    if (!DeviceUtils.launchApp(getActivity(), pojo.getPackageName())) {
                        //跳转浏览器
                        BrowseUtils.openUrl(getActivity(), pojo.getUrl());
                    }

                } else {
                    //跳转浏览器
                    BrowseUtils.openUrl(getActivity(), pojo.getUrl());
                }
                break;
        }
    }
}
