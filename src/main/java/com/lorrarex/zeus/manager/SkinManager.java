/*
 * Picks the app's look and hands out colours, drawables and texts that follow it. A static
 * skinType picks the branch in every styling method: 0 is the default, 1 and 2 are built-in looks,
 * and 3 uses a downloaded skin package read through skinUtils. initSkin runs loadSkin on a pool
 * thread; loadSkin loads the package saved in SharedPreferences and sets type 3 when the current
 * time lies between the package's start and expiry dates. fetchSkinStyle asks the server for the
 * current style, downloads a newer package and stores its version, URL and path, which only a
 * later loadSkin picks up.
 */
package com.lorrarex.zeus.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.SkinStyle;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.utils.SkinUtils;
import com.lorrarex.zeus.utils.StringUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SkinManager {
    /**
     * Only loadSkin changes it, and only to 3 after skinUtils holds a loaded package, so type-3
     * branches can read skinUtils.
     */
    private static int skinType = 0; //默认皮肤状态
    private static SkinUtils skinUtils;

    static {
        // reads the current date; the values are not used
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static void initSkin() {
        // Runs off the caller's thread, so views styled before loading ends get the default look.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                loadSkin();
            }
        });
    }

    static void loadSkin() {
        String skinSrc = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.SKIN_STYLE_URL, "");
        String skinPackage = "com.lorrarex.zeus.skin";
        String skinPath = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.SKIN_STYLE_PATH, "");
        // Stops when no URL or path is stored or the file at the path is gone, e.g. after
        // fetchSkinStyle cleared them for a style with no package; skinType then stays as it was.
        if (TextUtils.isEmpty(skinSrc) || TextUtils.isEmpty(skinPath) || !new File(skinPath).exists()) {
            return;
        }
        // skinUtils is set before the date check, so it holds the package even when the dates rule
        // it out and skinType stays put.
        skinUtils = new SkinUtils(ZeusApplication.getContext());
        skinUtils.loadSkin(skinPath, skinPackage);
        // The package gives seconds as text; times 1000 makes milliseconds to compare with
        // currentTimeMillis, e.g. "120" becomes 120000. A missing or non-numeric value makes
        // parseLong throw NumberFormatException.
        long startDate = Long.parseLong(skinUtils.getSkinString("start_date")) * 1000; //毫秒
        long expiringDate = Long.parseLong(skinUtils.getSkinString("expiring_date")) * 1000; //毫秒
        long currentTime = System.currentTimeMillis();
        Logger.e("VIEW_LOG", "startTime:" + startDate + "expiringTime:" + expiringDate + "currentTime:" + currentTime);
        // Both bounds are exclusive: at exactly startDate or expiringDate the skin stays off.
        if (currentTime > startDate && currentTime < expiringDate) { //如果当前时间大于设置岁的开始时间，小于设置的有限时间
            skinType = 3;
        }
    }

    public static int getSkinType() {
        return skinType;
    }

    public static SkinUtils getSkinUtils() {
        return skinUtils;
    }

    /**
     * Every branch paints a top-to-bottom gradient with 35 pixel corners; a skinType outside 0 to
     * 3 leaves the background unchanged.
     */
    public static void setLayoutBackground(Activity context, RelativeLayout layout) {
        if (skinType == 0) {
            // Both stops share one colour, so the fill is solid; only the rounded corners come
            // from the drawable.
            int[] integers = new int[]{0xff131b27, 0xff131b27};
            // setColors, setOrientation and View.setBackground arrived in API 16; older systems
            // use the two-argument constructor and setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= 16) {
                GradientDrawable linearGradient = new GradientDrawable();
                linearGradient.setColors(integers);
                linearGradient.setOrientation(Orientation.TOP_BOTTOM);
                linearGradient.setCornerRadius(35);
                layout.setBackground(linearGradient);
            } else {
                GradientDrawable linearGradient = new GradientDrawable(Orientation.TOP_BOTTOM, integers);
                linearGradient.setCornerRadius(35);
                layout.setBackgroundDrawable(linearGradient);
            }
        } else if (skinType == 1) {
            layout.setBackgroundResource(R.drawable.dialog_gradient_drawable);
        } else if (skinType == 2) {
            int[] integers = new int[]{Color.rgb(242, 69, 81), Color.rgb(255, 101, 105)};
            if (Build.VERSION.SDK_INT >= 16) {
                GradientDrawable linearGradient = new GradientDrawable();
                linearGradient.setColors(integers);
                linearGradient.setOrientation(Orientation.TOP_BOTTOM);
                linearGradient.setCornerRadius(35);
                layout.setBackground(linearGradient);
            } else {
                GradientDrawable linearGradient = new GradientDrawable(Orientation.TOP_BOTTOM, integers);
                linearGradient.setCornerRadius(35);
                layout.setBackgroundDrawable(linearGradient);
            }
        } else if (skinType == 3) {
            // Type 3 fills solid with the skin's main_bg colour, the same one getMainBg returns.
            int[] integers = new int[]{skinUtils.getSkinColor("main_bg"), skinUtils.getSkinColor("main_bg")};
            if (Build.VERSION.SDK_INT >= 16) {
                GradientDrawable linearGradient = new GradientDrawable();
                linearGradient.setColors(integers);
                linearGradient.setOrientation(Orientation.TOP_BOTTOM);
                linearGradient.setCornerRadius(35);
                layout.setBackground(linearGradient);
            } else {
                GradientDrawable linearGradient = new GradientDrawable(Orientation.TOP_BOTTOM, integers);
                linearGradient.setCornerRadius(35);
                layout.setBackgroundDrawable(linearGradient);
            }
        }
    }

    public static void setItemBackground(View v) { //按钮背景色
        if (skinType == 3) {
            v.setBackgroundDrawable(skinUtils.getSkinDrawable("new_year_item_bg_skin"));
        } else {
            v.setBackgroundResource(R.drawable.btn_object_normal);
        }
    }

    /**
     * This and the two setters below replace the text only under type 2; any other type leaves
     * what the view already shows.
     */
    public static void setLoversTitle(TextView view) { //对所写字做处理
        if (skinType == 2) {
            view.setText(R.string.lovers_title);
        }
    }

    public static void setSayToFemale(TextView view) { //对所写字做处理
        if (skinType == 2) {
            view.setText(R.string.lovers_sayto_female);
        }
    }

    public static void setSayToMale(TextView view) { //对所写字做处理
        if (skinType == 2) {
            view.setText(R.string.lovers_sayto_male);
        }
    }

    /**
     * Type 1 falls into the last branch and shares the default colour with type 0.
     */
    public static int getUpdateTipsBg() { //设置更新提示的背景色
        if (skinType == 3) {
            return skinUtils.getSkinColor("main_update_tips_bg");
        } else if (skinType == 2) {
            return ZeusApplication.getContext().getResources().getColor(R.color.color_63c39c);
        } else {
            return ZeusApplication.getContext().getResources().getColor(R.color.color_4f8af5);
        }
    }

    /**
     * This and the colour getters below return a skin colour only under type 3 and a fixed hex
     * colour for every other type, 1 and 2 included.
     */
    public static int getActorDefaultBg() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("actor_default_bg");
        } else {
            return Color.parseColor("#2d4061");
        }
    }

    public static int getLipsTabMenuBg() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("lips_tab_menu_bg");
        } else {
            return Color.parseColor("#24324a");
        }
    }

    public static int getLipsTabMenuSelect() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("lips_tab_menu_select");
        } else {
            return Color.parseColor("#101621");
        }
    }

    public static int getLipsMusicListBg() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("lips_music_list_bg");
        } else {
            return Color.parseColor("#101824");
        }
    }

    public static int getLipsMusicItemBg() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("lips_music_item_bg");
        } else {
            return Color.parseColor("#0b0f17");
        }
    }

    public static int getMainBg() {
        if (skinType == 3) {
            return skinUtils.getSkinColor("main_bg");
        } else {
            return Color.parseColor("#131b28");
        }
    }

    /**
     * The ...Color methods only forward to their plain getters, so each pair always returns the
     * same value.
     */
    public static int getLipsTabMenuSelectColor() {
        return getLipsTabMenuSelect();
    }

    public static int getMainBgColor() {
        return getMainBg();
    }

    public static int getLipsTabMenuBgColor() {
        return getLipsTabMenuBg();
    }

    public static int getActorDefaultBgColor() {
        return getActorDefaultBg();
    }

    // 获取新皮肤的方法
    public static void fetchSkinStyle(final Context context) {
        DataClient.service.getStyle(new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The response body is cast without a check; a body of any other type throws
                // ClassCastException here.
                SkinStyle skinStyle = (SkinStyle) o;
                handleSkinStyle(skinStyle, response);
            }

            public void handleSkinStyle(final SkinStyle skinStyle, Response response) {
                if (skinStyle != null && skinStyle.isSuccess()) {
                    int version = SharedPreferencesHelper.getInt(SharedPreferencesHelper.Field.SKIN_STYLE_VERSION, 0);
                    String skinPath = SharedPreferencesHelper.getString(SharedPreferencesHelper.Field.SKIN_STYLE_PATH, "");
                    // Returns early when the stored version is at least the server's and either no
                    // path is stored or its file still exists. Stored 2, server 3: goes on. Stored
                    // 3, server 3, file deleted: goes on and downloads again.
                    if (version >= skinStyle.getVersion() && (TextUtils.isEmpty(skinPath) || new File(skinPath).exists())) {
                        return;
                    }
                    // No package URL means no skin: URL and path are cleared, and recording the
                    // version makes the next fetch of that version return early because the path
                    // is empty.
                    if (TextUtils.isEmpty(skinStyle.getPackageurl())) {
                        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.SKIN_STYLE_URL, "");
                        SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.SKIN_STYLE_VERSION, skinStyle.getVersion());
                        SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.SKIN_STYLE_PATH, "");
                        return;
                    }
                    DownloadManager manager = new DownloadManager(context, DirManager.getSkinDir());
                    // Passes the package URL and a file name made of the URL's MD5 plus ".apk", so
                    // a URL always maps to the same file in the skin directory; the callback gets
                    // the saved path.
                    manager.postRequestWithTag(new ResultCallback<String>() {

                        @Override
                        public void onResponse(String tag, String savePath,
                                      boolean isSuccess) {
                            // Preferences change only after a real file arrives, so a failed
                            // download leaves the old version, URL and path in place and the next
                            // fetch tries again.
                            if (!isSuccess || TextUtils.isEmpty(savePath) || !new File(savePath).isFile()) {
                                return;
                            }
                            SharedPreferencesHelper.putInt(SharedPreferencesHelper.Field.SKIN_STYLE_VERSION, skinStyle.getVersion());
                            SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.SKIN_STYLE_URL, skinStyle.getPackageurl());
                            SharedPreferencesHelper.putString(SharedPreferencesHelper.Field.SKIN_STYLE_PATH, savePath);
                        }

                        @Override
                        public void onError(String tag, Request request,
                                      Exception e) {
                        }
                    }, skinStyle.getPackageurl(), StringUtils.md5(skinStyle.getPackageurl()) + ".apk", new Object());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }
}
