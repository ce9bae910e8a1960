/*
 * Feeds a RecyclerView with a header row at position 0 and then one text row per entry of the
 * given list. The list is kept by reference, so the owner can change it and call
 * notifyDataSetChanged without a new adapter. Row i maps to items.get(i - 1): with three entries
 * the count is 4 and position 2 shows items.get(1).
 */
package com.calvolio.andr.scanjy.activity.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.scanjy.R;

import java.util.List;

/**
 * Lists the update log entries below a header.
 */

public class PoUpdateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public PoUpdateAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list still gives 1, so the header always shows.
        return items != null ? items.size() + 1 : 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView mTvContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder contentHolder = (ItemViewHolder) holder;
            // Only item holders reach here, so postion is at least 1; an empty entry skips setText
            // and the view keeps the text it already had.
            String item = items.get(postion - 1);
            if (!TextUtils.isEmpty(item)) {
                contentHolder.mTvContent.setText(item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.po_item_update_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.po_item_update, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType.HEADER;
        }
        return ViewType.ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * compares against HEADER.
     */
    private final class ViewType {
        private static final int ITEM = 17;
        private static final int HEADER = 16;
    }
}
