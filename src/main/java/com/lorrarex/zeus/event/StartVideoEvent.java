/*
 * Carries two flags, start and show share, both set by the constructor and still changeable
 * afterwards through their setters.
 */
package com.lorrarex.zeus.event;

public class StartVideoEvent {
    /**
     * This true default is always overwritten, because the only constructor assigns both fields.
     */
    private boolean isStart = true;
    private boolean isShowShare;

    public StartVideoEvent(boolean isStart,boolean isShowShare){
        this.isStart = isStart;
        this.isShowShare=isShowShare;
    }

    public boolean isShowShare() {
        return isShowShare;
    }

    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

}
