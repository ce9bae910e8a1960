/*
 * Shows a seven-column grid of face images and reports taps to an EmojiSelectListener. onCreate
 * rebuilds faceList from the values of the app-config face map and appends seven negative
 * placeholder entries. The adapter draws negative entries as a transparent image and ignores taps
 * on them; for real faces it passes the adapter's index to onFaceSelected. The delete image calls
 * onDeleteClicked. Until setOnEmojiSelectListener supplies a listener, taps are only tracked for
 * analytics.
 */
package com.calvolio.andr.server.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.server.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends WDBaseFragment {
    private static final String ARG_FACEMAP_VALUES = "ARG_FACEMAP_VALUES";

    @BindView(3195)
    RecyclerView mRv;
    @BindView(2977)
    ImageView mImgDelete;

    /**
     * One list instance is kept for the fragment's life and is shared with faceAdapter, which
     * renders straight from it.
     */
    private List<Integer> faceList;
    private ListSimpleAdapter<Integer, String> faceAdapter;

    private EmojiSelectListener selectListener;

    public interface EmojiSelectListener {
        void onFaceSelected(int index);

        void onDeleteClicked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The existing list is cleared instead of replaced, so an adapter already holding this
        // list sees the new contents.
        if (faceList == null) {
            faceList = new ArrayList<>();
        } else {
            faceList.clear();
        }
        faceList.addAll(WDAppConfigsInfo.getInstance().getFaceMap().values());
        // Negative entries are transparent placeholders
        for (int i = -10; i < -3; i++) {
            faceList.add(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.server_fragment_emoji, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The face map in the shared config singleton is cleared each time this view is torn down.
        WDAppConfigsInfo.getInstance().clearFaceMap();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must follow view binding, because it uses mRv.
        setupRecyclerView();
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onDeleteClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static EmojiFragment newInstance(ArrayList<Integer> facemap) {

        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_FACEMAP_VALUES, facemap);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        // The adapter is created only once. When the view is recreated, the old adapter is
        // attached to the new RecyclerView with a new layout manager, because a layout manager
        // cannot be shared between two RecyclerViews.
        if (faceAdapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(gridLayoutManager);

            // Items are Integer drawable resource ids. The String type is for header rows, which
            // convertHead does not render.
            faceAdapter = new ListSimpleAdapter<Integer, String>(getContext(), faceList, false
                    , R.layout.server_item_iemoji) {
                @Override
                public void convertItem(SuperRecyclerHolder holder, final Integer face, int position
                        , final int index) {
                    ImageView imgFace = holder.getViewById(R.id.img_face);
                    // A face value below zero is a placeholder and gets the transparent drawable;
                    // any other value is used directly as a resource id.
                    if (face < 0) {
                        imgFace.setImageResource(R.drawable.wd_trans_30);
                    } else {
                        imgFace.setImageResource(face);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Taps on placeholders do nothing. For real faces the listener
                            // receives the adapter's index, not the drawable id.
                            if (face >= 0) {
                                if (null != selectListener) {
                                    selectListener.onFaceSelected(index);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holder, String head, int position, int index) {

                }
            };
            mRv.setAdapter(faceAdapter);
        } else {
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
            mRv.setAdapter(faceAdapter);
            faceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Can be called at any time, because each click handler reads selectListener when the click
     * happens.
     */
    public void setOnEmojiSelectListener(EmojiSelectListener listener) {
        this.selectListener = listener;
    }
}
