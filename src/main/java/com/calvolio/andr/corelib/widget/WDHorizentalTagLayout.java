/*
 * Shows a single row of tappable text tags, each a TextView child built from a FlowTag, and tracks
 * which tags are selected. The list setters rebuild flowTags and the child views together, giving
 * tag i the index i and child position i. setSelectByPosition and setSelects rely on that pairing
 * when they repaint child i from flowTags.get(i). Clicks on tags built with a callback go through
 * setSelectByPosition before the callback runs. onMeasure widens the LinearLayout measurement by
 * the spacing, onLayout places children left to right without wrapping, and style fields are read
 * when tags are built, so set them before loading a list.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Horizontal tag list view support select by position & Bean support more feature
 */

public class WDHorizentalTagLayout extends LinearLayout {
    /**
     * Receives the index of a tapped tag after the selection state and colors have already been
     * updated.
     */
    public interface ISelectionChangedCallback {
        void callBack(int index);
    }

    private int mVerticalSpacing = 30;
    /**
     * Gap in raw pixels, not converted from dp; used between tags in onLayout, once per child in
     * onMeasure, and in the left margin of tags built without a callback.
     */
    private int mHorizontalSpacing = 32;

    /**
     * Minimum tag width in dp, converted with dp2px and applied only to tags built with a
     * callback.
     */
    private int mMinWidth = 72;
    /**
     * Resolved during construction; field initializers run after the LinearLayout constructor has
     * stored the context, so getContext() already works here.
     */
    private int textDefautColor = ContextCompat.getColor(getContext(), R.color.clr_text_h3);
    private int textFocusColor = ContextCompat.getColor(getContext(), R.color.white);
    /**
     * Text size in sp; textPading and texttoppading below are the horizontal and vertical padding
     * in dp.
     */
    private int textSize = 13;
    private int textPading = 12;
    private int texttoppading = 4;
    /**
     * Drawable resource ids for unselected and selected tags; changing them affects only views
     * built or repainted afterwards.
     */
    private int backgroundDefalut = R.drawable.wd_shape_gray_16r;
    private int backgroundFocus = R.drawable.wd_shape_main_16r;

    /**
     * One entry per child view, in the same order; every list setter clears and refills it
     * together with the views.
     */
    private ArrayList<FlowTag> flowTags = new ArrayList<>();

    /**
     * When true, setSelectByPosition toggles one tag and allows several selections; when false, it
     * keeps exactly one tag selected. Also gates setSelects.
     */
    private boolean canChange = false;
    /**
     * Only blocks selecting an unselected tag in toggle mode; deselecting still works when this is
     * false.
     */
    private boolean mCanClick = true;
    /**
     * String resource ids from the last setLists(int[]) call, stored even when null or empty.
     */
    private int[] lists;

    public WDHorizentalTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WDHorizentalTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WDHorizentalTagLayout(Context context) {
        super(context, null);
    }

    /**
     * Data for one tag: its position, label, selection flag, and an optional compound drawable
     * with its side and padding.
     */
    public static class FlowTag {
        private int index;
        private String text;
        /**
         * Drawable resource id, loaded only when padDirection is positive.
         */
        private int padDrawable;
        /**
         * Drawable padding in dp, applied only when positive.
         */
        private int padding;
        /**
         * 1 left, 2 top, 3 right, 4 bottom; zero or less means no drawable.
         */
        private int padDirection;
        private boolean isSelect;

        public Map<?, ?> getAttrs() {
            return attrs;
        }

        /**
         * Arbitrary map held for callers; nothing in this view reads it.
         */
        private Map<?, ?> attrs;

        public FlowTag(int index, String text) {
            this.index = index;
            this.text = text;
        }

        /**
         * Uses display as the label; selection starts false.
         */
        public FlowTag(int index, WDIdentify itag) {
            this.index = index;
            this.text = itag.display;
        }

        /**
         * flag sets the initial selection, which addTag shows on first draw.
         */
        public FlowTag(int index, WDTagBean itag) {
            this.index = index;
            this.text = itag.display;
            this.isSelect = itag.flag;
        }

        public void setAttrs(Map<?, ?> attrs) {
            this.attrs = attrs;
        }

        public int getPadDirection() {
            return padDirection;
        }

        public void setPadDirection(int padDirection) {
            this.padDirection = padDirection;
        }

        public int getPadding() {
            return padding;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }

        public int getPadDrawable() {
            return padDrawable;
        }

        public void setPadDrawable(int padDrawable) {
            this.padDrawable = padDrawable;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * The cast truncates toward zero: 13 dp at density 1.5 gives 19.5, returned as 19.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by density without rounding: 48 px at density 3.0 gives 16.0.
     */
    public static float px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }


    /**
     * Uses scaledDensity, so the user's font scale changes the result.
     */
    public static float px2sp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scale;
    }


    /**
     * Builds a clickable tag and appends it as the last child, so its child position must equal
     * tag.getIndex() for selection to repaint the right view.
     */
    private void addTag(final FlowTag tag, final ISelectionChangedCallback callBack) {
        TextView itemView = new TextView(getContext());
        itemView.setText(tag.getText());
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        itemView.setPadding(dp2px(getContext(), textPading), dp2px(getContext(), texttoppading), dp2px(getContext(), textPading), dp2px(getContext(), texttoppading));
        itemView.setMinWidth(dp2px(getContext(), mMinWidth));
        itemView.setGravity(Gravity.CENTER);
        // The initial look follows the tag's flag; later changes are repainted by
        // setSelectByPosition or setSelects.
        if (tag.isSelect) {
            itemView.setBackgroundResource(backgroundFocus);
            itemView.setTextColor(textFocusColor);
        } else {
            itemView.setBackgroundResource(backgroundDefalut);
            itemView.setTextColor(textDefautColor);
        }
        // getDrawable runs whenever the direction is positive, so padDrawable must then be a valid
        // drawable id. Bounds are set to the minimum size because setCompoundDrawables uses the
        // bounds as given.
        if (tag.getPadDirection() > 0) {
            Drawable left = ContextCompat.getDrawable(getContext(), tag.getPadDrawable());
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            if (tag.getPadding() > 0) {
                itemView.setCompoundDrawablePadding(dp2px(getContext(), tag.getPadding()));
            }
            // A direction above 4 loads the drawable but attaches it to no side.
            if (tag.getPadDirection() == 1) {
                itemView.setCompoundDrawables(left, null, null, null);
            } else if (tag.getPadDirection() == 2) {
                itemView.setCompoundDrawables(null, left, null, null);
            } else if (tag.getPadDirection() == 3) {
                itemView.setCompoundDrawables(null, null, left, null);
            } else if (tag.getPadDirection() == 4) {
                itemView.setCompoundDrawables(null, null, null, left);
            }
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selection is updated before the callback, so the callback already sees the new
                // state, for example through isSelectByPosition for this index.
                setSelectByPosition(tag.getIndex());
                if (null != callBack) {
                    callBack.callBack(tag.getIndex());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Margins are 5 raw pixels on every side.
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        addView(itemView, lp);
    }

    /**
     * Builds a non-clickable tag with no listener, minimum width or compound drawable; its left
     * margin includes the current mHorizontalSpacing, e.g. 32 + 5 = 37 px.
     */
    private void addTag(final FlowTag tag) {
        TextView itemView = new TextView(getContext());
        itemView.setText(tag.getText());
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        itemView.setPadding(dp2px(getContext(), textPading), dp2px(getContext(), texttoppading), dp2px(getContext(), textPading), dp2px(getContext(), texttoppading));
        itemView.setGravity(Gravity.CENTER);
        if (tag.isSelect) {
            itemView.setBackgroundResource(backgroundFocus);
            itemView.setTextColor(textFocusColor);
        } else {
            itemView.setBackgroundResource(backgroundDefalut);
            itemView.setTextColor(textDefautColor);
        }
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mHorizontalSpacing + 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        addView(itemView, lp);
    }

    /**
     * Returns null instead of throwing when the index is outside 0..size-1.
     */
    public FlowTag getFlowTagByIndex(int index) {
        FlowTag flowTag = null;
        if (!flowTags.isEmpty() && index < flowTags.size() && index >= 0) {
            flowTag = flowTags.get(index);
        }
        return flowTag;
    }

    /**
     * Returns the live list, so changing it changes the widget's state without repainting the
     * views.
     */
    public ArrayList<FlowTag> getFlowTags() {
        return flowTags;
    }

    public int[] getLists() {
        return lists;
    }

    /**
     * Returns null when there are no tags at all, and an empty list when tags exist but none is
     * selected.
     */
    public ArrayList<FlowTag> getSelectFlowTags() {
        ArrayList<FlowTag> list = null;
        if (!flowTags.isEmpty()) {
            list = new ArrayList<>();
            for (FlowTag flowTag : flowTags) {
                if (flowTag.isSelect()) {
                    list.add(flowTag);
                }
            }
        }
        return list;
    }

    public int getmMinWidth() {
        return mMinWidth;
    }

    /**
     * @param position position of the tag to check
     * @return whether the tag at the position is selected
     */
    public boolean isSelectByPosition(int position) {
        // Only an empty list is guarded; with tags present, position must be in range or get
        // throws IndexOutOfBoundsException.
        boolean select = false;
        ArrayList<FlowTag> flowTags = getFlowTags();
        if (flowTags != null && flowTags.size() > 0) {
            select = flowTags.get(position).isSelect;
        }
        return select;
    }

    public boolean ismCanClick() {
        return mCanClick;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children go on one row starting at the top-left padding, with no wrapping. Example:
        // padding 0, widths 100 and 80, spacing 32 give horizontal bounds 0..100 and 132..212.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int rowMaxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space, not even the spacing.
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                rowMaxHeight = Math.max(childHeight, rowMaxHeight);
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childLeft += childWidth + mHorizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout measures the children first, so their measured sizes are ready for
        // onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalViewWidth;
        int totalViewHeight;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        totalViewWidth = measuredWidth;
        totalViewHeight = measuredHeight;
        // One spacing per child, GONE children included: three children at 32 px add 96 px to the
        // width LinearLayout measured.
        int childCount = getChildCount();
        int totalHSpacing = 0;
        for (int i = 0; i < childCount; i++) {
            totalHSpacing += mHorizontalSpacing;
        }
        totalViewWidth = totalViewWidth + totalHSpacing;
        setMeasuredDimension(totalViewWidth, totalViewHeight);
    }

    public void setBackgroundDefalut(int backgroundDefalut) {
        this.backgroundDefalut = backgroundDefalut;
    }

    public void setBackgroundFocus(int backgroundFocus) {
        this.backgroundFocus = backgroundFocus;
    }

    /**
     * Takes effect on the next setSelectByPosition or setSelects call; it does not repaint by
     * itself.
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * Affects the next layout pass and the left margin of tags added later by addTag(FlowTag).
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
    }

    /**
     * A null or empty list leaves the current tags and views unchanged; otherwise both are cleared
     * and rebuilt with indexes 0..n-1. The other list setters below follow the same rule.
     */
    public void setListIdentify(List<WDIdentify> itagBeans, ISelectionChangedCallback mSelectionChangedCallback) {
        if (itagBeans != null && itagBeans.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < itagBeans.size(); i++) {
                FlowTag flowTag = new FlowTag(i, itagBeans.get(i));
                flowTags.add(flowTag);
                addTag(flowTag, mSelectionChangedCallback);
            }
        }
    }

    public void setListTagBean(List<WDTagBean> itagBeans, ISelectionChangedCallback mSelectionChangedCallback) {
        if (itagBeans != null && itagBeans.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < itagBeans.size(); i++) {
                FlowTag flowTag = new FlowTag(i, itagBeans.get(i));
                flowTags.add(flowTag);
                addTag(flowTag, mSelectionChangedCallback);
            }
        }
    }

    /**
     * Each entry is a string resource id, resolved to its label through getResources().getString.
     */
    public void setLists(int[] mList, ISelectionChangedCallback mSelectionChangedCallback) {
        this.lists = mList;
        if (mList != null && mList.length > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < mList.length; i++) {
                FlowTag flowTag = new FlowTag(i, getResources().getString(mList[i]));
                flowTags.add(flowTag);
                addTag(flowTag, mSelectionChangedCallback);
            }
        }
    }

    /**
     * Only text, drawable and direction are copied; the source tags' selection and drawable
     * padding are not, and their indexes are replaced by positions. The tags are built by
     * addTag(FlowTag), so they are not clickable.
     */
    public void setListsByFlowTag(List<FlowTag> mList) {
        if (mList != null && mList.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                FlowTag flowTag = new FlowTag(i, mList.get(i).text);
                flowTag.setPadDrawable(mList.get(i).padDrawable);
                flowTag.setPadDirection(mList.get(i).padDirection);
                flowTags.add(flowTag);
                addTag(flowTag);
            }
        }
    }

    /**
     * Selects the tag at the position; toggles it when changes are allowed,
     * otherwise selects it alone. An invalid position clears all selections.
     *
     * @param position position of the tag to select
     */
    public void setSelectByPosition(final int position) {
        // The loops below index flowTags with child positions, so both must hold the same number
        // of entries.
        if (!flowTags.isEmpty() && position < flowTags.size() && position >= 0) {
            int count = getChildCount();
            if (count > 0) {
                // Toggle mode changes only the tapped tag. Example: a selected tag 2 becomes
                // unselected when tapped; an unselected tag 2 becomes selected only if mCanClick
                // is true. Other tags keep their state, so several can be selected.
                if (canChange) {
                    for (int i = 0; i < count; i++) {
                        final View child = getChildAt(i);
                        if (i == position) {
                            if (flowTags.get(i).isSelect) {
                                flowTags.get(i).setSelect(false);
                                child.setBackgroundResource(backgroundDefalut);
                                if (child instanceof TextView) {
                                    ((TextView) child).setTextColor(textDefautColor);
                                }
                            } else if (mCanClick) {
                                flowTags.get(i).setSelect(true);
                                child.setBackgroundResource(backgroundFocus);
                                if (child instanceof TextView) {
                                    ((TextView) child).setTextColor(textFocusColor);
                                }
                            }
                        }
                    }
                } else {
                    // Single-choice mode: the target is selected even if it already was, and every
                    // other tag is cleared.
                    for (int i = 0; i < count; i++) {
                        final View child = getChildAt(i);
                        if (i == position) {
                            flowTags.get(i).setSelect(true);
                            child.setBackgroundResource(backgroundFocus);
                            if (child instanceof TextView) {
                                ((TextView) child).setTextColor(textFocusColor);
                            }
                        } else {
                            flowTags.get(i).setSelect(false);
                            child.setBackgroundResource(backgroundDefalut);
                            if (child instanceof TextView) {
                                ((TextView) child).setTextColor(textDefautColor);
                            }
                        }
                    }
                }
            }
        } else {
            // An out-of-range position such as -1 clears every selection.
            if (!flowTags.isEmpty()) {
                int count = getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        final View child = getChildAt(i);
                        flowTags.get(i).setSelect(false);
                        child.setBackgroundResource(backgroundDefalut);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(textDefautColor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the tag views from the current selection state.
     */
    public void setSelects() {
        // Does nothing unless canChange is true; repaints after flags were changed directly
        // through getFlowTags or FlowTag.setSelect.
        if (canChange) {
            int count = getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (flowTags.get(i).isSelect) {
                        child.setBackgroundResource(backgroundFocus);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(textFocusColor);
                        }
                    } else {
                        child.setBackgroundResource(backgroundDefalut);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(textDefautColor);
                        }
                    }
                }
            }
        }
    }

    /**
     * New colors are used by later builds and repaints; existing views keep their old color until
     * then.
     */
    public void setTextDefaultColor(int textDefautColor) {
        this.textDefautColor = textDefautColor;
    }

    public void setTextFocusColor(int textFocusColor) {
        this.textFocusColor = textFocusColor;
    }

    public void setTextPading(int textPading) {
        this.textPading = textPading;
    }

    /**
     * Read only when a tag is built, so call it before a list setter.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTexttoppading(int texttoppading) {
        this.texttoppading = texttoppading;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
    }

    public void setmCanClick(boolean mCanClick) {
        this.mCanClick = mCanClick;
    }

    public void setmMinWidth(int mMinWidth) {
        this.mMinWidth = mMinWidth;
    }

    /**
     * Same rebuild as the callback variant, but tags come from addTag(FlowTag) and have no click
     * handling.
     */
    public void setListIdentify(List<WDIdentify> labels) {
        if (labels != null && labels.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < labels.size(); i++) {
                FlowTag flowTag = new FlowTag(i, labels.get(i));
                flowTags.add(flowTag);
                addTag(flowTag);
            }
        }
    }

    public void setListTagBean(List<WDTagBean> labels) {
        if (labels != null && labels.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < labels.size(); i++) {
                FlowTag flowTag = new FlowTag(i, labels.get(i));
                flowTags.add(flowTag);
                addTag(flowTag);
            }
        }
    }

    public void setLists(String[] mList, ISelectionChangedCallback mSelectionChangedCallback) {
        if (mList != null && mList.length > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < mList.length; i++) {
                FlowTag flowTag = new FlowTag(i, mList[i]);
                flowTags.add(flowTag);
                addTag(flowTag, mSelectionChangedCallback);
            }
        }
    }

    public void setLists(List<String> mList, ISelectionChangedCallback mSelectionChangedCallback) {
        if (mList != null && mList.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                FlowTag flowTag = new FlowTag(i, mList.get(i));
                flowTags.add(flowTag);
                addTag(flowTag, mSelectionChangedCallback);
            }
        }
    }

    public void setLists(List<String> mList) {
        if (mList != null && mList.size() > 0) {
            flowTags.clear();
            removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                FlowTag flowTag = new FlowTag(i, mList.get(i));
                flowTags.add(flowTag);
                addTag(flowTag);
            }
        }
    }
}
