/*
 * Single-method listener that is handed a percent value as a double.
 */
package com.lorrarex.zeus.interfaces;

public interface PercentCallback {

    void onPercent(double percent);

}
