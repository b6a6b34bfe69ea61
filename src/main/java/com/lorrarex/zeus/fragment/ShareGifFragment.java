/*
 * Shows a bottom sheet for sharing or saving one GIF; the user can drag or fling it between full
 * screen, half height and closed. One of three setters writes the GIF's details into the arguments
 * bundle, and loadArguments copies them into fields. onCreateView then binds the views, sizes and
 * loads the preview, and slides the sheet in. Touch drags, flings and a self-resending Handler all
 * move the sheet through setContentTopMargin and share the scroll fields; snapping to the bottom
 * removes the fragment. Each share button plays a bounce, then shareTo hands gifPath to ShareUtils
 * or copies it to the gallery and removes the fragment.
 */
package com.lorrarex.zeus.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.Gif;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.event.StartVideoEvent;
import com.lorrarex.zeus.interfaces.PercentCallback;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.share.ShareUtils;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.CustomLinearLayout;
import com.lorrarex.zeus.widget.CustomScrollView;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the injected views, the current GIF's details and the sheet's scroll state. Calling a
 * setter again on the same instance merges new details into the existing arguments.
 */
public class ShareGifFragment extends Fragment{

    LinearLayout layoutContent;
    CustomLinearLayout bg;
    LinearLayout layoutShareMoment;
    LinearLayout layoutShareMessage;
    MeasureGridView gvAdversite;
    LinearLayout layoutClose;
    CustomScrollView svAdversite;
    LinearLayout layoutShareFacebook;
    LinearLayout layoutShareInstagram;
    LinearLayout layoutShareMessenger;
    LinearLayout layoutShareLine;
    TextView viewLine;
    LinearLayout layoutShareTwitter;
    LinearLayout layoutShareWhatsapp;
    LinearLayout layoutShareMeipai;
    LinearLayout layoutShareCopy;
    ImageView imageviewMeipai;
    TextView textviewMeipai;
    SimpleDraweeView draweeViewGif;
    LinearLayout layoutShareQzone;
    LinearLayout layoutShareWechat;
    LinearLayout layoutShareQq;
    LinearLayout layoutShareWeibo;
    LinearLayout layoutShareSave;
    ImageView imageviewSave;
    TextView textviewSave;
    TextView textviewUploadState;
    private DbUtils dbUtils;
    /**
     * Filled in loadArguments with the stored ad rows of type 4, ordered by weight. If the query
     * throws, it keeps its previous value.
     */
    private List<AdPojo> adPojos;
    /**
     * Read from the is_normal argument, which only setNormalGif writes as true. It chooses between
     * the two sets of analytics event names and hides the upload status row.
     */
    boolean isNormal = false;

    public static ShareGifFragment newInstance() {
        return new ShareGifFragment();
    }

    private Gif gif;
    String gifPath;
    String thumbUrl;
    int gifWidth;
    int gifHeight;
    String originUrl;
    long gifId;
    int gifType;
    String uploadedPath;
    String uploadedThumb;
    /**
     * Holds thumbnail URLs whose upload chain is running or has finished. An entry is removed only
     * when a step fails, so two chains never start for the same thumbnail.
     */
    final List<String> uploadingThumbs = new ArrayList<>();
    /**
     * Read from the isOrigin argument. shareTo uses it to choose between the two detail-share
     * analytics events.
     */
    private boolean isOrigin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_gif, container, false);
        // Must run before any view field is used, because every view field is null until this
        // call.
        ButterKnife.inject(this, rootView);
        layoutClose.setOnClickListener(this::onCloseClick);
        isClosing = false;
        // Order matters here. loadArguments fills the size and path fields that setupViews reads.
        // setupViews computes maxTopMargin and halfOffset; without them, setContentTopMargin in
        // showWithAnimation would clamp every value to 0.
        loadArguments();
        setupViews();
        showWithAnimation();
        // The same event type is posted again on close, by dismiss and by the scroll handler, with
        // different flag values.
        EventBus.getDefault().post(new StartVideoEvent(false, true));
        // The upload status row appears only for a GIF that has no remote URL and did not come
        // from setNormalGif.
        if (TextUtils.isEmpty(originUrl) && !isNormal) {
            updateUploadState();
        } else {
            textviewUploadState.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Starts the animated close with resumeVideo true. A second tap while the animation runs is
     * ignored through isClosing.
     */
    final void onCloseClick(View view) {
        dismiss(true, false);
    }

    private View rootView;
    /**
     * The top margin of a fully closed sheet: screen height minus status bar height, set in
     * setupViews. It is 0 until then.
     */
    int maxTopMargin;
    /**
     * Half and a quarter of maxTopMargin. halfOffset is the resting open position, and
     * quarterOffset is the unit for the snap thresholds.
     */
    int halfOffset;
    private int quarterOffset;
    GestureDetector gestureDetector;
    /**
     * True while the animated close runs, so repeated dismiss calls start only one animation.
     */
    boolean isClosing;

    /**
     * If the path differs from the current one, originUrl is cleared first so the previous GIF's
     * URL is not written back. A null path throws NullPointerException from equals.
     */
    public void setGifWithId(String path, String thumb, int width, int height, int type, long id) {
        if (!path.equals(gifPath)) {
            originUrl = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("gif_path", path);
        bundle.putString("gif_thumb", thumb);
        bundle.putInt("gif_width", width);
        bundle.putInt("gif_height", height);
        bundle.putInt("gif_type", type);
        bundle.putLong("gif_id", id);
        bundle.putString("gif_url", originUrl);
        // setArguments is used only when no bundle exists yet; otherwise putAll merges into it.
        // Keys not written here, such as gif or is_normal, therefore keep any earlier values.
        if (getArguments() == null) {
            setArguments(bundle);
        } else {
            getArguments().putAll(bundle);
        }
        loadArguments();
    }

    /**
     * Used for a GIF with a server Gif object and a remote URL. The URL makes setupViews load the
     * image remotely, and it hides the upload status row.
     */
    public void setOriginGif(boolean origin, Gif gif, String url, String path, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gif", gif);
        bundle.putString("gif_url", url);
        bundle.putString("gif_path", path);
        bundle.putInt("gif_width", width);
        bundle.putInt("gif_height", height);
        bundle.putBoolean("isOrigin", origin);
        if (getArguments() == null) {
            setArguments(bundle);
        } else {
            getArguments().putAll(bundle);
        }
        loadArguments();
    }

    /**
     * Marks the GIF as normal. This hides the upload status row, selects the GCVideo analytics
     * names and skips the detail-share analytics in shareTo.
     */
    public void setNormalGif(String path, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("gif_path", path);
        bundle.putInt("gif_width", width);
        bundle.putInt("gif_height", height);
        bundle.putBoolean("is_normal", true);
        if (getArguments() == null) {
            setArguments(bundle);
        } else {
            getArguments().putAll(bundle);
        }
        loadArguments();
    }

    public void showWithAnimation() {
        // The margin is set to halfOffset both before and after the slide-in, so the sheet ends
        // half open whatever margin it had before.
        setContentTopMargin(halfOffset);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        layoutContent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setContentTopMargin(halfOffset);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Posted so the inner scroll view returns to its top after the current message has been
        // handled.
        scrollHandler.post(new Runnable() {
            @Override
            public void run() {
                svAdversite.scrollTo(0, 0);
            }
        });

    }

    /**
     * With immediately true, removes the fragment at once and always posts StartVideoEvent
     * carrying resumeVideo. Otherwise it plays the slide-out once, guarded by isClosing, and posts
     * the event only if resumeVideo is true. Both paths move the sheet to maxTopMargin before
     * removing it.
     */
    public void dismiss(final boolean resumeVideo, boolean immediately) {
        if (immediately) {
            isClosing = false;
            setContentTopMargin(maxTopMargin);
            getFragmentManager().beginTransaction().remove(ShareGifFragment.this).commit();
            EventBus.getDefault().post(new StartVideoEvent(resumeVideo, false));
        } else if (!isClosing) {
            isClosing = true;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isClosing = false;
                    setContentTopMargin(maxTopMargin);
                    getFragmentManager().beginTransaction().remove(ShareGifFragment.this).commit();
                    if (resumeVideo) {
                        EventBus.getDefault().post(new StartVideoEvent(true, false));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutContent.startAnimation(animation);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setupViews() {
        // -1 means no skin colour, so the layout's own background stays.
        int layoutBg = SkinManager.getLipsTabMenuBg();
        if (layoutBg != -1) {
            layoutContent.setBackgroundColor(layoutBg);
        }

        // Scales the preview height from 180dp by gifHeight/gifWidth. For example, if dpToPx
        // returns 360 for a 300x150 GIF, the height is 360*150/300 = 180 px. A gifWidth of 0 makes
        // the float division infinite or NaN.
        int gifViewHeight = (int) (((float) (DeviceUtils.dpToPx(getActivity(), 180.0F) * gifHeight)) / ((float) gifWidth));
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) draweeViewGif.getLayoutParams();
        imageLayoutParams.height = gifViewHeight;
        draweeViewGif.setLayoutParams(imageLayoutParams);

        // savedGifPath is set only after a successful save, so showing the same path again
        // displays the saved state with the button disabled.
        if (!TextUtils.isEmpty(gifPath) && gifPath.equals(savedGifPath)) {
            imageviewSave.setBackgroundResource(R.drawable.share_icon_saved);
            layoutShareSave.setEnabled(false);
            textviewSave.setText(R.string.save_success);
        } else {
            imageviewSave.setBackgroundResource(R.drawable.share_icon_save);
            layoutShareSave.setEnabled(true);
            textviewSave.setText(R.string.save);
        }

        // A remote URL takes precedence over a local path. Once the final image is set, the cached
        // file is copied to a timestamped temp file, and gifPath points to that copy for sharing
        // and saving.
        if (!TextUtils.isEmpty(originUrl)) {
            Uri uri = Uri.parse(originUrl);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                    File file = ImageLoadUtil.getCachedFile(Uri.parse(originUrl));
                    File toFile = new File(DirManager.getGuichuTempDir() + System.currentTimeMillis() + ".gif");
                    FileUtils.copyFile(file, toFile);
                    gifPath = toFile.getAbsolutePath();
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    super.onFailure(s, throwable);
                }
            }).build();
            draweeViewGif.setController(draweeController);
        } else if (!TextUtils.isEmpty(gifPath)) {
            Uri uri = Uri.parse("file:" + gifPath);
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            draweeViewGif.setController(draweeController);
        }

        // Example: a 1920 px screen with a 72 px status bar gives maxTopMargin 1848, quarterOffset
        // 462 and halfOffset 924.
        maxTopMargin = DeviceUtils.getScreenHeight(getActivity()) - DeviceUtils.getStatusBarHeight(getActivity());
        quarterOffset = maxTopMargin / 4;
        halfOffset = maxTopMargin / 2;

        layoutShareMessenger.setOnClickListener(this::onMessengerClick);
        layoutShareLine.setOnClickListener(this::onLineClick);
        layoutShareMeipai.setOnClickListener(this::onMeipaiClick);
        layoutShareQq.setOnClickListener(this::onQqClick);
        layoutShareWechat.setOnClickListener(this::onWechatClick);
        layoutShareMoment.setOnClickListener(this::onMomentClick);
        layoutShareQzone.setOnClickListener(this::onQzoneClick);
        layoutShareMessage.setOnClickListener(this::onSmsClick);
        layoutShareInstagram.setOnClickListener(this::onInstagramClick);
        layoutShareTwitter.setOnClickListener(this::onTwitterClick);
        layoutShareWhatsapp.setOnClickListener(this::onWhatsappClick);
        layoutShareCopy.setOnClickListener(this::onCopyLinkClick);
        layoutContent.setOnClickListener(ShareGifFragment::onContentClick);
        layoutShareSave.setOnClickListener(this::onSaveClick);

        // Delayed by 200 ms so svAdversite has been positioned before its y is passed to bg.
        scrollHandler.postDelayed(() -> updateFlagHeight(), 200);
        // Tells bg, through setChildScroll, whether the inner scroll view has left its top.
        svAdversite.setOnTopScrollListener(new CustomScrollView.OnTopScrollListener() {
            @Override
            public void onReachTop() {
                bg.setChildScroll(false);
            }

            @Override
            public void onLeaveTop() {
                bg.setChildScroll(true);
            }

            @Override
            public void onReachBottom() {
            }
        });
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        // Drags the sheet with the finger, hands flings to GestureListener and snaps to a rest
        // position on release. All three paths share scrollTarget, scrollCurrent, scrollStep and
        // scrollHandler.
        bg.setOnTouchListener(new View.OnTouchListener() {
            boolean touched = false;
            boolean moved = false;
            float lastY = 0;
            float currentY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancels any running snap or fling loop so the finger takes over.
                        // Clearing isScrolling means the next arrival at a target is snapped
                        // first.
                        scrollHandler.removeMessages(0);
                        touched = true;
                        isScrolling = false;
                        lastY = event.getY();

                        Logger.i("TEST", "onTouch--ACTION_DOWN");

                        return gestureDetector.onTouchEvent(event);
                    case MotionEvent.ACTION_MOVE:
                        moved = true;
                        Logger.i("TEST", "onTouch--ACTION_MOVE");
                        moved = true;
                        currentY = event.getY();

                        // lastY is 0 after a release, or when the press started at y 0. In that
                        // case the first move falls back to bg.getStartY().
                        if (lastY == 0) {
                            lastY = bg.getStartY();
                        }
                        if (lastY != currentY) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
                            scrollCurrent = params.topMargin;
                            // Moves the margin by the finger's delta. Example: margin 900, lastY
                            // 400 and currentY 460 give 960, which setContentTopMargin then
                            // clamps.
                            scrollTarget = (int) (params.topMargin + currentY - lastY);
                            setContentTopMargin(scrollTarget);
                            lastY = currentY;
                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A fling returns true from onFling and has already started the handler
                        // loop, so the snap below is skipped.
                        boolean isGetureTaken = gestureDetector.onTouchEvent(event);
                        lastY = 0;
                        if (isGetureTaken) {
                            return true;
                        }

                        // A drag that ended without a fling snaps from the current margin at 30 px
                        // per step.
                        if (moved) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
                            scrollCurrent = params.topMargin;
                            currentY = scrollCurrent;
                            scrollStep = 30;
                            snapScrollTarget((int) currentY);

                            Logger.i("TEST", "onTouch--ACTION_UP");

                            return true;
                        }
                        break;

                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    final void onMessengerClick(View view) {
        shareWithAnimation(layoutShareMessenger, ShareType.MESSENGER);
    }

    final void onLineClick(View view) {
        shareWithAnimation(layoutShareLine, ShareType.LINE);
    }

    final void onMeipaiClick(View view) {
        shareWithAnimation(layoutShareMeipai, ShareType.MEIPAI);
    }

    final void onQqClick(View view) {
        shareWithAnimation(layoutShareQq, ShareType.QQ);
    }

    final void onWechatClick(View view) {
        shareWithAnimation(layoutShareWechat, ShareType.WECHAT);
    }

    final void onMomentClick(View view) {
        shareWithAnimation(layoutShareMoment, ShareType.MOMENT);
    }

    final void onQzoneClick(View view) {
        shareWithAnimation(layoutShareQzone, ShareType.QZONE);
    }

    final void onSmsClick(View view) {
        shareWithAnimation(layoutShareMessage, ShareType.SMS);
    }

    final void onInstagramClick(View view) {
        shareWithAnimation(layoutShareInstagram, ShareType.INSTAGRAM);
    }

    final void onTwitterClick(View view) {
        shareWithAnimation(layoutShareTwitter, ShareType.TWITTER);
    }

    final void onWhatsappClick(View view) {
        shareWithAnimation(layoutShareWhatsapp, ShareType.WHATSAPP);
    }

    final void onCopyLinkClick(View view) {
        shareWithAnimation(layoutShareCopy, ShareType.COPYLINK);
    }

    static void onContentClick(View view) {
        // Swallows clicks on the content area.
    }

    private void onSaveClick(View view) {
        shareWithAnimation(layoutShareSave, ShareType.SAVE_GALLERY);
    }

    /**
     * Passes the scroll view's current y to bg. It is called 200 ms after setupViews.
     */
    final void updateFlagHeight() {
        bg.setFlagHeight(svAdversite.getY());
    }


    /**
     * Only onFling changes behaviour. The other overrides log and return whatever the base class
     * returns.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.i("TEST", "onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.i("TEST", "onDown");

            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.i("TEST", "onFling:velocityX = " + velocityX + " velocityY" + velocityY);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
            // Converts fling velocity into a distance proportional to maxTopMargin. With
            // maxTopMargin 1848 and velocityY 12000, the offset is 12000/24000*1848*1.2 = 1108, so
            // a margin of 924 targets 2032, clamped to 1848. An upward fling has negative velocity
            // and moves the sheet toward 0.
            scrollTarget = params.topMargin + (int) (velocityY / 24000.0 * maxTopMargin * 1.2);

            if (scrollTarget > maxTopMargin) {
                scrollTarget = maxTopMargin;
            } else if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            scrollCurrent = params.topMargin;
            // Flings move 60 px per message, twice the drag snap speed.
            scrollStep = 60;

            scrollHandler.removeMessages(0);
            // Replaces any pending message so only one animation loop runs.
            scrollHandler.sendEmptyMessage(0);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Logger.i("TEST", "onLongPress");
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.i("TEST", "onSingleTapUp");
            return super.onSingleTapUp(e);
        }
    };


    /**
     * Shared animation state. The handler moves scrollCurrent toward scrollTarget by scrollStep
     * per message. isScrolling becomes true once the target has been snapped and the final leg is
     * running.
     */
    int scrollTarget = 0;
    int scrollCurrent = 0;
    int scrollStep = 30;
    boolean isScrolling = false;

    /**
     * Each message moves the margin by scrollStep and sends itself again until it is within one
     * step of the target. For example, with step 30, current 900 and target 1000 go 930, 960, 990,
     * and then a gap of 10 ends the leg. On the first arrival the target is snapped and the loop
     * continues. On the second arrival the exact target is applied.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Math.abs(scrollTarget - scrollCurrent) < scrollStep) {
                if (isScrolling) {
                    scrollStep = 30;
                    setContentTopMargin(scrollTarget);
                    isScrolling = false;

                    // At target 0 (fully open) the inner scroll position is kept; any other rest
                    // position resets it to the top.
                    if (scrollTarget != 0) {
                        scrollHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                svAdversite.scrollTo(0, 0);
                            }
                        });
                    }

                    // Reaching the bottom removes the fragment without the slide-out animation and
                    // posts the resume flag, like an immediate dismiss with resumeVideo true.
                    if (scrollTarget == maxTopMargin) {
                        EventBus.getDefault().post(new StartVideoEvent(true, false));
                        getFragmentManager().beginTransaction().remove(ShareGifFragment.this).commit();
                    }
                } else {
                    scrollStep = 30;
                    isScrolling = true;
                    snapScrollTarget(scrollTarget);
                }
            } else {
                if (scrollTarget > scrollCurrent) {
                    scrollCurrent += scrollStep;
                    setContentTopMargin(scrollCurrent);
                } else {
                    scrollCurrent -= scrollStep;
                    setContentTopMargin(scrollCurrent);
                }
                scrollHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * With quarterOffset 462: a margin of 300 snaps to 0, 1000 snaps to 924, and 1400 snaps to
     * 1848. A margin of 0 or less matches no branch and keeps the previous scrollTarget.
     */
    private void snapScrollTarget(int topMargin) {
        if (topMargin > 0 && topMargin <= quarterOffset) {
            scrollTarget = 0;
        } else if (topMargin > quarterOffset && topMargin <= quarterOffset * 3) {
            scrollTarget = halfOffset;
        } else if (topMargin > quarterOffset * 3) {
            scrollTarget = maxTopMargin;
        }
        // Restarts the handler loop from the current scrollCurrent.
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * Logs the click under a name chosen by isNormal. The share itself runs only after the bounce
     * animation finishes.
     */
    private void shareWithAnimation(View view, final ShareType type) {
        if (isNormal) {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "GCVideo_clickShareGIFBtn", type.name());
        } else {
            MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFCreate_clickShareGIFBtn", type.name());
        }

        ReboundAnimUtils.playBounceAnimation(view, () -> onShareAnimationEnd(type));
    }

    /**
     * Passed to each ShareUtils call. It logs success or failure by platform name and ignores
     * cancels.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (isNormal) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GCVideo_shareGIFsuccess", platform.getName());
            } else {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFCreate_shareGIFSuccess", platform.getName());
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (isNormal) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GCVideo_shareGIFfailed", platform.getName());
            } else {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFCreate_shareGIFFailed", platform.getName());
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    private void onShareAnimationEnd(ShareType type) {
        shareTo(type);
    }

    public void shareTo(ShareType type) {
        // Shows a toast and returns while the GIF is still loading and no path is available.
        if (TextUtils.isEmpty(gifPath)) {
            ToastUtil.showToast(R.string.loading_gif);
            return;
        }

        // isShared is false only for saving. Every other type, including those with no case below,
        // counts as shared for the server call and the analytics.
        boolean isShared = true;
        switch (type) {
            case QQ:
                ShareUtils.shareImageToQq(getActivity(), gifPath, shareListener);
                break;
            case WECHAT:
                ShareUtils.shareWechatEmoji(getActivity(), gifPath, shareListener);
                break;
            case MESSENGER:
                ShareUtils.shareImageToMessenger(getActivity(), gifPath, shareListener);
                break;
            case SMS:
                ShareUtils.shareSmsImage(getActivity(), gifPath, shareListener);
                break;
            case TWITTER:
                ShareUtils.shareImageToTwitter(getActivity(), gifPath, shareListener);
                break;
            case SAVE_GALLERY:
                if (isNormal) {
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "GCVideo_saveGIF");
                } else {
                    MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFCreate_saveGIF");
                }
                saveGifToGallery();
                isShared = false;
                break;
            default:
                break;
        }

        // A Gif object, which only setOriginGif provides, triggers a server call marking the work
        // as created; its result is ignored. Otherwise a detail-share event is logged, unless the
        // GIF is normal.
        if (gif != null && isShared) {
            DataClient.gifApi.markGifWorkCreated(gif.getId(), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onMediaResponse((BaseResponse) o, response);
                }

                public void onMediaResponse(BaseResponse baseResponse, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else if (isShared && !isNormal) {
            if (isOrigin) {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFDetail_shareGIFSubject", type.name());
            } else {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFDetail_shareOthersGIF", type.name());
            }
        }

        // Every path that gets this far removes the fragment at once, with no close animation and
        // resumeVideo false.
        dismiss(false, true);
    }

    /**
     * Path of the last GIF that this instance saved to the gallery. setupViews compares it with
     * gifPath.
     */
    private String savedGifPath;

    /**
     * Copies gifPath to a timestamped file in the gallery directory. Only if that file then exists
     * does it request a media scan so the gallery lists it, show a toast and switch the button to
     * its saved, disabled state.
     */
    private void saveGifToGallery() {
        String targetPath = DirManager.getGalleryDir() + System.currentTimeMillis() + ".gif";
        FileUtils.copyFilePath(gifPath, targetPath);
        File file = new File(targetPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(new File(targetPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getActivity().sendBroadcast(intent);
            ToastUtil.showToast(R.string.save_success);

            imageviewSave.setBackgroundResource(R.drawable.share_icon_saved);
            layoutShareSave.setEnabled(false);
            textviewSave.setText(R.string.save_success);

            savedGifPath = gifPath;
        }
    }

    /**
     * Shows one of three states: already uploaded (uploadedPath and uploadedThumb both match the
     * current GIF), no network, or uploading. The upload chains three calls: the thumbnail upload,
     * the GIF upload, then createGifWork with both media keys and a size string such as 480x270.
     */
    private void updateUploadState() {
        if (!TextUtils.isEmpty(uploadedPath) && !TextUtils.isEmpty(uploadedThumb)
                && uploadedThumb.equals(thumbUrl) && uploadedPath.equals(gifPath)) {
            textviewUploadState.setText(R.string.uploaded_gif);
        } else if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            textviewUploadState.setText(R.string.upload_gif_error);
        } else {
            textviewUploadState.setText(R.string.uploading_gif);

            if (!uploadingThumbs.contains(thumbUrl)) {
                uploadingThumbs.add(thumbUrl);
                DataClient.uploadFile(thumbUrl, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onTokenReceived((MediaToken) o, response);
                    }

                    // gifPath, thumbUrl, gifId and the size fields are read when each callback
                    // runs. They reflect the fields at that moment, not when the chain started.
                    public void onTokenReceived(MediaToken tokenThumb, Response response) {
                        String thumbKey = tokenThumb.getMediaKey();
                        DataClient.uploadFile(gifPath, new Callback<MediaToken>() {

                            @Override
                            public void success(MediaToken mediaToken, Response response) {
                                onUploadResult((MediaToken) mediaToken, response);
                            }

                            public void onUploadResult(MediaToken tokenGif, Response response) {
                                String gifKey = tokenGif.getMediaKey();
                                DataClient.gifApi.createGifWork(gifId, gifKey, thumbKey, 0, gifType, gifWidth + "x" + gifHeight, new Callback() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        onShareUploadResult((BaseResponse) o, response);
                                    }

                                    public void onShareUploadResult(BaseResponse baseResponse, Response response) {
                                        // The fragment may have lost its activity by the time a
                                        // callback runs, so the text is updated only while it
                                        // still has one.
                                        if (getActivity() != null) {
                                            textviewUploadState.setText(R.string.uploaded_gif);
                                        }
                                        // Recorded so that showing this GIF again displays the
                                        // uploaded state without starting another upload.
                                        uploadedPath = gifPath;
                                        uploadedThumb = thumbUrl;
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        if (getActivity() != null) {
                                            textviewUploadState.setText(R.string.upload_gif_error);
                                        }
                                        // Removed on failure so a later call to updateUploadState
                                        // can retry this thumbnail.
                                        uploadingThumbs.remove(thumbUrl);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() != null) {
                                    textviewUploadState.setText(R.string.upload_gif_error);
                                }
                                uploadingThumbs.remove(thumbUrl);
                            }
                        }, new PercentCallback() {
                            @Override
                            public void onPercent(double percent) {
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            textviewUploadState.setText(R.string.upload_gif_error);
                        }
                        uploadingThumbs.remove(thumbUrl);
                    }
                }, null);
            }
        }
    }

    /**
     * Copies every known key into fields. A missing key gives null, 0 or false, unless an earlier
     * setter left it in the merged bundle.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            gif = (Gif) bundle.getSerializable("gif");
            originUrl = bundle.getString("gif_url");
            gifPath = bundle.getString("gif_path");
            thumbUrl = bundle.getString("gif_thumb");
            gifWidth = bundle.getInt("gif_width");
            gifHeight = bundle.getInt("gif_height");
            gifType = bundle.getInt("gif_type");
            gifId = bundle.getLong("gif_id");
            isNormal = bundle.getBoolean("is_normal");
            isOrigin = bundle.getBoolean("isOrigin");
        }
        dbUtils = DbHelper.a().c();
        try {
            // On DbException the trace is printed and adPojos keeps its previous value.
            adPojos = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", 4).orderBy("weight"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the ViewInjector's reset.
        ButterKnife.reset(this);
    }

    /**
     * Clamps the value to the range 0 to maxTopMargin. A matching negative bottom margin keeps the
     * top and bottom margins summing to zero. Exceptions from the layout params are printed, and
     * bg is still told whether the sheet sits at 0, which means full screen.
     */
    private void setContentTopMargin(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > maxTopMargin) {
            value = maxTopMargin;
        }
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
            params.topMargin = value;
            params.bottomMargin = -value;
            layoutContent.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == 0) {
            bg.setFullScreen(true);
        } else {
            bg.setFullScreen(false);
        }
    }

}
