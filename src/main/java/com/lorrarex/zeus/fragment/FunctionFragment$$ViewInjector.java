/*
 * Binds FunctionFragment's skillGridView to the layout's gridview_skill view on inject and sets
 * the field back to null on reset.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class FunctionFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.FunctionFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.gridview_skill, "field 'skillGridView'");
        target.skillGridView = (GridView) finder.castView(view, R.id.gridview_skill, "field 'skillGridView'");
    }

    @Override public void reset(T target) {
        target.skillGridView = null;
    }
}
