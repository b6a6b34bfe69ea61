/*
 * Binds the views of LipsRecordFragment's inflated layout to the fragment's fields, and later
 * clears them again. inject looks up each view by resource id in the given source, casts it to the
 * field's type and assigns it. reset sets every one of those fields back to null.
 * ButterKnife.inject and ButterKnife.reset in the fragment drive the two calls, so each field must
 * have a type its view can be cast to.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

/**
 * T is bound to the fragment type so that inject and reset can write its fields directly; those
 * fields therefore cannot be private.
 */
public class LipsRecordFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.LipsRecordFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textureview, "field 'textureView'");
        target.textureView = finder.castView(view, R.id.textureview, "field 'textureView'");
        view = finder.findRequiredView(source, R.id.button_record, "field 'recordButton'");
        target.recordButton = finder.castView(view, R.id.button_record, "field 'recordButton'");
        view = finder.findRequiredView(source, R.id.imageview_cover, "field 'coverImageView'");
        target.coverImageView = finder.castView(view, R.id.imageview_cover, "field 'coverImageView'");
        // The description says imageviewVolumeLeft while the field is volumeLeftImageView; the
        // string only appears in failure messages, so the names need not match.
        view = finder.findRequiredView(source, R.id.imageview_volume_left, "field 'imageviewVolumeLeft'");
        target.volumeLeftImageView = finder.castView(view, R.id.imageview_volume_left, "field 'imageviewVolumeLeft'");
        view = finder.findRequiredView(source, R.id.imageview_volume_right, "field 'imageviewVolumeRight'");
        target.volumeRightImageView = finder.castView(view, R.id.imageview_volume_right, "field 'imageviewVolumeRight'");
        view = finder.findRequiredView(source, R.id.imageview_close, "field 'closeImageView'");
        target.closeImageView = finder.castView(view, R.id.imageview_close, "field 'closeImageView'");
        view = finder.findRequiredView(source, R.id.progressbar_time, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressbar_time, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.textview_speak_hint, "field 'speakTextView'");
        target.speakTextView = finder.castView(view, R.id.textview_speak_hint, "field 'speakTextView'");
        view = finder.findRequiredView(source, R.id.textview_record_hint, "field 'recordTextView'");
        target.recordTextView = finder.castView(view, R.id.textview_record_hint, "field 'recordTextView'");
        view = finder.findRequiredView(source, R.id.imageview_recording, "field 'recordingImageView'");
        target.recordingImageView = finder.castView(view, R.id.imageview_recording, "field 'recordingImageView'");
        view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.bgView = finder.castView(view, R.id.view_bg, "field 'viewBg'");
        view = finder.findRequiredView(source, R.id.imageview_play, "field 'playImageView'");
        target.playImageView = finder.castView(view, R.id.imageview_play, "field 'playImageView'");
        view = finder.findRequiredView(source, R.id.textview_countdown, "field 'countdownTextView'");
        target.countdownTextView = finder.castView(view, R.id.textview_countdown, "field 'countdownTextView'");
        view = finder.findRequiredView(source, R.id.relativelayout_titlebar, "field 'relativelayoutTitlebar'");
        target.titlebarLayout = finder.castView(view, R.id.relativelayout_titlebar, "field 'relativelayoutTitlebar'");
        view = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord'");
        target.recordLayout = finder.castView(view, R.id.layout_record, "field 'layoutRecord'");
    }

    @Override
    public void reset(T target) {
        target.textureView = null;
        target.recordButton = null;
        target.coverImageView = null;
        target.volumeLeftImageView = null;
        target.volumeRightImageView = null;
        target.closeImageView = null;
        target.progressBar = null;
        target.speakTextView = null;
        target.recordTextView = null;
        target.recordingImageView = null;
        target.bgView = null;
        target.playImageView = null;
        target.countdownTextView = null;
        target.titlebarLayout = null;
        target.recordLayout = null;
    }
}
