/*
 * Shows a piece of text in a bottom sheet that can be dismissed by tapping its top line.
 * newInstance puts the text into the fragment arguments under "content", and onCreate reads it
 * back. onCreateView then puts it into a scrolling TextView and wires the dismiss tap. onStart
 * clears the container's background after layout, and onDestroyView releases the ButterKnife
 * binding made in onCreateView.
 */
package com.calvolio.andr.quiz.book;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.quiz.R;

/**
 * 扫码内容
 * <p>
 * Bottom sheet with the text of a scanned page. The top line closes it.
 */
public class QuizScanContentFrgment extends FixBottomSheetDialogFragment {

    View mVLineTop;
    TextView mTvContent;

    /**
     * Null until onCreate reads the arguments, and it stays null when no arguments were set.
     */
    private String content;
    private Unbinder unbinder;

    /**
     * The text travels in the arguments bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static QuizScanContentFrgment newInstance(String content) {
        QuizScanContentFrgment fragment = new QuizScanContentFrgment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments content stays null, and setText(null) then shows an empty sheet.
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_scan_content, container, false);
        // The Unbinder is kept so onDestroyView can release the binding when the view goes away.
        unbinder = ButterKnife.bind(this, view);
        // Long texts scroll inside the sheet.
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
        mTvContent.setText(content);
        mVLineTop.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                // The click is reported to Sensors analytics after dismiss has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the layout's own rounded background shows, not the sheet's.
        final View view = getView();
        // Posted so it runs after the view has been attached to the sheet's container; its parent
        // is the container whose background is cleared.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check, plus clearing the field, means a second onDestroyView does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
