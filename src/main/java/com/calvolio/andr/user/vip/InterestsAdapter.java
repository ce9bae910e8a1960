/*
 * Feeds a RecyclerView a fixed list of eight icon-and-title rows, built once in the constructor
 * from drawable and string resources. Every row is inflated from one item layout, and its holder
 * binds the icon and title views. onBindViewHolder copies the entry at the given position into
 * those views. The context passed in serves both for looking up strings and for inflating rows.
 */
package com.calvolio.andr.user.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.util.ArrayList;
import java.util.List;

public class InterestsAdapter extends RecyclerView.Adapter {

    private List<InterestItem> items = new ArrayList<>();
    private Context context;

    /**
     * The context must be non-null, because it resolves all eight titles here and inflates every
     * row later. The order of the adds fixes the display order, so resource 1 shows at position 0
     * and resource 8 at position 7.
     */
    public InterestsAdapter(Context context) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.add(new InterestItem(R.drawable.user_vip_interests_1, context.getString(R.string.user_vip_interests_1)));
        items.add(new InterestItem(R.drawable.user_vip_interests_2, context.getString(R.string.user_vip_interests_2)));
        items.add(new InterestItem(R.drawable.user_vip_interests_3, context.getString(R.string.user_vip_interests_3)));
        items.add(new InterestItem(R.drawable.user_vip_interests_4, context.getString(R.string.user_vip_interests_4)));
        items.add(new InterestItem(R.drawable.user_vip_interests_5, context.getString(R.string.user_vip_interests_5)));
        items.add(new InterestItem(R.drawable.user_vip_interests_6, context.getString(R.string.user_vip_interests_6)));
        items.add(new InterestItem(R.drawable.user_vip_interests_7, context.getString(R.string.user_vip_interests_7)));
        items.add(new InterestItem(R.drawable.user_vip_interests_8, context.getString(R.string.user_vip_interests_8)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns only ItemViewHolder, so this check passes for every holder it
        // creates.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.icon.setImageResource(items.get(position).iconRes);
            itemHolder.title.setText(items.get(position).title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; the parent is
        // still passed so the row's layout params are resolved against it.
        View empty = LayoutInflater.from(context).inflate(R.layout.user_item_vip_interests, parent, false);
        return new ItemViewHolder(empty);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.icon)
        ImageView icon;
        @BindView(R2.id.title)
        TextView title;
        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class InterestItem {

        public int iconRes;

        public String title;

        public InterestItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
