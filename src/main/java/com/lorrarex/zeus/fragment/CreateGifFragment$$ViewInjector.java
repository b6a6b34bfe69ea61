/*
 * Binds the view fields of a CreateGifFragment to views in an inflated layout, and clears them
 * again. inject looks up each required view by its resource id through the ButterKnife Finder.
 * Where the field's type is narrower than View, castView checks the type before the view is stored
 * on the target. reset nulls the same fields. inject must run after the layout exists and before
 * the fragment reads any of these fields, and reset undoes it when the view is torn down.
 */
package com.lorrarex.zeus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.ColorPickerView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.ScaleTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type bound lets one injector serve CreateGifFragment or any subclass. The target's fields
 * are package-private, so this class must stay in the same package to assign them.
 */
public class CreateGifFragment$$ViewInjector<T extends CreateGifFragment> implements ButterKnife.Injector<T>
{
    /**
     * findRequiredView fails when the id is not in the source layout, and castView fails when the
     * found view is not of the field's type. In both cases the quoted description string names the
     * field in the error message.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        target.gifView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.simpledraweeview_gif, "field 'gifView'"), R.id.simpledraweeview_gif, "field 'gifView'");
        // Fields declared as plain View skip castView, because any found view already fits.
        target.closeLayoutView = (View) finder.findRequiredView(source, R.id.layout_close, "field 'closeLayoutView'");
        target.closeImageView = (View) finder.findRequiredView(source, R.id.imageview_close, "field 'closeImageView'");
        target.inputEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input_edittext, "field 'inputEditText'"), R.id.input_edittext, "field 'inputEditText'");
        // This field is cast to ImageView even though its id name starts with textview, so the
        // layout element with this id must be an ImageView or a subclass of it.
        target.selfViewImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.textview_self_view, "field 'selfViewImageView'"), R.id.textview_self_view, "field 'selfViewImageView'");
        target.doneTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_done, "field 'doneTextView'"), R.id.textview_done, "field 'doneTextView'");
        // The id is named as a layout, but the element with this id must be a ScaleTextView for
        // the cast to pass.
        target.gifTextView = (ScaleTextView) finder.castView((View) finder.findRequiredView(source, R.id.gifTextLayout, "field 'gifTextView'"), R.id.gifTextLayout, "field 'gifTextView'");
        target.fontRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview_font_style, "field 'fontRecyclerView'"), R.id.recyclerview_font_style, "field 'fontRecyclerView'");
        target.topLayout = (View) finder.findRequiredView(source, R.id.relativelayout_top, "field 'topLayout'");
        target.fontStyleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_font_style, "field 'fontStyleTextView'"), R.id.textview_font_style, "field 'fontStyleTextView'");
        target.gifLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_gif, "field 'gifLayout'"), R.id.relativelayout_gif, "field 'gifLayout'");
        target.createGifTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_create_gif, "field 'createGifTextView'"), R.id.textview_create_gif, "field 'createGifTextView'");
        target.maskRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_gif_mask, "field 'maskRelativeLayout'"), R.id.relativelayout_gif_mask, "field 'maskRelativeLayout'");
        target.inputParentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_edit_parent_layout, "field 'inputParentLayout'"), R.id.relativelayout_edit_parent_layout, "field 'inputParentLayout'");
        target.viewBg = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'"), R.id.view_bg, "field 'viewBg'");
        target.colorpickerView = (ColorPickerView) finder.castView((View) finder.findRequiredView(source, R.id.colorpicker_view, "field 'colorpickerView'"), R.id.colorpicker_view, "field 'colorpickerView'");
        // The description string here differs from the field name, so a missing or mistyped view
        // is reported as imageviewColorPickerFlag rather than colorPickerFlag.
        target.colorPickerFlag = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageview_color_picker_flag, "field 'imageviewColorPickerFlag'"), R.id.imageview_color_picker_flag, "field 'imageviewColorPickerFlag'");
        target.layoutColor = (View) finder.findRequiredView(source, R.id.layout_color, "field 'layoutColor'");
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.layoutMenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_menu, "field 'layoutMenu'"), R.id.layout_menu, "field 'layoutMenu'");
        target.layoutCreateGif = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_create_gif, "field 'layoutCreateGif'"), R.id.layout_create_gif, "field 'layoutCreateGif'");
        target.relativelayoutBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_bar, "field 'relativelayoutBar'"), R.id.relativelayout_bar, "field 'relativelayoutBar'");
        target.colorLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearlayout_color, "field 'colorLinearLayout'"), R.id.linearlayout_color, "field 'colorLinearLayout'");
        target.layoutScaleText = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_scaleText, "field 'layoutScaleText'"), R.id.layout_scaleText, "field 'layoutScaleText'");
        target.imageviewPlace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_place, "field 'imageviewPlace'"), R.id.imageview_place, "field 'imageviewPlace'");
        target.layoutTextPlace = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_text_place, "field 'layoutTextPlace'"), R.id.layout_text_place, "field 'layoutTextPlace'");
    }

    /**
     * Nulls every field that inject assigned, 26 in all, one for one. The fragment must not read
     * these fields after reset until inject runs again.
     */
    @Override
    public void reset(T target)
    {
        target.gifView = null;
        target.closeLayoutView = null;
        target.closeImageView = null;
        target.inputEditText = null;
        target.selfViewImageView = null;
        target.doneTextView = null;
        target.gifTextView = null;
        target.fontRecyclerView = null;
        target.topLayout = null;
        target.fontStyleTextView = null;
        target.gifLayout = null;
        target.createGifTextView = null;
        target.maskRelativeLayout = null;
        target.inputParentLayout = null;
        target.viewBg = null;
        target.colorpickerView = null;
        target.colorPickerFlag = null;
        target.layoutColor = null;
        target.scrollView = null;
        target.layoutMenu = null;
        target.layoutCreateGif = null;
        target.relativelayoutBar = null;
        target.colorLinearLayout = null;
        target.layoutScaleText = null;
        target.imageviewPlace = null;
        target.layoutTextPlace = null;
    }
}
