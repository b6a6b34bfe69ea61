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

import it.sephiroth.android.library.widget.HListView;

/**
 * ButterKnife binding for the fragment's views. Every view is looked up with findRequiredView, so
 * if an id is absent from the inflated layout, binding fails immediately instead of leaving a null
 * field. The cast type must match the layout's widget class, or castView fails.
 */
public class PreviewLipsFragment$$ViewInjector<T extends PreviewLipsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The field is named customTextureView, but it is bound and cast as a VideoView; the
        // layout element with this id must be a VideoView.
        target.customTextureView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.textureview_video, "field 'customTextureView'"), R.id.textureview_video, "field 'customTextureView'");
        target.textviewDone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_done, "field 'textviewDone'"), R.id.textview_done, "field 'textviewDone'");
        target.layoutShareQq = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq'"), R.id.layout_share_qq, "field 'layoutShareQq'");
        target.layoutShareWechat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_wechat, "field 'layoutShareWechat'"), R.id.layout_share_wechat, "field 'layoutShareWechat'");
        target.layoutVideo = (PercentRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_video, "field 'layoutVideo'"), R.id.layout_video, "field 'layoutVideo'");
        target.imageviewPlay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_play, "field 'imageviewPlay'"), R.id.imageview_play, "field 'imageviewPlay'");
        target.textviewBackPre = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_back_pre, "field 'textviewBackPre'"), R.id.textview_back_pre, "field 'textviewBackPre'");
        target.imageviewPlace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_place, "field 'imageviewPlace'"), R.id.imageview_place, "field 'imageviewPlace'");
        target.viewNewYearBg = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.view_new_year_bg, "field 'viewNewYearBg'"), R.id.view_new_year_bg, "field 'viewNewYearBg'");
        target.layoutShareWeibo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_weibo, "field 'layoutShareWeibo'"), R.id.layout_share_weibo, "field 'layoutShareWeibo'");
        target.layoutShareMeipai = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_meipai, "field 'layoutShareMeipai'"), R.id.layout_share_meipai, "field 'layoutShareMeipai'");
        target.layoutShareMoment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_moment, "field 'layoutShareMoment'"), R.id.layout_share_moment, "field 'layoutShareMoment'");
        target.layoutShareQzone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_qzone, "field 'layoutShareQzone'"), R.id.layout_share_qzone, "field 'layoutShareQzone'");
        target.layoutShareCopy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_copy, "field 'layoutShareCopy'"), R.id.layout_share_copy, "field 'layoutShareCopy'");
        target.layoutShareMessage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_message, "field 'layoutShareMessage'"), R.id.layout_share_message, "field 'layoutShareMessage'");
        target.layoutShareMessenger = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_messenger, "field 'layoutShareMessenger'"), R.id.layout_share_messenger, "field 'layoutShareMessenger'");
        target.layoutShareFacebook = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_facebook, "field 'layoutShareFacebook'"), R.id.layout_share_facebook, "field 'layoutShareFacebook'");
        target.layoutShareTwitter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_twitter, "field 'layoutShareTwitter'"), R.id.layout_share_twitter, "field 'layoutShareTwitter'");
        target.layoutShareLine = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_line, "field 'layoutShareLine'"), R.id.layout_share_line, "field 'layoutShareLine'");
        target.layoutShareInstagram = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_instagram, "field 'layoutShareInstagram'"), R.id.layout_share_instagram, "field 'layoutShareInstagram'");
        target.layoutShareWhatsapp = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'"), R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
        // Uses the custom MeasureGridView type. If the layout element is changed to a plain
        // GridView, this cast breaks.
        target.gvAdversite = (MeasureGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_adversite, "field 'gvAdversite'"), R.id.gv_adversite, "field 'gvAdversite'");
        // Both music and video lists are HListView from the sephiroth library, which matches that
        // library's AdapterView listeners used for the item clicks.
        target.listviewMusic = (HListView) finder.castView((View) finder.findRequiredView(source, R.id.listview_music, "field 'listviewMusic'"), R.id.listview_music, "field 'listviewMusic'");
        target.listviewVideo = (HListView) finder.castView((View) finder.findRequiredView(source, R.id.listview_video, "field 'listviewVideo'"), R.id.listview_video, "field 'listviewVideo'");
        target.layoutShareSave = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_save, "field 'layoutShareSave'"), R.id.layout_share_save, "field 'layoutShareSave'");
        target.imageviewSave = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_save, "field 'imageviewSave'"), R.id.imageview_save, "field 'imageviewSave'");
        target.textviewSave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_save, "field 'textviewSave'"), R.id.textview_save, "field 'textviewSave'");
        target.textViewSpecial = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special, "field 'textViewSpecial'"), R.id.textview_special, "field 'textViewSpecial'");
        target.relativeLayoutWaterMark = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'"), R.id.relativelayout_watermark, "field 'relativeLayoutWaterMark'");
        target.imageviewBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_bg, "field 'imageviewBg'"), R.id.imageview_bg, "field 'imageviewBg'");
        target.textviewCnDirectorTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'"), R.id.textview_cn_director_tip, "field 'textviewCnDirectorTip'");
        target.textviewCnDirectorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_cn_director_name, "field 'textviewCnDirectorName'"), R.id.textview_cn_director_name, "field 'textviewCnDirectorName'");
        target.textviewEnDirectorName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_en_director_name, "field 'textviewEnDirectorName'"), R.id.textview_en_director_name, "field 'textviewEnDirectorName'");
        target.textviewStarringActor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_starring_actor, "field 'textviewStarringActor'"), R.id.textview_starring_actor, "field 'textviewStarringActor'");
        target.textviewSpecialActor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_special_actor, "field 'textviewSpecialActor'"), R.id.textview_special_actor, "field 'textviewSpecialActor'");
        target.layoutSelectMusic = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_select_music, "field 'layoutSelectMusic'"), R.id.layout_select_music, "field 'layoutSelectMusic'");
        target.relativelayoutTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_top, "field 'relativelayoutTop'"), R.id.relativelayout_top, "field 'relativelayoutTop'");
    }

    /**
     * Clears every injected view reference so the fragment holds no views after its view is gone.
     * Any field added to inject must also be nulled here, or that view stays referenced.
     */
    @Override
    public void reset(T target) {
        target.customTextureView = null;
        target.textviewDone = null;
        target.layoutShareQq = null;
        target.layoutShareWechat = null;
        target.layoutVideo = null;
        target.imageviewPlay = null;
        target.textviewBackPre = null;
        target.imageviewPlace = null;
        target.viewNewYearBg = null;
        target.layoutShareWeibo = null;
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
        target.listviewVideo = null;
        target.layoutShareSave = null;
        target.imageviewSave = null;
        target.textviewSave = null;
        target.textViewSpecial = null;
        target.relativeLayoutWaterMark = null;
        target.imageviewBg = null;
        target.textviewCnDirectorTip = null;
        target.textviewCnDirectorName = null;
        target.textviewEnDirectorName = null;
        target.textviewStarringActor = null;
        target.textviewSpecialActor = null;
        target.layoutSelectMusic = null;
        target.relativelayoutTop = null;
    }
}
