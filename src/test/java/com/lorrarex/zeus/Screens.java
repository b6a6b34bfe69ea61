/*
 * Reports what an activity currently shows and saves a picture of it, for tests. It walks the
 * window's view tree to collect the trimmed texts that are on screen, lists fragment class names
 * from both the platform and support fragment managers, and renders the decor view into a numbered
 * PNG. record ties these together: it prints the report to standard output and returns the file it
 * wrote. The static counter gives every PNG a two-digit sequence prefix that keeps growing across
 * all calls in the JVM.
 */
package com.lorrarex.zeus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints what a screen shows (activity, fragments, visible texts) and draws it to a PNG under
 * target/screens/.
 */
public final class Screens {

    /**
     * Sequence number for PNG names. It is incremented before use, so the first file is 01-…. It
     * is never reset, so it keeps counting across tests that run in the same JVM.
     */
    private static int count;

    private Screens() {
    }

    /**
     * Walks the tree depth-first in child index order, so texts come out in view-tree order, not
     * in their order on screen.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Drops whole subtrees that are hidden or have no on-screen area. isShown is false if this
        // view or any ancestor is not VISIBLE, and getGlobalVisibleRect returns false for zero
        // visible area; the rect itself is discarded.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Skips whitespace-only texts and trims the ones it keeps, so "  OK " is recorded as
            // "OK".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Lists platform fragments first, then support-library ones if the activity is a
     * FragmentActivity. Only simple class names are kept, so two instances of one fragment class
     * appear twice.
     */
    public static List<String> fragments(Activity activity) {
        List<String> names = new ArrayList<>();
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            names.add(fragment.getClass().getSimpleName());
        }
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            for (android.support.v4.app.Fragment fragment
                    : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                names.add(fragment.getClass().getSimpleName());
            }
        }
        return names;
    }

    /** Prints the screen and writes its PNG; returns the PNG file. */
    public static File record(Activity activity, String name) throws Exception {
        // The decor view is the window's whole tree, so both the texts and the image cover
        // everything in the window.
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getSimpleName() + " (" + name + ")");
        System.out.println("   fragments: " + fragments(activity));
        System.out.println("   texts: " + visibleTexts(root));
        File dir = new File("target/screens");
        // The result is ignored: mkdirs returns false when the directory already exists, which is
        // the normal case after the first call.
        dir.mkdirs();
        // The path is relative to the working directory. For example, a third call named "home"
        // writes target/screens/03-home.png; from the hundredth call on, the number has three
        // digits.
        File png = new File(dir, String.format("%02d-%s.png", ++count, name));
        // Math.max(1, …) is needed because createBitmap rejects a zero width or height, which a
        // view that has not been laid out reports. Such a view yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png.getPath());
        return png;
    }
}
