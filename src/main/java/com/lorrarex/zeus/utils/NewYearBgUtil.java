/*
 * Builds a fixed set of decorative icons for a festive background by scaling positions and sizes
 * from a 410x730 design layout to the current screen. Parallel arrays indexed by icon supply the
 * position, width, type code and layer. createIcons walks them once per call and returns a new
 * list each time.
 */
package com.lorrarex.zeus.utils;

import android.app.Activity;

import com.lorrarex.zeus.model.NewYearIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewYearBgUtil {
    private static ArrayList<NewYearIcon> iconPoolA = new ArrayList();
    private static ArrayList<NewYearIcon> iconPoolB = new ArrayList();
    private static ArrayList<NewYearIcon> iconPoolC = new ArrayList();
    private static Random random = new Random();
    private static int offsetX = 0;
    private static int offsetY = 0;


    private static final int[] fallbackWidths = {26, 14, 12, 30, 62, 10, 12, 28, 29, 10, 40, 36,
            10, 60, 25, 30, 31, 25, 50, 8, 20};
    /**
     * Icon widths in design pixels. This array's length sets how many icons are made, so
     * xPositions, yPositions, iconTypes and iconLayers need at least as many entries; each now has
     * 21.
     */
    private static final int[] iconWidths = {26, 14, 12, 30, 62, 10, 12, 28, 29, 10, 40, 36, 10,
            60, 25, 30, 31, 25, 50, 8, 20};
    private static final int[] xPositions = {60, 174, 368, 218, 320, 151, 130, 40, 248, 337, 146,
            268, 128, 48, 209, 350, 306, 112, 216, 341, 57};
    private static final int[] yPositions = {64, 12, 46, 104, 116, 163, 220, 261, 240, 298, 328,
            400, 423, 467, 521, 504, 580, 618, 652, 654, 677};

    /**
     * Type codes: 1 becomes LANTERN, 2 RING and 3 FLOWER. Any other code leaves the icon's type
     * unset.
     */
    private static final int[] iconTypes = {1, 2, 2, 3, 1, 2, 2, 3, 2, 2, 1, 3, 2, 1, 2, 1, 2, 3, 1, 2, 2};
    private static final int[] iconLayers = {1, 3, 3, 3, 2, 3, 2, 1, 1, 3, 3, 2, 3, 1, 2, 1, 2, 3,
            3, 2, 2};


    public final static List<NewYearIcon> createIcons(Activity activity) {

        ArrayList<NewYearIcon> icons = new ArrayList<NewYearIcon>();
        // 以410x730为设计尺寸，按屏幕宽高等比缩放
        float baseWidth = 410;
        float baseHeight = 730;

        int width = DeviceUtils.getScreenWidth(activity);
        int height = DeviceUtils.getScreenHeight(activity);
        int newX = 0, newY = 0;
        for (int i = 0; i < iconWidths.length; i++) {
            NewYearIcon icon = new NewYearIcon();
            // Scales with float math and then truncates. For example, x 60 on a 1080-wide screen
            // gives 60*1080/410 ≈ 158.05, which is stored as 158.
            newX = (int) ((float) xPositions[i] * width / baseWidth);
            newY = (int) ((float) yPositions[i] * height / baseHeight);

            icon.setX(newX);
            icon.setY(newY);

            switch (iconTypes[i]) {
                case 1:
                    icon.setType(NewYearIcon.NewYearIconType.LANTERN);
                    break;
                case 2:
                    icon.setType(NewYearIcon.NewYearIconType.RING);
                    break;
                case 3:
                    icon.setType(NewYearIcon.NewYearIconType.FLOWER);
                    break;
                default:
                    break;
            }

            // Width scales with screen width only, and height is copied from it, so icons stay
            // square whatever the aspect ratio. newX is reused here as scratch after the position
            // has been set.
            newX = (int) ((float) iconWidths[i] * width / baseWidth);
            icon.setWidth(newX);
            icon.setHeight(icon.getWidth());
            // The layer value from iconLayers is stored as the icon's index.
            icon.setIndex(iconLayers[i]);
            icons.add(icon);
        }
        return icons;
    }

}
