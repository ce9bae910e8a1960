/*
 * Lists city tags in a RecyclerView for one of three levels at a time, chosen by mode, and shows a
 * letter header above the first row of each initial. Each bind copies the current items into the
 * list for that mode, and the header check reads that list back through getSectionChar and
 * findSectionPosition. Clicks report the row's adapter position, id and display text to an
 * optional listener.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.user.R;

import java.util.List;

public class CurrentCityAdapter extends RecyclerView.Adapter {
    /**
     * This is a raw list; the bind methods read its entries as WDTagBean, so other element types
     * fail at bind time.
     */
    private List items;
    private Context context;
    interface OnItemClickListener{
        void onItemClick(int position, String id, String display);
    }
    private OnItemClickListener clickListener;
    /**
     * The level lists are set only during binding, so the section lookups depend on a bind having
     * run in the current mode.
     */
    private List<WDTagBean> firstList;
    private List<WDTagBean> secondList;
    private List<WDTagBean> thirdList;
    private int mode;//每个mode各自有各自的list，由mode来决定绘制哪一个
    public CurrentCityAdapter(Context context) {
        this.context = context;
    }
    /**
     * This does not refresh the view; use updateItems when the list is already on screen.
     */
    public void setItems(List items, int mode) {
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // An unset list shows zero rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CityViewHolder){
            // Modes 0, 1 and 2 pick the level; any other mode leaves the row unbound, although
            // getSectionChar and findSectionPosition treat other modes like mode 2.
            switch (mode){
                case 0:
                    bindFirstMode(holder, position);
                    break;
                case 1:
                    bindSecondMode(holder, position);
                    break;
                case 2:
                    bindThirdMode(holder, position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.user_activity_address_list_item, parent, false);

        return new CityViewHolder(view);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }


    /**
     * 一级
     * @param holder
     * @param position
     */
    private void bindFirstMode(final RecyclerView.ViewHolder holder, int position) {
        // Aliasing items here is what lets findSectionPosition scan the list of the current mode.
        firstList = items;
        final WDTagBean tag = firstList.get(position);
        CityViewHolder hd = (CityViewHolder)holder;
        hd.nameView.setText(tag.display);

        // A header shows only on the first row with this initial. For example, with initials A, A,
        // B, row 1 finds 'A' at 0 and hides its header, while row 2 finds 'B' at 2 and shows it. A
        // lower-case initial never equals the upper-cased entries, so that row gets no header.
        boolean isSame = position == findSectionPosition(getSectionChar(position));
        if (isSame) {
            hd.letterContainer.setVisibility(View.VISIBLE);
            hd.letterView.setText(tag.getCharacter());
        } else {
            hd.letterContainer.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(clickListener != null){
                    // getAdapterPosition reflects moves since binding, so it can differ from the
                    // bound position, and it is -1 when the row is no longer in the adapter.
                    clickListener.onItemClick(holder.getAdapterPosition(), tag.id, tag.display);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 二级
     * @param holder
     * @param position
     */
    private void bindSecondMode(final RecyclerView.ViewHolder holder, int position) {
        // Same flow as the first level, but stored in the second-level list.
        secondList = items;
        final WDTagBean tag = secondList.get(position);
        CityViewHolder hd = (CityViewHolder)holder;
        hd.nameView.setText(tag.display);

        boolean isSame = position == findSectionPosition(getSectionChar(position));
        if (isSame) {
            hd.letterContainer.setVisibility(View.VISIBLE);
            hd.letterView.setText(tag.getCharacter());
        } else {
            hd.letterContainer.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(holder.getAdapterPosition(), tag.id, tag.display);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 三级
     * @param holder
     * @param position
     */
    private void bindThirdMode(final RecyclerView.ViewHolder holder, int position) {
        // Same flow as the first level, but stored in the third-level list.
        thirdList = items;
        final WDTagBean tag = thirdList.get(position);
        CityViewHolder hd = (CityViewHolder)holder;
        hd.nameView.setText(tag.display);

        boolean isSame = position == findSectionPosition(getSectionChar(position));
        if (isSame) {
            hd.letterContainer.setVisibility(View.VISIBLE);
            hd.letterView.setText(tag.getCharacter());
        } else {
            hd.letterContainer.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(holder.getAdapterPosition(), tag.id, tag.display);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the first character of the row's initial as an int; it throws if the current list is
     * unset or the initial is empty.
     */
    public int getSectionChar(int position){
        if(mode == 0){
            return firstList.get(position).getCharacter().charAt(0);
        }else if(mode == 1){
            return secondList.get(position).getCharacter().charAt(0);
        }else {
            return thirdList.get(position).getCharacter().charAt(0);
        }
    }

    /**
     * Binds the name, the letter and the header container by view id from the shared row layout.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView letterView;
        LinearLayout letterContainer;

        public CityViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_u_name);
            letterView = (TextView) view.findViewById(R.id.letter);
            letterContainer = (LinearLayout) view.findViewById(R.id.alpha);
        }
    }

    /**
     * A linear scan on each bind that returns the first index whose upper-cased initial matches,
     * or -1 when nothing matches or the list is null or empty.
     */
    public int findSectionPosition(int section) {
        if(mode == 0){
            if(firstList != null && firstList.size() > 0) {
                for (int i = 0; i < firstList.size(); i++) {
                    String alpha = firstList.get(i).getCharacter().toUpperCase();
                    if (alpha.charAt(0) == section) {
                        return i;
                    }
                }
            }
        }else if(mode == 1){
            if(secondList != null && secondList.size() > 0) {
                for (int i = 0; i < secondList.size(); i++) {
                    String alpha = secondList.get(i).getCharacter().toUpperCase();
                    if (alpha.charAt(0) == section) {
                        return i;
                    }
                }
            }
        }else {
            if(thirdList != null && thirdList.size() > 0) {
                for (int i = 0; i < thirdList.size(); i++) {
                    String alpha = thirdList.get(i).getCharacter().toUpperCase();
                    if (alpha.charAt(0) == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Swaps the list and mode, then redraws every row, since no finer change information is
     * available.
     */
    public void updateItems(List items, int mode){
        setItems(items, mode);
        notifyDataSetChanged();
    }

}
