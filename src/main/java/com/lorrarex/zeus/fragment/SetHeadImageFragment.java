/*
 * Shows a screen where the user picks and crops an avatar image, enters a nickname, uploads both
 * and then finishes the hosting activity. Tapping the avatar starts a crop intent. The result goes
 * through onActivityResult to CropHelper, with this fragment as its CropHandler, and
 * onPhotoCropped records the image path. Tapping Done plays a bounce animation and then runs
 * submit. submit checks the network, the image, the nickname and sensitive words, then uploads the
 * image and updates the user with the nickname and the returned media address. Dialogs are created
 * once, kept in fields and added to the layout_advertise container only when not already added.
 */
package com.lorrarex.zeus.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.api.model.MobileUserInfo;
import com.lorrarex.zeus.event.AuthSuccessEvent;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.interfaces.PercentCallback;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.utils.photoSelect.CropHandler;
import com.lorrarex.zeus.utils.photoSelect.CropHelper;
import com.lorrarex.zeus.utils.photoSelect.CropParams;
import com.lorrarex.zeus.widget.NewYearView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetHeadImageFragment extends Fragment implements CropHandler {
    NewYearView newYearBg;
    ImageView closeImage;
    RelativeLayout menuLayout;
    TextView doneText;
    SimpleDraweeView avatarImage;
    RelativeLayout avatarLayout;
    EditText nicknameInput;

    /**
     * Kept across onCreateView calls, so the inflated hierarchy and the listeners set on it are
     * reused when the fragment's view is recreated.
     */
    public View rootView;
    /**
     * Path of the last cropped image. It stays null until onPhotoCropped runs, and submit refuses
     * to upload while it is empty.
     */
    private String imagePath;
    private boolean loaded = false;
    private DialogFragment noNetworkDialog;
    private DialogFragment cancelDialog;
    UploadNoProgressFragment uploadFragment;
    private DialogFragment sensitiveDialog;

    /**
     * Shared with CropHelper through getCropParams. pickAvatar points its uri at a fresh temp file
     * before each crop, and onDestroy deletes the file at that uri.
     */
    CropParams cropParams = new CropParams();

    /**
     * Registered with the BaseActivity in onCreateView, so the back key opens the cancel dialog.
     * Returning true reports the press as consumed.
     */
    private OnBackPressedListener backPressedListener = new OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return handleBackPressed();
        }
    };

    @Override
    public Context getContext() {
        // Delegates to getHostActivity, so this is null whenever getActivity is null.
        return getHostActivity();
    }

    final boolean handleBackPressed (){
        showCancelDialog();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and wires the listeners. Later calls detach the
        // cached view from its old parent, because Android will not add a view that already has a
        // parent to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_set_headimage, container, false);
            ButterKnife.inject(this, rootView);
            initViews();
            initListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on both paths, so fields cleared by ButterKnife.reset in onDestroyView are bound
        // again when the cached view is reused.
        ButterKnife.inject(this, rootView);
        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);
        return rootView;
    }

    private void initViews() {}

    @Override
    public void onResume() {
        super.onResume();
        // The animated background runs only while the fragment is resumed; onPause stops it.
        newYearBg.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newYearBg.pause();
    }

    private void initListeners() {
        // A value of -1 means no skin color, which leaves the layout's own background in place.
        int lipsColor = SkinManager.getLipsTabMenuBg();
        if (lipsColor != -1) {
            menuLayout.setBackgroundColor(lipsColor);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPickAvatarClicked(v);
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClicked(v);
            }
        });
    }

    final void onCloseClicked (View v){
        // The cancel dialog opens only after the bounce animation reports that it has finished.
        ReboundAnimUtils.playBounceAnimation(closeImage, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {onCloseAnimEnd();}
        });
    }

    final void onCloseAnimEnd (){
        showCancelDialog();
    }

    private void onPickAvatarClicked(View v) {
        pickAvatar();
    }

    private void onDoneClicked (View v){
        // submit runs only after the bounce animation finishes, not on the tap itself.
        ReboundAnimUtils.playBounceAnimation(doneText, new ReboundAnimUtils.Callback() {
            @Override
            public void onFinished() {onDoneAnimEnd ();}
        });
    }

    final void onDoneAnimEnd (){
        submit();
    }


    private void submit() {
        DeviceUtils.hideKeyboard(nicknameInput);
        // Checks run in order: network, image, nickname, sensitive words. The first one that fails
        // shows its hint, and nothing is uploaded.
        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            showNoNetworkDialog();
        } else {
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtil.showToast(R.string.headimage_empty_hint);
            } else {
                // Trimmed, so a nickname of only spaces counts as empty. For example, "  ab " is
                // checked and sent as "ab".
                final String nickname = nicknameInput.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showToast(R.string.nickname_empty_hint);
                } else {

//                    敏感词屏蔽
                    String keyword = Jieba.removePunctuation(nickname);
                    // Punctuation is stripped first, and the result is filtered with the marker
                    // string as the second argument. If the marker appears in the output, the
                    // nickname is rejected with the sensitive-word dialog.
                    String keywordFiltered = DictManager.filterSensitiveWords(keyword, "\u00e0\u256c");
                    if (keywordFiltered.contains("\u00e0\u256c")) {
                        showSensitiveDialog();
                    } else {
                        // The upload dialog is added before the request starts. It is removed in
                        // each success and failure callback below.
                        showUploadDialog();
                        DataClient.uploadImage(imagePath, new Callback<MediaToken>() {

                            @Override
                            public void success(final MediaToken mediaToken, Response response) {
                                // This second request starts only after the image upload succeeds.
                                // It sends the original trimmed nickname and an address made by
                                // joining the token's URL and media key; for example, url "h/" and
                                // key "k" give "h/k".
                                DataClient.userApi.updateUserImgurl(nickname, mediaToken.getUrl() + mediaToken.getMediaKey(), new Callback<MobileUserInfo>() {
                                    @Override
                                    public void success(MobileUserInfo info, Response response) {
                                        // Callbacks can arrive after the fragment has left its
                                        // activity. The dialog is therefore removed only while an
                                        // activity exists and the dialog is still added.
                                        // commitAllowingStateLoss lets the removal run even after
                                        // state was saved.
                                        if (getActivity() != null && uploadFragment != null && uploadFragment.isAdded()) {
                                            getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
                                        }
                                        // Local config stores the same nickname and joined address
                                        // that were sent. This happens before the success event is
                                        // posted and the activity finishes.
                                        Config.setPlat("mobile");
                                        Config.setUserName(nickname);
                                        Config.setAvatarPath(mediaToken.getUrl() + mediaToken.getMediaKey());
                                        EventBus.getDefault().post(new AuthSuccessEvent(info.getImage()));
                                        // The activity may already be gone, so it is checked for
                                        // null as in the removal above.
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null && uploadFragment != null && uploadFragment.isAdded()) {
                                            getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
                                        }
                                        // Any failure of the second request is reported with the
                                        // no-network dialog, whatever the error was.
                                        showNoNetworkDialog();
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null && uploadFragment != null && uploadFragment.isAdded()) {
                                    getFragmentManager().beginTransaction().remove(uploadFragment).commitAllowingStateLoss();
                                }
                                // A failed image upload stops here, and the user update is never
                                // sent.
                                showNoNetworkDialog();
                            }
                        }, new PercentCallback() {
                            @Override
                            public void onPercent(double percent) {
                                // Receives upload percentages from the PercentCallback passed to
                                // uploadImage.
                                onProgress(percent);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void onProgress (double percent){
    }

    private void showUploadDialog() {
        // Created lazily and then kept, so repeated submits reuse one instance. The isAdded check
        // stops the same fragment from being added twice.
        if (uploadFragment == null) {
            uploadFragment = UploadNoProgressFragment.newInstance();
        }
        if (!uploadFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.layout_advertise, uploadFragment).commitAllowingStateLoss();
        }
    }

    final void showNoNetworkDialog (){
        if (noNetworkDialog == null) {
            // Follows the same create-once, add-if-absent pattern as showUploadDialog. All dialogs
            // here share the layout_advertise container.
            noNetworkDialog = DialogFragment.createSingleDialog(R.drawable.popup_nosignal, R.string.no_network, R.string.ok);
        }
        if (!noNetworkDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.layout_advertise, noNetworkDialog).commitAllowingStateLoss();
        }
    }

    private void showCancelDialog (){
        if (cancelDialog == null) {
            cancelDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.setData_hint, R.string.ok);
        }
        if (!cancelDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.layout_advertise, cancelDialog).commitAllowingStateLoss();
        }
    }

    private void showSensitiveDialog() {
        if (sensitiveDialog == null) {
            sensitiveDialog = DialogFragment.createSingleDialog(R.drawable.popup_cancel, R.string.nickname_sensitive_hint, R.string.ok);
        }
        if (!sensitiveDialog.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.layout_advertise, sensitiveDialog).commitAllowingStateLoss();
        }
    }

    public void pickAvatar (){
        Uri outputUri = Uri.parse("file://" + DirManager.getGuichuTempDir() + System.currentTimeMillis() + ".jpg");
        cropParams.uri = outputUri;
        // Clears any file already at that uri before the crop intent is built from cropParams.
        CropHelper.clearCacheFile(cropParams.uri);
        Intent intent = CropHelper.buildCropIntent(cropParams);
        // The result of this request arrives in onActivityResult, which passes the request code on
        // to CropHelper.handleResult.
        startActivityForResult(intent, 127);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, together with this fragment as the
        // CropHandler.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the view fields. The cached rootView itself survives and is rebound in
        // onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // The local file path from the uri is what submit later uploads. The preview shows the
        // same uri.
        imagePath = uri.getPath();
        avatarImage.setImageURI(uri);
        // The keyboard is shown 200 ms later through a Handler on the calling thread's Looper, not
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputKeyboard();
            }
        }, 200);
    }

    final void showInputKeyboard(){
        DeviceUtils.showKeyboard(nicknameInput);
    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public void onCropFailed(String msg) {
    }

    /**
     * Gives CropHelper the same params that pickAvatar filled in.
     */
    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        // Deletes the file at the last crop uri before the fragment goes away.
        if (getCropParams() != null) {
            CropHelper.clearCacheFile(getCropParams().uri);
        }
        super.onDestroy();
    }
}
