package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.util.List;

public class WDImageMaxXUrlAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private WDICustomClickListener mListener;
    private List<String> mImages;

    public WDImageMaxXUrlAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.mImages = images;
    }

    @Override
    public int getItemCount() {
        if (mImages == null) {
            return 0;
        }
        // Caps the cells at three: a list of 5 gives 3, and a list of 2 gives 2.
        return mImages.size()<3?mImages.size(): 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // The last visible cell shows the total count when more images exist
            if (mImages.size() > 3 && 2 == position) {
                imageHolder.mTvMaxNum.setVisibility(View.VISIBLE);
                // Uses the whole list size, not the number left out: with 5 images the third cell
                // reads "+5".
                imageHolder.mTvMaxNum.setText("+" + mImages.size());
            } else {
                imageHolder.mTvMaxNum.setVisibility(View.GONE);
            }
            String image = mImages.get(position);
            if (!TextUtils.isEmpty(image)) {
                // "empty" marks a blank slot; it shows a transparent color and still gets a click
                // handler below.
                if (TextUtils.equals("empty", image)) {
                    imageHolder.mImgShow.setImageResource(R.color.transparent);
                } else if (image.startsWith("http") || image.startsWith("https")) {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow,image));
                }else {
                    WDImageLoaderManager.getInstance().showImage(
                            WDImageLoaderManager.getDefaultRoundOptions(imageHolder.mImgShow, "file://" + image));
                }
                // The listener is read when the click happens, so setListener may be called after
                // binding; the position is the one captured at this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onMyClickListener(position);
                        }
                    }
                });
            } else {
                // Clears what a reused holder may still show from an earlier cell, and removes its
                // click handler so the blank cell does not react.
                imageHolder.mImgShow.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wd_item_image_add_square, viewGroup, false);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_show)
        ImageView mImgShow;
        @BindView(R.id.tv_max_num)
        TextView mTvMaxNum;

        ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(WDICustomClickListener listener) {
        this.mListener = listener;
    }
}
