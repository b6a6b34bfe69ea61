/*
 * Butter Knife view binder for PreviewLipsFragment. inject looks up each required view in source
 * by its resource id, casts it to the declared widget type and assigns it to the matching field of
 * target; reset assigns null to the same 37 fields in the same order. The fragment may read these
 * fields only after inject has run, and after reset each one is null again until the next inject.
 * A field added to or removed from one method has to be changed in the other as well, or it will
 * keep an old view or never be bound.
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

import it.sephiroth.android.library.widget.HListView;

/**
 * T lets the injector serve PreviewLipsFragment or any subclass, because it only touches fields
 * reached through the PreviewLipsFragment type.
 */
public class PreviewLipsFragment$$ViewInjector<T extends PreviewLipsFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a missing id stops binding with an exception whose
     * message carries the quoted field description, and castView fails the same way when the view
     * has a different type. Fields are assigned in order, so one failure leaves the earlier fields
     * set and the later ones unset.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Bound and cast as a VideoView; the layout element with this id must be a VideoView.
        target.videoView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.video_view, "field 'videoView'"), R.id.video_view, "field 'videoView'");
        // Each quoted third argument names the field only for error messages; editing it does not
        // change binding, while the id and the cast must match the layout.
        target.shareBackButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_back_button, "field 'shareBackButton'"), R.id.share_back_button, "field 'shareBackButton'");
        target.qqLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_qq, "field 'qqLayout'"), R.id.share_qq, "field 'qqLayout'");
        target.wechatLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_wechat, "field 'wechatLayout'"), R.id.share_wechat, "field 'wechatLayout'");
        // percentLayout is bound from the upload_dialog id, so the element with that id must be
        // the custom PercentRelativeLayout for the cast to pass.
        target.percentLayout = (PercentRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.upload_dialog, "field 'percentLayout'"), R.id.upload_dialog, "field 'percentLayout'");
        target.playingCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_cover, "field 'playingCover'"), R.id.play_cover, "field 'playingCover'");
        target.reselectHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.type_reselect_hint, "field 'reselectHint'"), R.id.type_reselect_hint, "field 'reselectHint'");
        target.cover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.preview_cover, "field 'cover'"), R.id.preview_cover, "field 'cover'");
        // The new_year_view element must be the custom NewYearView widget for the cast to pass.
        target.newYearView = (NewYearView) finder.castView((View) finder.findRequiredView(source, R.id.new_year_view, "field 'newYearView'"), R.id.new_year_view, "field 'newYearView'");
        // weiboLayout comes from the weibo_hint id, unlike its neighbors whose ids begin with
        // share_, and that element must still be a LinearLayout.
        target.weiboLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.weibo_hint, "field 'weiboLayout'"), R.id.weibo_hint, "field 'weiboLayout'");
        target.meipaiLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_meipai, "field 'meipaiLayout'"), R.id.share_meipai, "field 'meipaiLayout'");
        target.momentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_moments, "field 'momentLayout'"), R.id.share_moments, "field 'momentLayout'");
        target.qzoneLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_qzone, "field 'qzoneLayout'"), R.id.share_qzone, "field 'qzoneLayout'");
        target.copyLinkLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.copy_link, "field 'copyLinkLayout'"), R.id.copy_link, "field 'copyLinkLayout'");
        target.smsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_sms, "field 'smsLayout'"), R.id.share_sms, "field 'smsLayout'");
        target.messengerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_messenger, "field 'messengerLayout'"), R.id.share_messenger, "field 'messengerLayout'");
        target.facebookLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_facebook, "field 'facebookLayout'"), R.id.share_facebook, "field 'facebookLayout'");
        target.twitterLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_twitter, "field 'twitterLayout'"), R.id.share_twitter, "field 'twitterLayout'");
        target.lineLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_line, "field 'lineLayout'"), R.id.share_line, "field 'lineLayout'");
        target.instagramLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_instagram, "field 'instagramLayout'"), R.id.share_instagram, "field 'instagramLayout'");
        target.whatsappLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_whatsapp, "field 'whatsappLayout'"), R.id.share_whatsapp, "field 'whatsappLayout'");
        // adGrid must be the custom MeasureGridView; any other view type under share_ad_gridview
        // would fail the cast.
        target.adGrid = (MeasureGridView) finder.castView((View) finder.findRequiredView(source, R.id.share_ad_gridview, "field 'adGrid'"), R.id.share_ad_gridview, "field 'adGrid'");
        // Both horizontal lists are HListView from the it.sephiroth library, so their item-click
        // listeners use that library's AdapterView type rather than Android's.
        target.musicListView = (HListView) finder.castView((View) finder.findRequiredView(source, R.id.music_list_lips, "field 'musicListView'"), R.id.music_list_lips, "field 'musicListView'");
        target.videoListView = (HListView) finder.castView((View) finder.findRequiredView(source, R.id.lips_video_list, "field 'videoListView'"), R.id.lips_video_list, "field 'videoListView'");
        target.saveButtonLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_save_button, "field 'saveButtonLayout'"), R.id.share_save_button, "field 'saveButtonLayout'");
        target.saveIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lips_save_icon, "field 'saveIcon'"), R.id.lips_save_icon, "field 'saveIcon'");
        target.saveText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_save_text, "field 'saveText'"), R.id.lips_save_text, "field 'saveText'");
        target.timeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_time_text, "field 'timeText'"), R.id.lips_time_text, "field 'timeText'");
        // topLayout and skinBackgroundLayout are the only fields cast to RelativeLayout; a
        // LinearLayout under either id would fail the cast.
        target.topLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lips_share_skin_top, "field 'topLayout'"), R.id.lips_share_skin_top, "field 'topLayout'");
        target.topIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lips_top_icon, "field 'topIcon'"), R.id.lips_top_icon, "field 'topIcon'");
        target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_result_title_text, "field 'titleText'"), R.id.lips_result_title_text, "field 'titleText'");
        target.bgmText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_bgm_text, "field 'bgmText'"), R.id.lips_bgm_text, "field 'bgmText'");
        target.reselectText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_reselect_text, "field 'reselectText'"), R.id.lips_reselect_text, "field 'reselectText'");
        target.shareText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lips_share_text, "field 'shareText'"), R.id.lips_share_text, "field 'shareText'");
        // backText is bound from share_back, a separate id from the share_back_button used for
        // shareBackButton, so the two fields hold different views.
        target.backText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_back, "field 'backText'"), R.id.share_back, "field 'backText'");
        target.skinBottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lips_skin_bottom, "field 'skinBottomLayout'"), R.id.lips_skin_bottom, "field 'skinBottomLayout'");
        target.skinBackgroundLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lips_skin_back_bg, "field 'skinBackgroundLayout'"), R.id.lips_skin_back_bg, "field 'skinBackgroundLayout'");
    }

    /**
     * Clears every reference inject set so the fragment no longer holds the old views; code that
     * reads these fields after reset must check for null or wait for the next inject.
     */
    @Override
    public void reset(T target) {
        target.videoView = null;
        target.shareBackButton = null;
        target.qqLayout = null;
        target.wechatLayout = null;
        target.percentLayout = null;
        target.playingCover = null;
        target.reselectHint = null;
        target.cover = null;
        target.newYearView = null;
        target.weiboLayout = null;
        target.meipaiLayout = null;
        target.momentLayout = null;
        target.qzoneLayout = null;
        target.copyLinkLayout = null;
        target.smsLayout = null;
        target.messengerLayout = null;
        target.facebookLayout = null;
        target.twitterLayout = null;
        target.lineLayout = null;
        target.instagramLayout = null;
        target.whatsappLayout = null;
        target.adGrid = null;
        target.musicListView = null;
        target.videoListView = null;
        target.saveButtonLayout = null;
        target.saveIcon = null;
        target.saveText = null;
        target.timeText = null;
        target.topLayout = null;
        target.topIcon = null;
        target.titleText = null;
        target.bgmText = null;
        target.reselectText = null;
        target.shareText = null;
        target.backText = null;
        target.skinBottomLayout = null;
        target.skinBackgroundLayout = null;
    }
}
