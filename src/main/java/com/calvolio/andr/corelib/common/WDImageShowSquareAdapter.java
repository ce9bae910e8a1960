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
import com.calvolio.andr.corelib.entity.request.WDImageReq;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

public class WDImageShowSquareAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private WDICustomClickListener mListener;
    private List<WDImageReq> mImages;

    public WDImageShowSquareAdapter(Context context, List<WDImageReq> images) {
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

            WDImageReq wdImageReq = mImages.get(position);
            // A null entry in the list is allowed and gives a blank cell rather than failing.
            if (wdImageReq != null && !TextUtils.isEmpty(wdImageReq.image)) {
                String image = wdImageReq.image;
                if (image.startsWith("http") || image.startsWith("https")) {
                    // A remote image string x is requested as x followed by
                    // "?imageMogr2/thumbnail/300x300"; local paths get no such suffix.
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow, image + "?imageMogr2/thumbnail/300x300"));
                } else {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow, "file://" + image));
                }
                // mListener is looked up on each click, so a listener set later still receives
                // clicks; the position is fixed at this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onMyClickListener(position);
                        }
                    }
                });
            } else {
                // RecyclerView reuses holders, so without this reset the cell would keep the
                // previous image and click handler.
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
