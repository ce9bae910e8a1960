/*
 * Shows a bottom sheet that lists words as items in a flow layout. onCreate reads a Set of
 * WordInfo from the arguments. onCreateView inflates the layout, binds the views and turns each
 * word into a WDIdentify whose display text is the word. onStart makes the sheet's container
 * transparent and non-hideable, and a tap on the top line view dismisses the sheet.
 */
package com.calvolio.andr.quiz.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WordInfo;
import com.calvolio.andr.corelib.entity.bean.WDIdentify;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * @deprecated
 */
@Deprecated
public class QuizWordsFragment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.flow)
    WDFlowLayout mFlow;

    /**
     * Null when no arguments were supplied; because it is a Set, each equal WordInfo appears once,
     * and its iteration order sets the order in which items are shown.
     */
    private Set<WordInfo> words;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("type");
            // The "words" extra must hold a Set; any other serializable value throws
            // ClassCastException here.
            words = (Set<WordInfo>) getArguments().getSerializable("words");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_words, container, false);
        ButterKnife.bind(this, view);

        List<WDIdentify> list = new ArrayList<>();

        // With null or empty words the flow layout receives an empty list and shows no items.
        if(words != null && words.size() > 0) {
            for (WordInfo word : words) {
                WDIdentify wdIdentify = new WDIdentify();
                wdIdentify.display = word.word;
                list.add(wdIdentify);
            }
        }

        mFlow.setBackgroundDefalut(R.drawable.wd_shape_gray_4r);
        mFlow.setBackgroundFocus(R.drawable.wd_shape_gray_4r);
        mFlow.setTextDefaultColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
        mFlow.setTextFocusColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
        mFlow.setListIdentify(list);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View root = getView();

        // Posting runs this after pending main-thread work, by which time root sits inside the
        // sheet container; the casts assume that container is a CoordinatorLayout child whose
        // params carry a BottomSheetBehavior.
        root.post(new Runnable() {
            @Override
            public void run() {
                // make the sheet's container transparent and keep it from being swiped away
                View view = (View) root.getParent();
                view.setBackgroundColor(Color.TRANSPARENT);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                // With hideable off, dragging the sheet down cannot hide it, so closing goes
                // through paths such as the dismiss() on a top line tap.
                bottomSheetBehavior.setHideable(false);
            }
        });
    }

    /**
     * The annotation uses R2 ids because annotation values must be constants, while the check
     * below compares with R.id, the actual id of the clicked view.
     */
    @OnClick({R2.id.v_line_top})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.v_line_top) {
            dismiss();
        }
    }
}
