/*
 * Shows a paged list inside a bottom-sheet dialog, with pull-to-refresh and load-more. Subclasses
 * supply the item layout, the row binding and apiMethod(pageNum). apiMethod must answer through
 * postOnSuccess, postOnFailure or networkError; these clear mIsLoading, stop the spinners and, on
 * success, advance mPageNum. onViewCreated runs initView first and then, if mDefaultLoad is set,
 * requests page 1. mList is passed to the adapter and then changed in place, so each change is
 * followed by a notify call.
 */
package com.calvolio.andr.corelib.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row item type and H is the optional head item type; both are handed straight to
 * ListSimpleAdapter.
 */
public abstract class ListSimpleFixBottomFragment<T, H> extends FixBottomSheetDialogFragment implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {
    @BindView(R2.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.tv_tips)
    public TextView mTvTips;
    @BindView(R2.id.tv_cancel)
    public TextView mTvCancel;
    @BindView(R2.id.v_line_top)
    public View mVLineTop;
    protected ListSimpleAdapter mAdapter;
    protected List<T> mList = new ArrayList<>();
    /**
     * Holds the page that the next request will ask for. It starts at 1, goes back to 1 on
     * refresh, and is raised only after a success that is not the last page.
     */
    protected int mPageNum = 1;
    protected int mTotalItemsCount;
    /**
     * Set from the latest success. While it is true, onLoadMore shows the no-more-data hint and
     * makes no request.
     */
    protected boolean mLoadLastPage;
    /**
     * Stops overlapping requests. loadData sets it and each of the three result callbacks clears
     * it.
     */
    protected boolean mIsLoading;
    /**
     * When true, the spinner shows and page 1 loads as soon as the view exists. A subclass must
     * change it before onViewCreated for the change to count.
     */
    protected boolean mDefaultLoad = true;

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        if (mDefaultLoad) {
            // Posted to the view's queue so that setRefreshing runs after the layout pass instead
            // of during setup.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            // Without a listener the pull gesture would still show a spinner, so the layout is
            // disabled instead.
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // headData, canLoadMore and the layout ids are read only once, here. Overrides that return
        // different values later have no effect.
        mAdapter = new ListSimpleAdapter<T, H>(getContext(), mList, headData(), canLoadMore(), headLayoutId(), itemLayoutId()) {
            @Override
            public void convertItem(SuperRecyclerHolder holder, T t, int position, int mViewType) {
                adapterItemView(holder, t, position, mViewType);
            }

            @Override
            public void convertHead(SuperRecyclerHolder holder, H h, int position, int mViewType) {
                adapterHeadView(holder, h, position, mViewType);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        // The scroll-triggered load-more is wired only when paging is enabled.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }

        // Both the cancel text and the top line close the sheet.
        mTvCancel.setOnClickListener(v -> dismiss());
        mVLineTop.setOnClickListener(v -> dismiss());
    }

    protected void loadData() {
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    /**
     * Used when the call comes from code (the network retry click). It shows the spinner itself
     * because no pull gesture has done so.
     */
    protected void refreshData() {
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        loadData();
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wd_fragment_list_simple_fix_bottom, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onLoadMore() {
        // While a pull-to-refresh is running, load-more asks for nothing, because the refresh will
        // reload page 1 anyway.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null)
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            return;
        }

        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
            return;
        }

        // A scroll that fires again while a page is still loading is ignored.
        if (!mIsLoading) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // A second pull while a request is in flight only stops the spinner. The result still on
        // its way will arrive with the page number that was current when it started.
        if (mIsLoading) {
            stopRefresh(null);
            return;
        }

        mPageNum = 1;
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();

        View view = getView();
        // Posted because the bottom-sheet container and its behavior are only reachable after the
        // dialog has attached and laid out the view.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                // The container's own background is cleared so that only the inflated layout's
                // background shows.
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior<View> behavior = (BottomSheetBehavior<View>) params.getBehavior();
                // Keep the sheet from being hidden by dragging it down
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (mDefaultLoad) {
            loadData();
        }
    }

    /**
     * Existing rows are kept on failure. Only an empty list makes the adapter switch to view type
     * -3 and show the message.
     */
    protected void postOnFailure(int statusCode, String codeMsg) {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        stopRefresh(getString(R.string.wd_request_fail));
        // The server's message wins, and the generic request-failed text is the fallback.
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        if (mList == null || mList.size() <= 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(-3);
                if (!TextUtils.isEmpty(codeMsg)) {
                    mAdapter.setmCodeMsg(codeMsg);
                } else {
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For example, the first load (mPageNum 1, loadLastPage false) clears mList, appends tList and
     * moves mPageNum to 2, so the next load-more asks for page 2. If loadLastPage is true,
     * mPageNum stays where it is.
     */
    protected void postOnSuccess(int totalItemsCount, boolean loadLastPage, List<T> tList) {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        // The list is cleared only when the page-1 answer arrives, so the old rows stay visible
        // while the refresh runs.
        if (mPageNum == 1) {
            if (mList != null)
                mList.clear();
        }
        mTotalItemsCount = totalItemsCount;
        mLoadLastPage = loadLastPage;
        if (!mLoadLastPage) {
            mPageNum++;
        }

        if (tList != null && tList.size() > 0) {
            mList.addAll(tList);
        }

        if (mAdapter != null) {
            // View type 2 is set when rows exist and -2 when the list is still empty after a
            // success, for example when page 1 comes back with no items.
            if (mList != null && mList.size() > 0) {
                mAdapter.setmViewType(2);
            } else {
                mAdapter.setmViewType(-2);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);

    }

    /**
     * Refreshes only position 0, so the head row is expected to be first.
     */
    protected void setHeadData(H h) {
        if (mAdapter != null) {
            mAdapter.setH(h);
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Turns off both the pull spinner and the adapter's loading state. msg becomes the adapter's
     * loaded hint: null after a success, and a text after a failure or once the last page has
     * loaded.
     */
    protected void stopRefresh(String msg) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(msg);
        }
    }

    /**
     * Works like postOnFailure, but it always shows the no-network toast and the no-network empty
     * message.
     */
    protected void networkError() {
        if (!checkActivityAttached()) return;
        mIsLoading = false;
        showToastByID(R.string.wd_network_not_tip);

        stopRefresh(getString(R.string.wd_network_error));
        if (mList == null || mList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(-3);
                mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This hook and the ones below are read once in initView.
     */
    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected H headData() {
        return null;
    }

    protected int headLayoutId() {
        return -1;
    }

    protected abstract int itemLayoutId();

    protected abstract void adapterItemView(SuperRecyclerHolder holder, T data, int position, int viewTypes);

    protected void adapterHeadView(SuperRecyclerHolder holder, H data, int position, int viewTypes) {

    }

    /**
     * Must end in postOnSuccess, postOnFailure or networkError. Otherwise mIsLoading stays true
     * and neither load-more nor pull-to-refresh will start another request.
     */
    protected abstract void apiMethod(int pageNum);
}
