/*
 * Dialog click handler that logs the download-button analytics event and then opens the app's
 * download page through BrowseUtils.
 */
package com.lorrarex.zeus.fragment;

import android.content.DialogInterface;

import com.lorrarex.zeus.utils.BrowseUtils;
import com.umeng.analytics.MobclickAgent;

class PreviewLipsFragment$9 implements DialogInterface.OnClickListener {
    final PreviewLipsFragment fragment;

    PreviewLipsFragment$9(PreviewLipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the same way whichever button was pressed, since which is not checked.
        MobclickAgent.onEvent(this.fragment.getActivity(), "share_meipai_click_download_btn");
        BrowseUtils.openUrl(this.fragment.getActivity(), "http://a.app.qq.com/o/simple.jsp?pkgname=com.renvozo.meipaimv&ckey=CK1312457836017");
    }
}
