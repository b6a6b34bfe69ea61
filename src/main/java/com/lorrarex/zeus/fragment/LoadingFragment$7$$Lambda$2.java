/*
 * A Runnable that calls captureScreenshot on the held LoadingFragment$7; lambdaFactory$ builds one
 * for each owner so the call can be posted.
 */
package com.lorrarex.zeus.fragment;

final class LoadingFragment$7$$Lambda$2 implements Runnable {
    private final LoadingFragment$7 arg$1;

    private LoadingFragment$7$$Lambda$2(LoadingFragment$7 owner) {
        this.arg$1 = owner;
    }

    public static Runnable lambdaFactory$(LoadingFragment$7 owner) {
        return new LoadingFragment$7$$Lambda$2(owner);
    }

    @Override
    public void run() {
        this.arg$1.captureScreenshot();
    }
}
