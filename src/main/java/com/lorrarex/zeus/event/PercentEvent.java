/*
 * Holds one final double percent value; no range is enforced on it.
 */
package com.lorrarex.zeus.event;

public class PercentEvent {
    private final double percent;

    public PercentEvent(double percent) {
        this.percent = percent;
    }

    public double getPercent() {
        return percent;
    }
}
