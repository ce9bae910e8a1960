/*
 * A popup that shows the current source and target language names and tells a listener when the
 * source area is tapped. The constructor inflates the layout, makes the window focusable and
 * dismissable by outside touches, and wires the click. setLanguages maps English language names to
 * localized labels, and showBelow places the window relative to an anchor view.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.server.R;

public class TransLanguagePopup extends PopupWindow{

    private Context context;
    private LinearLayout fromLayout;
    private TextView fromText;
    private TextView toText;
    private TransLanguageListener listener;

    public TransLanguagePopup(Context context, TransLanguageListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view is inflated without a parent, so the popup's WRAP_CONTENT size set
        // below controls the window dimensions.
        View contentView = LayoutInflater.from(context).inflate(R.layout.server_popup_trans_lng, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // 设置弹出窗体显示时的动画
        setAnimationStyle(R.style.WDActionSheetDialogAnimation);
        setTouchable(true);
        setOutsideTouchable(true);

        // A non-null background drawable is needed on some platform versions before outside
        // touches can dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());

        fromLayout = (LinearLayout) contentView.findViewById(R.id.ll_trans_from);
        fromText = (TextView) contentView.findViewById(R.id.tv_trans_from);
        toText = (TextView) contentView.findViewById(R.id.tv_trans_to);

        // Only the source area gets a click listener. Taps on the target label do nothing beyond
        // the popup's own touch handling.
        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null listener is allowed; the tap is still tracked.
                if (TransLanguagePopup.this.listener != null) {
                    TransLanguagePopup.this.listener.onFromClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showBelow(View anchor) {
        // The vertical offset of minus twice the anchor's measured height lifts the window over
        // the anchor. For a 40px anchor, the top lands 80px above the anchor's bottom, which is
        // 40px above its top. If the anchor has not been measured yet, the offset is 0 and the
        // window opens directly below it.
        showAsDropDown(anchor, 0, - anchor.getMeasuredHeight()*2);
    }

    public void setLanguages(String langFrom, String langTo)  {
        setLanguageText(langFrom, fromText);
        setLanguageText(langTo, toText);
    }

    /**
     * The match against nine English names ignores case and is null-safe. A null or unrecognised
     * name leaves the TextView's existing text unchanged.
     */
    private void setLanguageText(String lang, TextView textView) {
        if (textView == null) {
            return;
        }
        if("Chinese".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.ch));
        } else if("English".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.en));
        } else if("Japanese".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.jp));
        } else if("Korean".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.ko));
        } else if ("Spanish".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.sp));
        } else if ("French".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.fr));
        } else if ("German".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.de));
        } else if ("Russian".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.ru));
        } else if ("Vietnamese".equalsIgnoreCase(lang)) {
            textView.setText(context.getString(R.string.vi));
        }
    }

    public interface TransLanguageListener{
        void onFromClick();
    }
}
