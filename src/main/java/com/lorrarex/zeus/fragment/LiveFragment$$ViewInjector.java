/*
 * Binds the views of the live_fragment layout to LiveFragment's package-private view fields, and
 * later clears them. LiveFragment.onCreateView calls ButterKnife.inject with its inflated root,
 * which reaches inject here. Each field is looked up by its resource id in that root, cast to the
 * field's declared type and assigned. LiveFragment.onDestroyView calls ButterKnife.reset as its
 * last step, which reaches reset and nulls every field that inject set. The two methods must stay
 * in step: a field added to only one of them is either never set or never cleared.
 */
package com.lorrarex.zeus.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.CircularFillableLoaders;
import com.lorrarex.zeus.widget.LoadingView;
import com.facebook.drawee.view.SimpleDraweeView;

// Generated code from Butter Knife. Do not modify!
public class LiveFragment$$ViewInjector<T extends LiveFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which throws an exception naming the field when the
   * id is absent from source, and then castView, which throws the same way when the found view is
   * not of the field's type. A layout edit that drops or retypes one of these views therefore
   * fails when the view is injected, not later at first use. The quoted description strings only
   * feed those error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.chatRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.chat_recyclerview, "field 'chatRecyclerview'"), R.id.chat_recyclerview, "field 'chatRecyclerview'");
    target.playerUserAvatarView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.player_user_avatar_view, "field 'playerUserAvatarView'"), R.id.player_user_avatar_view, "field 'playerUserAvatarView'");
    target.playerUserAvatarLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.player_user_avatar_layout, "field 'playerUserAvatarLayout'"), R.id.player_user_avatar_layout, "field 'playerUserAvatarLayout'");
    target.playerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.player_name, "field 'playerName'"), R.id.player_name, "field 'playerName'");
    // commentIcon is declared as a plain View, so it is assigned without castView and accepts any
    // view type in the layout.
    target.commentIcon = (View) finder.findRequiredView(source, R.id.comment_icon, "field 'commentIcon'");
    target.likeIcon = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'"), R.id.like_icon, "field 'likeIcon'");
    target.redPacket = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.red_packet, "field 'redPacket'"), R.id.red_packet, "field 'redPacket'");
    target.playerInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.player_info, "field 'playerInfo'"), R.id.player_info, "field 'playerInfo'");
    target.bottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
    target.liveDimdBlance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.live_dimd_blance, "field 'liveDimdBlance'"), R.id.live_dimd_blance, "field 'liveDimdBlance'");
    target.liveDimdBlanceLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_dimd_blance_layout, "field 'liveDimdBlanceLayout'"), R.id.live_dimd_blance_layout, "field 'liveDimdBlanceLayout'");
    target.liveClose = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_close, "field 'liveClose'"), R.id.live_close, "field 'liveClose'");
    target.currentUserCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_user_count, "field 'currentUserCount'"), R.id.current_user_count, "field 'currentUserCount'");
    target.screenLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.screen_layout, "field 'screenLayout'"), R.id.screen_layout, "field 'screenLayout'");
    target.likeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.like_layout, "field 'likeLayout'"), R.id.like_layout, "field 'likeLayout'");
    target.userCountSuffix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_count_suffix, "field 'userCountSuffix'"), R.id.user_count_suffix, "field 'userCountSuffix'");
    target.leftIcon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.left_icon, "field 'leftIcon'"), R.id.left_icon, "field 'leftIcon'");
    target.rightIcon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'"), R.id.right_icon, "field 'rightIcon'");
    target.contentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
    target.liveSettingIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.live_setting_icon, "field 'liveSettingIcon'"), R.id.live_setting_icon, "field 'liveSettingIcon'");
    // liveWaveView and initLoadingView are typed as the app's own widget classes, so the layout
    // must declare those classes or subclasses of them for the cast to pass.
    target.liveWaveView = (CircularFillableLoaders) finder.castView((View) finder.findRequiredView(source, R.id.live_wave_view, "field 'liveWaveView'"), R.id.live_wave_view, "field 'liveWaveView'");
    target.livePlaySurfaceLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.live_play_surface_layout, "field 'livePlaySurfaceLayout'"), R.id.live_play_surface_layout, "field 'livePlaySurfaceLayout'");
    target.blurLoadView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.blur_load_view, "field 'blurLoadView'"), R.id.blur_load_view, "field 'blurLoadView'");
    target.initLoadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.init_loading_view, "field 'initLoadingView'"), R.id.init_loading_view, "field 'initLoadingView'");
    target.loadingView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'");
    target.animationContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.animation_container, "field 'animationContainer'"), R.id.animation_container, "field 'animationContainer'");
    // Unlike the other fields, this resource id does not match the field name. Renaming either
    // side means editing the id and the description string here together.
    target.meiboText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_meibo, "field 'meiboText'"), R.id.textview_meibo, "field 'meiboText'");
  }

  /**
   * Nulls exactly the fields that inject assigned, and touches no views, so it can run after the
   * hierarchy is torn down. Fields that LiveFragment sets itself, such as glSurfaceView and
   * animationHandler, are not cleared here.
   */
  @Override public void reset(T target) {
    target.chatRecyclerview = null;
    target.playerUserAvatarView = null;
    target.playerUserAvatarLayout = null;
    target.playerName = null;
    target.commentIcon = null;
    target.likeIcon = null;
    target.redPacket = null;
    target.playerInfo = null;
    target.bottomLayout = null;
    target.liveDimdBlance = null;
    target.liveDimdBlanceLayout = null;
    target.liveClose = null;
    target.currentUserCount = null;
    target.screenLayout = null;
    target.likeLayout = null;
    target.userCountSuffix = null;
    target.leftIcon = null;
    target.rightIcon = null;
    target.contentLayout = null;
    target.liveSettingIcon = null;
    target.liveWaveView = null;
    target.livePlaySurfaceLayout = null;
    target.blurLoadView = null;
    target.initLoadingView = null;
    target.loadingView = null;
    target.animationContainer = null;
    target.meiboText = null;
  }
}
