/*
 * Binds the five views of the star-input screen from the inflated layout onto the fragment's
 * package-private fields, and clears them again. For each id, inject looks the view up with
 * findRequiredView and then casts it to the field's type with castView. The quoted field name is
 * passed along to identify that field in the finder's messages. reset nulls exactly the same five
 * fields, so the fragment keeps no view references once its view is gone.
 */
package com.lorrarex.zeus.fragment;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class InputStarFragment$$ViewInjector<T extends InputStarFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        target.newYearView =
                finder.castView(finder.findRequiredView(source, R.id.view_new_year_bg, "field 'newYearView'"), R.id.view_new_year_bg,
                        "field 'newYearView'");
        target.imageviewClose =
                finder.castView(finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'"), R.id.imageview_close,
                        "field 'imageviewClose'");
      target.    textViewSure =
                finder.castView(finder.findRequiredView(source, R.id.textview_sure, "field 'textViewSure'"), R.id.textview_sure,
                        "field 'textViewSure'");
   target.     editTextInput =
                finder.castView(finder.findRequiredView(source, R.id.edittext_input, "field 'editTextInput'"), R.id.edittext_input,
                        "field 'editTextInput'");
     target.  recyclerViewStars =
                finder.castView(finder.findRequiredView(source, R.id.recycleview_stars, "field 'recyclerViewStars'"), R.id.recycleview_stars
                        ,
                        "field 'recyclerViewStars'");
    }

    /**
     * Runs from ButterKnife.reset in the fragment's onDestroyView, after which these fields stay
     * null until the next inject.
     */
    @Override public void reset(T target) {
target.newYearView=null;
target.imageviewClose=null;
target.textViewSure=null;
target.editTextInput=null;
target.recyclerViewStars=null;
    }
}
