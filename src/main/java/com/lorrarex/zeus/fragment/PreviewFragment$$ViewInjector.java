/*
 * Binds the preview screen's views from a layout to fields of a PreviewFragment, and later clears
 * them. inject looks up each view by resource id, fails if it is absent, casts it to the field's
 * declared type and stores it on the target; reset sets the same fields back to null. The two
 * methods must stay in step: a field added to inject without a matching line in reset keeps its
 * view referenced after the view tree is dropped. The fragment's other code reads these fields, so
 * inject has to run before any of them is used, and nothing should touch them after reset.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.PercentRelativeLayout;
import com.lorrarex.zeus.widget.ShareScrollView;

import it.sephiroth.android.library.widget.HListView;

/**
 * T is bounded by PreviewFragment, and the fields are written directly from this same-package
 * class, so none of the bound fields can be private.
 */
public class PreviewFragment$$ViewInjector<T extends PreviewFragment> implements ButterKnife.Injector<T> {
    /**
     * source is whatever the finder searches, a View or an Activity, depending on the Finder
     * passed in; one local view variable is reused for every lookup. Lookups run in field order
     * and stop at the first failure, so a missing id leaves the earlier fields set and the later
     * ones untouched.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is absent from the tree,
        // and castView throws with the same text when the view's class does not match the field,
        // so a layout change is reported with the field's name.
        view = finder.findRequiredView(source, R.id.textureview_video, "field 'customTextureView'");
        target.customTextureView = finder.castView(view, R.id.textureview_video, "field 'customTextureView'");
        view = finder.findRequiredView(source, R.id.textview_done, "field 'textviewDone'");
        target.textviewDone = finder.castView(view, R.id.textview_done, "field 'textviewDone'");
        // The share-target layouts are bound one per target, each with its own id and field; their
        // order here only decides which missing id is reported first.
        view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq'");
        target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view = finder.findRequiredView(source, R.id.layout_share_wechat, "field 'layoutShareWechat'");
        target.layoutShareWechat = finder.castView(view, R.id.layout_share_wechat, "field 'layoutShareWechat'");
        view = finder.findRequiredView(source, R.id.layout_video, "field 'layoutVideo'");
        target.layoutVideo = finder.castView(view, R.id.layout_video, "field 'layoutVideo'");
        view = finder.findRequiredView(source, R.id.imageview_play, "field 'imageviewPlay'");
        target.imageviewPlay = finder.castView(view, R.id.imageview_play, "field 'imageviewPlay'");
        view = finder.findRequiredView(source, R.id.imageview_place, "field 'imageviewPlace'");
        target.imageviewPlace = finder.castView(view, R.id.imageview_place, "field 'imageviewPlace'");
        view = finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'");
        target.viewNewYearBg = finder.castView(view, R.id.view_new_year_bg, "field 'viewNewYearBg'");
        view = finder.findRequiredView(source, R.id.layout_share_weibo, "field 'layoutShareWeibo'");
        target.layoutShareWeibo = finder.castView(view, R.id.layout_share_weibo, "field 'layoutShareWeibo'");
        view = finder.findRequiredView(source, R.id.textview_record_text, "field 'textviewRecordText'");
        target.textviewRecordText = finder.castView(view, R.id.textview_record_text, "field 'textviewRecordText'");
        view = finder.findRequiredView(source, R.id.layout_share_meipai, "field 'layoutShareMeipai'");
        target.layoutShareMeipai = finder.castView(view, R.id.layout_share_meipai, "field 'layoutShareMeipai'");
        view = finder.findRequiredView(source, R.id.layout_share_moment, "field 'layoutShareMoment'");
        target.layoutShareMoment = finder.castView(view, R.id.layout_share_moment, "field 'layoutShareMoment'");
        view = finder.findRequiredView(source, R.id.layout_share_qzone, "field 'layoutShareQzone'");
        target.layoutShareQzone = finder.castView(view, R.id.layout_share_qzone, "field 'layoutShareQzone'");
        view = finder.findRequiredView(source, R.id.layout_share_copy, "field 'layoutShareCopy'");
        target.layoutShareCopy = finder.castView(view, R.id.layout_share_copy, "field 'layoutShareCopy'");
        view = finder.findRequiredView(source, R.id.layout_share_message, "field 'layoutShareMessage'");
        target.layoutShareMessage = finder.castView(view, R.id.layout_share_message, "field 'layoutShareMessage'");
        view = finder.findRequiredView(source, R.id.layout_share_messenger, "field 'layoutShareMessenger'");
        target.layoutShareMessenger = finder.castView(view, R.id.layout_share_messenger, "field 'layoutShareMessenger'");
        view = finder.findRequiredView(source, R.id.layout_share_facebook, "field 'layoutShareFacebook'");
        target.layoutShareFacebook = finder.castView(view, R.id.layout_share_facebook, "field 'layoutShareFacebook'");
        view = finder.findRequiredView(source, R.id.layout_share_twitter, "field 'layoutShareTwitter'");
        target.layoutShareTwitter = finder.castView(view, R.id.layout_share_twitter, "field 'layoutShareTwitter'");
        view = finder.findRequiredView(source, R.id.layout_share_line, "field 'layoutShareLine'");
        target.layoutShareLine = finder.castView(view, R.id.layout_share_line, "field 'layoutShareLine'");
        view = finder.findRequiredView(source, R.id.layout_share_instagram, "field 'layoutShareInstagram'");
        target.layoutShareInstagram = finder.castView(view, R.id.layout_share_instagram, "field 'layoutShareInstagram'");
        view = finder.findRequiredView(source, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
        target.layoutShareWhatsapp = finder.castView(view, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
        // The description strings quote the field names verbatim, so renaming a field means
        // editing its assignment, its description here and its line in reset.
        view = finder.findRequiredView(source, R.id.gv_adversite, "field 'gvAdversite'");
        target.gvAdversite = finder.castView(view, R.id.gv_adversite, "field 'gvAdversite'");
        view = finder.findRequiredView(source, R.id.listview_music, "field 'listviewMusic'");
        target.listviewMusic = finder.castView(view, R.id.listview_music, "field 'listviewMusic'");
        view = finder.findRequiredView(source, R.id.textview_share_title, "field 'textviewShareTitle'");
        target.textviewShareTitle = finder.castView(view, R.id.textview_share_title, "field 'textviewShareTitle'");
        view = finder.findRequiredView(source, R.id.layout_title1, "field 'layoutTitle1'");
        target.layoutTitle1 = finder.castView(view, R.id.layout_title1, "field 'layoutTitle1'");
        view = finder.findRequiredView(source, R.id.scrollView_share, "field 'scrollViewShare'");
        target.scrollViewShare = finder.castView(view, R.id.scrollView_share, "field 'scrollViewShare'");
        view = finder.findRequiredView(source, R.id.layout_music, "field 'layoutMusic'");
        target.layoutMusic = finder.castView(view, R.id.layout_music, "field 'layoutMusic'");
        view = finder.findRequiredView(source, R.id.layout_share_save, "field 'layoutShareSave'");
        target.layoutShareSave = finder.castView(view, R.id.layout_share_save, "field 'layoutShareSave'");
        view = finder.findRequiredView(source, R.id.layout_share_gif, "field 'layoutShareGif'");
        target.layoutShareGif = finder.castView(view, R.id.layout_share_gif, "field 'layoutShareGif'");
        view = finder.findRequiredView(source, R.id.imageview_save, "field 'imageviewSave'");
        target.imageviewSave = finder.castView(view, R.id.imageview_save, "field 'imageviewSave'");
        view = finder.findRequiredView(source, R.id.textview_save, "field 'textviewSave'");
        target.textviewSave = finder.castView(view, R.id.textview_save, "field 'textviewSave'");
        // relativelayoutTop is the last lookup; adding a field means a new find-and-cast pair here
        // and a null line in reset.
        view = finder.findRequiredView(source, R.id.relativelayout_top, "field 'relativelayoutTop'");
        target.relativelayoutTop = finder.castView(view, R.id.relativelayout_top, "field 'relativelayoutTop'");
    }

    /**
     * Drops every reference that inject set, so the fragment holds no views once its view tree is
     * gone; the views themselves are not touched, and running this on a target whose fields are
     * already null is harmless.
     */
    @Override public void reset(T target) {
        // The order of nulling does not matter; what matters is that the set of fields mirrors
        // inject exactly, 32 in each.
        target.customTextureView = null;
        target.textviewDone = null;
        target.layoutShareQq = null;
        target.layoutShareWechat = null;
        target.layoutVideo = null;
        target.imageviewPlay = null;
        target.imageviewPlace = null;
        target.viewNewYearBg = null;
        target.layoutShareWeibo = null;
        target.textviewRecordText = null;
        target.layoutShareMeipai = null;
        target.layoutShareMoment = null;
        target.layoutShareQzone = null;
        target.layoutShareCopy = null;
        target.layoutShareMessage = null;
        target.layoutShareMessenger = null;
        target.layoutShareFacebook = null;
        target.layoutShareTwitter = null;
        target.layoutShareLine = null;
        target.layoutShareInstagram = null;
        target.layoutShareWhatsapp = null;
        target.gvAdversite = null;
        target.listviewMusic = null;
        target.textviewShareTitle = null;
        target.layoutTitle1 = null;
        target.scrollViewShare = null;
        target.layoutMusic = null;
        target.layoutShareSave = null;
        target.layoutShareGif = null;
        target.imageviewSave = null;
        target.textviewSave = null;
        target.relativelayoutTop = null;
    }
}
