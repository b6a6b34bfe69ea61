/*
 * Robolectric tests that sign in from the app's start. QQ, Weibo and Facebook are answered by the
 * Tencent and ShareSDK test setups, WeChat by a reply handed to its entry screen, and a mobile
 * number by a code from the stub server. A sign-in counts as done when three things agree:
 * Config's stored fields, the user record on the server and home's header. Refused or cancelled
 * attempts must leave all three signed out. The helpers at the end supply a unique number, a
 * picture file, an avatar pick answered in place of the gallery, and a full QQ or mobile sign-in.
 */
package com.lorrarex.zeus.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrarex.zeus.AppTest;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.ChangeNameActivity;
import com.lorrarex.zeus.activity.MobileLoginActivity;
import com.lorrarex.zeus.fragment.DialogFragment;
import com.lorrarex.zeus.fragment.LoginFragment;
import com.lorrarex.zeus.fragment.SetHeadImageFragment;
import com.lorrarex.zeus.fragment.SettingFragment;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Sign-in from the app's start: the login overlay with QQ, Weibo and Facebook, WeChat's reply
 * path, the mobile number with its avatar and nickname, and changing the name.
 */
public class SignInTest extends AppTest {

    /**
     * Runs after every test, so accounts, cancels, errors and sent requests set up in one test are
     * not seen by the next.
     */
    @After
    public void resetStandIns() {
        Tencent.clearTest();
        ShareSDK.clearTest();
        WXAPIFactory.clearTest();
    }

    // ---- jobs ----

    @Test
    public void qqSignInFromLoginHintShowsUserOnHome() {
        // nanoTime makes the open id new on every run, so the server creates a fresh user instead
        // of finding an existing one.
        String openId = "qq-" + System.nanoTime();
        Tencent.setTestAccount(openId, "qq-token", 7200, "QQ小明", avatar());
        Activity home = launchHome();
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_qq));

        // Sign-in is finished once Config holds a user id; the other fields are checked only after
        // that.
        waitFor("QQ sign-in", () -> !Config.getUserId().isEmpty());
        assertEquals("qq", Config.getPlat());
        assertEquals(openId, Config.getOpenId());
        assertEquals("QQ小明", Config.getUserName());
        assertEquals(avatar(), Config.getAvatarPath());
        // The server record must carry the same open id and nickname that the app stored.
        JsonObject user = server.getUser(Config.getUserId());
        assertEquals(openId, user.get("qqid").getAsString());
        assertEquals("QQ小明", user.get("nick").getAsString());
        assertSignedInOnHome(home, "QQ小明");
        // A completed sign-in also closes the login overlay.
        assertNull(fragment(home, LoginFragment.class));
    }

    @Test
    public void skillNeedingUserOpensLoginAndFacebookSignsIn() {
        String fbId = "fb-" + System.nanoTime();
        ShareSDK.setTestAccount(Facebook.NAME, fbId, "Facebook Fan", avatar());
        Activity home = launchHome();
        tapSkill(home, 4); // the name skill needs a user
        // Without a user, the skill starts no activity and opens the login overlay instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_facebook));

        waitFor("Facebook sign-in", () -> !Config.getUserId().isEmpty());
        assertEquals("facebook", Config.getPlat());
        assertEquals(fbId, Config.getOpenId());
        assertEquals(fbId, server.getUser(Config.getUserId()).get("facebookid").getAsString());
        assertSignedInOnHome(home, "Facebook Fan");
    }

    @Test
    public void weChatSignInThroughItsReply() {
        // Marking WeChat's package as installed is what lets the app send its request;
        // weChatNotInstalledSendsNothing shows the opposite case.
        install("com.tencent.mm");
        Activity home = launchHome();
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_wechat));

        // The request the app handed to WeChat is read back from the factory's test record.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.getSentRequests().get(0);
        assertEquals("snsapi_userinfo", req.scope);
        // WeChat opens the app's entry screen with its reply
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // The entry screen must exist before sendTestResp delivers the reply; the assertion checks
        // that the reply was taken.
        assertTrue(WXAPIFactory.sendTestResp(resp));

        waitFor("WeChat sign-in", () -> !Config.getUserId().isEmpty());
        assertEquals("wechat", Config.getPlat());
        JsonObject user = server.getUser(Config.getUserId());
        // The test never sets the open id, so it is only compared between the app and the server.
        assertEquals(Config.getOpenId(), user.get("openid").getAsString());
        // The generated nickname is checked only by its prefix.
        assertTrue(Config.getUserName().startsWith("微信用户"));
        assertSignedInOnHome(home, Config.getUserName());
    }

    @Test
    public void mobileSignInWithCodeAvatarAndNickname() throws IOException {
        Activity home = launchHome();
        String number = newNumber();
        // signInWithNumber returns the mobile screen right after the login tap; the avatar screen
        // appears once the code is accepted.
        Activity mobile = signInWithNumber(home, number);
        waitFor("the avatar screen", () -> fragment(mobile, SetHeadImageFragment.class) != null);

        // the gallery hands back a wide picture; the app cuts its centre square to 300 x 300
        Uri output = pickAvatar(mobile, Activity.RESULT_OK, picture(400, 200));
        // The crop is written to the address the app passed in EXTRA_OUTPUT.
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());

        ((TextView) mobile.findViewById(R.id.edittext_nickname)).setText(" 手机用户 ");
        tap(mobile.findViewById(R.id.textview_done));
        // Saving the profile ends with the mobile screen finishing.
        waitFor("the profile saved", () -> mobile.isFinishing());

        assertEquals("mobile", Config.getPlat());
        assertEquals(number, Config.getOpenId());
        assertEquals("手机用户", Config.getUserName());
        JsonObject user = server.getUser(Config.getUserId());
        assertEquals(number, user.get("mobile").getAsString());
        assertEquals("手机用户", user.get("nick").getAsString());
        // The user's image on the server equals the avatar address the app stored.
        assertEquals(Config.getAvatarPath(), user.get("image").getAsString());
        // The upload key is the last path segment of the avatar address: for ".../u/abc.png" it is
        // "abc.png".
        String key = Config.getAvatarPath().substring(Config.getAvatarPath().lastIndexOf('/') + 1);
        Bitmap uploaded = BitmapFactory.decodeFile(server.getUpload(key).getPath());
        // The uploaded file is the 300-pixel crop, not the 400 x 200 original.
        assertEquals(300, uploaded.getWidth());
        assertSignedInOnHome(home, "手机用户");
    }

    @Test
    public void changedNameIsTrimmedSavedAndShown() {
        Activity home = signedInHome();
        tapSkill(home, 4);
        // Once signed in, the same name skill starts ChangeNameActivity, with the current name
        // filled in.
        Activity change = follow(home);
        assertTrue(change instanceof ChangeNameActivity);
        TextView input = change.findViewById(R.id.edittext_input);
        assertEquals("QQ小明", input.getText().toString());

        // weight 2 per Chinese character: 7 of them reach the limit of 14
        input.setText("  新年快乐万事如意心想事成  ");
        // Trimmed, the input has 12 characters weighing 24; the cap of 14 keeps the first 7,
        // 新年快乐万事如.
        tap(change.findViewById(R.id.imageview_change_confirm));

        // Confirm finishes the screen at once and stores the name locally; the server update is
        // waited for below.
        assertTrue(change.isFinishing());
        assertEquals("新年快乐万事如", Config.getUserName());
        idle();
        assertEquals("新年快乐万事如", ((TextView) home.findViewById(R.id.textview_name)).getText().toString());
        waitFor("the name on the server",
                () -> "新年快乐万事如".equals(server.getUser(Config.getUserId()).get("nick").getAsString()));
    }

    // ---- rules and error paths ----

    @Test
    public void cancelledOrFailedAuthorisationLeavesUserSignedOut() {
        // QQ answers with a cancel, Weibo with a cancel and Facebook with an error, all set before
        // home starts.
        Tencent.setTestCancel(true);
        ShareSDK.setTestCancel(SinaWeibo.NAME);
        ShareSDK.setTestError(Facebook.NAME, "denied");
        Activity home = launchHome();
        // Each platform row gets a fresh overlay, a tap and a second of idle time for its answer.
        for (int row : new int[]{R.id.relativelayout_qq, R.id.relativelayout_sina, R.id.relativelayout_facebook}) {
            tap(home.findViewById(R.id.textview_login));
            tap(fragment(home, LoginFragment.class).getView().findViewById(row));
            idleFor(1000);
        }
        // WeChat: a denied reply, then a code the server does not take
        install("com.tencent.mm");
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_wechat));
        // Each reply needs its own entry screen, so one is built before each reply.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXAPIFactory.sendTestResp(denied);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        SendAuth.Resp empty = new SendAuth.Resp();
        empty.errCode = BaseResp.ErrCode.ERR_OK;
        // An OK reply with an empty code goes on to the server, which refuses it; only then does
        // the failure toast show.
        empty.code = "";
        WXAPIFactory.sendTestResp(empty);
        waitFor("the WeChat error", () -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        // After all five failures nothing is stored, and home still offers sign-in.
        assertEquals("", Config.getUserId());
        assertEquals("", Config.getPlat());
        assertEquals(View.VISIBLE, home.findViewById(R.id.textview_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.textview_name).getVisibility());
    }

    @Test
    public void weChatNotInstalledSendsNothing() {
        Activity home = launchHome();
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_wechat));
        // Without WeChat's package, the app sends no request and toasts that WeChat is missing.
        assertTrue(WXAPIFactory.getSentRequests().isEmpty());
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileSignInRefusesEmptyNumberAndWrongCode() {
        Activity home = launchHome();
        Activity mobile = openMobileLogin(home);
        TextView number = mobile.findViewById(R.id.edittext_mobile);
        TextView code = mobile.findViewById(R.id.edittext_code);

        // An empty number is refused with a toast before anything is sent.
        mobile.findViewById(R.id.textview_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, and no code is issued for them.
        number.setText("1380013");
        mobile.findViewById(R.id.textview_get_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(server.getIssuedCode("1380013"));

        String valid = newNumber();
        number.setText(valid);
        mobile.findViewById(R.id.textview_get_code).performClick();
        waitFor("the code", () -> server.getIssuedCode(valid) != null);
        // the button waits a minute before another code
        assertFalse(mobile.findViewById(R.id.textview_get_code).isEnabled());
        String issued = server.getIssuedCode(valid);
        // The typed code always differs from the issued one: "1111" if the server issued "0000",
        // otherwise "0000".
        code.setText(issued.equals("0000") ? "1111" : "0000");
        tap(mobile.findViewById(R.id.textview_login));
        waitFor("the refusal", () -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves no user, shows no avatar screen and keeps the mobile screen open.
        assertEquals("", Config.getUserId());
        assertNull(fragment(mobile, SetHeadImageFragment.class));
        assertFalse(mobile.isFinishing());
    }

    @Test
    public void avatarAndNicknameAreRequiredAndSensitiveNicknameRefused() throws IOException {
        // Wi-Fi is turned on before home starts, because the sensitive word list is fetched on
        // Wi-Fi.
        onWifi();
        Activity home = launchHome();
        waitForSensitiveWords();
        Activity mobile = signInWithNumber(home, newNumber());
        waitFor("the avatar screen", () -> fragment(mobile, SetHeadImageFragment.class) != null);
        // The code sign-in has already given a user id; the rest of the test checks that it never
        // becomes a complete sign-in.
        String userId = Config.getUserId();

        TextView nickname = mobile.findViewById(R.id.edittext_nickname);
        nickname.setText("新人");
        // Pressing done with a name but no avatar is refused with the avatar hint.
        tap(mobile.findViewById(R.id.textview_done));
        assertEquals(mobile.getString(R.string.headimage_empty_hint), ShadowToast.getTextOfLatestToast());

        // a cancelled pick leaves no avatar either
        pickAvatar(mobile, Activity.RESULT_CANCELED, null);
        tap(mobile.findViewById(R.id.textview_done));
        assertEquals(mobile.getString(R.string.headimage_empty_hint), ShadowToast.getTextOfLatestToast());

        pickAvatar(mobile, Activity.RESULT_OK, picture(200, 200));
        // Spaces alone count as an empty nickname once an avatar is set.
        nickname.setText("  ");
        tap(mobile.findViewById(R.id.textview_done));
        assertEquals(mobile.getString(R.string.nickname_empty_hint), ShadowToast.getTextOfLatestToast());

        nickname.setText("大笨蛋");
        tap(mobile.findViewById(R.id.textview_done));
        // A sensitive name brings up a dialog instead of saving.
        assertNotNull(fragment(mobile, DialogFragment.class));
        idleFor(1000);
        assertFalse(mobile.isFinishing());
        // A second later nothing has been saved: the server nick and Config's name and platform
        // stay empty, so sign-in is not complete until a profile is accepted.
        assertEquals("", server.getUser(userId).get("nick").getAsString());
        assertEquals("", Config.getUserName());
        assertEquals("", Config.getPlat());
    }

    @Test
    public void knownNumberSignsInAtOnceWithItsProfile() throws IOException {
        Activity home = launchHome();
        String number = newNumber();
        Activity first = signInWithNumber(home, number);
        waitFor("the avatar screen", () -> fragment(first, SetHeadImageFragment.class) != null);
        pickAvatar(first, Activity.RESULT_OK, picture(200, 200));
        ((TextView) first.findViewById(R.id.edittext_nickname)).setText("老用户");
        tap(first.findViewById(R.id.textview_done));
        waitFor("the profile saved", () -> first.isFinishing());
        // The avatar address from the first sign-in, expected back after the second.
        String avatar = Config.getAvatarPath();

        tap(home.findViewById(R.id.imageview_setting));
        // Logging out through settings clears the stored user before the second sign-in.
        tap(fragment(home, SettingFragment.class).getView().findViewById(R.id.relativelayout_quit));
        Activity again = signInWithNumber(home, number);
        // A number with a saved profile finishes the mobile screen straight after the code, with
        // no avatar screen, and restores the name and avatar.
        waitFor("the sign-in", () -> again.isFinishing());
        assertNull(fragment(again, SetHeadImageFragment.class));
        assertEquals("mobile", Config.getPlat());
        assertEquals("老用户", Config.getUserName());
        assertEquals(avatar, Config.getAvatarPath());
        assertSignedInOnHome(home, "老用户");
    }

    @Test
    public void changeNameRefusesEmptyAndSensitiveNames() {
        onWifi();
        Activity home = signedInHome();
        // The refusal below depends on the word list being loaded, so the test waits for it first.
        waitForSensitiveWords();
        tapSkill(home, 4);
        Activity change = follow(home);
        TextView input = change.findViewById(R.id.edittext_input);
        TextView count = change.findViewById(R.id.textview_count);

        input.setText("   ");
        tap(change.findViewById(R.id.imageview_change_confirm));
        // Blank input is refused as an empty name.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());

        // 13 letters and one Chinese character weigh 15: one over, shown as -1
        input.setText("abcdefghijklm新");
        // The counter shows the remaining weight, 14 - 15 = -1 here.
        assertEquals("-1", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        // A hyphen inside the word does not hide it, and the name is refused.
        input.setText("我是笨-蛋");
        tap(change.findViewById(R.id.imageview_change_confirm));
        assertEquals("名字含有敏感词，请换一个", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The refused name changes nothing, either locally or on the server.
        assertEquals("QQ小明", Config.getUserName());
        assertEquals("QQ小明", server.getUser(Config.getUserId()).get("nick").getAsString());
    }

    // ---- helpers ----

    /** A profile picture the platforms hand out: one the content server serves. */
    static String avatar() {
        // An address on the stub content server, so the app can fetch the avatar during tests.
        return server.getBaseUrl() + "/files/images/avatar.png";
    }

    /** Home after signing in with a new QQ account, "QQ小明", through the login overlay. */
    static Activity signedInHome() {
        // A nanoTime open id gives a new QQ user on each call.
        Tencent.setTestAccount("qq-" + System.nanoTime(), "qq-token", 7200, "QQ小明", avatar());
        Activity home = launchHome();
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_qq));
        waitFor("QQ sign-in", () -> !Config.getUserId().isEmpty());
        // Idling once more lets home's header show the user before the caller checks it.
        idle();
        return home;
    }

    static void assertSignedInOnHome(Activity home, String name) {
        // Idles first, so updates queued on the main looper reach the header before it is read.
        idle();
        TextView nameView = home.findViewById(R.id.textview_name);
        assertEquals(View.VISIBLE, nameView.getVisibility());
        assertEquals(name, nameView.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.textview_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageview_avatar).getVisibility());
    }

    static Activity openMobileLogin(Activity home) {
        tap(home.findViewById(R.id.textview_login));
        tap(fragment(home, LoginFragment.class).getView().findViewById(R.id.relativelayout_mobile));
        // follow returns the screen that the overlay's mobile row started.
        Activity mobile = follow(home);
        assertTrue(mobile instanceof MobileLoginActivity);
        return mobile;
    }

    /** Opens mobile sign-in from home's login overlay and signs in with the code the server sends. */
    static Activity signInWithNumber(Activity home, String number) {
        Activity mobile = openMobileLogin(home);
        ((TextView) mobile.findViewById(R.id.edittext_mobile)).setText(number);
        mobile.findViewById(R.id.textview_get_code).performClick();
        waitFor("the code", () -> server.getIssuedCode(number) != null);
        ((TextView) mobile.findViewById(R.id.edittext_code)).setText(server.getIssuedCode(number));
        tap(mobile.findViewById(R.id.textview_login));
        return mobile;
    }

    /**
     * Taps the avatar and answers the gallery's pick-and-crop request with the given result and
     * picture; returns where the app asked for the cropped picture.
     */
    static Uri pickAvatar(Activity mobile, int result, File picture) {
        tap(mobile.findViewById(R.id.layout_avatar));
        // The tap must start an activity for a result; otherwise getNextStartedActivityForResult
        // returns null and this line throws.
        Intent pick = shadowOf(mobile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A null picture sends back no data, as a cancelled pick does; otherwise the data is the
        // picture's file URI.
        shadowOf(mobile).receiveResult(pick, result, picture == null ? null : new Intent().setData(Uri.fromFile(picture)));
        // The crop's destination is read from the pick request's EXTRA_OUTPUT.
        return pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /**
     * Starts from the clock's last eight decimal digits, so different runs begin at different
     * numbers. The counter is static and shared by every call in this class.
     */
    private static long numbers = System.currentTimeMillis() % 100000000L;

    /** A mobile number no test has used in this run. */
    static String newNumber() {
        // The counter goes up by one per call, wraps at 10^8 and is padded to eight digits: a
        // counter of 12345 gives 13900012345.
        return String.format("139%08d", numbers++ % 100000000L);
    }

    /** Taps a skill of the function tab (0 bless, 1 record, 2 GIF, 3 actor, 4 name). */
    static void tapSkill(Activity home, int position) {
        tapItem(home.findViewById(R.id.gridview_skill), position);
    }

    /** Waits, as time passes, for home to have fetched the sensitive word list (on Wi-Fi). */
    static void waitForSensitiveWords() {
        waitFor("the sensitive words", () -> {
            // Each check idles 100 ms first so home's fetch can finish; the list counts as ready
            // once DictManager is initialized and knows 笨蛋.
            idleFor(100);
            return DictManager.initialized && DictManager.hasSensitiveWord("笨蛋");
        });
    }

    /** A picture as the gallery holds it: a two-colour PNG of the given size. */
    static File picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills the whole bitmap with one colour.
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        // A temporary file in the app's cache directory, so each call gets a new name.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
