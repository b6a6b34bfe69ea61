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
     * Every view here is required: if an id is missing from the inflated layout, findRequiredView
     * throws, naming the field in its message. If the view has the wrong type, castView fails with
     * that field named. Adding or renaming a view field means keeping the id, the cast type and
     * the field string in step.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.bubbleImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_bubble, "field 'bubbleImageView'"), R.id.imageview_bubble, "field 'bubbleImageView'");
        target.progressRecycleView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycleview_progress, "field 'progressRecycleView'"), R.id.recycleview_progress, "field 'progressRecycleView'");
        target.loadingProgressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar_loading, "field 'loadingProgressbar'"), R.id.progressbar_loading, "field 'loadingProgressbar'");
        target.subtitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_subtitle, "field 'subtitleTextView'"), R.id.textview_subtitle, "field 'subtitleTextView'");
        target.progressTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress_count, "field 'progressTextView'"), R.id.progress_count, "field 'progressTextView'");
        target.editVideoTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_editVideo, "field 'editVideoTextView'"), R.id.textview_editVideo, "field 'editVideoTextView'");
        target.layoutAdvertise = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_advertise, "field 'layoutAdvertise'"), R.id.layout_advertise, "field 'layoutAdvertise'");
        target.containerLayout = (PercentRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_container, "field 'containerLayout'"), R.id.relativelayout_container, "field 'containerLayout'");
        target.viewNewYearBg = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'"), R.id.view_new_year_bg, "field 'viewNewYearBg'");
        target.textViewSpecial = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special, "field 'textViewSpecial'"), R.id.textview_special, "field 'textViewSpecial'");
        target.relativeLayoutWaterMark = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'"), R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'");
        target.imageviewBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_bg, "field 'imageviewBg'"), R.id.imageview_bg, "field 'imageviewBg'");
        target.textviewCnDirectorTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'"), R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'");
        target.textviewCnDirectorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_name, "field 'textviewCnDirectorName'"), R.id.textview_cn_director_name, "field 'textviewCnDirectorName'");
        target.textviewEnDirectorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_en_director_name, "field 'textviewEnDirectorName'"), R.id.textview_en_director_name, "field 'textviewEnDirectorName'");
        target.textviewStarringActor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_starring_actor, "field 'textviewStarringActor'"), R.id.textview_starring_actor, "field 'textviewStarringActor'");
        target.textviewSpecialActor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special_actor, "field 'textviewSpecialActor'"), R.id.textview_special_actor, "field 'textviewSpecialActor'");
        target.imageClose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_close, "field 'imageClose'"), R.id.imageview_close, "field 'imageClose'");
        target.inmobibanner = (InMobiBanner) finder.castView((View) finder.findRequiredView(source, R.id.inmobibanner, "field 'inmobibanner'"), R.id.inmobibanner, "field 'inmobibanner'");
    }

    /**
     * Nulls every injected view so the fragment does not keep the view hierarchy alive after its
     * views are destroyed; touching these fields after reset gives null.
     */
    @Override
    public void reset(T target) {
        target.bubbleImageView = null;
        target.progressRecycleView = null;
        target.loadingProgressbar = null;
        target.subtitleTextView = null;
        target.progressTextView = null;
        target.editVideoTextView = null;
        target.layoutAdvertise = null;
        target.containerLayout = null;
        target.viewNewYearBg = null;
        target.textViewSpecial = null;
        target.relativeLayoutWaterMark = null;
        target.imageviewBg = null;
        target.textviewCnDirectorTip = null;
        target.textviewCnDirectorName = null;
        target.textviewEnDirectorName = null;
        target.textviewStarringActor = null;
        target.textviewSpecialActor = null;
        target.imageClose = null;
        target.inmobibanner = null;
    }
}
