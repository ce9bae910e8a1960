/*
 * Abstract activity that shows one paged list in a RecyclerView under a toolbar, with
 * pull-to-refresh and load-more. onCreate binds the views, initView builds a ListSimpleAdapter
 * over mList and forwards its head and item binding to the subclass hooks, and loadData asks the
 * subclass to fetch page mPageNum through apiMethod. The subclass must answer each request with
 * postOnSuccess, postOnFailure or networkError. Each of these clears mIsLoading, updates the
 * paging state or adapter view type, and stops the refresh spinner. The refresh, load-more and
 * result paths share mIsLoading, mPageNum and mLoadLastPage to keep requests from overlapping.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *     Base SwipeRefresh SuperRecycleView ListActivity
 *     every child class should do few things:
 *  1.implements 4 methods: toolbarTitle() 、 apiMethod(int pageNum)、
 *  adapterItemView(SuperRecyclerHolder holder, T t, int viewType, int type) 、 itemLayoutId()
 *  2.after loadData(),you should always call postOnSuccess(),don't forgot call postOnFailure()
 *  when you got Exception
 *  3.networkError() is a implemention when network invalid
 *
 */
public abstract class ListSimpleActivity<T, H> extends WDBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleAdapter.IAdapterListener {

    /**
     * ButterKnife.bind fills these four fields in onCreate through ListSimpleActivity_ViewBinding,
     * so they are null before that call.
     */
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Package-private rather than protected, unlike its neighbours; the binding class in the same
     * package still sets it.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fra_bottom)
    protected FrameLayout mFraBottom;

    // your data
    protected List<T> mList = new ArrayList<>();

    // for page loading
    protected boolean mIsLoading, mLoadLastPage;

    // request data from which page
    protected int mPageNum = 1;

    // total item count
    protected int mTotalItemsCount;

    // adapter
    protected ListSimpleAdapter mAdapter;

    /**
     * Runs once from onCreate before the first loadData, so the adapter exists when results come
     * back.
     */
    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        //下拉刷新在开启activity时自动刷新
        mSwipeRefreshLayout.post(new Runnable() {
            // Posting defers the call to the view's message queue, so it runs after onCreate has
            // returned.
            @Override
            public void run() {
                //刷新
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // When refresh is off, the layout is disabled instead of given a listener, so a pull never
        // reaches onRefresh.
        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        // 关闭item变化动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the head data, the load-more flag and both layout ids; its anonymous
        // subclass only forwards head and item binding to adapterHeadView and adapterItemView.
        mAdapter = new ListSimpleAdapter<T, H>(this, mList, headData(), canLoadMore(), headLayoutId(), itemLayoutId()) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, H h, int position, int viewType) {
                adapterHeadView(holder, h, position, viewType);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, T t, int position, int viewType) {
                adapterItemView(holder, t, position, viewType);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Registers this activity as the adapter's IAdapterListener, which is how onClickNetwork
        // reaches refreshData.
        mAdapter.setListener(this);
        // Load-more is registered only when canLoadMore is true.
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    /**
     * Marks a request in flight before handing the page to the subclass; only postOnSuccess,
     * postOnFailure and networkError clear the flag, so a subclass that calls none of them blocks
     * further load-more.
     */
    private void loadData() {
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    /**
     * Leaves existing rows as they are; only an empty list switches the adapter to view type -3
     * with the no-network message, the same type postOnFailure uses.
     */
    protected void networkError() {
        if (isFinishingActivity()) {
            return;
        }
        mIsLoading = false;
        showToastByID(R.string.wd_network_not_tip);
        stopRefresh(getString(R.string.wd_network_error));
        if (mList == null || mList.size() == 0) {
            if (null != mAdapter) {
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

    /**
     * Order matters: the layout must be set before ButterKnife.bind, binding must happen before
     * the toolbar and initView use the views, and initView must run before loadData so results
     * have an adapter to update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wd_activity_list_simple);
        ButterKnife.bind(this);
        // 沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(toolbarTitle());
        setSupportActionBar(mToolbar);
        initView();
        loadData();
    }

    /**
     * Handles three cases in order: during a refresh the load-more row is dropped and nothing
     * loads; after the last page only the no-more hint is shown; otherwise a page loads unless one
     * is already in flight.
     */
    @Override
    public void onLoadMore() {
        //下拉刷新的时候禁止加载更多的回调
        if (mSwipeRefreshLayout.isRefreshing()) {
            // 移除正在加载的条目
            if (null != mAdapter) {
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
            return;
        }
        //没有更多了，加载最后一页
        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
            return;
        }
        // 防止快速滑动出现两次加载数据
        if (!mIsLoading) {
            loadData();
        }
    }

    /**
     * If a request is already running, the spinner is just stopped. For example, pulling while
     * page 3 loads leaves that request to append its rows and resets no page number.
     */
    @Override
    public void onRefresh() {
        if (mIsLoading) {
            stopRefresh(null);
            return;
        }
        mPageNum = 1;
        loadData();
    }

    /**
     * The toast and the error text both use msg when it is non-empty, else the generic failure
     * string; rows already shown are kept, and only an empty list turns into the -3 error view.
     */
    protected void postOnFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mIsLoading = false;
        stopRefresh(getString(R.string.wd_request_fail));
        if(!TextUtils.isEmpty(msg)){
            showToastByStr(msg);
        }else{
            showToastByStr(getString(R.string.wd_request_fail));
        }
        if (mList == null || mList.size() <= 0) {
            if (null != mAdapter) {
                mAdapter.setmViewType(-3);
                if (!TextUtils.isEmpty(msg)) {
                    mAdapter.setmCodeMsg(msg);
                }else{
                    mAdapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Example: page 1 returns 20 rows with noMoreData false, so mList is cleared, gets the 20
     * rows, mPageNum becomes 2 and view type 2 is set. If page 2 then returns noMoreData true,
     * mPageNum stays 2 and the next onLoadMore only shows the no-more hint. An empty page-1 result
     * sets view type -2.
     */
    protected void postOnSuccess(int totalCount, boolean noMoreData, List<T> newDatas) {
        if (isFinishingActivity()) {
            return;
        }
        mIsLoading = false;
        // Only a page-1 response replaces the list; later pages append.
        if (mPageNum == 1) {
            if (mList != null) {
                mList.clear();
            }
        }
        mTotalItemsCount = totalCount;
        mLoadLastPage = noMoreData;
        // mPageNum names the next page to request, so it advances only while more data remains.
        if (!mLoadLastPage) {
            mPageNum++;
        }

        if (newDatas != null && newDatas.size() > 0) {
            mList.addAll(newDatas);
        }
        if (null != mAdapter) {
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
     * Unlike onRefresh, it does not consult mIsLoading, and it shows the spinner itself because no
     * pull triggered it.
     */
    protected void refreshData() {
        mPageNum = 1;
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //刷新
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        loadData();
    }

    /**
     * Stores the new head value and redraws only adapter position 0.
     */
    protected void setHeadData(H h) {
        if (null != mAdapter) {
            mAdapter.setH(h);
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The spinner is cleared through a post, while the adapter's loading state and hint change
     * immediately; success paths pass null as the hint.
     */
    protected void stopRefresh(final String msg) {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        if (null != mAdapter) {
            mAdapter.setLoading(false);
            mAdapter.setLoadedHint(msg);
        }
    }

    /**
     * 显示数据判断分页 lpageNum 第几页
     */
    protected abstract void apiMethod(int lpageNum);

    /**
     * These defaults give the adapter layout id -1 and no head data; a subclass overrides both,
     * together with adapterHeadView, to supply a header.
     */
    protected int headLayoutId() {
        return -1;
    }

    protected H headData() {
        return null;
    }

    /**
     * Read only in initView, so a later change in the result does not alter the wiring.
     */
    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected void adapterHeadView(SuperRecyclerHolder holder, H h, int position, int viewType) {
    }

    /**
     * Set as the toolbar title in onCreate.
     */
    protected abstract String toolbarTitle();

    // item layout id
    protected abstract int itemLayoutId();

    // item view adapter
    protected abstract void adapterItemView(SuperRecyclerHolder holder, T t, int position, int viewType);

}
