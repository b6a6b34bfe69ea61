/*
 * Shows a bottom sheet of share targets and ad tiles that the user can drag or fling between three
 * resting positions: full screen, half height and hidden. onCreateView binds the views, loads ads
 * from the local database, computes heights and wires listeners in initViews, then slides the
 * sheet in at half height. Touches on bg and flings from GestureListener set targetY and start
 * scrollHandler, which steps the sheet's top margin through setContentOffset until it snaps into
 * place. Settling fully down, or closing through hide, removes the fragment. Share taps play a
 * bounce and post a ShareEvent.
 */
package com.lorrarex.zeus.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.adapter.AdversiteGridviewAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.AdPojo;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.enums.AdEvent;
import com.lorrarex.zeus.event.ShareEvent;
import com.lorrarex.zeus.event.StartVideoEvent;
import com.lorrarex.zeus.interfaces.ShareType;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.utils.BrowseUtils;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.CustomLinearLayout;
import com.lorrarex.zeus.widget.CustomScrollView;
import com.lorrarex.zeus.widget.MeasureGridView;
import com.lidroid.xutils.DbHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareFragment extends Fragment {
    LinearLayout layoutContent;
    CustomLinearLayout bg;
    LinearLayout layoutShareMoment;
    LinearLayout layoutShareQzone;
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
    /**
     * True while the push_bottom_out animation started by hide is running; a second animated hide
     * is skipped during that time.
     */
    boolean isAnimatingOut;
    private View rootView;
    /**
     * Usable height (screen height minus status bar), set in initViews; it is the largest top
     * margin, at which the sheet is fully hidden. halfHeight and quarterHeight are derived from
     * it: 1600 gives 800 and 400.
     */
    int contentHeight;
    int halfHeight;
    private int quarterHeight;
    private DbUtils dbUtils;
    /**
     * Ads of type 4 read in loadAds and handed to the grid adapter; it stays null on a fresh
     * instance if the query throws.
     */
    private List<AdPojo> adPojos;
    //滑动
    int targetY = 0;
    int currentY = 0;
    /**
     * Pixels moved per scrollHandler step: 30 for drags and snapping, raised to 60 by onFling.
     */
    int scrollSpeed = 30;
    /**
     * Set once stepping has first reached targetY and animateTo has picked a snap point; the next
     * arrival then completes the move.
     */
    boolean isSettling = false;
    GestureDetector gestureDetector;
    /**
     * Moves the top margin one step per message 0. While currentY is more than scrollSpeed away
     * from targetY, it moves currentY by scrollSpeed and sends the message again. On the first
     * arrival it calls animateTo, which replaces targetY with the nearest of 0, halfHeight or
     * contentHeight, and stepping continues. On the second arrival it sets the exact offset.
     * Example with contentHeight 1600: a fling aimed at 1000 steps there, animateTo maps 1000 to
     * 800, the sheet steps back to 800, and the next message settles it.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Math.abs(targetY - currentY) < scrollSpeed) {
                if (isSettling) {
                    scrollSpeed = 30;
                    setContentOffset(targetY);
                    isSettling = false;
                    // At any resting point other than full screen, the ad list is scrolled back to
                    // its top; the scroll is posted so it runs after this message has been
                    // handled.
                    if (targetY != 0) {
                        scrollHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                svAdversite.scrollTo(0, 0);
                            }
                        });
                    }
                    // Settling at contentHeight means the sheet went fully down, so the fragment
                    // removes itself just as an animated hide with startVideo true would.
                    if (targetY == contentHeight) {
                        EventBus.getDefault().post(new StartVideoEvent(true, false));
                        getFragmentManager().beginTransaction().remove(ShareFragment.this).commit();
                    }
                } else {
                    scrollSpeed = 30;
                    isSettling = true;
                    animateTo(targetY);
                }
            } else {
                if (targetY > currentY) {
                    currentY += scrollSpeed;
                    setContentOffset(currentY);
                } else {
                    currentY -= scrollSpeed;
                    setContentOffset(currentY);
                }
                scrollHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Picks the layout by PreviewFragment.isGooglePlay(). The order below matters: loadAds fills
     * adPojos before initViews builds the adapter from it, and initViews computes halfHeight
     * before showWithAnimation uses it. StartVideoEvent(false, true) is posted each time the view
     * is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PreviewFragment.isGooglePlay()) {
            rootView = inflater.inflate(R.layout.fragment_share_googleplay, container, false);

        } else {
            rootView = inflater.inflate(R.layout.fragment_share, container, false);

        }
        ButterKnife.inject(this, rootView);
        layoutClose.setOnClickListener(this::onCloseClick);
        isAnimatingOut = false;
        loadAds();
        initViews();
        showWithAnimation();
        EventBus.getDefault().post(new StartVideoEvent(false, true));
        return rootView;
    }

    /**
     * The close button takes the animated path and posts StartVideoEvent(true, false) once the
     * sheet has gone.
     */
    final void onCloseClick(View view) {
        hide(true, false);
    }

    /**
     * Parks the sheet at half height both before and after push_bottom_in, so the animation starts
     * and ends at the same margin. The ad list reset is posted so it runs after the current
     * message.
     */
    public void showWithAnimation() {
        setContentOffset(halfHeight);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        layoutContent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setContentOffset(halfHeight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scrollHandler.post(new Runnable() {
            @Override
            public void run() {
                svAdversite.scrollTo(0, 0);
            }
        });
    }


    /**
     * Removes the fragment either at once or after push_bottom_out, first pushing the sheet to
     * contentHeight. The immediate path always posts StartVideoEvent(startVideo, false). The
     * animated path posts it only when startVideo is true, and does nothing at all while an
     * earlier animated hide is still running.
     */
    public void hide(boolean startVideo, boolean immediate) {
        if (immediate) {
            isAnimatingOut = false;
            setContentOffset(contentHeight);
            getFragmentManager().beginTransaction().remove(ShareFragment.this).commit();
            EventBus.getDefault().post(new StartVideoEvent(startVideo, false));
            return;
        }
        if (!isAnimatingOut) {
            isAnimatingOut = true;
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimatingOut = false;
                    setContentOffset(contentHeight);
                    getFragmentManager().beginTransaction().remove(ShareFragment.this).commit();
                    if (startVideo) {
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

    /**
     * Must run before any setContentOffset call, because contentHeight is 0 until it is set here,
     * and the clamp would then force every offset to 0.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initViews() {

        // Example: a screen of 1680 and a status bar of 80 give contentHeight 1600, quarterHeight
        // 400 and halfHeight 800.
        contentHeight = DeviceUtils.getScreenHeight(getActivity()) - DeviceUtils.getStatusBarHeight(getActivity());
        quarterHeight = contentHeight / 4;
        halfHeight = contentHeight / 2;
        // In the isGooglePlay layout, the facebook, messenger and line slots post ShareType.WEIBO,
        // QQ and WECHAT, so the same views share to different types depending on the layout.
        if (PreviewFragment.isGooglePlay()) {
            layoutShareFacebook.setOnClickListener(this::onWeiboIconClick);
            layoutShareMessenger.setOnClickListener(this::onQqClick);
            layoutShareLine.setOnClickListener(this::onWechatClick);
            layoutShareMeipai.setOnClickListener(this::onMeipaiLayoutClick);
        } else {
            layoutShareFacebook.setOnClickListener(this::onFacebookClick);
            layoutShareMessenger.setOnClickListener(this::onMessengerClick);
            layoutShareLine.setOnClickListener(this::onLineClick);
            // The tens digit of the stored MEIPAI value decides the fourth slot. A stored 110
            // gives 110 % 100 / 10 = 1, which relabels the slot with weibo text and icon and sends
            // WEIBO. The default 100 gives 0 and keeps the MEIPAI share.
            int share = SharedPreferencesHelper.getInt2(SharedPreferencesHelper.Field.MEIPAI, 100);
            int shareMeipai = share % 100 / 10;
            if (shareMeipai == 1) {
                textviewMeipai.setText(R.string.share_weibo);
                imageviewMeipai.setImageResource(R.drawable.share_icon_weibo_color);
                layoutShareMeipai.setOnClickListener(this::onWeiboClick);
            } else {
                layoutShareMeipai.setOnClickListener(this::onMeipaiClick);
            }
        }

        layoutShareMoment.setOnClickListener(this::onMomentClick);
        layoutShareQzone.setOnClickListener(this::onQzoneClick);
        layoutShareMessage.setOnClickListener(this::onSmsClick);
        layoutShareInstagram.setOnClickListener(this::onInstagramClick);
        layoutShareTwitter.setOnClickListener(this::onTwitterClick);
        layoutShareWhatsapp.setOnClickListener(this::onWhatsappClick);
        layoutShareCopy.setOnClickListener(this::onCopyLinkClick);

        // no-op listener so clicks on the content are consumed
        layoutContent.setOnClickListener(ShareFragment::ignore);

        // updateFlagHeight reads svAdversite.getY(), so it is delayed 200 ms to give the layout
        // time to place the scroll view first.
        scrollHandler.postDelayed(this::updateFlagHeight, 200);
        // Keeps bg informed of whether the ad list sits at its top: setChildScroll(false) at the
        // top, true once it has scrolled away.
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

        //广告地址栏
        AdversiteGridviewAdapter adversiteGridviewAdapter = new AdversiteGridviewAdapter<>(getActivity(), adPojos, false);
        gvAdversite.setAdapter(adversiteGridviewAdapter);
        gvAdversite.setOnItemClickListener(this::onAdItemClick);

        //滑动监听
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        // Drags the sheet with the finger. DOWN cancels pending step messages and any half-done
        // settle. MOVE adds the finger's movement to the current top margin; for example,
        // topMargin 800 with lastY 300 and touchY 340 gives 840. UP snaps through animateTo unless
        // the detector reports a fling, which has already started scrollHandler itself.
        bg.setOnTouchListener(new View.OnTouchListener() {
            float lastY;
            float touchY;
            boolean moved;
            boolean touching;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollHandler.removeMessages(0);
                        touching = true;
                        isSettling = false;
                        lastY = event.getY();
                        Logger.i("TEST", "onTouch--ACTION_DOWN");

                        return gestureDetector.onTouchEvent(event);
                    case MotionEvent.ACTION_MOVE:
                        moved = true;
                        Logger.i("TEST", "onTouch--ACTION_MOVE");
                        moved = true;
                        touchY = event.getY();
                        // lastY is 0 before a DOWN has been seen and after every UP.
                        // bg.getStartY() then supplies the reference point, so the first move does
                        // not shift the sheet by the whole touch y.
                        if (lastY == 0) {
                            lastY = bg.getStartY();
                        }
                        if (lastY != touchY) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
                            currentY = layoutParams.topMargin;
                            targetY = (int) (layoutParams.topMargin + touchY - lastY);
                            setContentOffset(targetY);
                            lastY = touchY;
                            gestureDetector.onTouchEvent(event);
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // onTouchEvent returns true here when onFling fired, and onFling has
                        // already set targetY and started stepping, so no snap is started.
                        if (gestureDetector.onTouchEvent(event)) {
                            lastY = 0;
                            return true;
                        }
                        lastY = 0;
                        // A release after a drag snaps from the current margin. A release without
                        // a move falls through to the default branch and the detector.
                        if (moved) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
                            currentY = layoutParams.topMargin;
                            touchY = currentY;
                            scrollSpeed = 30;
                            animateTo((int) touchY);
                            Logger.i("TEST", "onTouch--ACTION_UP");

                            return true;
                        }
                    default:
                        break;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    final void onFacebookClick(View view) {

        shareWithRebound(layoutShareFacebook, ShareType.FACEBOOK);
    }

    final void onMessengerClick(View view) {
        shareWithRebound(layoutShareMessenger, ShareType.MESSENGER);
    }

    final void onLineClick(View view) {
        shareWithRebound(layoutShareLine, ShareType.LINE);
    }

    final void onWeiboClick(View view) {
        shareWithRebound(layoutShareMeipai, ShareType.WEIBO);
    }

    final void onMeipaiClick(View view) {
        shareWithRebound(layoutShareMeipai, ShareType.MEIPAI);
    }

    final void onWeiboIconClick(View view) {
        shareWithRebound(layoutShareFacebook, ShareType.WEIBO);
    }

    final void onQqClick(View view) {
        shareWithRebound(layoutShareMessenger, ShareType.QQ);
    }

    final void onWechatClick(View view) {
        shareWithRebound(layoutShareLine, ShareType.WECHAT);
    }

    final void onMeipaiLayoutClick(View view) {
        shareWithRebound(layoutShareMeipai, ShareType.MEIPAI);
    }

    final void onMomentClick(View view) {
        shareWithRebound(layoutShareMoment, ShareType.MOMENT);
    }

    final void onQzoneClick(View view) {
        shareWithRebound(layoutShareQzone, ShareType.QZONE);
    }

    final void onSmsClick(View view) {
        shareWithRebound(layoutShareMessage, ShareType.SMS);
    }

    final void onInstagramClick(View view) {
        shareWithRebound(layoutShareInstagram, ShareType.INSTAGRAM);
    }

    final void onTwitterClick(View view) {
        shareWithRebound(layoutShareTwitter, ShareType.TWITTER);
    }

    final void onWhatsappClick(View view) {
        shareWithRebound(layoutShareWhatsapp, ShareType.WHATSAPP);
    }

    final void onCopyLinkClick(View view) {
        shareWithRebound(layoutShareCopy, ShareType.COPYLINK);
    }

    static void onReboundEnd() {
    }

    private static void ignore(View view) {
    }

    /**
     * Hands bg the ad list's y position inside its parent as the flag height.
     */
    final void updateFlagHeight() {
        bg.setFlagHeight(svAdversite.getY());
    }

    /**
     * Opens the ad's url only when it has one. An AD_CLICK stat for its adId is sent only when a
     * network is connected, and both its response and its failure are ignored.
     */
    final void onAdItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdPojo adPojo = (AdPojo) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(adPojo.getUrl())) {
            BrowseUtils.openUrl(getActivity(), adPojo.getUrl());//直接是跳转
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DataClient.adService.recordAdStat(0, AdEvent.AD_CLICK.getValue(), String.valueOf(adPojo.getAdId()), new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onAdClickResponse((BaseResponse) o, response);
                    }

                    public void onAdClickResponse(BaseResponse baseResponse, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }
    }

    /**
     * Maps a margin to a snap point using quarters of contentHeight. With contentHeight 1600: 1 to
     * 400 goes to 0, 401 to 1200 goes to 800, and above 1200 goes to 1600. A location of 0 or less
     * matches no branch and leaves targetY unchanged. Stepping then restarts from a cleared queue.
     */
    final void animateTo(int location) {
        if (location > 0 && location <= quarterHeight) {
            targetY = 0;
        } else if (location > quarterHeight && location <= quarterHeight * 3) {
            targetY = halfHeight;
        } else if (location > quarterHeight * 3) {
            targetY = contentHeight;
            //   隐藏Fragment
        }
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * Plays the bounce, then asks the preview to share through a ShareEvent.
     */
    private void shareWithRebound(View view, ShareType shareType) {
        ReboundAnimUtils.playBounceAnimation(view, () -> EventBus.getDefault().post(new ShareEvent(shareType)));
    }

    /**
     * Reads type 4 ads from the local database, ordered by weight. A DbException is only printed,
     * and adPojos keeps its previous value.
     */
    private void loadAds() {
        dbUtils = DbHelper.a().c();
        try {
            adPojos = dbUtils.findAll(Selector.from(AdPojo.class).where("type", "=", 4).orderBy("weight"));
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Moves the sheet by setting its top margin and the matching negative bottom margin, so it
     * slides down rather than shrinking. The offset is clamped to 0..contentHeight; with
     * contentHeight 1600, -50 becomes 0 and 2000 becomes 1600. Only an offset of 0 puts bg into
     * full-screen mode.
     */
    private void setContentOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > contentHeight) {
            offset = contentHeight;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();

        Logger.i("TEST", "targetY:" + targetY + "  currentY:" + offset + "  speed:" + scrollSpeed);
        layoutParams.topMargin = offset;
        layoutParams.bottomMargin = -offset;
        layoutContent.setLayoutParams(layoutParams);
        if (offset == 0) {
            bg.setFullScreen(true);
        } else {
            bg.setFullScreen(false);
        }
    }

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

        /**
         * Turns fling speed into a distance scaled by contentHeight. velocityY 12000 with
         * contentHeight 1600 adds 12000 / 24000 * 1600 * 1.2 = 960 pixels to the top margin,
         * clamped to 0..contentHeight. Stepping runs at 60 pixels per message and ends with the
         * usual snap. Returning true makes ACTION_UP skip its own snap.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.i("TEST", "onFling:" + "velocityX = " + velocityX + " velocityY" + velocityY);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
            targetY = layoutParams.topMargin + (int) (velocityY / 24000.0 * contentHeight * 1.2);
            if (targetY > contentHeight) {
                targetY = contentHeight;
            } else if (targetY < 0) {
                targetY = 0;
            }
            currentY = layoutParams.topMargin;
            scrollSpeed = 60;
            scrollHandler.removeMessages(0);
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
    }
}
