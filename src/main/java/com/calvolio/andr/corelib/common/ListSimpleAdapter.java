/*
 * Drives a RecyclerView over a list of items with an optional header row, and can replace the
 * whole list with a single empty-state, no-network or blank row. getItemViewType picks each
 * position's type from mViewType, mLoadMore, mHeadLayoutId and the list size. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the empty and network rows itself.
 * Header and item rows go to the subclass through convertHead and convertItem. With load-more on,
 * one extra trailing row is counted, and its type, creation and binding are left to the parent
 * adapter. The setters only store state, so a change shows only once the adapter rebinds its rows.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.adapter.WDRvLoadMoreAdapter;

import java.util.List;

public abstract class ListSimpleAdapter<T, H> extends WDRvLoadMoreAdapter {
    /**
     * These are the row types returned by getItemViewType. FOOT, LOAD and MORE are never returned
     * here, so onCreateViewHolder passes any such type to the parent adapter.
     */
    public static final int TYPE_ITEM_HEAD = 3;
    public static final int TYPE_ITEM_ITEM = 2;
    public static final int TYPE_ITEM_FOOT = 4;
    /**
     * The mViewType values -2 and -3 equal these two constants, and setting either one forces
     * every counted row to that type.
     */
    public static final int TYPE_ITEM_EMPTY = -2;
    public static final int TYPE_ITEM_NETWORK = -3;
    public static final int TYPE_ITEM_LOAD = -4;
    public static final int TYPE_ITEM_MORE = -5;
    public static final int TYPE_ITEM_NULL = -10;

    /**
     * The list is held by reference, not copied, and a null list is treated the same as an empty
     * one.
     */
    private List<T> mList;
    private Context mContext;
    /**
     * This header value is passed to convertHead for the header row at position 0.
     */
    private H h;
    /**
     * When true, getItemCount adds one trailing row, and the parent adapter supplies that row's
     * type and binding.
     */
    private boolean mLoadMore;
    /**
     * A value of -1 means there is no header, and getItemViewType and onBindViewHolder treat only
     * positive ids as a header.
     */
    private int mHeadLayoutId = -1;
    private int mItemLayoutId;
    /**
     * When false, the empty row still takes its place, but its content is made INVISIBLE rather
     * than GONE.
     */
    private boolean mIsShowEmpty = true;
    /**
     * Set this to -2 or -3 to show the empty or no-network row; any other value, including the
     * default 0, shows the list.
     */
    private int mViewType;
    /**
     * This drawable resource is drawn above the empty text, and any value that is not positive
     * draws nothing.
     */
    private int mEmptyImg = -1;
    private String mCodeMsg;
    /**
     * If this is blank at bind time, it is replaced with a default string resource, and that
     * default is kept for later binds.
     */
    private String mEmptyTips;
    private String mEmptyBtnTips;
    private String mClickText;
    private int mClickImgSourse;
    private IAdapterListener mListener;
    private IAdapterEmpty mListenerEmpty;
    private IAdapterClickText mAdapterClickText;

    public String getClickText() {
        return mClickText;
    }

    public void setClickText(String clickText) {
        this.mClickText = clickText;
    }

    /**
     * This drawable resource is drawn to the left of the click text, and the default 0 means no
     * drawable.
     */
    public int getClickImgSourse() {
        return mClickImgSourse;
    }

    public void setClickImgSourse(int clickImgSourse) {
        this.mClickImgSourse = clickImgSourse;
    }

    public void setEmptyBtnTips(String emptyBtnTips) {
        this.mEmptyBtnTips = emptyBtnTips;
    }

    public void setmCodeMsg(String codeMsg) {
        this.mCodeMsg = codeMsg;
    }

    public void setmViewType(int viewType) {
        this.mViewType = viewType;
    }

    public void setmIsShowEmpty(boolean isShowEmpty) {
        this.mIsShowEmpty = isShowEmpty;
    }

    public void setmEmptyTips(String emptyTips) {
        this.mEmptyTips = emptyTips;
    }

    public void setmEmptyImg(int emptyImg) {
        this.mEmptyImg = emptyImg;
    }

    public void setListener(IAdapterListener listener) {
        this.mListener = listener;
    }

    public void setEmptyListener(IAdapterEmpty listener) {
        this.mListenerEmpty = listener;
    }

    /**
     * This overload sets the listener for the extra clickable text in the empty row, which is
     * separate from the empty-button listener set by the other overload.
     */
    public void setEmptyListener(IAdapterClickText listener) {
        this.mAdapterClickText = listener;
    }

    public interface IAdapterListener {
        void onClickNetwork();
    }

    public interface IAdapterEmpty {
        void onClickEmptyButton();
    }

    public interface IAdapterClickText {
        void onClickText();
    }

    public H getHeadValue() {
        return h;
    }

    /**
     * Reads the backing list directly, so the position must already have the header row
     * subtracted.
     */
    public T getItemValue(int position) {
        return mList.get(position);
    }

    public void setH(H h) {
        this.h = h;
    }

    /**
     * Use this constructor for a list with a header row, which is inflated from headLayoutId and
     * filled through convertHead.
     */
    public ListSimpleAdapter(Context context, List<T> list, H h, boolean loadMore, int headLayoutId, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.h = h;
        this.mLoadMore = loadMore;
        this.mHeadLayoutId = headLayoutId;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * This constructor sets no header, so mHeadLayoutId stays -1 and no position is treated as a
     * header.
     */
    public ListSimpleAdapter(Context context, List<T> list, boolean loadMore, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLoadMore = loadMore;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * onBindViewHolder calls this for the header row, passing the stored header value.
     */
    public abstract void convertHead(SuperRecyclerHolder holder, H h, int itemType, int position);

    /**
     * onBindViewHolder calls this for each item row, passing the item and its list index with the
     * header already subtracted.
     */
    public abstract void convertItem(SuperRecyclerHolder holder, T t, int itemType, int position);

    @Override
    public int getItemViewType(int position) {
        // The empty and no-network modes override all other checks, so every counted row gets that
        // type.
        if (mViewType == -2) {
            return TYPE_ITEM_EMPTY;
        }
        if (mViewType == -3) {
            return TYPE_ITEM_NETWORK;
        }
        // Example with a header and 3 items: getItemCount is 5, position 0 is the header,
        // positions 1 to 3 are items, and position 4 is left to the parent adapter.
        if (mLoadMore) {
            if (mHeadLayoutId > 0) {
                if (position == 0) {
                    return TYPE_ITEM_HEAD;
                }
            }
            if (mList != null && mList.size() > 0) {
                // The last counted row is the load-more row, and the parent adapter decides its
                // type.
                if (position == getItemCount() - 1) {
                    return super.getItemViewType(position);
                } else {
                    return TYPE_ITEM_ITEM;
                }
            } else {
                // With a null or empty list, the single counted row reaches this line only when
                // there is no header; with a header, position 0 has already returned the header
                // type.
                return TYPE_ITEM_NULL;
            }
        } else {
            if (mHeadLayoutId > 0) {
                if (position == 0) {
                    return TYPE_ITEM_HEAD;
                }
            }
            if (mList != null && mList.size() > 0) {
                return TYPE_ITEM_ITEM;
            } else {
                return TYPE_ITEM_NULL;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of items, plus 1 for a header, plus 1 for the load-more row,
        // while a null or empty list always counts as one row. Example: no load-more, a header and
        // 4 items give 5.
        if (mLoadMore) {
            if (mHeadLayoutId < 0) {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
            } else {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 + 1 : 1;
            }
        } else {
            if (mHeadLayoutId < 0) {
                return (mList != null && mList.size() > 0) ? mList.size() : 1;
            } else {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are told apart by class. Header and item rows both use SuperRecyclerHolder, so
        // the type at the position decides which convert method is called.
        if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder viewHolder = (ItemEmptyViewHolder) holder;
            if (mIsShowEmpty) {
                viewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mEmptyTips)) {
                    mEmptyTips = mContext.getString(R.string.wd_empty_common_tip);
                }
                viewHolder.mTvEmpty.setText(mEmptyTips);
                // A drawable is loaded only for a positive id. Its bounds must be set before
                // setCompoundDrawables, or the drawable is given no size.
                if (mEmptyImg > 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, mEmptyImg);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }
                // The button is shown only while an empty-button listener is set, and each bind
                // replaces the previous click listener with a new one.
                if (mListenerEmpty == null) {
                    viewHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    viewHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            mListenerEmpty.onClickEmptyButton();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // The clickable text is shown only when mClickText is not blank. A tap calls the
                // click-text listener if one is set, then reports the click to the analytics
                // helper.
                if (!TextUtils.isEmpty(mClickText)) {
                    viewHolder.mTvClick.setVisibility(View.VISIBLE);
                    viewHolder.mTvClick.setText(mClickText);
                    // The same bounds rule applies to this drawable, which is placed to the left
                    // of the text.
                    if (mClickImgSourse > 0) {
                        Drawable drawable = ContextCompat.getDrawable(mContext, mClickImgSourse);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.mTvClick.setCompoundDrawables(drawable, null, null, null);
                    }
                    viewHolder.mTvClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (mAdapterClickText != null) {
                                mAdapterClickText.onClickText();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    viewHolder.mTvClick.setVisibility(View.GONE);
                }
                // Blank button text falls back to a default string resource, which is stored back
                // into mEmptyBtnTips.
                if (TextUtils.isEmpty(mEmptyBtnTips)) {
                    mEmptyBtnTips = mContext.getString(R.string.wd_confirm_ok);
                }
                viewHolder.mTvEmptyButton.setText(mEmptyBtnTips);
            } else {
                viewHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            ItemNetworkViewHolder viewHolder = (ItemNetworkViewHolder) holder;
            // The tip shows mCodeMsg, and tapping connect calls the network listener only if one
            // is set.
            viewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            viewHolder.mTvNoNetworkTip.setText(mCodeMsg);
            viewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickNetwork();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof SuperRecyclerHolder) {
            SuperRecyclerHolder viewHolder = (SuperRecyclerHolder) holder;
            if (getItemViewType(position) == TYPE_ITEM_HEAD) {
                convertHead(viewHolder, getHeadValue(), getItemViewType(position), position);
            } else if (getItemViewType(position) == TYPE_ITEM_ITEM) {
                // Example: with a header, position 3 maps to list index 2, and without a header
                // the position is used unchanged.
                int realPosition = position;
                if (mHeadLayoutId > 0) {
                    realPosition = position - 1;
                }
                convertItem(viewHolder, getItemValue(realPosition), getItemViewType(position), realPosition);
            }
        } else if (holder instanceof ItemNullViewHolder) {
            // nothing to bind for the null placeholder
        }

        // With load-more on, every bound row of any type is also passed to the parent adapter's
        // onBindViewHolder.
        if (mLoadMore) {
            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty, network and null rows use the library's fixed layouts, while header and item
        // rows use the layout ids given to the constructor.
        if (viewType == TYPE_ITEM_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        }
        if (viewType == TYPE_ITEM_NETWORK) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(view);
        }
        if (viewType == TYPE_ITEM_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(mHeadLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, view);
        }
        if (viewType == TYPE_ITEM_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, view);
        }
        if (viewType == TYPE_ITEM_NULL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wd_common_null, parent, false);
            return new ItemNullViewHolder(view);
        }
        // Any other type, such as the load-more row, is created by the parent adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the empty row's container, its text, its button and its extra clickable text, all
     * looked up by id when the holder is constructed.
     */
    public class ItemEmptyViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R2.id.tv_button)
        TextView mTvEmptyButton;
        @BindView(R2.id.tv_click)
        TextView mTvClick;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the no-network row's container, its tip text and its connect button, all looked up by
     * id when the holder is constructed.
     */
    public class ItemNetworkViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R2.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R2.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R2.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder row for a null or empty list without a header; it binds no views, and
     * onBindViewHolder fills nothing for it.
     */
    public class ItemNullViewHolder<T, H> extends RecyclerView.ViewHolder {

        public ItemNullViewHolder(View itemView) {
            super(itemView);
        }
    }
}
