/*
 * Feeds a RecyclerView with local image paths, followed by an add cell while fewer than mMaxNum
 * images are held. getItemCount and getItemViewType together decide whether the last position is
 * that add cell. onCreateViewHolder builds the matching holder from one shared layout, and
 * onBindViewHolder loads the file and wires the clicks. Load failures and clicks go to the single
 * listener from setListener, with positions into the caller's list.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

public class WDImageAddAdapter extends RecyclerView.Adapter {

    /**
     * View type of the add cell; it differs from the 0 that the default getItemViewType returns
     * for images.
     */
    private final int TYPR_FOOT = -1;
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so its changes show once the adapter is notified.
     */
    private List<String> mImages;
    /**
     * Image count at which the add cell disappears.
     */
    private int mMaxNum;
    /**
     * Whether an empty or null list still shows the add cell.
     */
    private boolean isDefaultShowAdd = true;
    private IImageAddAdapterListener mListener;

    public WDImageAddAdapter(Context context, List<String> images, int maxNum) {
        mContext = context;
        mImages = images;
        mMaxNum = maxNum;
    }

    private void setImage(final String path, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            String url = "file://" + path;
            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultNativeOptions(imageView, url));
        } else {
            if (mListener != null) {
                mListener.onAddFailure();
            }
        }
    }

    /**
     * With mMaxNum 9: an empty list gives 1 (the add cell), or 0 when isDefaultShowAdd is false; 3
     * images give 4; 9 or more give only the images.
     */
    @Override
    public int getItemCount() {
        if (mImages == null || mImages.size() == 0) {
            return isDefaultShowAdd ? 1 : 0;
        } else if (mImages.size() < mMaxNum) {
            return mImages.size() + 1;
        } else {
            return mImages.size();
        }
    }

    /**
     * Uses the same condition getItemCount used to add the extra cell, so images keep positions 0
     * to size-1; with 3 of 9 images, position 3 is the add cell.
     */
    @Override
    public int getItemViewType(int position) {
        // 如果图片总数小于网格总数则最后一项显示添加按钮
        if (mImages == null || mImages.size() < mMaxNum) {
            // 最后一个条目
            if (position == getItemCount() - 1) {
                return TYPR_FOOT;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The update label from the shared layout is hidden on image cells.
            itemHolder.mTvUpdate.setVisibility(View.GONE);
            setImage(mImages.get(position), itemHolder.mImageShow);
            // The listener keeps the position from this bind, so a click reports where the item
            // was when it was last bound.
            itemHolder.mImageShow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClickListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The add cell never reaches this line, so its delete icon keeps the layout's own
            // visibility.
            itemHolder.mImageDelete.setVisibility(View.VISIBLE);
            itemHolder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDeleteListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // 最后一个条目提供点击增加
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFootClickListener();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types use the same layout; the add cell binds none of its children, only a click on
        // the whole cell.
        if (viewType == TYPR_FOOT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add, parent, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The count reads this flag, so notify the adapter after changing it while the adapter is
     * attached.
     */
    public void setDefaultShowAdd(boolean defaultShowAdd) {
        isDefaultShowAdd = defaultShowAdd;
    }

    public void setListener(IImageAddAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for a failed load, a tapped image, a tapped delete icon and a tapped add cell.
     */
    public interface IImageAddAdapterListener {
        void onAddFailure();

        void onItemClickListener(int position);

        void onItemDeleteListener(int position);

        void onFootClickListener();
    }

    /**
     * Looks up the three children once per inflated cell.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageShow;
        ImageView mImageDelete;
        TextView mTvUpdate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvUpdate = (TextView) itemView.findViewById(R.id.tv_update);
            mImageShow = (ImageView) itemView.findViewById(R.id.img_pic);
            mImageDelete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
