package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.adapter.MessageAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.MessageModel;
import com.lorrarex.zeus.api.model.MessagePojo;
import com.lorrarex.zeus.event.PushEvent;
import com.lorrarex.zeus.event.PushRefreshEvent;
import com.lorrarex.zeus.event.ScrollToTopEvent;
import com.lorrarex.zeus.utils.Config;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.MessageLoadingView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Message tab of home (page 2): the pushed messages, paged from the server (getMessageList)
 * and shown by MessageAdapter, newest first. Pull down reloads the first page, scrolling to the
 * end loads the next one. Once the messages are on screen, the newest push date is kept in
 * Config and PushRefreshEvent hides home's unread badge.
 */
public class MessageFragment extends Fragment {
    /** The page of HomeFragment's pager this fragment is. */
    static final int PAGE_INDEX = 2;

    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    TextView emptyText;

    private View rootView;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /** The rootUrl the adapter was made with; image and video keys are joined to it. */
    private String adapterRootUrl;
    private ViewPager pager;

    /** Shared with the adapter, which shows it as it is. */
    final List<MessagePojo> messages = new ArrayList<>();
    /** Next page to request; pages start at 1. */
    int page = 1;
    /** Whether the server has pages after the last one loaded. */
    boolean hasMore = true;
    boolean loading = false;
    /** The newest push date among the loaded messages (0 when none). */
    long newestPushDate = 0;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == PAGE_INDEX) {
                markRead();
            }
        }
    };

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        pullToRefreshRecyclerView = ButterKnife.findById(rootView, R.id.pulltorefresh_message);
        emptyText = ButterKnife.findById(rootView, R.id.textview_message_empty);
        // Home's pager is the container: its page changes tell when the messages are seen.
        if (container instanceof ViewPager) {
            pager = (ViewPager) container;
            pager.addOnPageChangeListener(pageListener);
        }
        EventBus.getDefault().register(this);
        initRecyclerView();
        loadPage(1);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
            pager = null;
        }
    }

    private void initRecyclerView() {
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pullToRefreshRecyclerView.setHeaderView(createHeaderView(getActivity()));
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadPage(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // The footer row (the adapter's last item) in sight asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !loading) {
                    LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                    if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        loadPage(page);
                        MobclickAgent.onEvent(ZeusApplication.getContext(), "notification_load_more");
                    }
                }
            }
        });
    }

    private LinearLayout createHeaderView(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 80.0F)));
        header.setGravity(Gravity.CENTER);
        header.setOrientation(LinearLayout.VERTICAL);
        MessageLoadingView loadingView = new MessageLoadingView(context);
        header.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return header;
    }

    /** Requests one page; page 1 replaces the list. Offline it only tells the user. */
    final void loadPage(final int pageId) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            pullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        setFooterLoading(true);
        DataClient.api.getMessageList(pageId, new Callback<MessageModel>() {
            @Override
            public void success(MessageModel model, Response response) {
                loading = false;
                if (getActivity() == null || rootView == null || pullToRefreshRecyclerView == null) {
                    return;
                }
                pullToRefreshRecyclerView.onRefreshComplete();
                setFooterLoading(false);
                if (model == null || !model.isSuccess()) {
                    return;
                }
                showPage(pageId, model);
            }

            @Override
            public void failure(RetrofitError error) {
                loading = false;
                if (getActivity() == null || pullToRefreshRecyclerView == null) {
                    return;
                }
                pullToRefreshRecyclerView.onRefreshComplete();
                setFooterLoading(false);
                ToastUtil.showToast(R.string.network_error);
            }
        });
    }

    private void showPage(int pageId, MessageModel model) {
        List<MessagePojo> list = model.getList() != null ? model.getList() : new ArrayList<MessagePojo>();
        if (pageId == 1) {
            messages.clear();
            newestPushDate = 0;
        }
        messages.addAll(list);
        for (MessagePojo message : list) {
            newestPushDate = Math.max(newestPushDate, message.getPushDate());
        }
        page = model.getPageId() + 1;
        hasMore = model.getPageId() < model.getPageCount();

        String rootUrl = model.getRootUrl() != null ? model.getRootUrl() : "";
        if (adapter == null || !rootUrl.equals(adapterRootUrl)) {
            // The messages' keys are relative to rootUrl, which the adapter is made with.
            adapterRootUrl = rootUrl;
            adapter = new MessageAdapter(getActivity(), rootUrl, messages);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        if (isShown()) {
            markRead();
        }
    }

    private void setFooterLoading(boolean loadingMore) {
        if (adapter != null) {
            adapter.setLoadingMore(loadingMore);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    /** Whether home shows this page now. */
    private boolean isShown() {
        return pager != null ? pager.getCurrentItem() == PAGE_INDEX : HomeFragment.currentTab == PAGE_INDEX;
    }

    /**
     * The loaded messages are seen: the newest push date is kept, so home's unread check (which
     * compares the server's push date with it) stays quiet, and the badge is hidden.
     */
    final void markRead() {
        if (newestPushDate == 0) {
            return;
        }
        if (newestPushDate > Config.getPushDate()) {
            Config.setPushDate(newestPushDate);
        }
        EventBus.getDefault().post(new PushRefreshEvent());
    }

    /** Tapping the message tab again scrolls back to the newest message. */
    public void onEventMainThread(ScrollToTopEvent event) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /** A new push arrived: the first page is loaded again to show it. */
    public void onEventMainThread(PushEvent event) {
        if (rootView != null) {
            loadPage(1);
        }
    }
}
