/*
 * Binds the views of a SetHeadImageFragment from an inflated layout. inject looks up each of seven
 * view ids in the source, casts the view to the field's declared type and assigns it to the
 * target. reset sets those same fields back to null, so the fragment keeps no view references
 * after its view is torn down.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class SetHeadImageFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.SetHeadImageFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent. castView
        // repeats the id and description, so a type mismatch names the same field. Every
        // assignment below follows this pattern.
        target.newYearBg = (com.lorrarex.zeus.widget.NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'"), R.id.view_new_year_bg, "field 'viewNewYearBg'");
        target.closeImage = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_close, "field 'imageviewClose'"), R.id.imageview_close, "field 'imageviewClose'");
        target.menuLayout = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'"), R.id.layout_menu, "field 'layoutMenu'");
        target.doneText = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_done, "field 'textviewDone'"), R.id.textview_done, "field 'textviewDone'");
        target.avatarImage = (com.facebook.drawee.view.SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_avatar, "field 'imageviewAvatar'"), R.id.imageview_avatar, "field 'imageviewAvatar'");
        target.avatarLayout = (android.widget.RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar'"), R.id.layout_avatar, "field 'layoutAvatar'");
        target.nicknameInput = (android.widget.EditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext_nickname, "field 'edittextNickname'"), R.id.edittext_nickname, "field 'edittextNickname'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the fields assigned in inject. A field added to one method must also be
        // added to the other.
        target.newYearBg = null;
        target.closeImage = null;
        target.menuLayout = null;
        target.doneText = null;
        target.avatarImage = null;
        target.avatarLayout = null;
        target.nicknameInput = null;
    }
}
