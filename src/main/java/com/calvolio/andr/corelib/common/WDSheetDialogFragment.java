/*
 * Shows a bottom-sheet menu built from items the caller adds before showing it. The add and set
 * methods only fill fields, and onViewCreated then inflates one row per item into the content
 * layout, with an optional title, selection mark and leading icon. Tapping a row passes its index
 * to that item's listener, marks the row and dismisses the sheet, while the cancel text only
 * dismisses. onStart makes the sheet's container transparent and stops a swipe from hiding the
 * sheet.
 */
package com.calvolio.andr.corelib.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom bottom sheet dialog showing a list of items.
 */
public class WDSheetDialogFragment extends FixBottomSheetDialogFragment {
    //sheet的右下角取消文本，sheet标题
    TextView mTvCancel, mTvTitle;
    //滑动的scrollview，sheet内容
    ScrollView mSVContent;
    LinearLayout mLLContent;
    //项目顶部线条
    View vLineTop;

    //sheet item的集合
    private List<SheetItem> sheetItemList;
    //文本字体大小，默认15
    private int textSize = 15;
    //sheet标题
    private String title = "";
    //是否显示标题
    private boolean isShow = false;
    private boolean showSelect = false; // 是否需要选中条

    // one argument for the type
    private String mType;
    /**
     * When true, each row's name is centred, provided the name view's params are RelativeLayout
     * params.
     */
    private boolean mItemHorCenter = false;

    /**
     * Index of the row shown as selected when showSelect is on; -1 matches no row because indices
     * start at 0.
     */
    private int mSelect = -1;

    /**
     * Only the type travels through the arguments; items and title are plain fields set after
     * construction.
     */
    public static WDSheetDialogFragment newInstance(String type) {
        WDSheetDialogFragment fragment = new WDSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up the views; the rows are added later in onViewCreated.
        View view = inflater.inflate(R.layout.wd_dialog_sheet, container, false);
        vLineTop = view.findViewById(R.id.v_line_top);
        mTvTitle = view.findViewById(R.id.tv_title);
        mSVContent = view.findViewById(R.id.sv_content);
        mLLContent = view.findViewById(R.id.ll_content);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        //父布局背景设为透明，并禁止下滑隐藏
        View view = getView();
        // Posted so it runs after the view is attached to the sheet container; the casts below
        // expect that container's LayoutParams to be CoordinatorLayout params holding a
        // BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
                BottomSheetBehavior behavior = (BottomSheetBehavior) (params.getBehavior());
                behavior.setHideable(false);

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Rows are built from whatever was added before the view was created; items added after
        // this point are not shown.
        setSheetItems();
        // The title appears only when setTitle(String, float, boolean) asked for it, and
        // setTextSize reads the size as SP.
        if (isShow) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            mTvTitle.setTextSize(textSize);
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    //展示dialog
    public void showDialog(FragmentManager manager) {
        // Shows the sheet under the fixed tag "dialog" in the given manager.
        show(manager, "dialog");
    }

    private void setSheetItems() {
        // With no items, the sheet shows only the title and the cancel text.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        for (int i = 0; i < size; i++) {
            SheetItem sheetItem = sheetItemList.get(i);
            String name = sheetItem.getName();
            WDIdentify identify = sheetItem.getIdentify();
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;
            // Copied to a final local so each click listener reports its own row index.
            final int finalI = i;
            // Inflated without a parent, so the row root's layout_ attributes are not applied and
            // addView gives the row the container's default params.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.wd_item_sheet_dialog, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            final ImageView select = view.findViewById(R.id.img_select);
            final View line = view.findViewById(R.id.line);

            // The centring rule is added only to RelativeLayout params; other layouts are left
            // unchanged.
            if (mItemHorCenter) {
                ViewGroup.LayoutParams layoutParams = tvName.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }

            // The plain name comes first; the identify's display text is used only when the name
            // is empty, and with neither the text keeps the layout's value.
            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            } else if (identify != null && !TextUtils.isEmpty(identify.display)) {
                tvName.setText(identify.display);
            }
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Values above 0 are taken as colour resource ids; the default -1 falls back to the
            // standard text colour.
            if (sheetItem.getTvColor() > 0) {
                tvName.setTextColor(ContextCompat.getColor(getContext(), sheetItem.getTvColor()));
            } else {
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
            }
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            // Same rule for the icon: it is set only for a positive drawable resource id, sized to
            // its minimum width and height and spaced 20 px from the text.
            if (sheetItem.getDrawableStart() > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), sheetItem.getDrawableStart());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvName.setCompoundDrawables(drawable, null, null, null);
                tvName.setCompoundDrawablePadding(20);
            }

            // 58 dp converted to pixels for the current screen density.
            view.setMinimumHeight(WDDensityUtil.getInstance(getContext()).dip2px(58));
            // Only the row whose index equals mSelect starts selected, and the mark is hidden on
            // every row when showSelect is false.
            if (showSelect) {
                if (mSelect == i) {
                    select.setSelected(true);
                }
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener given to addSheetItem is called directly, so it must not be
                    // null.
                    listener.onClick(finalI);
                    select.setSelected(true);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mLLContent.addView(view);
            // Divider under every row but the last: with 3 items, rows 0 and 1 show it and row 2
            // hides it.
            if (i < (size - 1)) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置sheetitem
     *
     * @param strItem
     * @param listener
     * @return
     */
    public WDSheetDialogFragment addSheetItem(String strItem, OnSheetItemClickListener listener) {
        // Each add method creates the list on first use and appends to it, so rows follow the
        // order of the calls; all of them return this for chaining.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, null, listener));
        return this;
    }

    /**
     * 设置sheetitem
     *
     * @param identify
     * @param listener
     * @return
     */
    public WDSheetDialogFragment addSheetItem(WDIdentify identify, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(null, identify, listener));
        return this;
    }

    /**
     * 设置sheetitem
     *
     * @param strItem
     * @param listener
     * @return
     */
    public WDSheetDialogFragment addSheetItem(String strItem, int drawableStart, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(strItem, null, listener);
        // A resource id of 0 or below leaves the row without an icon.
        sheetItem.setDrawableStart(drawableStart);
        sheetItemList.add(sheetItem);
        return this;
    }

    /**
     * 设置sheetitem
     *
     * @param strItem
     * @param listener
     * @return
     */
    public WDSheetDialogFragment addSheetItem(String strItem, int tvColor, int drawableStart, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(strItem, null, listener);
        sheetItem.setTvColor(tvColor);
        sheetItem.setDrawableStart(drawableStart);
        sheetItemList.add(sheetItem);
        return this;
    }

    /**
     * 设置文本大小
     *
     * @param dimens
     * @return
     */
    public WDSheetDialogFragment setTextSize(int dimens) {
        // Applied to the row text in SP and, when the title is shown, to the title too.
        textSize = dimens;
        return this;
    }

    /**
     * 设置标题
     *
     * @param str
     * @return
     */
    public WDSheetDialogFragment setTitle(CharSequence str) {
        // Writes to the title view directly, so it works only after onCreateView has assigned
        // mTvTitle.
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(str);
        return this;
    }

    /**
     * 设置标题
     *
     * @param strTitle
     * @param textSize 文本大小
     * @param isShow   是否显示标题
     */
    public void setTitle(String strTitle, float textSize, boolean isShow) {
        // Only stores the values for onViewCreated to apply, so it must be called before the view
        // is created.
        this.isShow = isShow;
        title = strTitle;
        // The size is truncated to an int, so 16.5 becomes 16.
        this.textSize = (int) textSize;
    }

    public void setItemHorCenter(boolean mItemHorCenter) {
        this.mItemHorCenter = mItemHorCenter;
    }

    /**
     * Takes a row index; an index outside the item range selects nothing.
     */
    public void setSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    /**
     * sheetitem的点击监听接口
     */
    public interface OnSheetItemClickListener {
        void onClick(int position);
    }

    /**
     * 封装的sheetitem属性
     */
    public class SheetItem {
        private String name;
        private WDIdentify identify;
        /**
         * -1 marks an unset colour or drawable, and setSheetItems applies only positive values.
         */
        private int tvColor = -1;
        private int drawableStart = -1;
        private int drawableEnd = -1;
        /**
         * Package-visible; setSheetItems reads it directly instead of through the getter.
         */
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String name, WDIdentify identify, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.identify = identify;
            this.itemClickListener = itemClickListener;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public WDIdentify getIdentify() {
            return identify;
        }

        public void setIdentify(WDIdentify identify) {
            this.identify = identify;
        }

        public OnSheetItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setItemClickListener(OnSheetItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public int getTvColor() {
            return tvColor;
        }

        public void setTvColor(int tvColor) {
            this.tvColor = tvColor;
        }

        public int getDrawableStart() {
            return drawableStart;
        }

        public void setDrawableStart(int drawableStart) {
            this.drawableStart = drawableStart;
        }

        public int getDrawableEnd() {
            return drawableEnd;
        }

        public void setDrawableEnd(int drawableEnd) {
            this.drawableEnd = drawableEnd;
        }
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
