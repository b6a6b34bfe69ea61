/*
 * Dialog button listener that logs a click event through the analytics agent and opens a fixed
 * download page in the browser.
 */
package com.lorrarex.zeus.fragment;

import android.content.DialogInterface;

import com.lorrarex.zeus.utils.BrowseUtils;
import com.umeng.analytics.MobclickAgent;

class PreviewFragment$6 implements DialogInterface.OnClickListener {
    final PreviewFragment fragment;

    PreviewFragment$6(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(fragment.getActivity(), "share_meipai_click_download_btn");
        // The target page is hard-coded, so pointing the button elsewhere means editing this
        // string.
        BrowseUtils.openUrl(fragment.getActivity(), "http://a.app.qq.com/o/simple.jsp?pkgname=com.renvozo.meipaimv&ckey=CK1312457836017");
    }

}
