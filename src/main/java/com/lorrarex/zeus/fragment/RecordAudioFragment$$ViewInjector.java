/*
 * Binds the sixteen view fields of RecordAudioFragment from its layout and clears them again.
 * inject looks up each id in the source through the finder and casts the result to the field's
 * type; reset sets the same fields back to null. ButterKnife.inject(this, rootView) in the
 * fragment's onCreateView reaches inject, and ButterKnife.reset(this) in onDestroyView reaches
 * reset, so the fields hold views only between those two calls.
 */
package com.lorrarex.zeus.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.lorrarex.zeus.widget.TabMenuLayout;

/**
 * The injector is typed on any RecordAudioFragment subtype, so it assigns the fragment's
 * package-private fields directly.
 */
public class RecordAudioFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.RecordAudioFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: a missing id makes findRequiredView throw, and a view of the wrong
     * type makes castView throw, each with the quoted field name in the message. The layout must
     * therefore contain all sixteen ids with matching types. The view variable is reused for each
     * id.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
        target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
        view = finder.findRequiredView(source, R.id.textview_record, "field 'textviewRecord'");
        target.textviewRecord = finder.castView(view, R.id.textview_record, "field 'textviewRecord'");
        view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.viewBg = finder.castView(view, R.id.view_bg, "field 'viewBg'");
        view = finder.findRequiredView(source, R.id.textview_time, "field 'textviewTime'");
        target.textviewTime = finder.castView(view, R.id.textview_time, "field 'textviewTime'");
        view = finder.findRequiredView(source, R.id.button_record, "field 'buttonRecord'");
        target.buttonRecord = finder.castView(view, R.id.button_record, "field 'buttonRecord'");
        // The id textview_speak_hint fills the field textviewSpeak; this is the only pair whose id
        // and field names differ.
        view = finder.findRequiredView(source, R.id.textview_speak_hint, "field 'textviewSpeak'");
        target.textviewSpeak = finder.castView(view, R.id.textview_speak_hint, "field 'textviewSpeak'");
        view = finder.findRequiredView(source, R.id.imageview_mouse, "field 'imageviewMouse'");
        target.imageviewMouse = finder.castView(view, R.id.imageview_mouse, "field 'imageviewMouse'");
        view = finder.findRequiredView(source, R.id.imageview_record_sign, "field 'imageviewRecordSign'");
        target.imageviewRecordSign = finder.castView(view, R.id.imageview_record_sign, "field 'imageviewRecordSign'");
        view = finder.findRequiredView(source, R.id.imageview_recording, "field 'imageviewRecording'");
        target.imageviewRecording = finder.castView(view, R.id.imageview_recording, "field 'imageviewRecording'");
        view = finder.findRequiredView(source, R.id.textview_record_hint, "field 'textviewRecordHint'");
        target.textviewRecordHint = finder.castView(view, R.id.textview_record_hint, "field 'textviewRecordHint'");
        view = finder.findRequiredView(source, R.id.imageview_volume_left, "field 'imageviewVolumeLeft'");
        target.imageviewVolumeLeft = finder.castView(view, R.id.imageview_volume_left, "field 'imageviewVolumeLeft'");
        view = finder.findRequiredView(source, R.id.imageview_volume_right, "field 'imageviewVolumeRight'");
        target.imageviewVolumeRight = finder.castView(view, R.id.imageview_volume_right, "field 'imageviewVolumeRight'");
        view = finder.findRequiredView(source, R.id.tab_menu, "field 'tabMenu'");
        target.tabMenu = finder.castView(view, R.id.tab_menu, "field 'tabMenu'");
        view = finder.findRequiredView(source, R.id.viewpager_text, "field 'viewpagerText'");
        target.viewpagerText = finder.castView(view, R.id.viewpager_text, "field 'viewpagerText'");
        view = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord'");
        target.layoutRecord = finder.castView(view, R.id.layout_record, "field 'layoutRecord'");
        view = finder.findRequiredView(source, R.id.layout_close, "field 'layoutClose'");
        target.layoutClose = finder.castView(view, R.id.layout_close, "field 'layoutClose'");
    }

    /**
     * Nulls exactly the fields that inject set, so view references are dropped when the fragment's
     * view is destroyed; the fragment injects again on its next onCreateView.
     */
    @Override public void reset(T target) {
        target.imageviewClose = null;
        target.textviewRecord = null;
        target.viewBg = null;
        target.textviewTime = null;
        target.buttonRecord = null;
        target.textviewSpeak = null;
        target.imageviewMouse = null;
        target.imageviewRecordSign = null;
        target.imageviewRecording = null;
        target.textviewRecordHint = null;
        target.imageviewVolumeLeft = null;
        target.imageviewVolumeRight = null;
        target.tabMenu = null;
        target.viewpagerText = null;
        target.layoutRecord = null;
        target.layoutClose = null;
    }
}
