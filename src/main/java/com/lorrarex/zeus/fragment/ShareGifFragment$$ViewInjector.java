/*
 * Binds each view field of ShareGifFragment to its view in the inflated layout, and clears those
 * fields again when the view goes away. inject looks up every id through the Finder as a required
 * view, casts it to the field's type and assigns it straight to the target. reset sets the same
 * fields back to null. The fragment calls ButterKnife.inject in onCreateView before it touches any
 * view, and ButterKnife.reset in onDestroyView, which is where these two methods run.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.widget.CustomLinearLayout;
import com.lorrarex.zeus.widget.CustomScrollView;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is bounded by ShareGifFragment, so the same injector accepts the fragment or a subclass.
 * Fields are assigned directly from another class, so they must stay non-private and in this
 * package.
 */
public class ShareGifFragment$$ViewInjector<T extends ShareGifFragment>  implements ButterKnife.Injector<T> {
    /**
     * source is the root view that onCreateView passes to ButterKnife.inject. Each lookup throws
     * if the id is missing, and the field name goes into the error message. castView throws if the
     * view has a different class. A failure stops the method: earlier fields stay set and later
     * ones stay untouched.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        // Each line pairs one layout id with one field and one cast. All three must agree with
        // fragment_share_gif and with the field's declared type in ShareGifFragment.
        target.layoutContent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
        target.bg = (CustomLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bg, "field 'bg'"), R.id.bg, "field 'bg'");
        target.layoutShareMoment = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_moment, "field 'layoutShareMoment'"), R.id.layout_share_moment, "field 'layoutShareMoment'");
        target.layoutShareMessage = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_message, "field 'layoutShareMessage'"), R.id.layout_share_message, "field 'layoutShareMessage'");
        // Custom widget types are cast like any other view, so the layout must declare these ids
        // with the same widget classes.
        target.gvAdversite = (MeasureGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_adversite, "field 'gvAdversite'"), R.id.gv_adversite, "field 'gvAdversite'");
        target.layoutClose = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_close, "field 'layoutClose'"), R.id.layout_close, "field 'layoutClose'");
        target.svAdversite = (CustomScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_adversite, "field 'svAdversite'"), R.id.sv_adversite, "field 'svAdversite'");
        target.layoutShareFacebook = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_facebook, "field 'layoutShareFacebook'"), R.id.layout_share_facebook, "field 'layoutShareFacebook'");
        target.layoutShareInstagram = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_instagram, "field 'layoutShareInstagram'"), R.id.layout_share_instagram, "field 'layoutShareInstagram'");
        target.layoutShareMessenger = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_messenger, "field 'layoutShareMessenger'"), R.id.layout_share_messenger, "field 'layoutShareMessenger'");
        target.layoutShareLine = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_line, "field 'layoutShareLine'"), R.id.layout_share_line, "field 'layoutShareLine'");
        // view_line is bound as a TextView, so its element in the layout must be a TextView or a
        // subclass.
        target.viewLine = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_line, "field 'viewLine'"), R.id.view_line, "field 'viewLine'");
        target.layoutShareTwitter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_twitter, "field 'layoutShareTwitter'"), R.id.layout_share_twitter, "field 'layoutShareTwitter'");
        target.layoutShareWhatsapp = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'"), R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
        target.layoutShareMeipai = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_meipai, "field 'layoutShareMeipai'"), R.id.layout_share_meipai, "field 'layoutShareMeipai'");
        target.layoutShareCopy = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_copy, "field 'layoutShareCopy'"), R.id.layout_share_copy, "field 'layoutShareCopy'");
        target.imageviewMeipai = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_meipai, "field 'imageviewMeipai'"), R.id.imageview_meipai, "field 'imageviewMeipai'");
        target.textviewMeipai = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_meipai, "field 'textviewMeipai'"), R.id.textview_meipai, "field 'textviewMeipai'");
        // This is the preview view: setupViews sets its height and attaches the controller that
        // plays the GIF.
        target.draweeViewGif = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.draweeView_gif, "field 'draweeViewGif'"), R.id.draweeView_gif, "field 'draweeViewGif'");
        target.layoutShareQzone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_qzone, "field 'layoutShareQzone'"), R.id.layout_share_qzone, "field 'layoutShareQzone'");
        target.layoutShareWechat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_wechat, "field 'layoutShareWechat'"), R.id.layout_share_wechat, "field 'layoutShareWechat'");
        target.layoutShareQq = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq'"), R.id.layout_share_qq, "field 'layoutShareQq'");
        target.layoutShareWeibo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_weibo, "field 'layoutShareWeibo'"), R.id.layout_share_weibo, "field 'layoutShareWeibo'");
        target.layoutShareSave = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_save, "field 'layoutShareSave'"), R.id.layout_share_save, "field 'layoutShareSave'");
        target.imageviewSave = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_save, "field 'imageviewSave'"), R.id.imageview_save, "field 'imageviewSave'");
        target.textviewSave = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_save, "field 'textviewSave'"), R.id.textview_save, "field 'textviewSave'");
        // The last binding is the upload status text, which onCreateView either hides or fills
        // through updateUploadState.
        target.textviewUploadState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textview_upload_state, "field 'textviewUploadState'"), R.id.textview_upload_state, "field 'textviewUploadState'");
    }

    /**
     * Clears the same 27 fields that inject set. Any code that reads these fields after this and
     * before the next inject gets null.
     */
    @Override
    public void reset(T target) {
        target.layoutContent = null;
        target.bg = null;
        target.layoutShareMoment = null;
        target.layoutShareMessage = null;
        target.gvAdversite = null;
        target.layoutClose = null;
        target.svAdversite = null;
        target.layoutShareFacebook = null;
        target.layoutShareInstagram = null;
        target.layoutShareMessenger = null;
        target.layoutShareLine = null;
        target.viewLine = null;
        target.layoutShareTwitter = null;
        target.layoutShareWhatsapp = null;
        target.layoutShareMeipai = null;
        target.layoutShareCopy = null;
        target.imageviewMeipai = null;
        target.textviewMeipai = null;
        target.draweeViewGif = null;
        target.layoutShareQzone = null;
        target.layoutShareWechat = null;
        target.layoutShareQq = null;
        target.layoutShareWeibo = null;
        target.layoutShareSave = null;
        target.imageviewSave = null;
        target.textviewSave = null;
        target.textviewUploadState = null;
    }
}
