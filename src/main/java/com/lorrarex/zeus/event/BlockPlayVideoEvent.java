/*
 * Holds one final boolean, fixed at construction, telling whether video play is blocked.
 */
package com.lorrarex.zeus.event;

public class BlockPlayVideoEvent {
    private final boolean isBlock;

    public BlockPlayVideoEvent(boolean isBlock) {
        this.isBlock = isBlock;
    }

    public boolean isBlock() {
        return isBlock;
    }
}
