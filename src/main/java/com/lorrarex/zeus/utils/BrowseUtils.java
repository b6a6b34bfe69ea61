/*
 * Opens a URL in an installed browser by pointing that browser's launch intent at the URL, and
 * falls back to a plain system VIEW intent when no known browser is installed or the matched one
 * has no launch intent. findBrowserPackage scans the installed packages for a fixed set of package
 * names, and openUrl stores the result in a static field so the scan runs only once per process.
 */
package com.lorrarex.zeus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 用浏览器打开链接的工具类
 */

public class BrowseUtils {


    /**
     * Stays set for the rest of the process once a scan has run; the text "null" (not a null
     * reference) means no listed browser was found, so that outcome is cached too and never
     * triggers another scan.
     */
    private static String cachedBrowserPackage=null;

    /**
     * 用已安装的浏览器打开链接，找不到时交给系统处理
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url)


    {

        if( TextUtils.isEmpty(cachedBrowserPackage)){
            cachedBrowserPackage=findBrowserPackage(context);
        }

        // Compares against the sentinel string returned by findBrowserPackage, not against a null
        // reference.
        if("null".equals(cachedBrowserPackage))
        {
            //手机里没有找到已知的浏览器
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        else
        {
            PackageManager packageManager=context.getPackageManager();
            Intent intent=packageManager.getLaunchIntentForPackage(cachedBrowserPackage);
            // A package with no launchable activity gives no launch intent; the URL then goes to
            // whatever app handles VIEW, and the cached package is kept.
            if(intent==null)
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            }
            // The launch intent already targets the browser's launcher component, so swapping its
            // action and data makes that app view the URL.
            intent.setAction(Intent.ACTION_VIEW);
            //允许以多任务方式启动浏览器
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            //根据浏览器的intent属性来设置我们即将要打开的intent
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    public static String  findBrowserPackage(Context context){

        PackageManager packageManager=context.getPackageManager();
        List<PackageInfo> packageInfos=packageManager.getInstalledPackages(0);
        // The first match in the order getInstalledPackages returns wins, not the order of the
        // names in the condition.
        for(PackageInfo info :packageInfos)
        {
            if(info.packageName.equals("com.UCMobile")||info.packageName.equals("com.android.chrome")
                    ||info.packageName.equals("com.tencent.mtt")||info.packageName.equals("com.baidu.browser.apps")
                    ||info.packageName.equals("com.oupeng.mini.android")||info.packageName.equals("com.dolphin.browser.xf")
                    ||info.packageName.equals("sogou.mobile.explorer")||info.packageName.equals("com.android.browser")
                    ||info.packageName.equals("com.mx.browser"))
            {
                return info.packageName;
            }
        }

        return "null";
    }

}
