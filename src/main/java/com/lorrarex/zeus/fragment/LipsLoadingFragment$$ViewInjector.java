/*
 * Binds the views of the lips loading fragment's layout into that fragment's package-visible
 * fields and clears them again. inject finds each view by its resource id through the Finder,
 * casts it to the field's declared type and assigns it. reset sets the same eighteen fields back
 * to null. The fragment calls inject from onCreateView and reset from onDestroyView, so the fields
 * hold views only while a view hierarchy exists.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LipsLoadingFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.LipsLoadingFragment> implements ButterKnife.Injector<T> {
  /**
   * Every binding uses findRequiredView, so a layout without one of these ids makes ButterKnife
   * throw, with the quoted field description in the message. castView then converts the found view
   * to the target field's type, and a view of the wrong class also fails naming that field.
   * Calling inject again on the same target, as onCreateView does, simply reassigns every field
   * from the given source.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored in its field right after the
    // cast.
    View view;
    view = finder.findRequiredView(source, R.id.recycleview_progress, "field 'progressRecycleView'");
    target.progressRecycleView = finder.castView(view, R.id.recycleview_progress, "field 'progressRecycleView'");
    view = finder.findRequiredView(source, R.id.progressbar_loading, "field 'loadingProgressbar'");
    target.loadingProgressbar = finder.castView(view, R.id.progressbar_loading, "field 'loadingProgressbar'");
    view = finder.findRequiredView(source, R.id.progress_count, "field 'progressTextView'");
    target.progressTextView = finder.castView(view, R.id.progress_count, "field 'progressTextView'");
    view = finder.findRequiredView(source, R.id.textview_editVideo, "field 'editVideoTextView'");
    target.editVideoTextView = finder.castView(view, R.id.textview_editVideo, "field 'editVideoTextView'");
    view = finder.findRequiredView(source, R.id.textview_subtitle, "field 'subtitleTextView'");
    target.subtitleTextView = finder.castView(view, R.id.textview_subtitle, "field 'subtitleTextView'");
    view = finder.findRequiredView(source, R.id.layout_advertise, "field 'layoutAdvertise'");
    target.layoutAdvertise = finder.castView(view, R.id.layout_advertise, "field 'layoutAdvertise'");
    view = finder.findRequiredView(source, R.id.relativelayout_container, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.relativelayout_container, "field 'containerLayout'");
    view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
    view = finder.findRequiredView(source, R.id.textview_special, "field 'textViewSpecial'");
    target.textViewSpecial = finder.castView(view, R.id.textview_special, "field 'textViewSpecial'");
    view = finder.findRequiredView(source, R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'");
    target.relativeLayoutWaterMark = finder.castView(view, R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'");
    view = finder.findRequiredView(source, R.id.imageview_bg, "field 'imageviewBg'");
    target.imageviewBg = finder.castView(view, R.id.imageview_bg, "field 'imageviewBg'");
    view = finder.findRequiredView(source, R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'");
    target.textviewCnDirectorTip = finder.castView(view, R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'");
    view = finder.findRequiredView(source, R.id.textview_cn_director_name, "field 'textviewCnDirectorName'");
    target.textviewCnDirectorName = finder.castView(view, R.id.textview_cn_director_name, "field 'textviewCnDirectorName'");
    view = finder.findRequiredView(source, R.id.textview_en_director_name, "field 'textviewEnDirectorName'");
    target.textviewEnDirectorName = finder.castView(view, R.id.textview_en_director_name, "field 'textviewEnDirectorName'");
    view = finder.findRequiredView(source, R.id.textview_starring_actor, "field 'textviewStarringActor'");
    target.textviewStarringActor = finder.castView(view, R.id.textview_starring_actor, "field 'textviewStarringActor'");
    view = finder.findRequiredView(source, R.id.textview_special_actor, "field 'textviewSpecialActor'");
    target.textviewSpecialActor = finder.castView(view, R.id.textview_special_actor, "field 'textviewSpecialActor'");
    view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageClose'");
    target.imageClose = finder.castView(view, R.id.imageview_close, "field 'imageClose'");
    // The banner is bound like the other views even when the fragment later decides not to load an
    // ad into it.
    view = finder.findRequiredView(source, R.id.inmobibanner, "field 'inmobibanner'");
    target.inmobibanner = finder.castView(view, R.id.inmobibanner, "field 'inmobibanner'");
  }

  /**
   * Nulling every bound field drops the fragment's references to a view hierarchy that is being
   * destroyed. Any code that touches these fields after reset meets null.
   */
  @Override public void reset(T target) {
    target.progressRecycleView = null;
    target.loadingProgressbar = null;
    target.progressTextView = null;
    target.editVideoTextView = null;
    target.subtitleTextView = null;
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
