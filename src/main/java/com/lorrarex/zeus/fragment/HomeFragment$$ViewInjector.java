/*
 * Binds the views of the home layout to fields of a HomeFragment through ButterKnife and unbinds
 * them again. inject looks up each view id under the given source with findRequiredView. Where the
 * field has a narrower type than View, castView then checks the view's type. If a view is missing
 * or has the wrong type, lookup fails with an exception whose message names the field. reset nulls
 * the same 26 fields that inject sets, so the fragment keeps no view references after it is
 * unbound. It must therefore follow inject and precede any later rebinding.
 */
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
 * Because this class writes the fields directly, every bound field in HomeFragment must be visible
 * within the package, not private.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Field names and layout ids often differ here, as with clearButton on
        // imageview_random_words. When renaming a field or an id, change the id constant and the
        // quoted field name together.
        target.pageIndicator = (UnderlinePageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'pageIndicator'"), R.id.indicator, "field 'pageIndicator'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_content, "field 'viewPager'"), R.id.viewpager_content, "field 'viewPager'");
        target.searchLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_input, "field 'searchLayout'"), R.id.relativelayout_input, "field 'searchLayout'");
        target.avatarName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_name, "field 'avatarName'"), R.id.textview_name, "field 'avatarName'");
        target.avatarView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_avatar, "field 'avatarView'"), R.id.imageview_avatar, "field 'avatarView'");
        target.loginHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_login, "field 'loginHint'"), R.id.textview_login, "field 'loginHint'");
        target.tipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_update_tip, "field 'tipText'"), R.id.textview_update_tip, "field 'tipText'");
        target.inputEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext_words, "field 'inputEdit'"), R.id.edittext_words, "field 'inputEdit'");
        target.clearButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_random_words, "field 'clearButton'"), R.id.imageview_random_words, "field 'clearButton'");
        target.countText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_count_hint, "field 'countText'"), R.id.textview_count_hint, "field 'countText'");
        target.countHintView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_standard_hint, "field 'countHintView'"), R.id.textview_standard_hint, "field 'countHintView'");
        target.clearHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_clear, "field 'clearHint'"), R.id.textview_clear, "field 'clearHint'");
        target.generateButton = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_create_video, "field 'generateButton'"), R.id.relativelayout_create_video, "field 'generateButton'");
        target.inputPanel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_input_bg, "field 'inputPanel'"), R.id.relativelayout_input_bg, "field 'inputPanel'");
        // settingsButton is declared as a plain View, so no castView is needed and any widget type
        // at this id is accepted.
        target.settingsButton = (View) finder.findRequiredView(source, R.id.imageview_setting, "field 'settingsButton'");
        target.loginButton = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_skill, "field 'loginButton'"), R.id.relativelayout_skill, "field 'loginButton'");
        target.refreshButton = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_moving, "field 'refreshButton'"), R.id.relativelayout_moving, "field 'refreshButton'");
        // The field name clearHintButton is spelled this way in the fragment, and the string
        // here matches it, so both must change together.
        target.clearHintButton = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_live, "field 'clearHintButton'"), R.id.relativelayout_live, "field 'clearHintButton'");
        // The three tabs are also plain View fields, with no type check. Their ids do not line up
        // with their names: messageTab uses textview_moving and streamTab uses textview_live.
        target.functionTab = (View) finder.findRequiredView(source, R.id.textview_skill, "field 'functionTab'");
        target.streamTab = (View) finder.findRequiredView(source, R.id.textview_live, "field 'streamTab'");
        target.messageTab = (View) finder.findRequiredView(source, R.id.textview_moving, "field 'messageTab'");
        // NewYearView and ScrollMiddleLayout are the app's own widget classes. The layout must
        // declare these exact classes at these ids, or castView fails.
        target.newYearView = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_bg, "field 'newYearView'"), R.id.view_bg, "field 'newYearView'");
        target.contentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'contentLayout'"), R.id.bottom_layout, "field 'contentLayout'");
        target.scrollLayout = (ScrollMiddleLayout) finder.castView((View) finder.findRequiredView(source, R.id.scroll_down_layout, "field 'scrollLayout'"), R.id.scroll_down_layout, "field 'scrollLayout'");
        target.headerLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_view, "field 'headerLayout'"), R.id.header_view, "field 'headerLayout'");
        // notificationBadge is the last binding, so it is set only if all earlier lookups succeed.
        target.notificationBadge = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_push_tip, "field 'notificationBadge'"), R.id.imageview_push_tip, "field 'notificationBadge'");
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.pageIndicator = null;
        target.viewPager = null;
        target.searchLayout = null;
        target.avatarName = null;
        target.avatarView = null;
        target.loginHint = null;
        target.tipText = null;
        target.inputEdit = null;
        target.clearButton = null;
        target.countText = null;
        target.countHintView = null;
        target.clearHint = null;
        target.generateButton = null;
        target.inputPanel = null;
        target.settingsButton = null;
        target.loginButton = null;
        target.refreshButton = null;
        target.clearHintButton = null;
        target.functionTab = null;
        target.streamTab = null;
        target.messageTab = null;
        target.newYearView = null;
        target.contentLayout = null;
        target.scrollLayout = null;
        target.headerLayout = null;
        target.notificationBadge = null;
    }
}
