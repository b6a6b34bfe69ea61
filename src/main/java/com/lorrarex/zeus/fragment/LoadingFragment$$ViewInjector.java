/*
 * Binds nineteen views of a LoadingFragment layout to the fragment's fields and clears them again.
 * inject looks up each id in the given source and casts it to the field's type, and reset sets the
 * same nineteen fields to null. Since the injector writes the fields directly from another class,
 * they must not be private and must keep these exact types.
 */
package com.lorrarex.zeus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.inmobi.ads.InMobiBanner;

// ButterKnife finds this injector by its class name.
public class LoadingFragment$$ViewInjector<T extends LoadingFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when the id is missing from the source, and the quoted field name is
     * the text used in that error and in a failed cast. Adding a binding here needs a matching
     * null line in reset.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Field names do not always match the ids: startButton holds imageview_close, and timeText
        // holds textview_en_director_name. The id is what decides which view is bound.
        target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_bubble, "field 'backgroundImage'"), R.id.imageview_bubble, "field 'backgroundImage'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview_progress, "field 'recyclerView'"), R.id.recycleview_progress, "field 'recyclerView'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar_loading, "field 'progressBar'"), R.id.progressbar_loading, "field 'progressBar'");
        target.subtitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_subtitle, "field 'subtitleView'"), R.id.textview_subtitle, "field 'subtitleView'");
        target.percentText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress_count, "field 'percentText'"), R.id.progress_count, "field 'percentText'");
        target.statusText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_editVideo, "field 'statusText'"), R.id.textview_editVideo, "field 'statusText'");
        // overlayLayout is taken from layout_advertise, the container that holds adBanner's area,
        // and bottomLayout from relativelayout_watermark.
        target.overlayLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_advertise, "field 'overlayLayout'"), R.id.layout_advertise, "field 'overlayLayout'");
        target.textContainer = (PercentRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_container, "field 'textContainer'"), R.id.relativelayout_container, "field 'textContainer'");
        target.newYearView = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_new_year_bg, "field 'newYearView'"), R.id.view_new_year_bg, "field 'newYearView'");
        target.tipText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special, "field 'tipText'"), R.id.textview_special, "field 'tipText'");
        target.bottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_watermark, "field 'bottomLayout'"), R.id.relativelayout_watermark, "field 'bottomLayout'");
        target.iconImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_bg, "field 'iconImage'"), R.id.imageview_bg, "field 'iconImage'");
        target.labelText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_tip, "field 'labelText'"), R.id.textview_cn_director_tip, "field 'labelText'");
        target.buttonText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_name, "field 'buttonText'"), R.id.textview_cn_director_name, "field 'buttonText'");
        target.timeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_en_director_name, "field 'timeText'"), R.id.textview_en_director_name, "field 'timeText'");
        target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_starring_actor, "field 'titleText'"), R.id.textview_starring_actor, "field 'titleText'");
        target.counterText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special_actor, "field 'counterText'"), R.id.textview_special_actor, "field 'counterText'");
        target.startButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_close, "field 'startButton'"), R.id.imageview_close, "field 'startButton'");
        target.adBanner = (InMobiBanner) finder.castView((View) finder.findRequiredView(source, R.id.inmobibanner, "field 'adBanner'"), R.id.inmobibanner, "field 'adBanner'");
    }

    /**
     * After reset, code that may still run, such as download progress callbacks or the progress
     * timer, must check for null, as DownloadProgressListener does for progressBar.
     */
    @Override
    public void reset(T target) {
        target.backgroundImage = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.subtitleView = null;
        target.percentText = null;
        target.statusText = null;
        target.overlayLayout = null;
        target.textContainer = null;
        target.newYearView = null;
        target.tipText = null;
        target.bottomLayout = null;
        target.iconImage = null;
        target.labelText = null;
        target.buttonText = null;
        target.timeText = null;
        target.titleText = null;
        target.counterText = null;
        target.startButton = null;
        target.adBanner = null;
    }
}
