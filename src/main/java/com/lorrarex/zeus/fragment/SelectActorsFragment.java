/*
 * Shows the actor picker as tabbed pages and prepares the audio those pages use. onCreateView
 * inflates or reuses the root view, binds the views, registers with EventBus and builds the pager
 * from the arguments: two fixed tabs, then one tab per tag. Pager setup ends by preparing the
 * audio. In mode 1 the recording is used as is; otherwise it is cut by the id list and merged in
 * the background. Either way the path is posted as a sticky MergeAudioEvent. The close button, or
 * a FinishActorEvent in script mode, ends the activity.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.adapter.FragmentPagerAdapter;
import com.lorrarex.zeus.api.model.TagPojo;
import com.lorrarex.zeus.event.FinishActorEvent;
import com.lorrarex.zeus.event.MergeAudioEvent;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.TabMenuLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectActorsFragment extends Fragment {

    /**
     * The five view fields are set by SelectActorsFragment$$ViewInjector and set back to null in
     * onDestroyView.
     */
    ViewPager viewPager;

    TabMenuLayout tabMenuLayout;

    ImageView closeImageView;

    NewYearView backgroundView;

    RelativeLayout layoutClose;

    private View rootView;
    private ActorPagerAdapter pagerAdapter;
    /**
     * Titles in page order. ActorPagerAdapter uses them for titles and page count, and the page
     * listener uses them for analytics.
     */
    String[] tabTitles;

    private String words;
    private List<Integer> audioIds;
    private String recordAudioPath;
    private List<TagPojo> tags;
    private int mode;

    /**
     * Pages in the same order as tabTitles: downloaded, support, then one ActorsFragment per tag.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    List<String> cutAudioList = null;
    /**
     * Set directly in mode 1, otherwise by SelectActorsFragment$1$1 after merging. It stays null
     * if the merge fails.
     */
    String mergedAudioPath = null;

    /**
     * The argument keys written here are the ones setupViewPager and prepareAudio read back. tags
     * must not be null there, because it is streamed and sized.
     */
    public static SelectActorsFragment newInstance(String recordAudioPath,
                                                   String words, ArrayList<Integer> audioList,
                                                   ArrayList<TagPojo> tags, int mode) {
        SelectActorsFragment selectActorsFragment = new SelectActorsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("words", words);
        bundle.putString("record_audio_path", recordAudioPath);
        bundle.putIntegerArrayList("list", audioList);
        bundle.putSerializable("tags_list", tags);
        bundle.putInt("mode", mode);
        selectActorsFragment.setArguments(bundle);
        return selectActorsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. A reused one is first removed from its old
        // parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_actors, container, false);
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) vg.removeView(rootView);
        }

        ButterKnife.inject(this, rootView);

        // Paired with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);

        setupViewPager();
        bindListeners();
        applySkinColors();

        return rootView;
    }

    private void applySkinColors() {
        final int bgColor = SkinManager.getLipsTabMenuBg();
        // -1 from SkinManager means no skin colour, and the layout's own colours are kept.
        if (bgColor != -1) {
            tabMenuLayout.setBackgroundColor(bgColor);
            layoutClose.setBackgroundColor(bgColor);
        }

        final int selColor = SkinManager.getLipsTabMenuSelect();
        if (selColor != -1) {
            tabMenuLayout.setIndicatorColor(selColor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        backgroundView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        backgroundView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    private void setupViewPager() {
        words = getArguments().getString("words");
        recordAudioPath = getArguments().getString("record_audio_path");
        audioIds = getArguments().getIntegerArrayList("list");
        mode = getArguments().getInt("mode");
        tags = (ArrayList<TagPojo>) getArguments().getSerializable("tags_list");

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.downloaded));
        titles.add(getString(R.string.guichu_support));

        Stream.of(tags).forEach(c -> addTagContent(titles, c));

        // The array length is tags.size() + 2, matching the list. For example, 3 tags give 5
        // titles and 5 pages.
        tabTitles = titles.toArray(new String[tags.size() + 2]);

        ActorsDownloadedFragment step3Fragment = ActorsDownloadedFragment.
                newInstance(words, mode);
        ActorsSupportFragment step3Fragment1 = ActorsSupportFragment.
                newInstance(words, mode);

        fragments.add(step3Fragment);
        fragments.add(step3Fragment1);

        Stream.of(tags).forEach(c -> addActorFragment(c));

        pagerAdapter = new ActorPagerAdapter(getFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabMenuLayout.setViewPager(viewPager);
        // Opens on index 1, the support tab, rather than the downloaded tab.
        viewPager.setCurrentItem(1);

        // Runs after mode is read above, because prepareAudio branches on it.
        prepareAudio();
    }

    static void addTagContent(List list, TagPojo c) {
        list.add(c.getContent());
    }

    private void addActorFragment(TagPojo pojo) {
        fragments.add(ActorsFragment.newInstance(pojo.getId(),
                words, recordAudioPath, mode));
    }

    private void prepareAudio() {
        words = this.getArguments().getString("words");
        recordAudioPath = this.getArguments().getString("record_audio_path");
        audioIds = this.getArguments().getIntegerArrayList("list");

        // Mode 1 uses the recording as the merged audio without cutting it.
        if (mode == 1) {
            mergedAudioPath = recordAudioPath;
            // Sticky, so subscribers that register after this post still receive the path.
            EventBus.getDefault().postSticky(new MergeAudioEvent(mergedAudioPath));
        } else {
            // Cuts recordAudioPath by audioIds, starting at 0, into the empty list. The pieces go
            // to SelectActorsFragment$1, which merges them and posts the same sticky event.
            FFmpegUtils.cutAudio(ZeusApplication.getContext(), recordAudioPath, 0, audioIds, new ArrayList<String>(), new SelectActorsFragment$1(this));
        }
    }

    private void bindListeners() {
        closeImageView.setOnClickListener(view -> playCloseAnim(view));
        viewPager.addOnPageChangeListener(new SelectActorsFragment$2(this));
    }

    /**
     * 点击关闭按钮后, 关闭选择演员页面
     *
     * @param view
     */
    private void playCloseAnim(View view) {
        // finishActivity runs as the completion callback of the bounce animation.
        ReboundAnimUtils.playBounceAnimation(closeImageView, SelectActorsFragment.this::finishActivity);
    }

    final void finishActivity() {
        // The animation can end after the fragment is detached, when getActivity returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * EventBus 事件
     *
     * @param finishActorEvent
     */
    public void onEventMainThread(FinishActorEvent finishActorEvent) {
        // EventBus delivers onEventMainThread on the main thread. Outside script mode the event is
        // ignored.
        if (finishActorEvent.isScriptMode()) {
            getActivity().finish();
        }
    }

    public class ActorPagerAdapter extends FragmentPagerAdapter {

        public ActorPagerAdapter(FragmentManager manager,
                                 List<? extends Fragment> fragments) {
            super(manager, SelectActorsFragment.this.fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position indexes tabTitles directly, so it must be below getCount.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // The count comes from tabTitles, which setupViewPager sizes to match the pages it
            // adds to fragments.
            return tabTitles.length;
        }
    }
}
