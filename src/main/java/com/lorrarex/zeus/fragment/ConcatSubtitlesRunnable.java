/*
 * Runnable that captures five arguments when it is created and later passes them, in the same
 * text, list, text, list, text order, to LoadingFragment.concatWithSubtitles.
 */
package com.lorrarex.zeus.fragment;

import java.util.List;

final class ConcatSubtitlesRunnable implements Runnable {
    private final LoadingFragment fragment;
    private final String firstText;
    private final List firstList;
    private final String secondText;
    private final List secondList;
    private final String thirdText;

    /**
     * Both lists are stored by reference, so changes made to them after create but before run are
     * seen when the call happens; the strings are immutable and stay as they were.
     */
    private ConcatSubtitlesRunnable(LoadingFragment fragment, String firstText, List firstList,
                                    String secondText, List secondList, String thirdText) {
        this.fragment = fragment;
        this.firstText = firstText;
        this.firstList = firstList;
        this.secondText = secondText;
        this.secondList = secondList;
        this.thirdText = thirdText;
    }

    public static Runnable create(LoadingFragment fragment, String firstText, List firstList, String secondText, List secondList, String thirdText) {
        return new ConcatSubtitlesRunnable(fragment, firstText, firstList, secondText, secondList, thirdText);
    }

    @Override
    public void run() {
        fragment.concatWithSubtitles(firstText, firstList, secondText, secondList, thirdText);
    }
}
