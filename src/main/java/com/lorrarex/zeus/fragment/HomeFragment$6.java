/*
 * Listener for a multi-file DownloadManager run. onItemDownloaded fires once per file with the url
 * it came from, and onAllDownloaded fires after the run. The url picks the library: primary goes
 * to the sensitive word path and secondary to the base word path. A url matching neither is
 * ignored.
 */
package com.lorrarex.zeus.fragment;

import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DownloadManager;
import com.lorrarex.zeus.utils.Config;

import java.util.ArrayList;

/**
 * Word library download (files arrive as md5(url).tmp). Each finished file replaces its library
 * (the sensitive words or the base words) and its version is stored; when all have arrived the
 * dictionaries are loaded again. A failed download keeps the old files and versions, so the next
 * start tries again.
 */
class HomeFragment$6 implements DownloadManager.DownloadListener {
    final HomeFragment this$0;
    final HomeFragment.WordLibiarys libraries;

    HomeFragment$6(HomeFragment homeFragment, HomeFragment.WordLibiarys libraries) {
        this.this$0 = homeFragment;
        this.libraries = libraries;
    }

    @Override
    public void onProgress(String url, int index, float percent) {
    }

    @Override
    public void onItemDownloaded(String url, String filePath, int index) {
        // Matching is by string equality, so if both libraries shared a url, only the sensitive
        // word file would be replaced.
        if (url.equals(this.libraries.primary.getUrl())) {
            this.this$0.replaceFile(filePath, DictManager.getSensitiveWordPath());
            Config.setSensitiveVersion(this.libraries.primary.getVersion());
        }
        else if (url.equals(this.libraries.secondary.getUrl())) {
            this.this$0.replaceFile(filePath, DictManager.getBaseWordPath());
            Config.setBasewordVersion(this.libraries.secondary.getVersion());
        }
    }

    @Override
    public void onAllDownloaded(ArrayList<String> filePaths) {
        // The dictionaries are reloaded once for the whole run rather than after each file.
        DictManager.init();
    }

    @Override
    public void onFailed() {
    }
}
