/*
 * Shows the details of one serve order: it fetches the order by id, fills a header with the
 * student's profile, follow button, duration, price, mode and time, lists the chat records through
 * OrderHistoryDetailAdapter, and plays the call recording when one exists. Data flows from
 * requestOrderDetail through bindOrderDetail into bindUserInfo. The follow callbacks later mutate
 * the cached orderDetail and hand it back to the adapter, so the header and the rows stay in step.
 * Audio goes through a lazily built WDMediaUtil whose listeners hold the activity weakly. A
 * PlaybackTimer drives the seek bar and position text, and playbackPosition decides whether a tap
 * resumes or reloads the stream.
 */
package com.calvolio.andr.server.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.request.MatchResRequest;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.utils.WDTickTimer;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.weixinselectimage.imagepager.WDImagePagerActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;
import com.calvolio.andr.server.ServerBaseActivity;
import com.calvolio.andr.server.service.SerQuesTextFrgment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's OrderActionListener, so follow taps and image taps raised inside list rows
 * are routed to onFollowAction and onImageClick here. Views are bound by ButterKnife in onCreate
 * and must not be touched before that call.
 */
public class OrderHistoryDetailActivity extends ServerBaseActivity implements OrderHistoryDetailAdapter.OrderActionListener {
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.rv)
    RecyclerView mRv;
    @BindView(R2.id.tab)
    TabLayout mTab;
    @BindView(R2.id.rela_scan)
    RelativeLayout mRelaScan;
    @BindView(R2.id.rela_call)
    RelativeLayout mRelaCall;
    @BindView(R2.id.rela_content)
    RelativeLayout mRelaContent;
    @BindView(R2.id.pb)
    ProgressBar mPb;
    @BindView(R2.id.ll_loading)
    LinearLayout mLoading;
    @BindView(R2.id.tv_load_text)
    TextView loadText;
    @BindView(R2.id.tv_network_tip)
    TextView mTvNetworkTip;
    @BindView(R2.id.civ_avatar)
    WDCircleImageView mCivAvatar;
    @BindView(R2.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R2.id.img_sex)
    ImageView mImgSex;
    @BindView(R2.id.tv_operate)
    TextView mTvOperate;
    @BindView(R2.id.tv_courty)
    TextView mTvCourty;
    @BindView(R2.id.img_native)
    ImageView mImgNative;
    @BindView(R2.id.img_level)
    ImageView mImgLevel;
    @BindView(R2.id.tv_level)
    TextView mTvLevel;
    @BindView(R2.id.img_second)
    ImageView mImgSecond;
    @BindView(R2.id.tv_second_tips)
    TextView mTvSecondTips;
    @BindView(R2.id.tv_duration)
    TextView mTvDuration;
    @BindView(R2.id.tv_reward_tips)
    TextView mTvRewardTips;
    @BindView(R2.id.tv_reward)
    TextView mTvReward;
    @BindView(R2.id.tv_remark_tips)
    TextView mTvRemarkTips;
    @BindView(R2.id.ratbar)
    RatingBar mRatbar;
    @BindView(R2.id.tv_remark)
    TextView mTvRemark;
    @BindView(R2.id.tv_remark_empty)
    TextView mTvRemarkEmpty;
    @BindView(R2.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R2.id.scrollview)
    NestedScrollView mScrollView;
    @BindView(R2.id.tv_scantext)
    TextView mTvScanText;
    @BindView(R2.id.tv_scantext_more)
    TextView mTvScanTextMore;
    @BindView(R2.id.img_audio_play)
    ImageView mImgAudioPlay;
    @BindView(R2.id.seek)
    SeekBar mSeek;
    @BindView(R2.id.tv_position)
    TextView mPosition;
    @BindView(R2.id.tv_duration_second)
    TextView mDuration;
    @BindView(R2.id.ll_bottom_audio)
    LinearLayout mBottom;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_mode)
    TextView mTvMode;

    @BindView(R2.id.tv_not_record)
    TextView tvNotRecord;
    @BindView(R2.id.fl_record)
    FrameLayout flRecord;

    /**
     * Copied from the student's brief view in bindOrderDetail and used by the chat row click; they
     * stay null until a detail with a brief view has been bound.
     */
    private String userId;
    private String nickname;
    private String avatar;
    /**
     * Order id and query type come from the launching intent. The id is the request key and is
     * also passed to the feedback screen, while the query type decides the interrupted label and
     * is handed to the adapter.
     */
    private String orderId;
    private String queryType;
    /**
     * Shared with the adapter, which receives this same list instance, so bindOrderDetail refills
     * it in place and then notifies rather than building a new list.
     */
    private List<OrderDetailResponse.ServerChatList> chatList = new ArrayList<>();
    private OrderHistoryDetailAdapter adapter;
    /**
     * Last bound detail; the follow update methods mutate its brief view and push it back to the
     * adapter, and bindUserInfo reads everything from it.
     */
    private OrderDetailResponse.OrderDetail orderDetail;

    /**
     * Recording length in seconds, parsed from the record's duration; it is both the seek bar
     * maximum and the length given to each new PlaybackTimer.
     */
    private int durationSeconds;
    /**
     * Current tick timer, or null when none runs; PlaybackTimer.onFinish cancels it and clears
     * this field.
     */
    private PlaybackTimer timer;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private ErrorListener errorListener;
    /**
     * Position saved by pauseMedia from mediaUtil.getCurrentPosition. Above zero means a paused
     * stream that playAudio resumes in place, and zero means the next play loads the source again;
     * resetMedia sets it back to zero.
     */
    private int playbackPosition = 0;

    /**
     * Created lazily by initMediaPlayer on the first play and set to null again by releaseMedia.
     */
    private WDMediaUtil mediaUtil;

    /**
     * Runs after the server accepted a tribe follow operation. The operation "follow" makes
     * canTribeFollow false, so the button switches to the gray followed style, and any other
     * operation such as "cancel_follow" makes it true again. The adapter gets the same mutated
     * detail so its rows agree with the header.
     */
    private void updateTribeFollowState(String type, String tribeId) {
        if (isFinishingActivity()) {
            return;
        }
        if (orderDetail != null && orderDetail.userServeBriefViewVTO != null) {
            orderDetail.userServeBriefViewVTO.canTribeFollow = !"follow".equals(type);
            adapter.setOrderDetail(orderDetail);
            if (orderDetail.userServeBriefViewVTO.canTribeFollow) {
                mTvOperate.setText(getString(R.string.wd_follow_act));
                mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvOperate.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvOperate.setText(getString(R.string.wd_followed_act));
                mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvOperate.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
        }
    }

    /**
     * User follow counterpart: after "add" canFollow becomes false and the button reads as
     * followed, and after "remove" it becomes true. The header click listener reads canFollow from
     * this same object, so the next tap sends the opposite action.
     */
    private void updateFollowState(String type) {
        if (isFinishingActivity()) {
            return;
        }
        if (orderDetail != null && orderDetail.userServeBriefViewVTO != null) {
            orderDetail.userServeBriefViewVTO.canFollow = !"add".equals(type);
            adapter.setOrderDetail(orderDetail);

            if (orderDetail.userServeBriefViewVTO.canFollow) {
                mTvOperate.setText(getString(R.string.wd_follow_act));
                mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                mTvOperate.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                mTvOperate.setText(getString(R.string.wd_followed_act));
                mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                mTvOperate.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            }
        }
    }

    /**
     * Toasts the server or network message unless the activity is finishing, since follow
     * callbacks may arrive after the screen is closed.
     */
    private void showFollowError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(msg);
    }

    /**
     * Builds the single chat notes tab, selected at once, and starts with the list visible, the
     * bottom bar hidden and the scroll view at its top.
     */
    private void initView() {
        mScrollView.setScrollY(0);
        mRv.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);
        mTab.addTab(mTab.newTab().setText(getString(R.string.server_orders_chat_notes)), true);
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mRv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Entry point for the first load; the retry path from the network tip calls requestOrderDetail
     * directly.
     */
    private void loadData() {
        requestOrderDetail();
    }

    /**
     * Returns at once if a player already exists, so repeated plays reuse it. The three listeners
     * are created once and kept across players; each holds only a weak reference to the activity,
     * so a pending media callback does not keep a destroyed screen in memory.
     */
    private void initMediaPlayer() {
        if (mediaUtil != null) {
            return;
        }
        // Playback uses the music stream.
        mediaUtil = new WDMediaUtil(AudioManager.STREAM_MUSIC);
        if (errorListener == null) {
            errorListener = new ErrorListener(this);
        }
        if (completionListener == null) {
            completionListener = new CompletionListener(this);
        }
        if (preparedListener == null) {
            preparedListener = new PreparedListener(this);
        }
        mediaUtil.setOnErrorListener(errorListener);
        mediaUtil.setOnCompletionListener(completionListener);
        mediaUtil.setOnPreparedListener(preparedListener);
    }

    /**
     * Error display for the detail request: content stays hidden, the progress bar is shown again
     * and the retry tip is hidden, then the message is toasted. Skipped when the activity is
     * finishing because the callback can outlive it.
     */
    private void postOnFailure(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
        mRelaContent.setVisibility(View.INVISIBLE);
        mPb.setVisibility(View.VISIBLE);
        mTvNetworkTip.setVisibility(View.GONE);
        showToastByStr(msg);
    }

    private void requestOrderDetail() {
        // Offline: show the retry tip instead of the spinner and keep content hidden, without
        // sending any request; tapping the tip comes back here.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            mPb.setVisibility(View.GONE);
            mTvNetworkTip.setVisibility(View.VISIBLE);
            mRelaContent.setVisibility(View.INVISIBLE);
            return;
        }
        // The request asks for the order as the student user type, keyed by the order id from the
        // intent.
        final Map<String, String> param = new HashMap<>();
        param.put("orderUserType", MatchConstants.OrderUserType.Student.getValue());
        param.put("serveOrderId", orderId);
        WDMainHttp.getInstance().postOrdersDetail(param, new WDBaseCallback<OrderDetailResponse>() {
            @Override
            public void onFailureResult(Call<OrderDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postOrdersDetail onFailure:", t);
                postOnFailure(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                // Only a 2xx response with a body and code 200 binds the detail. A body with
                // another code reports its own code and message; a non-2xx response or an empty
                // body falls through to the HTTP status and message.
                if (response.isSuccessful()) {
                    OrderDetailResponse data = response.body();
                    if (data != null) {
                        if (data.code == 200) {
                            bindOrderDetail(data.result);
                        } else {
                            postOnFailure(data.code, data.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }
        });
    }

    /**
     * Applies a fetched detail to the whole screen. It caches the detail, reveals the content,
     * copies the student's id, name and avatar for the chat row, refills the shared chat list,
     * creates or refreshes the adapter, fills the header through bindUserInfo and shows the
     * scanned paragraph when there is one. A null detail, such as a code 200 reply without a
     * result, returns before anything changes.
     */
    private void bindOrderDetail(OrderDetailResponse.OrderDetail bean) {
        if (isFinishingActivity()) {
            return;
        }
        if (null == bean) {
            return;
        }
        this.orderDetail = bean;
        mPb.setVisibility(View.GONE);
        mTvNetworkTip.setVisibility(View.GONE);
        mRelaContent.setVisibility(View.VISIBLE);
        if (bean.userServeBriefViewVTO != null) {
            UserSimpleInfo studentView = bean.userServeBriefViewVTO;
            userId = studentView.userId;
            nickname = studentView.userNickName;
            avatar = studentView.userAvatar;
        }
        // Clearing first means a retry or repeated bind never doubles the rows; a missing or empty
        // record list leaves the list empty.
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        if (chatList.size() > 0) {
            chatList.clear();
        }
        if (null != bean.servRecordRes && bean.servRecordRes.size() > 0) {
            chatList.addAll(bean.servRecordRes);
        }

        // The layout manager and adapter are built only on the first bind, with that bind's detail
        // and query type; later binds only notify the data change on the refilled list.
        if (adapter == null) {
            LinearLayoutManager lManager = new LinearLayoutManager(OrderHistoryDetailActivity.this);
            mRv.setLayoutManager(lManager);
            mRv.setHasFixedSize(false);
            mRv.setItemAnimator(new DefaultItemAnimator());
            adapter = new OrderHistoryDetailAdapter(OrderHistoryDetailActivity.this, chatList, bean, queryType);
            adapter.setOrderActionListener(this);
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        //bindUserInfo
        bindUserInfo();
        //bindScanInfo
        if (bean.bookParagraphQuestionContent != null) {
            // The scan block is shown only when the paragraph has non-empty filtered text; the
            // more link opens that full text in a cancelable dialog.
            if (bean.bookParagraphQuestionContent.bookParagraphVTO != null) {
                final String filterText = bean.bookParagraphQuestionContent.bookParagraphVTO.originalFilterText;
                if (!TextUtils.isEmpty(filterText)) {
                    mRelaScan.setVisibility(View.VISIBLE);
                    mTvScanText.setText(filterText);

                    mTvScanTextMore.setOnClickListener(v -> {
                        DialogFragment fragment = SerQuesTextFrgment.newInstance(filterText);
                        fragment.setCancelable(true);
                        fragment.show(getSupportFragmentManager(), "dialog");
                    });
                }
            }
        }
    }

    /**
     * Fills the header, remark and recording areas from orderDetail. Most widgets are first put
     * into a hidden or empty state and then revealed only when the data supports it. The remark
     * and recording parts run even when the student's brief view is missing.
     */
    private void bindUserInfo() {
        if (orderDetail == null) {
            return;
        }
        final UserSimpleInfo studentView = orderDetail.userServeBriefViewVTO;
        if (studentView != null) {
            //avatar
            WDCommonUtil.getUPic(OrderHistoryDetailActivity.this, studentView.userAvatar, mCivAvatar);
            //nickname
            mTvNickname.setText(studentView.userNickName);
            // The sex icon stays hidden unless the id is exactly "Male" or "Female".
            mImgSex.setVisibility(View.INVISIBLE);
            if (studentView.sex != null) {
                if (TextUtils.equals(studentView.sex.id, "Male")) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_male);
                } else if (TextUtils.equals(studentView.sex.id, "Female")) {
                    mImgSex.setVisibility(View.VISIBLE);
                    mImgSex.setImageResource(R.drawable.wd_sex_female);
                }
            }
            //follow state and operate
            if (TextUtils.isEmpty(studentView.getTribeId())) {
                // An empty tribe id means the student is followed as a user through canFollow;
                // otherwise the button follows the tribe through canTribeFollow. A true flag means
                // not yet followed, so the button shows the main colored follow style.
                if (studentView.canFollow) {
                    mTvOperate.setText(getString(R.string.wd_follow_act));
                    mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                    mTvOperate.setTextColor(ContextCompat.getColor(OrderHistoryDetailActivity.this, R.color.white));
                } else {
                    mTvOperate.setText(getString(R.string.wd_followed_act));
                    mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvOperate.setTextColor(ContextCompat.getColor(OrderHistoryDetailActivity.this, R.color.clr_text_h1));
                }
            } else {
                if (studentView.canTribeFollow) {
                    mTvOperate.setText(getString(R.string.wd_follow_act));
                    mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                    mTvOperate.setTextColor(ContextCompat.getColor(OrderHistoryDetailActivity.this, R.color.white));
                } else {
                    mTvOperate.setText(getString(R.string.wd_followed_act));
                    mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvOperate.setTextColor(ContextCompat.getColor(OrderHistoryDetailActivity.this, R.color.clr_text_h1));
                }
            }

            // The action is chosen at tap time from the current flags. For a user, canFollow true
            // sends "add" and false sends "remove"; for a tribe, canTribeFollow true sends
            // "follow" and false sends "cancel_follow". The update methods flip these flags on
            // success, so repeated taps alternate.
            mTvOperate.setOnClickListener(v -> {
                if (TextUtils.isEmpty(studentView.getTribeId())) {
                    if (studentView.canFollow) {
                        onFollowAction("add", studentView.userId, false);
                    } else {
                        onFollowAction("remove", studentView.userId, false);
                    }
                } else {
                    if (studentView.canTribeFollow) {
                        onFollowAction("follow", studentView.getTribeId(), true);
                    } else {
                        onFollowAction("cancel_follow", studentView.getTribeId(), true);
                    }
                }
            });
            //chat
            mCivAvatar.setOnClickListener(v -> ARouter.getInstance().build("/chat/msg")
                    .withString("extra_userid", studentView.userId)
                    .withString("extra_username", studentView.userNickName)
                    .withString("extra_userhead", studentView.userAvatar)
                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                    .withString("extra_is_ss", "S")
                    .navigation());
            //from
            mTvCourty.setVisibility(View.INVISIBLE);
            // The country line is hidden unless a home country is present; it then shows the
            // display text after the from label.
            if (studentView.homeCountry != null) {
                mTvCourty.setVisibility(View.VISIBLE);
                mTvCourty.setText(getString(R.string.wd_from) + ": " + studentView.homeCountry.display);
            }
            //native lng
            if (studentView.nativeLanguage != null) {
                // The language id maps to a drawable resource id; a result of zero or less leaves
                // the flag image as the layout set it.
                int nativeLng = WDAppConfigsInfo.getInstance().getLngMapByKey(studentView.nativeLanguage.id);
                if (nativeLng > 0) {
                    mImgNative.setImageResource(nativeLng);
                }
            }
            //server level
            mImgLevel.setVisibility(View.INVISIBLE);
            // The level icon stays hidden unless the level key maps to a positive drawable id.
            if (!TextUtils.isEmpty(studentView.getServerLevel())) {
                int levelResId = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(studentView.getServerLevel()).drawable;
                if (levelResId > 0) {
                    mImgLevel.setVisibility(View.VISIBLE);
                    mImgLevel.setImageResource(levelResId);
                }
            }
            //serve lng
            mTvSecondTips.setText(getString(R.string.wd_lng_server));
            if (!TextUtils.isEmpty(studentView.getServerLng())) {
                int serverLng = WDAppConfigsInfo.getInstance().getLngMapByKey(studentView.getServerLng());
                if (serverLng > 0) {
                    mImgSecond.setImageResource(serverLng);
                }
            }
            //duration
            String duration = String.valueOf(orderDetail.settlementDuration);
            double minute = WDCoinUtils.getDoubleAfterDivide(duration, "60", 2);
            String minuteShow = WDCoinUtils.doubleTrans(minute);
            mTvDuration.setText(minuteShow + " " + getString(R.string.wd_minutes));
            //reward
            mTvRewardTips.setText(getString(R.string.server_order_price));
            // The price is the settlement amount followed by the coin label; for the exception
            // query type it is replaced just below.
            mTvReward.setText(orderDetail.settlementPayAmount + getString(R.string.popcoin));
            //remark
            mTvRemarkTips.setText(getString(R.string.server_remark_server));
            //mode
            if (TextUtils.equals(queryType, MatchConstants.OrderQueryType.Exception.getValue())) {
                // Orders listed under the exception query type show the interrupted label in place
                // of the price.
                mTvReward.setText(getString(R.string.server_orders_interrupted));
            }
            // Mode text is decided in order. The Chatpal business type sets the instant label, and
            // a resource whose type is the book paragraph question then overrides it with the Q&A
            // label. When neither matches, the mode view keeps its layout text.
            if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), orderDetail.buType)) {
                mTvMode.setText(getString(R.string.server_qa_instant));
            }
            // The resource is JSON for MatchResRequest. Any parse failure, or a null parse result
            // that fails on reading its type, is swallowed by the catch and leaves the mode text
            // unchanged.
            if (!TextUtils.isEmpty(orderDetail.resource)) {
                try {
                    Gson gson = new Gson();
                    MatchResRequest requestBean = gson.fromJson(orderDetail.resource, MatchResRequest.class);
                    if (MatchConstants.MatchResourceType.BookParagraphQuestion.getValue().equals(requestBean.t)) {
                        mTvMode.setText(getString(R.string.server_orders_q_a));
                    }
                } catch (Exception ex) {
                    //Nothing
                }
            }
            //time
            String time = formatTime(orderDetail.createdAtStamp);
            mTvTime.setText(time);
        }
        //RemarkServer
        final OrderDetailResponse.ServerRemark serverRemark = orderDetail.serveOrderEvaluatesVTO;
        // Remark widgets start hidden and are revealed below only when a rated remark exists.
        mRatbar.setVisibility(View.GONE);
        mTvRemark.setVisibility(View.INVISIBLE);
        mTvRemarkEmpty.setVisibility(View.GONE);
        //audio
        tvNotRecord.setVisibility(View.VISIBLE);
        // The no recording text is the default; the record frame is shown only when a record
        // object exists.
        flRecord.setVisibility(View.GONE);
        // Consumes every touch, so the user cannot drag the seek bar; only the playback timer
        // moves it.
        mSeek.setOnTouchListener((v, event) -> true);
        final OrderDetailResponse.AgoraRecord agoraRecord = orderDetail.agoraRecordVTO;
        if (agoraRecord != null) {
            tvNotRecord.setVisibility(View.GONE);
            flRecord.setVisibility(View.VISIBLE);

            // A true recordingStatus shows the play controls with the total time; false shows the
            // loading row instead.
            if (agoraRecord.recordingStatus) {
                mLoading.setVisibility(View.GONE);
                mBottom.setVisibility(View.VISIBLE);
                //duration
                mDuration.setText(WDDateFormatUtils.showTimeCountMMSS(Integer.valueOf(agoraRecord.duration)));
                // The seek bar maximum equals the recording's seconds, so a tick value in seconds
                // maps directly onto progress.
                durationSeconds = Integer.valueOf(agoraRecord.duration);
                mSeek.setMax(durationSeconds);
                // While playing, a position past the reported duration resets the player, and any
                // other position pauses it. When nothing is playing, the stop icon is shown at
                // once and playAudio either resumes a paused stream or loads the record URL.
                mImgAudioPlay.setOnClickListener(v -> {
                    if (mediaUtil != null && mediaUtil.isPlaying()) {
                        if (mediaUtil.getCurrentPosition() > mediaUtil.getDuration()) {
                            resetMedia();
                        } else {
                            pauseMedia();
                        }
                    } else {
                        mImgAudioPlay.setImageResource(R.drawable.wd_video_stop_96);
                        String mediaUrl = agoraRecord.mediaUrl;
                        playAudio(mediaUrl, false);
                    }
                });
            } else {
                mLoading.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.GONE);
            }
        }
        //remark content
        if (serverRemark != null && serverRemark.serviceStars > 0) {
            // Stars above zero count as a remark: the rating shows them, and the comment text
            // appears only when non-empty. Zero stars or no remark shows the empty text instead.
            mRatbar.setVisibility(View.VISIBLE);
            mRatbar.setRating(serverRemark.serviceStars);
            if (!TextUtils.isEmpty(serverRemark.comment)) {
                mTvRemark.setVisibility(View.VISIBLE);
                mTvRemark.setText(serverRemark.comment);
            }
        } else {
            mTvRemarkEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full teardown used by onDestroy: stop, release and drop the player, clear the global playing
     * flag, then finish the timer. Any exception is logged rather than thrown, so destruction
     * still completes.
     */
    public void releaseMedia() {
        try {
            stopMedia();
            if (mediaUtil != null) {
                mediaUtil.release();
                mediaUtil = null;
                WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            }
            if (timer != null) {
                timer.onFinish();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "destroyMedia Exception: ", e);
        }
    }

    /**
     * On a playback error it clears the global playing flag, even when the activity is gone, then
     * resets the player so the next tap loads the source again. It returns false on every path.
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<OrderHistoryDetailActivity> activityRef;

        public ErrorListener(OrderHistoryDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return false;
            }
            OrderHistoryDetailActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            try {
                activity.resetMedia();
            } catch (Exception ex) {
                WDL.e(WD_TAG, "onError reset Exception: ", ex);
            }
            return false;
        }
    }

    /**
     * At the end of playback it clears the global flag, resets the player to the play icon with
     * position zero and ends the timer. Only the flag is cleared once the activity has been
     * collected.
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        WeakReference<OrderHistoryDetailActivity> activityRef;

        public CompletionListener(OrderHistoryDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion(MediaPlayer player) {
            WDAppConfigsInfo.getInstance().setPlayingAudio(false);
            if (activityRef == null) {
                return;
            }
            OrderHistoryDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.resetMedia();
            if (activity.timer != null) {
                activity.timer.onFinish();
            }
        }
    }

    /**
     * Runs when the async load finishes: it starts playback, then posts the timer start and the
     * stop icon to the UI thread. Exceptions, such as a player that was released in between, are
     * logged.
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        WeakReference<OrderHistoryDetailActivity> activityRef;

        public PreparedListener(OrderHistoryDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            try {
                if (activityRef == null) {
                    return;
                }
                final OrderHistoryDetailActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                if (mediaPlayer != null) {
                    // Playback starts through the activity's wrapper; the MediaPlayer argument is
                    // only checked for null.
                    activity.mediaUtil.starts();
                    WDApplication.post2UIRunnable(() -> {
                        activity.startPlaybackTimer();
                        activity.mImgAudioPlay.setImageResource(R.drawable.wd_video_stop_96);
                    });
                }
            } catch (Exception e) {
                WDL.e(WD_TAG, "startsWithFPathAsync Exception: ", e);
            }
        }
    }

    /**
     * ButterKnife must bind before any bound view is used. The order id and query type are read
     * from the intent before initView and loadData, because the request needs the id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity_order_history_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("extra_order_id");
        queryType = intent.getStringExtra("extra_order_querytype");
        mToolbar.setTitle(getString(R.string.server_orders_detail));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
        loadData();
    }

    /**
     * Reuses the generic icon menu and turns its item into the feedback button with no title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_icon, menu);
        final MenuItem itemChat = menu.findItem(R.id.action_icon);
        itemChat.setIcon(R.drawable.wd_menu_feedback);
        itemChat.setTitle("");
        return true;
    }

    @Override
    protected void onDestroy() {
        releaseMedia();
        super.onDestroy();
    }

    /**
     * The feedback item opens the feedback screen for this order. Every item, handled here or not,
     * is also reported to the analytics tracker before returning.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_icon) {
            ARouter.getInstance().build("/user/feedback").withString("extra_order_id", orderId).navigation();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * The chat row opens a private chat with the student copied in bindOrderDetail. The call row
     * is bound but matches neither branch, so tapping it does nothing. The network tip resets the
     * screen to loading and retries the request.
     */
    @OnClick({R2.id.rela_chat, R2.id.rela_call, R2.id.tv_network_tip})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rela_chat) {
            ARouter.getInstance().build("/chat/msg")
                    .withString("extra_userid", userId)
                    .withString("extra_username", nickname)
                    .withString("extra_userhead", avatar)
                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                    .withString("extra_is_ss", "S")
                    .navigation();
        } else if (i != R.id.rela_call && i == R.id.tv_network_tip) {
            mPb.setVisibility(View.VISIBLE);
            mTvNetworkTip.setVisibility(View.GONE);
            mRelaContent.setVisibility(View.INVISIBLE);
            requestOrderDetail();
        }
    }

    /**
     * Called both by the header button and by the adapter. Tribe actions go to requestTribeFollow
     * as (action, id), and user actions go to requestFollow, whose parameters are in the opposite
     * order (id, action).
     */
    @Override
    public void onFollowAction(String action, String id, boolean isTribe) {
        if (isTribe) {
            requestTribeFollow(action, id);
        } else {
            requestFollow(id, action);
        }
    }

    /**
     * Opens the pager with only the tapped url at index 0; the row position is not passed on.
     */
    @Override
    public void onImageClick(int position, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(this, WDImagePagerActivity.class);
        intent.putExtra("image_urls", url);
        intent.putExtra("image_index", 0);
        startActivity(intent);
    }

    /**
     * Sends a user follow operation. The type ("add" or "remove") is given to postFollow, and the
     * body names the logged-in user and the followed user. A loading dialog is shown before the
     * call and dismissed on every outcome.
     */
    private void requestFollow(final String followedUserId, final String type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        WDProgressDialogLoading.createDialog(OrderHistoryDetailActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        final Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("followedUserId", followedUserId);
        WDMainHttp.getInstance().postFollow(type, param, new Callback<WDBaseBeanJava>() {

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postFollow onFailure: ", t);
                WDProgressDialogLoading.dismissDialog();
                showFollowError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava baseBean = response.body();
                    if (baseBean != null) {
                        // Success mutates the cached detail through updateFollowState; another
                        // server code toasts its message.
                        if (baseBean.code == 200) {
                            updateFollowState(type);
                        } else {
                            showFollowError(baseBean.code, baseBean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // For a non-2xx response or an empty body, the HTTP status message is toasted.
                showFollowError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }


    /**
     * Formats the stamp in the device's default time zone. When the UI language is Chinese it uses
     * a year-month-day pattern with Chinese unit characters, otherwise MM/dd/yy HH:mm.
     * DateFormat.format(Object) accepts the boxed long as a millisecond count.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long createAtStamp) {
        SimpleDateFormat formatter;
        if ("Chinese".equals(WDCommonUtil.getUILanCode())) {
            formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            formatter = new SimpleDateFormat("MM/dd/yy HH:mm");
        }
        return formatter.format(createAtStamp);
    }

    /**
     * Tribe counterpart of requestFollow: operationType ("follow" or "cancel_follow") selects the
     * operation, the body names the logged-in user and the tribe, and the loading dialog is
     * dismissed in each branch.
     */
    private void requestTribeFollow(final String operationType, final String tribeId) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        WDProgressDialogLoading.createDialog(OrderHistoryDetailActivity.this).showMessage(getString(R.string.wd_progress_dialog_loading)).show();
        final Map<String, String> param = new HashMap<>();
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        param.put("tribeId", tribeId);
        WDMainHttp.getInstance().postTribeFollow(operationType, param, new WDBaseCallback<WDBaseBeanJava>() {

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WD_TAG, "postTribeFollow onFailure:", t);
                showTribeFollowError(-1, getString(R.string.wd_network_onfailure));
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava data = response.body();
                    if (data != null) {
                        if (data.code == 200) {
                            // On success the tribe follow flag flips and the button restyles.
                            updateTribeFollowState(operationType, tribeId);
                        } else {
                            showTribeFollowError(data.code, data.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                showTribeFollowError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * Toasts only while the activity is alive; the code argument is not shown.
     */
    private void showTribeFollowError(int code, String message) {
        if (isFinishingActivity()) {
            return;
        }
        showToastByStr(message);
    }

    /**
     * Starts or resumes recording playback, and an empty path only toasts. An existing player is
     * switched to the speaker, otherwise one is built. With no saved position it loads the local
     * file or URL asynchronously and PreparedListener starts it. With a saved position it resumes
     * at once and restarts or resumes the timer here. Errors from the wrapper are logged, not
     * thrown.
     */
    public void playAudio(String path, boolean isLocal) {
        if (TextUtils.isEmpty(path)) {
            showToastByStr("path == null");
            return;
        }
        if (null != mediaUtil) {
            mediaUtil.setSpeaker();
        } else {
            initMediaPlayer();
        }
        try {
            if (mediaUtil != null) {
                if (playbackPosition <= 0) {
                    // The global playing flag is set only on a fresh start, and the error and
                    // completion listeners and releaseMedia clear it.
                    WDAppConfigsInfo.getInstance().setPlayingAudio(true);
                    if (isLocal) {
                        mediaUtil.startsWithFPathAsync(path);
                    } else {
                        mediaUtil.startsWithURLAsync(path);
                    }
                } else {
                    mediaUtil.starts();
                    startPlaybackTimer();
                    mImgAudioPlay.setImageResource(R.drawable.wd_video_stop_96);
                }
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "startsWithXXAsync Exception: ", ex);
        }
    }

    /**
     * The existing timer is resumed only for a paused stream. Any other case, including a fresh
     * start after a reset, makes a new timer for the full duration and starts it.
     */
    private void startPlaybackTimer() {
        if (timer != null && playbackPosition > 0) {
            timer.resume();
        } else {
            timer = new PlaybackTimer(durationSeconds);
            timer.start();
        }
    }

    /**
     * Inner class, so it can update the seek bar and position label and clear the activity's timer
     * field. Each tick value is shown as minutes and seconds and set as seek progress.
     */
    class PlaybackTimer extends WDTickTimer {

        public PlaybackTimer(int second) {
            super(second);
        }

        @Override
        public void onTick(int second) {
            final String durationShow = WDDateFormatUtils.showTimeCountMMSS(second);
            mSeek.setProgress(second);
            mPosition.setText(durationShow);
        }

        /**
         * Cancels whichever timer the activity currently holds and clears the field, so
         * startPlaybackTimer builds a new one next time.
         */
        @Override
        public void onFinish() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Pauses playback, shows the play icon and saves the current position, so the next play
     * resumes instead of reloading. The timer is paused in step, so seek progress stays where
     * playback stopped.
     */
    public void pauseMedia() {
        try {
            if (mediaUtil != null) {
                mediaUtil.pauses();
                mImgAudioPlay.setImageResource(R.drawable.wd_video_play_96);
                playbackPosition = mediaUtil.getCurrentPosition();
                timer.pause();
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "psusesMedia Exception: ", e);
        }
    }

    /**
     * Returns the player to its initial state and zeroes the saved position, so the next play goes
     * back through the async load path. The timer is not touched here; CompletionListener ends it
     * itself after calling this.
     */
    public void resetMedia() {
        try {
            if (mediaUtil != null) {
                mediaUtil.reset();
                mImgAudioPlay.setImageResource(R.drawable.wd_video_play_96);
                playbackPosition = 0;
            }
        } catch (Exception e) {
            WDL.e(WD_TAG, "resetMedia Exception: ", e);
        }
    }

    /**
     * Stops the player if one exists; releaseMedia calls this before release.
     */
    public void stopMedia() {
        try {
            if (mediaUtil != null) {
                mediaUtil.stops();
            }
        } catch (Exception ex) {
            WDL.e(WD_TAG, "stopMedia Exception: ", ex);
        }
    }

    /**
     * Launcher that puts the order id and query type under the keys onCreate reads; the caller
     * must be an Activity.
     */
    public static void start(Activity context, String orderId, String querytype) {
        Intent intent = new Intent(context, OrderHistoryDetailActivity.class);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_order_querytype", querytype);
        context.startActivity(intent);
    }
}
