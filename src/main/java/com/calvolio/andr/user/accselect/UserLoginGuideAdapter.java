/*
 * Supplies a RecyclerView with one login-guide page per GuideNewIntroduceInfo entry.
 * onCreateViewHolder inflates the item layout, and ButterKnife fills the holder's view fields.
 * onBindViewHolder then sets the title image, the text, the banner image and its height, and
 * highlights the one of three indicator dots that matches the page. The banner height is kept in a
 * field that every bind shares, so its last computed value carries over between items.
 */
package com.calvolio.andr.user.accselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.entity.appself.GuideNewIntroduceInfo;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.util.List;

/**
 * Login Guide Adapter
 */
public class UserLoginGuideAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GuideNewIntroduceInfo> guideItems;
    /**
     * The 330 start value is replaced in the constructor; onBindViewHolder is the only reader.
     */
    private int bannerHeight = 330;

    public UserLoginGuideAdapter(Context context, List<GuideNewIntroduceInfo> guideItems) {
        this.context = context;
        this.guideItems = guideItems;
        // Integer division runs before the multiplication. A 2340 px screen gives 2340 / 5 = 468,
        // then 936 px, which is two fifths of the height rounded down.
        bannerHeight = ScreenUtils.getScreenHeight(context) / 5 * 2;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return guideItems == null ? 0 : guideItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemVH = (ItemViewHolder) holder;
            final GuideNewIntroduceInfo guideInfo = guideItems.get(position);
            // title is used as a drawable id and introduce as a string id.
            itemVH.mImgTitle1.setImageResource(guideInfo.title);
            itemVH.mTvText2.setText(context.getString(guideInfo.introduce));

            ViewGroup.LayoutParams lp = itemVH.mImgBg.getLayoutParams();
            // The height rule depends on the layout params type of mImgBg: two fifths of the
            // screen inside a RelativeLayout, and half inside a LinearLayout (1170 px on a 2340 px
            // screen). Any other type reuses whatever bannerHeight the constructor or an earlier
            // bind left behind.
            if (lp instanceof RelativeLayout.LayoutParams) {
                bannerHeight = ScreenUtils.getScreenHeight(context) / 5 * 2;
                lp.height = bannerHeight;
                itemVH.mImgBg.setLayoutParams(lp);
            } else if (lp instanceof LinearLayout.LayoutParams) {
                bannerHeight = ScreenUtils.getScreenHeight(context) / 2;
                lp.height = bannerHeight;
                itemVH.mImgBg.setLayoutParams(lp);
            }
            lp.height = bannerHeight;
            itemVH.mImgBg.setLayoutParams(lp);
            itemVH.mImgBg.setImageResource(guideInfo.resourceId);

            // All three dots are first reset to the first colour, because a recycled holder keeps
            // the highlight from its earlier position. Then only positions 0 to 2 give their dot
            // the second colour, so any later position shows no highlighted dot.
            itemVH.mVIndicator1.setBackground(
                    WDCommonUtil.getShapeBackgroud("#FFa29f9c", "#00000000", 5f));
            itemVH.mVIndicator2.setBackground(
                    WDCommonUtil.getShapeBackgroud("#FFa29f9c", "#00000000", 5f));
            itemVH.mVIndicator3.setBackground(
                    WDCommonUtil.getShapeBackgroud("#FFa29f9c", "#00000000", 5f));
            if (position == 0) {
                itemVH.mVIndicator1.setBackground(
                        WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5f));
            } else if (position == 1) {
                itemVH.mVIndicator2.setBackground(
                        WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5f));
            } else if (position == 2) {
                itemVH.mVIndicator3.setBackground(
                        WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5f));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed so that fitting layout params are generated.
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_login_guide, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);

        return vh;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.img_bg)
        ImageView mImgBg;
        @BindView(R2.id.img_title_1)
        ImageView mImgTitle1;
        @BindView(R2.id.tv_text_2)
        TextView mTvText2;
        @BindView(R2.id.v_indicator1)
        View mVIndicator1;
        @BindView(R2.id.v_indicator2)
        View mVIndicator2;
        @BindView(R2.id.v_indicator3)
        View mVIndicator3;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
