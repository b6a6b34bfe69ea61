/*
 * Stateless shared Consumer that casts each element to DownloadedVideo and hands it to
 * LoadingFragment.deleteVideoFile; it is meant for use with a stream forEach.
 */
package com.lorrarex.zeus.fragment;

import com.annimon.stream.function.Consumer;
import com.lorrarex.zeus.db.DownloadedVideo;

final class DeleteVideoConsumer implements Consumer {
    private static final DeleteVideoConsumer INSTANCE = new DeleteVideoConsumer();

    private DeleteVideoConsumer() {
    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        LoadingFragment.deleteVideoFile((DownloadedVideo) o);
    }
}
