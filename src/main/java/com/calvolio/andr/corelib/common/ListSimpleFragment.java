/*
 * A base fragment that shows a paged list in a RecyclerView inside a SwipeRefreshLayout, with
 * pull-to-refresh and load-more. Subclasses supply the item layout, fill rows in adapterItemView
 * and fetch a page in apiMethod. They then report back through postOnSuccess, postOnFailure or
 * networkError, which clear mIsLoading, update the shared mList and page number, choose the
 * adapter's status row and stop the spinner. While mIsLoading is set, onRefresh and onLoadMore
 * start no new request.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ListSimpleFragment<T, H>
        extends WDBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , WDRvLoadMoreAdapter.OnLoadMoreListener
        , ListSimpleAdapter.IAdapterListener {

    @BindView(R2.id.refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.tv_tips)
    public TextView mTvTips;

    /**
     * Next page to request; refresh resets it to 1, and each successful page that is not the last
     * advances it.
     */
    protected int mPageNum = 1;
    /**
     * The adapter is built on this same list, so postOnSuccess edits it in place and then notifies
     * the adapter.
     */
    protected List<T> mList = new ArrayList<>();
    protected ListSimpleAdapter mAdapter;
    protected int mTotalItemsCount;
    protected boolean mLoadLastPage;
    /**
     * Set by loadData and cleared only by the three result callbacks.
     */
    protected boolean mIsLoading;
    /**
     * When true, the first page is requested as soon as the view exists and the spinner is shown
     * for it.
     */
    protected boolean mDefaultLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wd_fragment_list_simple, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView runs first so the adapter exists before any result callback arrives.
        if (mDefaultLoad) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        if (mDefaultLoad) {
            // Posted to the view's queue; stopRefresh posts through the same queue, so a later
            // false still runs after this true.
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
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager mLayoutManager = new WDContentLinearLayoutManager(getContext());

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        //如果自定义需要新建Adapter继承ListSimpleAdapter重写convertHead，convertItem方法即可
        mAdapter = new ListSimpleAdapter<T, H>(getContext(), mList, headData(), canLoadMore(), headLayoutId(), itemLayoutId()) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, H item, int itemViewType, int position) {
                adapterHeadView(holder, item, itemViewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T item, int itemViewType, int position) {
                adapterItemView(holder, item, itemViewType, position);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The adapter's network-row retry button calls back onClickNetwork here.
        mAdapter.setListener(this);

        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    protected void adapterHeadView(SuperRecyclerHolder holder, H item, int itemViewType, int position) {
    }

    protected abstract void adapterItemView(SuperRecyclerHolder holder, T item, int itemViewType, int position);

    @Override
    public void onRefresh() {
        // A pull during a running request only stops the spinner, so no second request starts.
        if (mIsLoading) {
            stopRefresh(null);
            return;
        }
        mPageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // A load-more that arrives during a pull-to-refresh is dropped, because the refresh
        // reloads page 1.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        // After the last page, load-more only shows the no-more-data hint instead of sending a
        // request.
        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
        } else {
            if (!mIsLoading) {
                loadData();
            }
        }
    }

    protected void loadData() {
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    protected abstract void apiMethod(int mPageNum);

    /**
     * str becomes the adapter's loaded hint; a success passes null.
     */
    protected void stopRefresh(String str) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        if (mAdapter != null) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(str);
        }
    }

    protected void postOnSuccess(int totalItemsCount, boolean loadLastPage, List<T> list) {
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        // Page 1 replaces the list and later pages append. E.g. page 1 with 20 items and
        // loadLastPage false leaves 20 items and mPageNum 2; page 2 with 5 items and loadLastPage
        // true then leaves 25 items and mPageNum 2.
        if (mPageNum == 1 && mList != null) {
            mList.clear();
        }
        mTotalItemsCount = totalItemsCount;
        mLoadLastPage = loadLastPage;
        if (!mLoadLastPage) {
            mPageNum++;
        }
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        if (mAdapter != null) {
            if (mList != null && mList.size() > 0) {
                // 2 and -2 equal ListSimpleFooterAdapter's TYPE_ITEM_ITEM and TYPE_ITEM_EMPTY, so
                // an empty result shows the empty row.
                mAdapter.setmViewType(2);
            } else {
                mAdapter.setmViewType(-2);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }

    /**
     * 请求失败
     */
    protected void postOnFailure(int code, String tips) {
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        stopRefresh(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(tips)) {
            showToastByStr(tips);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
        // Rows already shown stay in place; only an empty list is swapped for the network-error
        // row (-3), which carries the tips or the default failure text.
        if (mList == null || mList.size() <= 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(-3);
                if (!TextUtils.isEmpty(tips)) {
                    mAdapter.setmCodeMsg(tips);
                } else {
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void networkError() {
        if (!checkActivityAttached()) {
            return;
        }
        mIsLoading = false;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        // Works like a failure, except the status row shows the no-network message.
        if (mList == null || mList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.setmViewType(-3);
                mAdapter.setmCodeMsg(getString(R.string.wd_empty_not_network));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClickNetwork() {
        refreshData();
    }

    protected void refreshData() {
        // Unlike onRefresh, this does not check mIsLoading before requesting page 1.
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected void setHeadData(H h) {
        if (mAdapter != null) {
            mAdapter.setH(h);
            // Assumes the header occupies row 0.
            mAdapter.notifyItemChanged(0);
        }
    }

    protected H headData() {
        return null;
    }

    protected int headLayoutId() {
        return -1;
    }

    protected abstract int itemLayoutId();
}
