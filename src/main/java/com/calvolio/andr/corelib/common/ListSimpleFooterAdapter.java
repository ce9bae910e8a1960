/*
 * A RecyclerView adapter that lays out an optional header row, the rows of a list, an optional
 * footer row and, in load-more mode, the base class's trailing row. For empty data, network errors
 * or a blank placeholder, it replaces all of these with one status row. getItemCount and
 * getItemViewType work out the row count and each row's type from the list size, the two layout
 * ids and mViewType. onCreateViewHolder inflates a view per type, and onBindViewHolder fills the
 * status rows itself and hands content rows to the abstract convertHead, convertItem and
 * convertFoot. Callers switch the status row with setmViewType and then notify the adapter.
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

public abstract class ListSimpleFooterAdapter<T, H, F> extends WDRvLoadMoreAdapter {

    /**
     * Negative types mark status rows and positive types mark content rows; any mViewType other
     * than TYPE_ITEM_EMPTY or TYPE_ITEM_NETWORK, such as TYPE_ITEM_ITEM, lets getItemViewType type
     * rows by position.
     */
    public static final int TYPE_ITEM_EMPTY = -2;
    public static final int TYPE_ITEM_NETWORK = -3;
    public static final int TYPE_ITEM_LOAD = -4;
    public static final int TYPE_ITEM_MORE = -5;
    public static final int TYPE_ITEM_HEAD = 3;
    public static final int TYPE_ITEM_ITEM = 2;
    public static final int TYPE_ITEM_FOOT = 4;
    public static final int TYPE_ITEM_NULL = -10;

    private Context mContext;
    private List<T> mList;
    /**
     * -1 means no header; getItemViewType and onBindViewHolder treat only values above zero as a
     * header, while getItemCount counts one for any value that is not negative.
     */
    private int mHeadLayoutId = -1;
    private int mItemLayoutId;
    /**
     * Uses the same convention as mHeadLayoutId, for the footer row.
     */
    private int mFootLayoutId = -1;
    /**
     * Starts at 0, which is neither status type, so rows are typed by position until setmViewType
     * picks TYPE_ITEM_EMPTY or TYPE_ITEM_NETWORK.
     */
    private int mViewType;
    private H headValue;
    private F footValue;
    /**
     * Fixed at construction; it selects the row-count rules and whether the base class also binds
     * every row.
     */
    private boolean mLoadMore;
    // 是否显示空展示
    private boolean mIsShowEmpty = true;
    /**
     * Drawable resource drawn above the empty message; only values above zero are used, so -1
     * means no image.
     */
    private int mEmptyImg = -1;
    private String mEmptyTips;
    private String mEmptyBtnTips;
    private String mCodeMsg;

    private IAdapterListener mListener;
    private IAdapterEmpty mListenerEmpty;

    /**
     * Neither header nor footer: both layout ids stay -1, so rows are just the list items.
     */
    public ListSimpleFooterAdapter(Context context, List<T> list, boolean isLoadmore, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLoadMore = isLoadmore;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * h reaches convertHead through getHeadValue; the footer id stays -1.
     */
    public ListSimpleFooterAdapter(Context context, List<T> list, H h, boolean isLoadmore, int headLayoutId, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.headValue = h;
        this.mLoadMore = isLoadmore;
        this.mHeadLayoutId = headLayoutId;
        this.mItemLayoutId = itemLayoutId;
    }

    public ListSimpleFooterAdapter(Context context, List<T> list, H h, F f, boolean isLoadmore, int headLayoutId, int itemLayoutId, int footLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.headValue = h;
        this.footValue = f;
        this.mLoadMore = isLoadmore;
        this.mHeadLayoutId = headLayoutId;
        this.mItemLayoutId = itemLayoutId;
        this.mFootLayoutId = footLayoutId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_EMPTY) {
            //首先判断是否等于我们自定义的空展示布局的type值
            View v = LayoutInflater.from(mContext).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(v);
        } else if (viewType == TYPE_ITEM_NETWORK) {
            //首先判断是否等于我们自定义的网络展示布局的type值
            View v = LayoutInflater.from(mContext).inflate(R.layout.wd_common_network, parent, false);
            return new ItemNetworkViewHolder(v);
        } else if (viewType == TYPE_ITEM_HEAD) {
            View v = LayoutInflater.from(mContext).inflate(mHeadLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, v);
        } else if (viewType == TYPE_ITEM_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, v);
        } else if (viewType == TYPE_ITEM_FOOT) {
            View v = LayoutInflater.from(mContext).inflate(mFootLayoutId, parent, false);
            return SuperRecyclerHolder.createViewHolder(mContext, v);
        } else if (viewType == TYPE_ITEM_NULL) {
            //列表为空时的占位布局
            View v = LayoutInflater.from(mContext).inflate(R.layout.wd_common_null, parent, false);
            return new ItemNullViewHolder(v);
        }

        // Types not handled here, such as the base class's own trailing load-more row, are created
        // by WDRvLoadMoreAdapter.
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemEmptyViewHolder) {
            //此处注意因为我们定义的这个EmptyViewHolder是继承自RecyclerView的ViewHolder
            //因此这里的强转是没有问题的
            ItemEmptyViewHolder emptyViewHolder = (ItemEmptyViewHolder) holder;
            if (mIsShowEmpty) {
                emptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
                // A null or empty tip falls back to the common empty text, which is then kept in
                // mEmptyTips for later binds.
                if (TextUtils.isEmpty(mEmptyTips)) {
                    mEmptyTips = mContext.getString(R.string.wd_empty_common_tip);
                }
                emptyViewHolder.mTvEmpty.setText(mEmptyTips);
                if (mEmptyImg > 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, mEmptyImg);
                    // 这一步必须要做,否则前面不会显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyViewHolder.mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                }

                // The button is shown only when an IAdapterEmpty listener is set, and each bind
                // attaches a fresh click listener.
                if (mListenerEmpty == null) {
                    emptyViewHolder.mTvEmptyButton.setVisibility(View.GONE);
                } else {
                    emptyViewHolder.mTvEmptyButton.setVisibility(View.VISIBLE);
                    emptyViewHolder.mTvEmptyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            mListenerEmpty.onClickEmptyButton();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }


                // Button text falls back to the common confirm text, the same way the tip does.
                if (TextUtils.isEmpty(mEmptyBtnTips)) {
                    mEmptyBtnTips = mContext.getString(R.string.wd_confirm_ok);
                }
                emptyViewHolder.mTvEmptyButton.setText(mEmptyBtnTips);
            } else {
                // INVISIBLE rather than GONE hides the content but keeps the row's space in the
                // layout.
                emptyViewHolder.mFraEmptyText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ItemNetworkViewHolder) {
            //此处注意因为我们定义的这个NetworkViewHolder是继承自RecyclerView的ViewHolder
            //因此这里的强转是没有问题的
            ItemNetworkViewHolder networkViewHolder = (ItemNetworkViewHolder) holder;
            networkViewHolder.mLlNotNetwork.setVisibility(View.VISIBLE);
            // Shows whatever setmCodeMsg last stored; the retry button calls onClickNetwork only
            // when a listener is set, and reports the click to SensorsDataAutoTrackHelper either
            // way.
            networkViewHolder.mTvNoNetworkTip.setText(mCodeMsg);

            networkViewHolder.mTvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickNetwork();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (holder instanceof SuperRecyclerHolder) {
            SuperRecyclerHolder viewHolder = (SuperRecyclerHolder) holder;
            // Head, item and foot rows share SuperRecyclerHolder, so the row type is asked for
            // again to pick the convert method.
            if (getItemViewType(position) == TYPE_ITEM_HEAD) {
                convertHead(viewHolder, getHeadValue(), getItemViewType(position), position);
            } else if (getItemViewType(position) == TYPE_ITEM_ITEM) {
                // Item rows come after the header; e.g. with a header, adapter position 3 maps to
                // list index 2, and without one it stays 3.
                int itemPosition = mHeadLayoutId > 0 ? position - 1 : position;
                convertItem(viewHolder, getItemValue(itemPosition), getItemViewType(position), itemPosition);
            } else if (getItemViewType(position) == TYPE_ITEM_FOOT) {
                convertFoot(viewHolder, getFootValue(), getItemViewType(position), position);
            }
        }

        // The base class sees binds only in load-more mode, and then for every holder, including
        // the status rows.
        if (mLoadMore) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list always gives one row, which is the status or placeholder row. In
        // load-more mode the extra row is the trailing row and no footer is counted: 10 items with
        // a header give 12 rows, with the header at 0, items at 1 to 10 and the trailing row at
        // 11.
        if (mLoadMore) {
            if (mHeadLayoutId < 0) {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
            } else {
                return (mList != null && mList.size() > 0) ? mList.size() + 1 + 1 : 1;
            }
        } else {
            // Without load-more, header and footer each add one row: 10 items with both give 12
            // rows, with the footer at 11.
            if (mHeadLayoutId < 0) {
                if (mFootLayoutId < 0) {
                    return (mList != null && mList.size() > 0) ? mList.size() : 1;
                } else {
                    return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
                }
            } else {
                if (mFootLayoutId < 0) {
                    return (mList != null && mList.size() > 0) ? mList.size() + 1 : 1;
                } else {
                    return (mList != null && mList.size() > 0) ? mList.size() + 2 : 1;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A status type set by setmViewType wins at every position, whatever the list holds.
        if (mViewType == TYPE_ITEM_EMPTY) {
            return TYPE_ITEM_EMPTY;
        } else if (mViewType == TYPE_ITEM_NETWORK) {
            return TYPE_ITEM_NETWORK;
        }
        if (mLoadMore) {
            if (mHeadLayoutId > 0 && position == 0) {
                return TYPE_ITEM_HEAD;
            } else if (mList != null && mList.size() > 0) {
                // In load-more mode with a foot layout, the last row is typed TYPE_ITEM_FOOT and is
                // inflated from mFootLayoutId. Otherwise it is the superclass load-more row.
                if (position != getItemCount() - 1) {
                    // Every position before the last one that is not the header is an item row.
                    return TYPE_ITEM_ITEM;
                }

                if (mFootLayoutId > 0 && position + 1 == getItemCount()) {
                    return TYPE_ITEM_FOOT;
                }

                return super.getItemViewType(position);
            } else {
                // For an empty or null list, the single counted row becomes the blank placeholder.
                return TYPE_ITEM_NULL;
            }
        } else {
            if (mHeadLayoutId > 0 && position == 0) {
                return TYPE_ITEM_HEAD;
            } else if (mList != null && mList.size() > 0) {
                // The footer is the last row: 5 items plus a header and a footer give 7 rows,
                // where position 6 is TYPE_ITEM_FOOT and 1 to 5 are items.
                if (mFootLayoutId > 0 && position == getItemCount() - 1) {
                    return TYPE_ITEM_FOOT;
                } else {
                    return TYPE_ITEM_ITEM;
                }
            } else {
                return TYPE_ITEM_NULL;
            }
        }
    }

    /**
     * Fills the header row from the value given at construction or through setH.
     */
    public abstract void convertHead(SuperRecyclerHolder holder, H item, int itemViewType, int position);

    /**
     * position here is the list index, already shifted past the header.
     */
    public abstract void convertItem(SuperRecyclerHolder holder, T item, int itemViewType, int position);

    public abstract void convertFoot(SuperRecyclerHolder holder, F item, int itemViewType, int position);

    /**
     * 空的ViewHolder
     */
    public class ItemEmptyViewHolder<T, H> extends RecyclerView.ViewHolder {

        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;
        @BindView(R2.id.tv_button)
        TextView mTvEmptyButton;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 网络异常的ViewHolder
     */
    public class ItemNetworkViewHolder<T, H> extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_no_network_tip)
        TextView mTvNoNetworkTip;
        @BindView(R2.id.ll_not_network)
        LinearLayout mLlNotNetwork;
        @BindView(R2.id.tv_connect)
        TextView mTvConnect;

        public ItemNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Placeholder row for an empty list; it binds no views, and onBindViewHolder has no branch for
     * it.
     */
    public class ItemNullViewHolder<T, H> extends RecyclerView.ViewHolder {

        public ItemNullViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * mList must be non-null and i inside its range; the adapter keeps the list reference it was
     * given, so edits to that list appear after a notify call.
     */
    public T getItemValue(int i) {
        return mList.get(i);
    }

    public H getHeadValue() {
        return headValue;
    }

    public F getFootValue() {
        return footValue;
    }

    public void setF(F f) {
        this.footValue = f;
    }

    public void setH(H h) {
        this.headValue = h;
    }

    /**
     * Only TYPE_ITEM_EMPTY and TYPE_ITEM_NETWORK change the typing; the caller must still notify
     * the adapter before rows are rebuilt.
     */
    public void setmViewType(int viewType) {
        this.mViewType = viewType;
    }

    public void setEmptyListener(IAdapterEmpty l) {
        this.mListenerEmpty = l;
    }

    public void setmEmptyImg(int mEmptyImg) {
        this.mEmptyImg = mEmptyImg;
    }

    public void setListener(IAdapterListener l) {
        this.mListener = l;
    }

    public void setmIsShowEmpty(boolean mIsShowEmpty) {
        this.mIsShowEmpty = mIsShowEmpty;
    }

    public void setmEmptyTips(String mEmptyTips) {
        this.mEmptyTips = mEmptyTips;
    }

    public void setEmptyBtnTips(String mEmptyBtnTips) {
        this.mEmptyBtnTips = mEmptyBtnTips;
    }

    /**
     * Text shown in the network row's tip on its next bind.
     */
    public void setmCodeMsg(String mCodeMsg) {
        this.mCodeMsg = mCodeMsg;
    }

    public interface IAdapterListener {
        void onClickNetwork();
    }

    public interface IAdapterEmpty {
        void onClickEmptyButton();
    }
}
