/*
 * Bottom-sheet dialog listing the items of a playlist passed in through arguments, marking the one
 * now playing and each item's learning progress, and showing the book's learner count fetched from
 * the network. newInstance packs the list, playing index and book id into arguments; onCreate
 * unpacks them, onCreateView binds the views, and onViewCreated builds the list and starts the
 * request. Tapping any other item reports it to the listener set through setListener and closes
 * the sheet.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.test.QuizExteniveListningListRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QzFantingListFragment extends FixBottomSheetDialogFragment {
    /**
     * Argument keys for the item list, the playing index and the book id, in that order.
     */
    private static final String ARG_PARAM1 = "arg_param1";
    private static final String ARG_PARAM2 = "arg_param2";
    private static final String ARG_PARAM3 = "arg_param3";

    private List<QuizExteniveListningListRsp.ResultBean> resultList;
    private ListSimpleAdapter<QuizExteniveListningListRsp.ResultBean, String> adapter;

    @BindView(R2.id.tv_res_num)
    TextView mTvResNum;
    @BindView(R2.id.v_line_top)
    View mVLineTop;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_learners)
    TextView mTvLearners;

    /**
     * Position of the item now playing; it picks the playing icon, blocks re-selecting that item
     * and sets the initial scroll. It stays 0 when no arguments were given.
     */
    private int playingIndex;
    private String bookId;
    private OnResultSelectListener listener;

    public QzFantingListFragment() {
    }

    /**
     * Needs bound views and a non-null resultList, since it calls resultList.size() straight away.
     */
    private void initView() {
        mTvResNum.setText("" + resultList.size());
        // Placeholder until loadBookDetails writes the real count; it stays "0" if the request
        // fails or the device is offline.
        mTvLearners.setText("0");
        // 1.layoutManager
        LinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // 2.adapter
        adapter = new ListSimpleAdapter<QuizExteniveListningListRsp.ResultBean, String>(getContext(),
                resultList, false, R.layout.qz_item_fanting_list) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int position, int headId) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, QuizExteniveListningListRsp.ResultBean item,
                                    int headId, int position) {
                // Null entries leave the row as last bound.
                if (item == null) return;
                ImageView image = holder.getViewById(R.id.img_icon);
                TextView tvHanzi = holder.getViewById(R.id.tv_name);
                TextView tvStatus = holder.getViewById(R.id.tv_status);

                // Status and icon are reset first because holders are recycled and would otherwise
                // keep a previous row's label or playing icon.
                tvStatus.setText("");
                image.setImageResource(R.drawable.qz_res_play);
                tvHanzi.setText(item.content);

                if (playingIndex == position) {
                    image.setImageResource(R.drawable.qz_res_playing);
                }

                BookDetailRsp.UserExtraBean userExtra = item.userExtra;
                // userExtra is read without a null check. A finished item shows the completion
                // label; otherwise a percentage shows only when above 0, e.g. learnPercent 35
                // gives "已学35%", and 0 leaves the label blank.
                if (userExtra.learnProgress == 1) {
                    // 1：已学习
                    tvStatus.setText("已完成");
                } else {
                    if (userExtra.learnPercent > 0) {
                        tvStatus.setText("已学" + item.userExtra.learnPercent + "%");
                    }
                }

                // The listener captures the position from this bind, so it reports the index the
                // row had when it was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the item already playing keeps the sheet open and tells the
                        // listener nothing; only the click is tracked.
                        if (playingIndex == position) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (listener != null) {
                            listener.onResultSelect(position, item);
                        }
                        // The listener is notified before the sheet closes, so it still runs while
                        // the fragment is attached.
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);

        // The top line acts as a close handle.
        mVLineTop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Scrolls so the row above the playing one is at the top, keeping one earlier item in
        // view, e.g. playingIndex 5 puts row 4 first; index 0 clamps to row 0.
        int i = playingIndex - 1;
        if (i < 0) {
            i = 0;
        }
        layoutManager.scrollToPositionWithOffset(i, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of what newInstance stored.
            resultList = (List<QuizExteniveListningListRsp.ResultBean>) getArguments().getSerializable(ARG_PARAM1);
            playingIndex = getArguments().getInt(ARG_PARAM2);
            bookId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qz_fragment_fanting_list, container, false);
        // Fills the @BindView fields through the generated binding; the returned Unbinder is not
        // kept, so the fields are never cleared here.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getView() is assumed non-null here, which holds only while onCreateView has returned a
        // view.
        final View view = getView();
        // Deferred with post so the parent is looked up once the view is attached; clearing the
        // parent container's background leaves only this layout's own background visible.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        // Runs after initView because the response writes into mTvLearners.
        loadBookDetails();
    }

    public static QzFantingListFragment newInstance(List<QuizExteniveListningListRsp.ResultBean> resultList
            , int playingIndex, String bookId) {
        QzFantingListFragment fragment = new QzFantingListFragment();
        Bundle args = new Bundle();
        // The list is cast to Serializable, so passing a List type that does not implement it
        // throws ClassCastException here.
        args.putSerializable(ARG_PARAM1, (Serializable) resultList);
        args.putInt(ARG_PARAM2, playingIndex);
        args.putString(ARG_PARAM3, bookId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnResultSelectListener listener) {
        this.listener = listener;
    }

    public interface OnResultSelectListener {
        void onResultSelect(int index, QuizExteniveListningListRsp.ResultBean item);
    }

    /**
     * 读取书籍详情
     */
    private void loadBookDetails() {
        // Offline: show a toast and keep the learner count at its placeholder.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Request sends the logged-in user's id and the book id passed in through arguments.
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        map.put("id", bookId);
        WDMainHttp.getInstance().postBookDetails(map, new Callback<BookDetailRsp>() {
            @Override
            public void onResponse(Call<BookDetailRsp> call, Response<BookDetailRsp> response) {
                // Both outcomes dismiss the shared loading dialog.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    BookDetailRsp rsp = response.body();
                    // Only a body with code 200 updates the count; rsp.result and its bookView are
                    // read without null checks.
                    if (rsp != null && rsp.code == 200) {
                        mTvLearners.setText("" + rsp.result.bookView.learnerCount);
                    }
                }
            }

            @Override
            public void onFailure(Call<BookDetailRsp> call, Throwable t) {
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }
}
