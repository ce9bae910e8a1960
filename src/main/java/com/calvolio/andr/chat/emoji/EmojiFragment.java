/*
 * Shows a 7-column grid of face images and reports taps on them and on a delete button to an
 * OnEmojiSelectListener. onCreate copies the resource ids from the shared face map in
 * WDAppConfigsInfo into faces and appends seven negative placeholder values. setupAdapter binds
 * that list, drawing a transparent image for negatives and passing taps on non-negative ids to the
 * listener. onDestroyView clears the shared face map and drops the adapter, so the next view gets
 * a new adapter over the list already copied.
 */
package com.calvolio.andr.chat.emoji;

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
import com.calvolio.andr.chat.R;
import com.calvolio.andr.chat.R2;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends WDBaseFragment {
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.img_delete)
    ImageView mImgDelete;

    /**
     * Drawable resource ids of the faces followed by the placeholders -10 to -4; the sign alone
     * separates real faces from placeholders.
     */
    private List<Integer> faces;
    private ListSimpleAdapter<Integer,String> adapter;
    private OnEmojiSelectListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing list is cleared first, so a second onCreate does not double the entries.
        if (faces == null) {
            faces = new ArrayList<>();
        } else {
            faces.clear();
        }
        faces.addAll(WDAppConfigsInfo.getInstance().getFaceMap().values());
        // i runs from -10 to -4, adding seven placeholders, as many as one row of the 7-column
        // grid.
        for (int i = -10; i < -3; i++) {
            faces.add(i);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat_fragment_emoji, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared map is cleared after its values were copied in onCreate; nulling the adapter
        // makes setupAdapter build a fresh one for the new RecyclerView.
        WDAppConfigsInfo.getInstance().clearFaceMap();
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        // The delete button goes straight to the listener, if one is set, and leaves faces
        // unchanged.
        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onDeleteClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Stores the given list in the arguments under ARG_FACEMAP_VALUES.
     */
    public static EmojiFragment newInstance(ArrayList<Integer> faceMap) {
        EmojiFragment f = new EmojiFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("ARG_FACEMAP_VALUES",faceMap);
        f.setArguments(args);
        return f;
    }

    private void setupAdapter() {
        // A new adapter and grid manager are built only when no adapter exists; otherwise the
        // existing adapter just refreshes from faces.
        if (adapter == null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
            mRv.setHasFixedSize(true);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(manager);
            adapter = new ListSimpleAdapter<Integer,String>(getContext(),faces,false,R.layout.chat_item_iemoji) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String object, int position, int dateInt) {

                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final Integer o, final int position, final int dataPosition) {
                    ImageView imgFace = holder.getViewById(R.id.img_face);
                    // Negative entries are placeholders: they draw wd_trans_30, and a click on
                    // them does nothing beyond tracking.
                    if (o<0) {
                        imgFace.setImageResource(R.drawable.wd_trans_30);
                    } else {
                        imgFace.setImageResource(o);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Only non-negative ids reach the listener, together with the
                            // dataPosition the adapter supplies.
                            if (o>=0&&listener!=null) {
                                listener.onEmojiClick(dataPosition);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            };
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnEmojiSelectListener(OnEmojiSelectListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiSelectListener {
        void onEmojiClick(int position);
        void onDeleteClick();
    }

}
