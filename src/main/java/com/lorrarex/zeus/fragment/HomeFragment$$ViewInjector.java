package com.lorrarex.zeus.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.ScrollMiddleLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Binds the fragment's view fields to views in its layout by resource id. Every field must be
 * listed in both inject and reset, so any field added or removed needs a matching change in both
 * methods.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.underlinePageIndicator = (UnderlinePageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'underlinePageIndicator'"), R.id.indicator, "field 'underlinePageIndicator'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_content, "field 'viewPager'"), R.id.viewpager_content, "field 'viewPager'");
        target.inputRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_input, "field 'inputRelativeLayout'"), R.id.relativelayout_input, "field 'inputRelativeLayout'");
        target.nameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_name, "field 'nameTextView'"), R.id.textview_name, "field 'nameTextView'");
        target.avatarImageView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_avatar, "field 'avatarImageView'"), R.id.imageview_avatar, "field 'avatarImageView'");
        target.loginTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_login, "field 'loginTextView'"), R.id.textview_login, "field 'loginTextView'");
        target.textViewUpdateTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_update_tip, "field 'textViewUpdateTip'"), R.id.textview_update_tip, "field 'textViewUpdateTip'");
        target.edittextWords = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext_words, "field 'edittextWords'"), R.id.edittext_words, "field 'edittextWords'");
        target.imageRandomWords = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_random_words, "field 'imageRandomWords'"), R.id.imageview_random_words, "field 'imageRandomWords'");
        target.textviewCountHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_count_hint, "field 'textviewCountHint'"), R.id.textview_count_hint, "field 'textviewCountHint'");
        target.textviewStandardHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_standard_hint, "field 'textviewStandardHint'"), R.id.textview_standard_hint, "field 'textviewStandardHint'");
        target.clearTextview = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_clear, "field 'clearTextview'"), R.id.textview_clear, "field 'clearTextview'");
        target.createVideoRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_create_video, "field 'createVideoRelativeLayout'"), R.id.relativelayout_create_video, "field 'createVideoRelativeLayout'");
        target.inputBgRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_input_bg, "field 'inputBgRelativeLayout'"), R.id.relativelayout_input_bg, "field 'inputBgRelativeLayout'");
        // The setting, skill, live and moving views are stored as plain View, so no cast check is
        // done and any view type in the layout is accepted.
        target.settingView = (View) finder.findRequiredView(source, R.id.imageview_setting, "field 'settingView'");
        target.relativeLayoutSkill = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_skill, "field 'relativeLayoutSkill'"), R.id.relativelayout_skill, "field 'relativeLayoutSkill'");
        target.relativeLayoutMoving = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_moving, "field 'relativeLayoutMoving'"), R.id.relativelayout_moving, "field 'relativeLayoutMoving'");
        // The field name realtiveLayoutLive is spelled this way in the fragment, and the string
        // here matches it, so both must change together.
        target.realtiveLayoutLive = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_live, "field 'realtiveLayoutLive'"), R.id.relativelayout_live, "field 'realtiveLayoutLive'");
        target.skillView = (View) finder.findRequiredView(source, R.id.textview_skill, "field 'skillView'");
        target.liveView = (View) finder.findRequiredView(source, R.id.textview_live, "field 'liveView'");
        target.movingView = (View) finder.findRequiredView(source, R.id.textview_moving, "field 'movingView'");
        target.viewBg = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'"), R.id.view_bg, "field 'viewBg'");
        target.bottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
        target.scrollDownLayout = (ScrollMiddleLayout) finder.castView((View) finder.findRequiredView(source, R.id.scroll_down_layout, "field 'scrollDownLayout'"), R.id.scroll_down_layout, "field 'scrollDownLayout'");
        target.headerView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_view, "field 'headerView'"), R.id.header_view, "field 'headerView'");
        target.pushTipImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_push_tip, "field 'pushTipImageView'"), R.id.imageview_push_tip, "field 'pushTipImageView'");
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.underlinePageIndicator = null;
        target.viewPager = null;
        target.inputRelativeLayout = null;
        target.nameTextView = null;
        target.avatarImageView = null;
        target.loginTextView = null;
        target.textViewUpdateTip = null;
        target.edittextWords = null;
        target.imageRandomWords = null;
        target.textviewCountHint = null;
        target.textviewStandardHint = null;
        target.clearTextview = null;
        target.createVideoRelativeLayout = null;
        target.inputBgRelativeLayout = null;
        target.settingView = null;
        target.relativeLayoutSkill = null;
        target.relativeLayoutMoving = null;
        target.realtiveLayoutLive = null;
        target.skillView = null;
        target.liveView = null;
        target.movingView = null;
        target.viewBg = null;
        target.bottomLayout = null;
        target.scrollDownLayout = null;
        target.headerView = null;
        target.pushTipImageView = null;
    }
}
