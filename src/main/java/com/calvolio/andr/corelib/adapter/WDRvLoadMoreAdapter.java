package com.calvolio.andr.corelib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter with a load-more footer as the last row. Subclasses hand the last position to
 * super.getItemViewType, unknown view types to super.onCreateViewHolder and every bind to
 * super.onBindViewHolder. Once setRecyclerView and setOnLoadMoreListener are called, scrolling
 * to the last row calls onLoadMore; the list calls setLoading(false) and setLoadedHint when the
 * page has come in.
 */
public abstract class WDRvLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row.
     */
    public static final int TYPE_LOAD_MORE = -4;

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoading;
    private String mLoadedHint;
    private LoadMoreViewHolder mFooterHolder;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * Watches the list's scrolling: reaching the last row while scrolling forward starts loading.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (dy <= 0 && dx <= 0) {
                    return;
                }
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    startLoadMore();
                }
            }
        });
    }

    private void startLoadMore() {
        if (mIsLoading || mOnLoadMoreListener == null) {
            return;
        }
        setLoading(true);
        mOnLoadMoreListener.onLoadMore();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * While loading the footer shows a progress wheel.
     */
    public void setLoading(boolean loading) {
        this.mIsLoading = loading;
        updateFooter();
    }

    /**
     * Text the footer shows when not loading (e.g. "no more data"); null or empty shows nothing.
     */
    public void setLoadedHint(String hint) {
        this.mLoadedHint = hint;
        updateFooter();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoadMoreViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            mFooterHolder = (LoadMoreViewHolder) holder;
            updateFooter();
        }
    }

    private void updateFooter() {
        LoadMoreViewHolder holder = mFooterHolder;
        if (holder == null) {
            return;
        }
        holder.mProgressBar.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
        if (!mIsLoading && !TextUtils.isEmpty(mLoadedHint)) {
            holder.mTvHint.setText(mLoadedHint);
            holder.mTvHint.setVisibility(View.VISIBLE);
        } else {
            holder.mTvHint.setVisibility(View.GONE);
        }
    }

    /**
     * The footer row, built in code: a small progress wheel and a hint text, centred.
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar mProgressBar;
        final TextView mTvHint;

        LoadMoreViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mTvHint = new TextView(context);
            mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            layout.addView(mProgressBar);
            layout.addView(mTvHint);
            mProgressBar.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
        }
    }
}
