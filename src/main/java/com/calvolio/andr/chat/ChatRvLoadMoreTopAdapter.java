/*
 * Shows a loading row for a RecyclerView and starts a load-more callback when the list is scrolled
 * to its top. onBindViewHolder captures the bound row's progress bar and title into fields, and
 * setLoading and setLoadedHint then change those captured views; both do nothing until a row has
 * been bound. setRecyclerView attaches a scroll listener whose top-of-list branch calls
 * setLoading(true) and then the listener registered through setLoadMoreListener. getItemCount
 * reports zero items.
 */
package com.calvolio.andr.chat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.R;

public class ChatRvLoadMoreTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type id that getItemViewType returns for position 0, and the only type
     * onCreateViewHolder inflates a holder for.
     */
    private static final int TYPE_FOOTER = 0x11001;

    /**
     * Title and progress views of the most recently bound loading row; they stay null until
     * onBindViewHolder runs, and until then setLoading and setLoadedHint change nothing.
     */
    private TextView loadTitleView;
    private ProgressBar loadProgress;
    private OnLoadMoreListener loadMoreListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder types are ignored; only the loading row hands its views over to the fields
        // used by the state setters.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            loadTitleView = footViewHolder.titleView;
            loadProgress = footViewHolder.progressBar;
            LinearLayout ll = footViewHolder.loadingLayout;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wd_item_rv_foot_22, parent, false);
            return new FootViewHolder(view);
        }
        // Any view type other than TYPE_FOOTER gets null.
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the loading row; every other position reports -1, a type
        // onCreateViewHolder has no holder for.
        if (position == 0) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView titleView;
        LinearLayout loadingLayout;

        FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_animate);
            titleView = (TextView) itemView.findViewById(R.id.tv_load_title);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading_more);
        }
    }

    /**
     * 设置加载完成时的提示文字
     *
     * @param hintText 加载完成时提示的文字,为null则不提示
     */
    public void setLoadedHint(CharSequence hintText) {
        // The spinner is hidden only if it is showing; a null or empty hint hides the title
        // instead of setting its text.
        if (loadProgress != null && loadProgress.getVisibility() == View.VISIBLE) {
            loadProgress.setVisibility(View.GONE);
        }
        if (loadTitleView != null) {
            if (!TextUtils.isEmpty(hintText)) {
                loadTitleView.setText(hintText);
            } else {
                loadTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While loading, both the spinner and the loading string are shown; when loading stops only
     * the spinner is hidden, and the title keeps its text until setLoadedHint changes it.
     */
    public void setLoading(boolean isLoading) {
        if (loadProgress != null) {
            loadProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (loadTitleView != null && isLoading) {
            loadTitleView.setVisibility(View.VISIBLE);
            loadTitleView.setText(R.string.wd_loading);
        }
    }

    /**
     * 给RecycleView设置滚动事件
     *
     * @param recyclerView RecycleView
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) false means nothing is left above, and it is checked
                // first, so a list short enough to fit on screen matches both edges and is treated
                // as at the top; after that comes the bottom edge, then the sign of dy, where
                // negative means upward.
                if (!recyclerView.canScrollVertically(-1)) {
                    onScrolledToTop();
                } else if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                } else if (dy < 0) {
                    onScrolledUp();
                } else if (dy > 0) {
                    onScrolledDown();
                }
            }

            public void onScrolledUp() {
            }

            public void onScrolledDown() {
            }

            // Runs on every scroll event that ends at the top, so the listener can be called many
            // times; the loading state is shown before the callback so the row already reads as
            // loading while the listener works.
            public void onScrolledToTop() {
                // 滑动到头部
                if (loadMoreListener != null) {
                    setLoading(true);
                    loadMoreListener.onLoadMore();
                }
            }

            private void onScrolledToBottom() {
            }
        });
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 加载更多监听
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
