/*
 * Builds image-loading settings for two libraries: DisplayImageOptions for universal-image-loader
 * and GenericDraweeHierarchy objects for Fresco drawee views. It also finds the file that Fresco's
 * disk caches hold for a uri. All option factories start from builder, which fixes caching and
 * placeholders. The hierarchy factories start from hierarchyBuilder, which fixes fade, placeholder
 * and scaling. getCachedFile reads Fresco's pipeline singleton, so Fresco has to be set up before
 * it is called.
 */
package com.lorrarex.zeus.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lorrarex.zeus.ZeusApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * Display options for universal-image-loader, drawee hierarchies for Fresco, and the file Fresco
 * keeps for a downloaded image.
 */
public final class ImageLoadUtil {

    /**
     * Parsed once when the class loads and shared by every hierarchy's placeholder.
     */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#EEEEEE");

    private ImageLoadUtil() {
    }

    /** Cached in memory and on disk; resId (0 for none) shows while loading and on failure. */
    public static DisplayImageOptions createPlaceholderOptions(int resId) {
        return builder(resId).build();
    }

    /** Corners rounded by radius pixels. */
    public static DisplayImageOptions createRoundedOptions(int radius) {
        return builder(0).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    public static DisplayImageOptions createRoundedPlaceholderOptions(int resId, int radius) {
        return builder(resId).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * One resource id serves for loading, for an empty uri and for failure alike.
     * considerExifParams makes the loader apply the image's EXIF orientation.
     */
    private static DisplayImageOptions.Builder builder(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    /** A grey placeholder, the image centred inside the view, fading in. */
    public static GenericDraweeHierarchy createDefaultHierarchy() {
        return hierarchyBuilder().build();
    }

    /** As createDefaultHierarchy, with a progress bar while the image arrives. */
    public static GenericDraweeHierarchy createProgressHierarchy() {
        return hierarchyBuilder().setProgressBarImage(new ProgressBarDrawable()).build();
    }

    private static GenericDraweeHierarchyBuilder hierarchyBuilder() {
        // A new builder is made on each call, so no two drawee views share one hierarchy. It reads
        // the application context's resources, so ZeusApplication must have its context before the
        // first call.
        return new GenericDraweeHierarchyBuilder(ZeusApplication.getContext().getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR))
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    /**
     * The file in Fresco's disk cache holding the image of uri, null while it has not been
     * downloaded.
     */
    public static File getCachedFile(Uri uri) {
        // The key is built from a request made of the uri alone, with no other request options.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri));
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        BinaryResource resource = factory.getMainDiskStorageCache().getResource(key);
        // An image may sit in either the main or the small-image disk cache, so the small one is
        // checked when the main one misses.
        if (resource == null) {
            resource = factory.getSmallImageDiskStorageCache().getResource(key);
        }
        // Only a file-backed resource has a path. Any other resource, or a miss in both caches,
        // gives null.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
