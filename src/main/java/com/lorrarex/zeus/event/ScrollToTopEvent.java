package com.lorrarex.zeus.event;

/**
 * 滑动到第一个位置
 */

public class ScrollToTopEvent {
}
