/*
 * Binds the fragment's three load-panel views by resource id after the parent injector binds its
 * own, and nulls the same fields on reset. Each lookup uses findRequiredView, so a layout missing
 * any of these ids fails injection with the named field in the message.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class HomeLoadFFmpegFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.HomeLoadFFmpegFragment> extends com.lorrarex.zeus.fragment.HomeFragment$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.relativelayout_load_ffmpeg, "field 'relativeLayoutLoadFFmpeg'");
        target.relativeLayoutLoadFFmpeg = finder.castView(view, R.id.relativelayout_load_ffmpeg, "field 'relativeLayoutLoadFFmpeg'");
        view = finder.findRequiredView(source, R.id.textview_load_ffmpeg_per, "field 'textviewLoadTip'");
        target.textviewLoadTip = finder.castView(view, R.id.textview_load_ffmpeg_per, "field 'textviewLoadTip'");
        view = finder.findRequiredView(source, R.id.relativelayout_cancel_download, "field 'relativeLayoutCancelDownload'");
        target.relativeLayoutCancelDownload = finder.castView(view, R.id.relativelayout_cancel_download, "field 'relativeLayoutCancelDownload'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // Nulling these after the parent reset drops the fragment's references to the old view
        // hierarchy when onDestroyView calls reset.
        target.relativeLayoutLoadFFmpeg = null;
        target.textviewLoadTip = null;
        target.relativeLayoutCancelDownload = null;
    }
}
