/*
 * Shows a paged, pull-to-refresh list of rooms fetched from the data service, 20 per request.
 * onCreateView binds the views, registers for events, builds the list, loads the first page and
 * then attaches listeners. Every load goes through loadPage, which writes into the shared rooms
 * list and page counter, and the loading flag keeps at most one request in flight. Pulling down
 * resets to page 1, idling at the bottom asks for the next page, and a watch event removes the
 * matching rooms and tops the list up when few remain.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.adapter.RoomItemAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.LivePlaybackList;
import com.lorrarex.zeus.api.model.Room;
import com.lorrarex.zeus.event.WatchLiveEvent;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.NetworkUtils;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.MessageLoadingView;
import com.lorrarex.zeus.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveRoomFragment extends Fragment {
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    ImageView emptyImageView;

    private View rootView;
    RoomItemAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * The adapter is built on this same list. It is emptied only when a page-1 result arrives.
     */
    List<Room> rooms = new ArrayList<>();

    /**
     * Next page to request, starting at 1. It advances only after a non-empty result, so an empty
     * page is asked for again on the next load.
     */
    int page = 1;
    /**
     * Set while a request is in flight and cleared on every outcome of the callback, including the
     * fragment-gone case.
     */
    boolean loading = false;



    public static LiveRoomFragment newInstance() {
        LiveRoomFragment fragment = new LiveRoomFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_room, container, false);
        // Must precede initRecyclerView and setListeners, which dereference the bound fields.
        ButterKnife.inject(this, rootView);
        // Paired with the unregister in onDestroyView, so events stop once the view is gone.
        EventBus.getDefault().register(this);

        initRecyclerView();
        loadInitialData();
        // Runs after initRecyclerView because the scroll listener is attached to the recyclerView
        // assigned there.
        setListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. Callbacks that return later test pullToRefreshRecyclerView for
        // null before touching the views.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }
    private void initRecyclerView() {
        adapter = new RoomItemAdapter(getActivity(), rooms);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The plain RecyclerView inside the pull widget, which holds the layout manager, adapter
        // and scroll listener.
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        pullToRefreshRecyclerView.setHeaderView(createHeaderView(getActivity()));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
    public void setListeners() {
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                LiveRoomFragment.this.onRefresh(refreshView);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the last item is fully scrolled into view
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if(layoutManager.getChildCount() > 0) {
                        // Example: with 25 rooms, a last attached child at adapter position 24
                        // equals itemCount - 1, so the end has been reached.
                        int lastVisibleItemPosition = layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
                        int itemCount = layoutManager.getItemCount();
                        if(lastVisibleItemPosition == itemCount - 1 && recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() == recyclerView.getBottom()) {
                            loadPage();
                            MobclickAgent.onEvent(ZeusApplication.getContext(), "stream_load_more");
                        }
                    }
                }
            }
        });
    }
    private void onRefresh(PullToRefreshBase refreshView) {
        // Does not cancel a request already in flight; loadPage then returns early, and
        // handleResult's requestedPage check retries for page 1.
        page = 1;
        loadPage();
    }
    final void loadPage() {
      //检查是否连接网络
        if ( !NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(R.string.network_error);
            pullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        if (loading)
            return;
        loading = true;
        // The page this request was sent for, compared with page when the answer arrives.
        final int requestedPage = page;
        DataClient.service.getLivePlaybackList(page, 20, new Callback<LivePlaybackList>() {

            @Override
            public void success(LivePlaybackList livePlaybackList, Response response) {
                handleResult(livePlaybackList, response);
            }

            public void handleResult(LivePlaybackList livePlaybackList, Response response) {
                // The fragment or its views are gone, so the data is dropped and only the flag is
                // cleared.
                if (getActivity() == null || isDetached() || pullToRefreshRecyclerView == null) {
                    loading = false;
                    return;
                }
                // A refresh reset the page while this request was in flight, so page 1 is asked
                // for instead.
                if (page != requestedPage) {
                    loading = false;
                    loadPage();
                    return;
                }
                // A page-1 result replaces the list. Example: after three pages (page = 4), a
                // refresh sets page = 1; the answer clears the 60 rooms, adds the new 20 and page
                // becomes 2.
                if (page == 1) {
                    rooms.clear();
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
                rooms.addAll(livePlaybackList.getList());
                adapter.setRooms(rooms);
                // The empty image is only hidden here, never shown, so an empty result leaves its
                // visibility and the page number as they were.
                if (!livePlaybackList.getList().isEmpty()) {
                    emptyImageView.setVisibility(View.GONE);
                    page++;
                }
                loading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                // The flag is reset and the refresh header ended on failure; the list and page
                // number stay as they were.
                loading = false;
                if (pullToRefreshRecyclerView != null) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }
    public void loadInitialData() {
        loadPage();
    }
    public LinearLayout createHeaderView(Context context) {
        LinearLayout headerLayout = new LinearLayout(context);
        // The header is 80 dp tall, converted to pixels for the device.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(getActivity(), 80.0F));
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.removeAllViews();
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        MessageLoadingView loadingView = new MessageLoadingView(getActivity());
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadingView.setLayoutParams(itemLayoutParams);
        headerLayout.addView(loadingView);
        return headerLayout;
    }

    /**
     * EventBus calls this on the main thread for each posted WatchLiveEvent. It removes every room
     * with the event's id through the iterator, so the list can shrink while being walked.
     */
    public void onEventMainThread(WatchLiveEvent event) {
        String roomId = event.getRoomId();
        Iterator<Room> iterator = rooms.iterator();
        while (iterator.hasNext()) {
            Room room = iterator.next();
            if (roomId.equals(room.getRoomId())) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // Example: with 7 rooms, removing one leaves 6, which triggers a load of the current next
        // page to refill the list.
        if (rooms.size() <= 6) {
            loadPage();
        }
    }
}
