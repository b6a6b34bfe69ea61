/*
 * Declares one back-key method that returns a boolean to its caller.
 */
package com.lorrarex.zeus.interfaces;

/**
 * 处理按下返回键的接口
 */

public interface OnBackPressedListener {

    boolean onBackPressed();

}
