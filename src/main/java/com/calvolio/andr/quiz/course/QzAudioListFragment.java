/*
 * Shows a bottom sheet with a title, a commit label and a RecyclerView, and tears down audio
 * playback when its view is destroyed. onCreateView only inflates and binds. onStart makes the
 * sheet container transparent and non-hideable once root is attached, and onDestroyView deselects
 * the play icon, then stops and releases the media helper. Whether audio is playing is read from
 * the global WDAppConfigsInfo flag.
 */
package com.calvolio.andr.quiz.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * @deprecated
 */
@Deprecated
public class QzAudioListFragment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.v_line_top)
    View mVLineTop;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_commit)
    TextView mTvCommit;
    @BindView(R2.id.rv)
    RecyclerView mRv;

    List<Object> listData = new ArrayList<>();

    // WDMediaUtil
    private WDMediaUtil mediaUtil;

    private ImageView playIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_audio_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing false only deselects the icon, because releaseMedia on the next line stops
        // playback itself.
        resetPlayState(false);
        releaseMedia();
    }


    private void stopMedia() {
        try {
            if (mediaUtil != null) {
                // Stopping is skipped unless the global flag says audio is playing; the flag is
                // cleared before stops(), so it reads false even if stops() throws.
                if (WDAppConfigsInfo.getInstance().isPlayingAudio()) {
                    WDAppConfigsInfo.getInstance().setPlayingAudio(false);
                    mediaUtil.stops();
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so the teardown steps that follow still run.
            WDL.e(WDBaseActivity.WD_TAG, "stopMedia Exception: ", e);
        }
    }

    /**
     * Stops playback, then releases and nulls mediaUtil, so a repeat call or a later stopMedia
     * does nothing; if release throws, the field stays set.
     */
    private void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * Deselects the current play icon; when all is true, also stops playback.
     */
    public void resetPlayState(boolean all) {
        // With all true, playback is stopped before the icon is deselected; with false, only the
        // icon changes and any audio keeps playing.
        if (all) {
            stopMedia();
            if (playIcon != null) {
                playIcon.setSelected(false);
            }
        } else {
            if (playIcon != null) {
                playIcon.setSelected(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final View root = getView();

        // Runs after pending main-thread work so root already sits in the sheet container, whose
        // CoordinatorLayout params must carry a BottomSheetBehavior for the casts to hold.
        root.post(new Runnable() {
            @Override
            public void run() {
                // make the sheet's container transparent and keep it from being swiped away
                View view = (View) root.getParent();
                view.setBackgroundColor(Color.TRANSPARENT);

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                bottomSheetBehavior.setHideable(false);
            }
        });
    }

    @OnClick({R2.id.v_line_top})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.v_line_top) {
            dismiss();
        }
    }
}
