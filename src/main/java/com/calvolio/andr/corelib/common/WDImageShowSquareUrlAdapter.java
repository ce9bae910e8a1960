package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

public class WDImageShowSquareUrlAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private WDICustomClickListener mListener;
    private List<String> mImages;

    public WDImageShowSquareUrlAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.mImages = images;
    }

    @Override
    public int getItemCount() {
        if (mImages == null) {
            return 0;
        }
        return mImages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            String image = mImages.get(position);
            if (!TextUtils.isEmpty(image)) {
                // "empty" stands for a blank slot that still receives clicks, unlike a null or
                // empty string.
                if (TextUtils.equals("empty", image)) {
                    imageHolder.mImgShow.setImageResource(R.color.transparent);
                } else if (image.startsWith("http") || image.startsWith("https")) {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow, image + "?imageMogr2/thumbnail/300x300"));
                }else {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow, "file://" + image));
                }
                // The listener is read at click time, and the position is the one captured when
                // this cell was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onMyClickListener(position);
                        }
                    }
                });
            } else {
                // Clears the image and click handler that a reused holder may keep from an earlier
                // cell.
                imageHolder.mImgShow.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, viewGroup, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_show)
        ImageView mImgShow;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(WDICustomClickListener listener) {
        this.mListener = listener;
    }
}
