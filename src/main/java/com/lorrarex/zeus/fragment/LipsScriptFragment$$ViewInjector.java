/*
 * Binds the script screen's content text, change button and content layout onto the fragment's
 * fields, looking each up by id and casting it to the field's type. reset nulls the same three
 * fields. The fragment runs inject again each time it returns its reused root view.
 */
package com.lorrarex.zeus.fragment;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LipsScriptFragment$$ViewInjector<T extends LipsScriptFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.textviewContent =
                finder.castView(finder.findRequiredView(source, R.id.textview_content, "field 'textviewContent'"), R.id.textview_content,
                        "field 'textviewContent'");
     target.   buttonChangeOne =
                finder.castView(finder.findRequiredView(source, R.id.button_change_one, "field 'buttonChangeOne'"), R.id.button_change_one,
                        "field 'buttonChangeOne'");
        target.  layoutContent =
                finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field"
                        + " 'layoutContent'");
    }

    @Override
    public void reset(T target) {
        target.textviewContent=null;
        target.buttonChangeOne=null;
        target.layoutContent=null;
    }
}
