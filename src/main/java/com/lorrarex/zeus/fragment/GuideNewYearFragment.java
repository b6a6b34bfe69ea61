/*
 * Runs a four-page first-launch guide in a ViewPager with a circle indicator. The last page holds
 * a guide video and a button that opens the home screen. onCreateView inflates all pages up front
 * and hands the list to an adapter that keeps them attached. setupPager then ties playing and
 * pausing the video to the pager settling on or leaving the last page. onPause and onResume pause
 * or restart the video and the animated background. The open button records that first startup is
 * done, starts HomeActivity and finishes the host activity.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.activity.HomeActivity;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.SharedPreferencesHelper;
import com.lorrarex.zeus.widget.CirclePageIndicator;
import com.lorrarex.zeus.widget.NewYearView;

import java.util.ArrayList;
import java.util.List;

public class GuideNewYearFragment extends Fragment {

    ViewPager viewPager;

    CirclePageIndicator indicator;

    NewYearView viewNewYearBg;

    VideoView videoView;

    ImageView playButton;

    private Button openButton;

    View placeHolderView;

    /**
     * The page order is fixed, and the last index is the video page that every pages.size() - 1
     * check refers to.
     */
    final List<View> pages = new ArrayList<View>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainGuideView = inflater.inflate(R.layout.fragment_main_guide_newyear, container, false);

        // Returning true consumes touches that reach the root, so they do not pass through to
        // views behind the guide.
        mainGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ButterKnife.inject(this, mainGuideView);

        // The pages must exist before setupPager runs. It sizes the offscreen limit from pages and
        // uses the video fields set in createPage4.
        pages.add(createPage1(inflater));
        pages.add(createPage2(inflater));
        pages.add(createPage3(inflater));
        pages.add(createPage4(inflater));

        viewPager.setAdapter(new MainGuidePagerAdapter(pages));
        indicator.setViewPager(viewPager);
        setupPager();
        return mainGuideView;
    }

    private View createPage1(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_new_year_welcome1, null);
    }

    private View createPage2(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_new_year_welcome2, null);
    }

    private View createPage3(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_new_year_welcome3, null);
    }

    private View createPage4(LayoutInflater inflater) {
        View page = inflater.inflate(R.layout.view_new_year_welcome4, null);
        placeHolderView = page.findViewById(R.id.view_place_holder);
        // The YQ601 model gets a plain black placeholder, and every other model gets the guide
        // image.
        if ("YQ601".equals(android.os.Build.MODEL)) {
            placeHolderView.setBackgroundColor(Color.BLACK);
        } else {
            placeHolderView.setBackgroundResource(R.drawable.guidevideo_new_year);
        }
        videoView = (VideoView) page.findViewById(R.id.videoview_advertising);
        playButton = (ImageView) page.findViewById(R.id.imageview_play);
        openButton = (Button) page.findViewById(R.id.button_open);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    return;
                }
                playVideo();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-startup flag is cleared before leaving, so the guide is marked as
                // done.
                SharedPreferencesHelper.putBoolean(getActivity(), SharedPreferencesHelper.Field.IS_FIRST_STARTUP, false);
                getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                getActivity().finish();
            }
        });
        videoView.setVideoURI(Uri.parse(DirManager.getGuideDir(getActivity()) + "guidevideo40.mp4"));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On error, the play button and placeholder come back so the page stays usable.
                // Returning false lets VideoView go on with its own default error handling.
                playButton.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.VISIBLE);
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restores the play button and the placeholder so the user can replay the video.
                playButton.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.VISIBLE);
            }
        });
        return page;
    }

    final void playVideo() {
        // The play button hides at once, but the placeholder keeps covering the video for 500 ms
        // while playback starts.
        playButton.setVisibility(View.INVISIBLE);
        videoView.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The placeholder is removed only if the user is still on the video page once the
                // delay ends.
                if (viewPager.getCurrentItem() == pages.size() - 1) {
                    placeHolderView.setVisibility(View.GONE);
                }
            }
        }, 500);
        if (videoView.isPlaying()) {
        }
    }

    private void setupPager() {
        // With 4 pages the limit is 3, so every page stays attached and the video view is never
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selection changes are passed to the indicator from here.
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Acts only when a swipe settles. Landing on the last page shows and plays
                        // the video, and any other page pauses and hides it.
                        if (viewPager.getCurrentItem() == pages.size() - 1) {
                            videoView.setVisibility(View.VISIBLE);
                            playVideo();
                        } else {
                            pauseVideo();
                            videoView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    final void pauseVideo() {
        // Only a playing video is paused, and the play button and placeholder are restored along
        // with it.
        if (videoView.isPlaying()) {
            playButton.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
            videoView.pause();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
        viewNewYearBg.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the video on resume only if the user is on the video page.
        if (viewPager.getCurrentItem() == pages.size() - 1) {
            playVideo();
        }
        viewNewYearBg.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Serves pages that were inflated in advance. The page view itself is the key object, so
     * isViewFromObject compares identity.
     */
    private static final class MainGuidePagerAdapter extends PagerAdapter {
        private List<View> pages;

        private MainGuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in the list, so instantiateItem can add it again
            // later.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
