/*
 * Adapter for a list of picked images that appends an add cell while fewer than maxCount images
 * are held. getItemCount and getItemViewType together decide where that footer sits (view type
 * -1), onCreateViewHolder picks the holder from the type, and onBindViewHolder loads each image
 * and wires the click, delete and add actions to the ImageAddListener. The adapter keeps the
 * caller's list reference, so the caller's changes to that list are what it shows.
 */
package com.calvolio.andr.quiz.book;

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
import com.calvolio.andr.corelib.external.imageloader.options.WDImageLoaderOptions;

import java.util.List;

public class QzImageAddAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> images;
    private int maxCount; //最大的图片数量
    private ImageAddListener listener;
    /**
     * Starts true, so an empty or null list still shows one add cell.
     */
    private boolean showFootWhenEmpty = true;

    public QzImageAddAdapter(Context context, List<String> images, int maxCount) {
        this.context = context;
        this.images = images;
        this.maxCount = maxCount;
    }

    private void setImage(String url, ImageView imageView) {
        WDImageLoaderOptions options;
        if (!TextUtils.isEmpty(url)) {
            if (!(url.contains("http") || url.contains("Http"))) {
                url = "file://" + url;
                options = new WDImageLoaderOptions.Builder(imageView, url)
                        .setHolderDrawable(R.drawable.wd_default_empty)
                        .setErrorDrawable(R.drawable.wd_default_empty)
                        .setRadian(10).build();

            } else {
                options = new WDImageLoaderOptions.Builder(imageView, url)
                        .setHolderDrawable(R.drawable.wd_default_empty)
                        .setErrorDrawable(R.drawable.wd_default_empty)
                        .setRadian(10).build();
            }
            WDImageLoaderManager.getInstance().showImage(options);
        } else {
            if (listener != null) {
                listener.onAddFailure();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, with maxCount 3: no images give 1 cell, 2 images give 3 (two images plus
        // add), and 3 images give 3 with no add cell.
        if (images == null || images.size() == 0) {
            if (showFootWhenEmpty) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (images.size() < maxCount) {
                return images.size() + 1;
            } else {
                return images.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Below maxCount the last position is the add cell; with a null list that is position 0,
        // matching the single cell getItemCount reports.
        if (images == null || images.size() < maxCount) {
            if (position == getItemCount() - 1) {
                return -1;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.updateText.setVisibility(View.GONE);
            setImage(images.get(position), imageViewHolder.picImage);
            imageViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // The position captured at bind time is passed, so the listener gets the
                        // index this cell had when it was last bound.
                        listener.onItemClickListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            imageViewHolder.deleteImage.setVisibility(View.VISIBLE);
            imageViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemDeleteListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (holder instanceof FootViewHolder) {
            // Only the root view's click is wired for the add cell; its image and delete views are
            // left as the layout defines them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFootClickListener();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == -1) {
            // Both types inflate the same item layout; only the holder class tells
            // onBindViewHolder which branch to run.
            itemView = LayoutInflater.from(context).inflate(com.calvolio.andr.quiz.R.layout.wd_item_image_add, parent, false);
            return new FootViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(com.calvolio.andr.quiz.R.layout.wd_item_image_add, parent, false);
            return new ImageViewHolder(itemView);
        }

    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage, deleteImage;
        TextView updateText;

        public ImageViewHolder(View view) {
            super(view);
            updateText = (TextView) view.findViewById(com.calvolio.andr.quiz.R.id.tv_update);
            picImage = (ImageView) view.findViewById(com.calvolio.andr.quiz.R.id.img_pic);
            deleteImage = (ImageView) view.findViewById(com.calvolio.andr.quiz.R.id.img_delete);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callbacks for the host screen; while no listener is set, clicks and failed image loads are
     * ignored.
     */
    public interface ImageAddListener {
        void onItemClickListener(int position); //点击事件

        void onItemDeleteListener(int position); //删除事件

        void onFootClickListener(); //添加事件

        void onAddFailure(); //加入失败事件
    }

    public void setListener(ImageAddListener listener) {
        this.listener = listener;
    }
}
