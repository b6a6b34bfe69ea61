/*
 * Lists four live video resolutions with their dimensions and maps a dimension number back to its
 * constant.
 */
package com.lorrarex.zeus.live;

import com.annimon.stream.Stream;

public enum LiveVideoResolution {

    VIDEO_360P(360), VIDEO_480P(480), VIDEO_540P(540), VIDEO_720P(720);

    private int dimension;

    LiveVideoResolution(int dimension) {
        this.dimension = dimension;
    }

    public int getDimension() {
        return dimension;
    }

    public static LiveVideoResolution dimensionNumOf(int dimension) {
        // Unmatched numbers such as 1080 return VIDEO_360P, never null.
        return Stream.of(values())
                .filter(liveVideoResolution -> liveVideoResolution.dimension == dimension)
                .findFirst().orElseGet(() ->VIDEO_360P);
    }
}
