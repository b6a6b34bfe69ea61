/*
 * Client side of the share API. It confirms that the package "com.renvozo.meipaimv" is installed,
 * carries the expected signature hash and reports a high enough API level. It sends requests to
 * that package as an explicit intent and parses responses that come back in intent extras.
 * sendRequest and handleIntent both run checkValid first, which asks the package manager and the
 * content provider. Failures are logged and also passed to the optional error callback.
 * supportInfo is filled in the constructor and re-read on every checkValid.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse;
import com.renvozo.meipaimv.sdk.utils.MPLog;
import com.renvozo.meipaimv.sdk.utils.SignatureUtil;

public class MeipaiApiImpl implements IMeipaiAPI {

    private static final String CONSTNT_SUPPORT_API = "support_api";
    private static final String CONSTNT_SUPPORT_PAK = "package_name";
    /**
     * The provider's reported level must be strictly above this value; 42 passes, 41 fails.
     */
    private static final int    MP_SUPPORT_API      = 41;

    private Context        context;
    private String         appId;
    private Pair<Integer, String> supportInfo;
    private IErrrorCallback errorCallback;
    /**
     * When false, isMeipaiAppInstalled accepts any installed package with the target name,
     * whatever its signature.
     */
    private boolean        checkSignature;

    public MeipaiApiImpl(Context context, String appId, boolean checkSignature) {
        // Only the application context is kept. The constructor's own getSupportApi call still
        // uses the context passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.checkSignature = checkSignature;
        supportInfo = getSupportApi(context);
        if(supportInfo == null){
            MPLog.logError("support info is null");
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int commandType = extras.getInt("mp_command_type");
                String transaction = extras.getString("mp_transaction");
                String packageName = extras.getString("mp_package_name");
                String signature = extras.getString("mp_signature");
                // An intent is accepted only if the extras carry a non-empty transaction, the
                // target package name and the fixed hash string. Anything else returns false
                // without calling the handler.
                if (!TextUtils.isEmpty(transaction)
                        && "com.renvozo.meipaimv".equals(packageName)
                        && "8e1d5ad9ea79e1b3068afa19c8e07ebe".equals(signature)) {
                    try {
                        checkValid();
                        // Only command type 1 is handled. getInt returns 0 for a missing key, so
                        // an intent without a type, or with any other type, falls through and
                        // returns false.
                        switch (commandType) {
                            // send-message response
                            case 1:
                                MeipaiSendMessageResponse resp = new MeipaiSendMessageResponse();
                                resp.fromBundle(intent.getExtras());
                                if (handler != null) {
                                    handler.onResponse(resp);
                                }
                                return true;
                        }
                    } catch (MeipaiSdkException e) {
                        MPLog.logError(e.getMessage());
                        callErrorBack(e.getMessage());
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isMeipaiAppInstalled() {
        boolean checkResult = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "com.renvozo.meipaimv",
                    PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                // The signature check happens here, so with checkSignature true a same-named
                // package with a different signature counts as not installed.
                checkResult = SignatureUtil.checkSignatures(context, packageInfo.signatures,
                        checkSignature);
            }
        } catch (PackageManager.NameNotFoundException e) {
            checkResult = false;
        }
        return checkResult;
    }

    @Override
    public boolean isMeipaiAppSupportAPI() {
        Pair<Integer, String> pair = getSupportApi(context);
        // A missing provider or no usable row gives null, which counts as unsupported.
        if(pair != null && pair.first > MP_SUPPORT_API){
            return true;
        }
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest req) {
        boolean result = false;
        if (activity == null) {
            return result;
        } else if (req == null) {
            return result;
        } else {
            // An invalid request returns false before checkValid runs, so the error callback is
            // not called in that case.
            if (req.checkArgs()) {
                try {
                    checkValid();
                } catch (MeipaiSdkException e) {
                    MPLog.logError(e.getMessage());
                    callErrorBack(e.getMessage());
                    return result;
                }
                Bundle data = new Bundle();
                // The request's fields go in first and the caller's identity keys are added to the
                // same bundle afterwards, so a request key with one of these names would be
                // overwritten.
                req.toBundle(data);
                Intent intent = new Intent();
                data.putString("3trd_package_name", activity
                        .getApplicationContext().getPackageName());
                data.putString("3trd_app_name",
                        getAppName(activity));
                data.putString("3trd_app_key", appId);
                data.putString("meipai_sdk_version_name",
                        "1.0.0");
                data.putInt("meipai_sdk_version_code",
                        100);
                data.putString("3trd_keystore_signature",
                        SignatureUtil.getSignatureHash(activity));
                intent.setAction("com.renvozo.mp.sdk.action.ACTION_SHARE");
                // setPackage makes the intent explicit, so only the target app can receive it. If
                // that app has no activity for the action, ActivityNotFoundException is caught and
                // the method returns false.
                intent.setPackage("com.renvozo.meipaimv");
                intent.putExtras(data);
                try {
                    activity.startActivity(intent);
                    // True means only that the activity was started. The outcome of the share
                    // comes back later through handleIntent.
                    result = true;
                } catch (ActivityNotFoundException e) {
                    MPLog.logError(e.getMessage());
                }
                return result;
            }
            return result;
        }
    }

    @Override
    public String getMeipaiAppInstallUrl() {
        return null;
    }

    private static final String getAppName(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) pm.getApplicationLabel(appInfo);
    }

    /**
     * Checks run in order: installation and signature, then API level, then that the package the
     * provider names has the fixed signature hash. The method never returns false; every failure
     * throws MeipaiSdkException, whose message goes to the log and the callback.
     */
    private boolean checkValid() throws MeipaiSdkException {
        if (!isMeipaiAppInstalled()) {
            throw new MeipaiSdkException("meipai application is not installed");
        }
        if (!isMeipaiAppSupportAPI()) {
            throw new MeipaiSdkException("meipai current version do not support share api");
        }
        supportInfo = getSupportApi(context);
        // If the provider returned nothing, a null package name is passed on to
        // checkSignatureMatch.
        if (!SignatureUtil.checkSignatureMatch(context, supportInfo != null ? supportInfo.second : null,
                "8e1d5ad9ea79e1b3068afa19c8e07ebe")){
            throw new MeipaiSdkException("meipai signature is incorrect");
        }
        return true;
    }

    @Override
    public void setIErrorCallbackInterface(IErrrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * Synchronized on this instance. It queries the provider and reads only the first row. It
     * returns null when the provider gives no cursor, the cursor has no rows, the level is not
     * above 0, or the package name is empty.
     */
    public final synchronized Pair<Integer, String> getSupportApi(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.meipai.sdkProvider/query/support"),
                null, null, null, null);
        if (cursor != null) {
            int support_Api_Index = cursor.getColumnIndex(CONSTNT_SUPPORT_API);
            int packageName_Index = cursor.getColumnIndex(CONSTNT_SUPPORT_PAK);
            if (cursor.moveToFirst()) {
                int support_Api = cursor.getInt(support_Api_Index);
                String package_name = cursor.getString(packageName_Index);
                if (support_Api > 0 && !TextUtils.isEmpty(package_name)){
                    return new Pair<Integer, String>(support_Api, package_name);
                }
            }
        }
        return null;
    }

    private void callErrorBack(String msg) {
        // With no callback registered, errors are only logged, and only if MPLog is enabled.
        if (errorCallback != null) {
            errorCallback.errorCall(msg);
        }
    }
}
