/*
 * Bottom sheet that shows the ISBN help layout and closes when its confirm view is tapped.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.quiz.R;

/**
 * 什么是ISBN
 * <p>
 * Bottom sheet telling where a book's ISBN is printed. The confirm button closes it.
 */
public class QuizIsbnContentFragment extends FixBottomSheetDialogFragment {

    public static QuizIsbnContentFragment newInstance() {
        QuizIsbnContentFragment fragment = new QuizIsbnContentFragment();
        // An empty argument bundle is attached, so getArguments is non-null for instances made
        // here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the dialog adds it
        // itself.
        View view = inflater.inflate(R.layout.quiz_fragment_isbn_content, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, and then the analytics helper records the click on
                // the tapped view.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }
}
