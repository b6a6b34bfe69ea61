/*
 * Binds LoginFragment's six RelativeLayout fields to views in an inflated layout and clears them
 * again. inject looks up each id in source. reset sets every field back to null, so the fragment
 * holds no views after its view is torn down.
 */
package com.lorrarex.zeus.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from source, and castView fails when the
        // view is not a RelativeLayout. The quoted field name goes into that error, so a layout
        // mismatch surfaces here instead of as a later null dereference.
        target.wechatRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_wechat, "field 'wechatRelativeLayout'"), R.id.relativelayout_wechat, "field 'wechatRelativeLayout'");
        target.qqRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_qq, "field 'qqRelativeLayout'"), R.id.relativelayout_qq, "field 'qqRelativeLayout'");
        target.sinaRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_sina, "field 'sinaRelativeLayout'"), R.id.relativelayout_sina, "field 'sinaRelativeLayout'");
        target.facebookRelativeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_facebook, "field 'facebookRelativeLayout'"), R.id.relativelayout_facebook, "field 'facebookRelativeLayout'");
        target.relativelayoutBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_bg, "field 'relativelayoutBg'"), R.id.relativelayout_bg, "field 'relativelayoutBg'");
        target.relativelayoutMobile = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relativelayout_mobile, "field 'relativelayoutMobile'"), R.id.relativelayout_mobile, "field 'relativelayoutMobile'");
    }

    @Override
    public void reset(T target) {
        // reset must clear every field that inject sets. A field added above but missed here would
        // keep its old view referenced from the fragment.
        target.wechatRelativeLayout = null;
        target.qqRelativeLayout = null;
        target.sinaRelativeLayout = null;
        target.facebookRelativeLayout = null;
        target.relativelayoutBg = null;
        target.relativelayoutMobile = null;
    }
}
