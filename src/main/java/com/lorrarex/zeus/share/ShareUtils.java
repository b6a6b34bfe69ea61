/*
 * Static helpers that share a video, image, text or emoji from an activity to social and messaging
 * apps. Most methods first check that the target app's package is installed, and they show a
 * message and return if it is not. They then either fill a ShareSDK ShareParams, attach the
 * caller's listener and call share, or build an ACTION_SEND intent tied to that app's package with
 * a file Uri and start it. The emoji and Meipai paths call those vendors' own SDKs directly. A
 * random boundary and its two delimiters are built once, when the class is initialized.
 */
package com.lorrarex.zeus.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.VideoUtils;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class ShareUtils {

    private static String lastShareText = "";
    static Handler handler = new Handler();
    /**
     * This is computed once when the class is initialized, so both delimiters below share the same
     * 11-character boundary for the life of the process.
     */
    private static final String randomBoundary = generateBoundary();
    private static final String boundaryDelimiter = "--" + randomBoundary;
    private static final String closeDelimiter = "--" + randomBoundary + "--";

    /**
     * The share goes out as a video share whose text is source followed by subTitle. The argument
     * named title is used as the image path. The outcome reaches the caller only through listener,
     * which ShareSDK calls.
     */
    public static void shareToWeibo(final Activity activity, final String source,String subTitle, final String title, final PlatformActionListener listener) {
        boolean iswebo = SystemUtils.isPackageInstalled(activity, "com.sina.weibo");
        if (!iswebo) {
            Toast.makeText(activity, R.string.uninstall_weibo, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("type", "weibo");

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(source+subTitle);
        sp.setImagePath(title);
        sp.setShareType(Platform.SHARE_VIDEO);
        Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        weibo.share(sp);
    }

    public static void shareToWechat(Activity activity, String title, String text, String url, String imagePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.tencent.mm");
        if (!isApk) {
            Toast.makeText(activity, R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
            return;
        }

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        // The brand string is matched by substring, so any brand value that contains the checked
        // text takes this branch.
        if (Build.BRAND.contains("Xiaomi")){
            // The watermarked copy gets a name made from the current time in milliseconds plus
            // "wechat.jpg", for example 1234wechat.jpg. Its returned path replaces imagePath, so
            // setImagePath below sends the copy and not the original.
            imagePath = VideoUtils.addPlayWatermark(imagePath, System.currentTimeMillis() + "wechat.jpg");
            // On these devices the content is sent as a web page share of the title, text, url and
            // watermarked image, not as a video share.
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }else {
            sp.setShareType(Platform.SHARE_VIDEO);
        }
        sp.setImagePath(imagePath);
        Platform wx = ShareSDK.getPlatform(activity, Wechat.NAME);
        wx.setPlatformActionListener(listener);
        wx.share(sp);
    }

    public static void shareWechatEmoji(final Activity activity, final String path, final PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.tencent.mm");
        if (!isApk) {
            Toast.makeText(activity, R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
        } else {
            // The share is sent once the thumbnail is made, with the thumbnail as the preview
            // image. A failed thumbnail sends no share.
            FFmpegUtils.createThumbnail(path, new Callback<String>() {
                @Override
                public void onSuccess(String success) {
                    shareEmojiToWechat(success);
                }

                @Override
                public void onError(String error) {

                }

                // settingName is the thumbnail path passed to onSuccess, and the original file at
                // path stays the emoji content.
                private void shareEmojiToWechat(String settingName) {
                    final WXEmojiObject wXEmojiObject = new WXEmojiObject();
                    wXEmojiObject.emojiPath = path;

                    WXMediaMessage wXMediaMessage = new WXMediaMessage();
                    wXMediaMessage.mediaObject = wXEmojiObject;
                    try {
                        //此处作为预览图
                        Bitmap imageBitmap = BitmapFactory.decodeFile(settingName);
                        Bitmap inImage = FileUtils.compressBitmap(imageBitmap);
                        wXMediaMessage.thumbData = Util.bmpToByteArray(inImage, true);
                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = wXMediaMessage;
                        // WXSceneSession sends the emoji into a chat session rather than to the
                        // timeline.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        // The true argument turns on the SDK's signature check. registerApp runs
                        // before sendReq so that the request is tied to this app ID.
                        IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
                        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
                        //sdk中自带的分享
                        mWxApi.sendReq(req);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * This follows the same steps as shareToWechat but uses the moments platform. It has no brand
     * branch, so the share type is always video and the image path is used as given.
     */
    public static void shareToMoments(Activity activity, String title, String text, String url, String imagePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.tencent.mm");
        if (!isApk) {
            Toast.makeText(activity, R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("type", "moments");

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImagePath(imagePath);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_VIDEO);
        Platform wechatMoments = ShareSDK.getPlatform(activity, WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * The parameters are mapped by position, not by name: source becomes the title, title the
     * text, text the image path and filePath the url.
     */
    public static void shareToQq(Activity activity, String filePath, String source, String title, String text, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.tencent.mobileqq");
        if (!isApk) {
            Toast.makeText(activity, R.string.uninstall_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> statMap = new HashMap<String, Object>();
        statMap.put("type", "qq");
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(source);
        sp.setText(title);
        sp.setImagePath(text);
        sp.setUrl(filePath);
        //QQ特有的参数
        sp.setTitleUrl(filePath);
        sp.setSiteUrl(filePath);
        sp.setShareType(Platform.SHARE_VIDEO);
        Platform qzone = ShareSDK.getPlatform(activity, QQ.NAME);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
    }

    /**
     * Only the image path and the image share type are set, so QQ receives a plain picture with no
     * title, text or link.
     */
    public static void shareImageToQq(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.tencent.mobileqq");
        if (!isApk) {
            Toast.makeText(activity, R.string.uninstall_qq, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> statMap = new HashMap<>();
        statMap.put("type", "qq");
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform qzone = ShareSDK.getPlatform(activity, QQ.NAME);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
    }

    /**
     * This skips ShareSDK and sends the file at videoPatch through an ACTION_SEND intent whose
     * stream Uri is built with Uri.fromFile.
     */
    public static void shareToFacebook(Activity activity, String title, String text, String url, String videoPatch, String imagePatch, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.facebook.katana");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_facebook);
            return;
        }
        Intent intentShareImg = new Intent();
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPatch)));
        intentShareImg.setType("video/*");
        // With the package set, only the installed app can handle the intent, so no app chooser is
        // shown.
        intentShareImg.setPackage("com.facebook.katana");
        activity.startActivity(intentShareImg);
    }

    /**
     * The file path is set as the image path even though the share type is video.
     */
    public static void shareToInstagram(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.instagram.android");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_instagram);
            return;
        }
        Instagram.ShareParams sp = new Instagram.ShareParams();
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_VIDEO);
        Platform instagram = ShareSDK.getPlatform(activity, Instagram.NAME);
        instagram.setPlatformActionListener(listener);
        instagram.share(sp);
    }

    /**
     * This uses the same intent pattern as shareToFacebook, aimed at the Messenger package with a
     * video MIME type.
     */
    public static void shareToMessenger(Activity activity, String source, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.facebook.orca");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_messenger);
            return;
        }

        Intent intentShareImg = new Intent();
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        intentShareImg.setType("video/*");
        intentShareImg.setPackage("com.facebook.orca");
        activity.startActivity(intentShareImg);
    }

    public static void shareImageToMessenger(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.facebook.orca");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_messenger);
            return;
        }
        Intent intentShareImg = new Intent();
        File imgFile = new File(filePath);
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        intentShareImg.setType("image/*");
        intentShareImg.setPackage("com.facebook.orca");
        activity.startActivity(intentShareImg);
    }

    /**
     * This uses the same intent pattern as shareToFacebook, aimed at the Twitter package with a
     * video MIME type.
     */
    public static void shareVideoToTwitter(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.twitter.android");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_twitter);
            return;
        }
        Intent intentShareImg = new Intent();
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        intentShareImg.setType("video/*");
        intentShareImg.setPackage("com.twitter.android");
        activity.startActivity(intentShareImg);
    }

    public static void shareImageToTwitter(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.twitter.android");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_twitter);
            return;
        }
        Intent intentShareImg = new Intent();
        File imgFile = new File(filePath);
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        intentShareImg.setType("image/*");
        intentShareImg.setPackage("com.twitter.android");
        activity.startActivity(intentShareImg);
    }

    /**
     * This uses the same intent pattern as shareToFacebook, aimed at the WhatsApp package with a
     * video MIME type.
     */
    public static void shareVideoToWhatsapp(Activity activity, String filePath, PlatformActionListener listener) {
        boolean isApk = SystemUtils.isPackageInstalled(activity, "com.whatsapp");
        if (!isApk) {
            ToastUtil.showToast(R.string.uninstall_whatsapp);
            return;
        }

        Intent intentShareImg = new Intent();
        intentShareImg.setAction(Intent.ACTION_SEND);
        intentShareImg.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        intentShareImg.setType("video/*");
        intentShareImg.setPackage("com.whatsapp");
        activity.startActivity(intentShareImg);
    }

    /**
     * Unlike the methods above, this does no install check. Only the text is set, and the share
     * type is video.
     */
    public static void shareToLine(Activity activity, String source, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(source);
        sp.setShareType(Platform.SHARE_VIDEO);
        Platform line = ShareSDK.getPlatform(activity, Line.NAME);
        line.setPlatformActionListener(listener);
        line.share(sp);
    }

    /**
     * The method returns true once the request has been handed to the client. It returns false,
     * sending nothing, when isMeipaiAppSupportAPI reports no support, so the caller can choose
     * another way to share.
     */
    public static boolean shareToMeipai(Activity activity, String path, PlatformActionListener listener) {

        // 第一步，初始化 IMeipaiAPI 实例
        // 第二个参数对应美拍 App 注册时产生的 APP KEY
        IMeipaiAPI meipaiAPI = MeipaiAPIFactory.createMeipaiApi(activity, "YOUR_MEIPAI_APP_KEY");

        // 第二步，判断当前美拍版本是否支持 API
        boolean isAppSupportAPI = meipaiAPI.isMeipaiAppSupportAPI();
        if (isAppSupportAPI) {

            // 第三步，配置想要发布的消息
            MeipaiMessage msg = new MeipaiMessage();
            // 创建美拍消息 Object
            MeipaiVideoObject object = new MeipaiVideoObject();
            // 设置视频地址
            object.videoPath = path;
            msg.setMediaObject(object);
            // 第四步，配置发布消息的请求
            MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();
            req.setMessage(msg);
            //标记请求
            req.setTransaction(String.valueOf(System.currentTimeMillis()));
            req.setScene(0);
            // 第五步，发布，使用 sendRequest(activity, req) 方法来发布消息
            meipaiAPI.sendRequest(activity, req);
            return true;
        }

        return false;
    }

    /**
     * The text is the share_sms_text resource formatted with source, with subTitle appended. This
     * method does no install check.
     */
    public static void shareSmsText(Activity activity, final String source, String subTitle, final String title, final PlatformActionListener listener) {
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setText(ZeusApplication.getContext().getString(R.string.share_sms_text, source) + subTitle);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform wb = ShareSDK.getPlatform(activity, ShortMessage.NAME);
        wb.setPlatformActionListener(listener); // 设置分享事件回调
        wb.share(sp);
    }

    /**
     * The image is shared through ShareSDK's short message platform with no install check. The
     * listener receives the outcome.
     */
    public static void shareSmsImage(Activity activity, String filePath, PlatformActionListener listener) {
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setImagePath(filePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        Platform wb = ShareSDK.getPlatform(activity, ShortMessage.NAME);
        wb.setPlatformActionListener(listener); // 设置分享事件回调
        wb.share(sp);
    }

    /**
     * The method builds an 11-character string from letters and digits, where each character is
     * chosen by the value of the current time plus the loop index.
     */
    private static String generateBoundary() {
        String caps = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String smalls = "abcdefghijklmnopqrstuvwxyz";

        StringBuffer buffer = new StringBuffer();
        // The loop runs for i from 1 through 11, which gives exactly 11 characters.
        for (int i = 1; i < 12; ++i) {
            // As an example, if the clock read 1000 on each pass, i=1 gives 1001, whose remainder
            // mod 3 is 2, so the character is smalls at 1001 % 26 = 13, which is "n". i=2 gives
            // 1002, with remainder 0, and 1002 % 9 = 3 is appended as "3". i=3 gives 1003, with
            // remainder 1, so the character is caps at 15, which is "P".
            long random = System.currentTimeMillis() + i;
            if (random % 3 == 0) {
                // appends the remainder as a decimal digit
                buffer.append((char) (int) random % 9);
            } else if (random % 3 == 1) {
                // For a non-negative clock value, random % 26 stays in 0 to 25, so the index
                // always falls inside the alphabet.
                buffer.append(caps.charAt((int) (random % 26)));
            } else {
                buffer.append(smalls.charAt((int) (random % 26)));
            }
        }
        return buffer.toString();
    }

    /**
     * This holds a single picture value and can be serialized. Because it is an inner class and
     * not static, each instance needs an enclosing ShareUtils instance to be created.
     */
    public class WeiboUploadPic implements Serializable {
        private String original_pic;

        public String getOriginal_pic() {
            return original_pic;
        }

        public void setOriginal_pic(String original_pic) {
            this.original_pic = original_pic;
        }
    }
}
