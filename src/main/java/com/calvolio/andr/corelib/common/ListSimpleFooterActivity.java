/*
 * Activity version of the paged list. It adds a toolbar and an optional footer row of type F
 * beside the head row. onCreate sets the layout, binds the views, sets up the toolbar, runs
 * initView and always requests page 1. Paging works as in the fragment: apiMethod must answer
 * through postOnSuccess, postOnFailure or networkError. These skip all work once
 * isFinishingActivity is true, and otherwise clear mIsLoading, stop the spinners and update
 * mPageNum and the adapter's view type.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type, H is the head type and F is the footer type, all passed to
 * ListSimpleFooterAdapter.
 */
public abstract class ListSimpleFooterActivity<T, H, F> extends WDBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        WDRvLoadMoreAdapter.OnLoadMoreListener, ListSimpleFooterAdapter.IAdapterListener {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected ListSimpleFooterAdapter mAdapter;
    protected List<T> mList = new ArrayList<>();
    /**
     * The next page to request, with the same rules as the fragment: it resets to 1 on refresh and
     * goes up only after a success that is not the last page.
     */
    protected int mPageNum = 1;
    protected int mTotalItemsCount;
    protected boolean mLoadLastPage;
    protected boolean mIsLoading;

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Unlike the fragment, the spinner always starts, because onCreate always loads page 1.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        if (canRefresh()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // headData, footData, canLoadMore and the three layout ids are read only once, here, when
        // the adapter is built.
        mAdapter = new ListSimpleFooterAdapter<T, H, F>(this, mList, headData(), footData(), canLoadMore(), headLayoutId(), itemLayoutId(), footLayoutId()) {
            @Override
            public void convertFoot(SuperRecyclerHolder holder, F f, int position, int mViewType) {
                adapterFootView(holder, f, position, mViewType);
            }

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
        if (canLoadMore()) {
            mAdapter.setRecyclerView(mRecyclerView);
            mAdapter.setOnLoadMoreListener(this);
        }
    }

    /**
     * Private, so a subclass cannot start a load on its own. Loads begin only from onCreate, a
     * scroll, a pull or the network retry click.
     */
    private void loadData() {
        mIsLoading = true;
        apiMethod(mPageNum);
    }

    private void refreshData() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_activity_list_simple);
        // Binding has to come before initView, because initView uses the bound fields right away.
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(toolbarTitle());
        setSupportActionBar(mToolbar);

        initView();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Load-more is skipped while a pull-to-refresh runs, and it shows the no-more-data hint
        // once the last page has loaded.
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (mAdapter != null)
                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
            return;
        }

        if (mLoadLastPage) {
            stopRefresh(getString(R.string.wd_no_more_data));
            return;
        }

        if (!mIsLoading) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a request only stops the spinner instead of starting a second request.
        if (mIsLoading) {
            stopRefresh(null);
            return;
        }

        mPageNum = 1;
        loadData();
    }

    protected void postOnFailure(int statusCode, String codeMsg) {
        if (isFinishingActivity()) return;
        mIsLoading = false;
        stopRefresh(getString(R.string.wd_request_fail));
        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // On failure, existing rows stay. Only an empty list switches the adapter to view type -3
        // with the message.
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

    protected void postOnSuccess(int totalItemsCount, boolean loadLastPage, List<T> tList) {
        if (isFinishingActivity()) return;
        mIsLoading = false;
        // For example, after a refresh sets mPageNum to 1, this clears the old rows. A result that
        // is not the last page then moves mPageNum to 2.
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
     * Redraws adapter position 0, where the head row is expected to be.
     */
    protected void setHeadData(H h) {
        if (mAdapter != null) {
            mAdapter.setH(h);
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Stops both spinners and hands msg to the adapter as its loaded hint.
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

    protected void networkError() {
        if (isFinishingActivity()) return;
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

    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    protected H headData() {
        return null;
    }

    protected F footData() {
        return null;
    }

    protected int headLayoutId() {
        return -1;
    }

    protected abstract int itemLayoutId();

    protected int footLayoutId() {
        return -1;
    }

    protected abstract void adapterItemView(SuperRecyclerHolder holder, T data, int position, int viewTypes);

    protected void adapterHeadView(SuperRecyclerHolder holder, H data, int position, int viewTypes) {

    }

    protected void adapterFootView(SuperRecyclerHolder holder, F data, int position, int viewTypes) {

    }

    /**
     * Must end in one of the three result methods. Otherwise mIsLoading stays true and no further
     * page or refresh will start.
     */
    protected abstract void apiMethod(int pageNum);

    protected abstract String toolbarTitle();
}
