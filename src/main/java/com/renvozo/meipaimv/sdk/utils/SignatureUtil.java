/*
 * Computes and compares signing fingerprints. Each Signature's bytes are hashed with
 * MD5.hexDigest, and the hex strings are joined in the order the package manager returns them.
 * checkSignatureMatch does this for a named package, checkSignatures for an array already fetched,
 * and getSignatureHash for the caller's own package. The comparison is exact string equality, so a
 * package with several signatures matches only a string that joins all their digests in the same
 * order.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class SignatureUtil {

    /**
     * Returns false for a null context, an empty expected string, a package that is not found, or
     * a package with no signatures.
     */
    public static boolean checkSignatureMatch(Context context, String packageName, String dest) {
        boolean result = false;
        if (context == null) {
            return result;
        } else {
            if (TextUtils.isEmpty(dest)) {
                return result;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    StringBuffer contentBuffer = new StringBuffer();
                    for (int i = 0; i < signatures.length; i++) {
                        contentBuffer.append(MD5.hexDigest(signatures[i].toByteArray()));
                    }
                    // The comparison is case-sensitive and covers the whole joined string, so one
                    // extra signature makes the match fail.
                    if (dest.equals(contentBuffer.toString())) {
                        result = true;
                    }
                }
                return result;
            } catch (PackageManager.NameNotFoundException e) {
                return result;
            }
        }
    }

    public static boolean checkSignatures(Context context, Signature[] signatures, boolean check) {
        boolean result = false;
        // When checking is turned off, this returns true without looking at the signatures at all.
        if (!check) {
            return true;
        } else {
            if (signatures == null || signatures.length <= 0) {
                return result;
            } else {
                StringBuffer contentBuffer = new StringBuffer();
                for (int i = 0; i < signatures.length; i++) {
                    contentBuffer.append(MD5.hexDigest(signatures[i].toByteArray()));
                }
                // This is the same fixed string that MeipaiApiImpl compares in handleIntent and
                // checkValid.
                if ("8e1d5ad9ea79e1b3068afa19c8e07ebe".equals(contentBuffer.toString())) {
                    result = true;
                }
                return result;
            }
        }
    }

    /**
     * Returns null for a null context, a missing package or no signatures. Otherwise it returns
     * the joined digests, so two signatures give their two digests back to back.
     */
    public static String getSignatureHash(Context context) {
        String hash = null;
        if (context == null) {
            return hash;
        } else {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) {
                    StringBuffer contentBuffer = new StringBuffer();
                    for (int i = 0; i < signatures.length; i++) {
                        contentBuffer.append(MD5.hexDigest(signatures[i].toByteArray()));
                    }
                    hash = contentBuffer.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                return hash;
            }
        }
        return hash;
    }
}
