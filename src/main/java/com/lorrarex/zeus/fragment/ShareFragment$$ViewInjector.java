/*
 * Binds ShareFragment's view fields to the inflated layout and clears them again. inject looks up
 * each resource id in the given source, casts the found view to the type of the matching field and
 * assigns it. reset sets those same nineteen fields back to null. ShareFragment.onCreateView
 * reaches inject through ButterKnife.inject(this, rootView), and onDestroyView reaches reset
 * through ButterKnife.reset(this), so the fields hold views only between those two calls. Because
 * this class writes the fields directly from the same package, the target's fields must not be
 * private.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

// Generated code from Butter Knife. Do not modify!
public class ShareFragment$$ViewInjector<T extends com.lorrarex.zeus.fragment.ShareFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view here is required: findRequiredView fails when an id is absent, so both share
   * layouts that onCreateView may inflate must contain each id listed. The quoted field text only
   * labels that error. castView converts the found View to the field's declared type; for example,
   * R.id.sv_adversite becomes the CustomScrollView svAdversite.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.layout_share_moment, "field 'layoutShareMoment'");
    target.layoutShareMoment = finder.castView(view, R.id.layout_share_moment, "field 'layoutShareMoment'");
    view = finder.findRequiredView(source, R.id.layout_share_qzone, "field 'layoutShareQzone'");
    target.layoutShareQzone = finder.castView(view, R.id.layout_share_qzone, "field 'layoutShareQzone'");
    view = finder.findRequiredView(source, R.id.layout_share_message, "field 'layoutShareMessage'");
    target.layoutShareMessage = finder.castView(view, R.id.layout_share_message, "field 'layoutShareMessage'");
    view = finder.findRequiredView(source, R.id.gv_adversite, "field 'gvAdversite'");
    target.gvAdversite = finder.castView(view, R.id.gv_adversite, "field 'gvAdversite'");
    view = finder.findRequiredView(source, R.id.layout_close, "field 'layoutClose'");
    target.layoutClose = finder.castView(view, R.id.layout_close, "field 'layoutClose'");
    view = finder.findRequiredView(source, R.id.sv_adversite, "field 'svAdversite'");
    target.svAdversite = finder.castView(view, R.id.sv_adversite, "field 'svAdversite'");
    view = finder.findRequiredView(source, R.id.layout_share_facebook, "field 'layoutShareFacebook'");
    target.layoutShareFacebook = finder.castView(view, R.id.layout_share_facebook, "field 'layoutShareFacebook'");
    view = finder.findRequiredView(source, R.id.layout_share_instagram, "field 'layoutShareInstagram'");
    target.layoutShareInstagram = finder.castView(view, R.id.layout_share_instagram, "field 'layoutShareInstagram'");
    view = finder.findRequiredView(source, R.id.layout_share_messenger, "field 'layoutShareMessenger'");
    target.layoutShareMessenger = finder.castView(view, R.id.layout_share_messenger, "field 'layoutShareMessenger'");
    view = finder.findRequiredView(source, R.id.layout_share_line, "field 'layoutShareLine'");
    target.layoutShareLine = finder.castView(view, R.id.layout_share_line, "field 'layoutShareLine'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = finder.castView(view, R.id.view_line, "field 'viewLine'");
    view = finder.findRequiredView(source, R.id.layout_share_twitter, "field 'layoutShareTwitter'");
    target.layoutShareTwitter = finder.castView(view, R.id.layout_share_twitter, "field 'layoutShareTwitter'");
    view = finder.findRequiredView(source, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
    target.layoutShareWhatsapp = finder.castView(view, R.id.layout_share_whatsapp, "field 'layoutShareWhatsapp'");
    view = finder.findRequiredView(source, R.id.layout_share_meipai, "field 'layoutShareMeipai'");
    target.layoutShareMeipai = finder.castView(view, R.id.layout_share_meipai, "field 'layoutShareMeipai'");
    view = finder.findRequiredView(source, R.id.layout_share_copy, "field 'layoutShareCopy'");
    target.layoutShareCopy = finder.castView(view, R.id.layout_share_copy, "field 'layoutShareCopy'");
    // The Meipai icon and label are bound on their own, apart from layoutShareMeipai, because
    // initViews can swap their text and image to the weibo entry.
    view = finder.findRequiredView(source, R.id.imageview_meipai, "field 'imageviewMeipai'");
    target.imageviewMeipai = finder.castView(view, R.id.imageview_meipai, "field 'imageviewMeipai'");
    view = finder.findRequiredView(source, R.id.textview_meipai, "field 'textviewMeipai'");
    target.textviewMeipai = finder.castView(view, R.id.textview_meipai, "field 'textviewMeipai'");
  }

  /**
   * Drops every reference that inject took, so the fragment keeps no views once its view is
   * destroyed; a view field read after this is null.
   */
  @Override public void reset(T target) {
    target.layoutContent = null;
    target.bg = null;
    target.layoutShareMoment = null;
    target.layoutShareQzone = null;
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
  }
}
