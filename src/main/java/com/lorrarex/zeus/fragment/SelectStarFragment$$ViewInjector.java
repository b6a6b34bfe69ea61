/*
 * Binds the four views of SelectStarFragment's layout to its fields by resource id, and clears
 * them again. ButterKnife.inject in onCreateView runs inject, and ButterKnife.reset in
 * onDestroyView runs reset, so the fields are non-null only between those two calls.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.NewYearView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectStarFragment$$ViewInjector<T extends SelectStarFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is not in the
        // inflated layout, and castView turns the result into the field's declared type.
        view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'newYearView'");
        target.newYearView = finder.castView(view, R.id.view_new_year_bg, "field 'newYearView'");
        view = finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'");
        target.imageviewClose = finder.castView(view, R.id.imageview_close, "field 'imageviewClose'");
        view = finder.findRequiredView(source, R.id.tagflowlayout_like, "field 'tagFlowLayoutLike'");
        target.tagFlowLayoutLike = finder.castView(view, R.id.tagflowlayout_like, "field 'tagFlowLayoutLike'");
        view = finder.findRequiredView(source, R.id.tagflowlayout_hate, "field 'tagFlowLayoutHate'");
        target.tagFlowLayoutHate = finder.castView(view, R.id.tagflowlayout_hate, "field 'tagFlowLayoutHate'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field lets the destroyed view hierarchy be released, and any use of these
        // fields before the next inject finds null.
        target.newYearView = null;
        target.imageviewClose = null;
        target.tagFlowLayoutLike = null;
        target.tagFlowLayoutHate = null;
    }
}
