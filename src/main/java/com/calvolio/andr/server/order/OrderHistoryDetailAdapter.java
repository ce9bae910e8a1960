/*
 * Feeds a RecyclerView that shows one finished order's details and its chat messages, with a
 * placeholder row when there are no messages. getItemCount and getItemViewType decide the rows.
 * onCreateViewHolder inflates a header, placeholder or chat layout from the view type, and
 * onBindViewHolder fills the header from orderDetail or a chat bubble from chatList by position.
 * orderDetail and otherAvatar are shared between binding and setOrderDetail, which swaps them and
 * rebinds the first row. Follow and image actions go out through OrderActionListener, which needs
 * to be set before a header follow button is tapped.
 */
package com.calvolio.andr.server.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.UserSimpleInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderDetailResponse;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCoinUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderHistoryDetailAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read strings and colors, and load images, for the adapter's whole
     * life.
     */
    private Context context;
    /**
     * Holds the caller's list reference, not a copy. The row count and each chat row's content
     * come from it by position.
     */
    private List<OrderDetailResponse.ServerChatList> chatList;
    /**
     * Receives follow and image-click actions. It is set through setOrderActionListener and is
     * null until then.
     */
    private OrderActionListener listener;

    /**
     * Source of the header's user, settlement and evaluation data. It may be null, in which case
     * the header binds nothing.
     */
    private OrderDetailResponse.OrderDetail orderDetail;
    /**
     * Avatar URL of the other party, shown beside messages not sent by the logged-in user. It is
     * taken from the order detail's user brief whenever that brief is present.
     */
    private String otherAvatar;
    /**
     * Compared with MatchConstants.OrderQueryType.Exception to decide whether the header shows an
     * interrupted notice in place of the price.
     */
    private String orderQueryType;
    //Server true, Learner false
    private boolean isServer;

    /**
     * Captures the rows and the header data. otherAvatar stays null unless both the detail and its
     * user brief exist, and isServer is set to true so the header binds its server-side texts.
     */
    public OrderHistoryDetailAdapter(Context context, List<OrderDetailResponse.ServerChatList> chatList, OrderDetailResponse.OrderDetail orderDetail, String orderQueryType) {
        this.context = context;
        this.chatList = chatList;
        this.orderDetail = orderDetail;
        if (this.orderDetail != null && this.orderDetail.userServeBriefViewVTO != null) {
            this.otherAvatar = orderDetail.userServeBriefViewVTO.userAvatar;
        }
        this.orderQueryType = orderQueryType;
        isServer = true;
    }

    /**
     * Maps view type to layout: 3 inflates the order header, -2 the shared empty layout, and any
     * other value a chat row. Inflating with attachToRoot false lets the RecyclerView attach the
     * row itself while still using the parent's layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 3: head, -2: empty, otherwise chat message
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.server_item_order_history_detail_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == -2) {
            View view = LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false);
            return new ItemEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.server_item_order_history_chat, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled, so each data-dependent view is reset or set on every bind rather
        // than assumed fresh.
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder mHeadViewHolder = (HeadViewHolder) holder;

            // With no order detail, the header keeps whatever its layout or a previous bind left
            // in it.
            if (orderDetail != null) {
                final UserSimpleInfo user = orderDetail.userServeBriefViewVTO;
                if (user != null) {
                    WDCommonUtil.getUPic(context, user.userAvatar, mHeadViewHolder.mCivAvatar);
                    mHeadViewHolder.mTvNickname.setText(user.userNickName);

                    // Hidden first so that a sex id other than Male or Female, or none at all,
                    // shows no leftover icon from a recycled row. INVISIBLE keeps the icon's space
                    // in the layout.
                    mHeadViewHolder.mImgSex.setVisibility(View.INVISIBLE);
                    if (user.sex != null) {
                        if (TextUtils.equals(user.sex.id, "Male")) {
                            mHeadViewHolder.mImgSex.setVisibility(View.VISIBLE);
                            mHeadViewHolder.mImgSex.setImageResource(R.drawable.wd_sex_male);
                        } else if (TextUtils.equals(user.sex.id, "Female")) {
                            mHeadViewHolder.mImgSex.setVisibility(View.VISIBLE);
                            mHeadViewHolder.mImgSex.setImageResource(R.drawable.wd_sex_female);
                        }
                    }

                    // An empty tribe id means the header is about a single user, whose state is
                    // canFollow; otherwise the tribe's canTribeFollow applies. True shows the
                    // highlighted follow button, false the gray followed button.
                    if (TextUtils.isEmpty(user.getTribeId())) {
                        if (user.canFollow) {
                            mHeadViewHolder.mTvOperate.setText(context.getString(R.string.wd_follow_act));
                            mHeadViewHolder.mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                            mHeadViewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            mHeadViewHolder.mTvOperate.setText(context.getString(R.string.wd_followed_act));
                            mHeadViewHolder.mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                            mHeadViewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                        }
                    } else {
                        if (user.canTribeFollow) {
                            mHeadViewHolder.mTvOperate.setText(context.getString(R.string.wd_follow_act));
                            mHeadViewHolder.mTvOperate.setBackgroundResource(R.drawable.wd_shape_main_20r);
                            mHeadViewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            mHeadViewHolder.mTvOperate.setText(context.getString(R.string.wd_followed_act));
                            mHeadViewHolder.mTvOperate.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                            mHeadViewHolder.mTvOperate.setTextColor(ContextCompat.getColor(context, R.color.clr_text_h1));
                        }
                    }

                    // Re-reads the same flags at click time and maps them to an action. For a user
                    // it sends add or remove with the user id; for a tribe it sends follow or
                    // cancel_follow with the tribe id and isTribe true. The flags come from the
                    // user object captured at bind time, so a changed state needs a new bind, for
                    // example through setOrderDetail.
                    mHeadViewHolder.mTvOperate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(user.getTribeId())) {
                                if (user.canFollow) {
                                    listener.onFollowAction("add", user.userId, false);
                                } else {
                                    listener.onFollowAction("remove", user.userId, false);
                                }
                            } else {
                                if (user.canTribeFollow) {
                                    listener.onFollowAction("follow", user.getTribeId(), true);
                                } else {
                                    listener.onFollowAction("cancel_follow", user.getTribeId(), true);
                                }
                            }
                        }
                    });

                    // Tapping the avatar opens the private chat route for this user. It passes the
                    // id, nickname, avatar, the PRIVATE chat type and the extra_is_ss flag S.
                    mHeadViewHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/chat/msg").withString("extra_userid", user.userId)
                                    .withString("extra_username", user.userNickName)
                                    .withString("extra_userhead", user.userAvatar)
                                    .withString("extra_chat_type", ChatConstants.ChatType.PRIVATE.name())
                                    .withString("extra_is_ss", "S").navigation();
                        }
                    });

                    // The country line appears only when homeCountry is present. It is built from
                    // the localized from label, a colon and the country's display text.
                    mHeadViewHolder.mTvCourty.setVisibility(View.INVISIBLE);
                    if (user.homeCountry != null) {
                        mHeadViewHolder.mTvCourty.setVisibility(View.VISIBLE);
                        mHeadViewHolder.mTvCourty.setText(context.getString(R.string.wd_from) + ": " + user.homeCountry.display);
                    }

                    // A language id is turned into a drawable through the app configs map. A
                    // result of 0 or below means no icon, and the image is then left as it was.
                    if (user.nativeLanguage != null) {
                        int langResId = WDAppConfigsInfo.getInstance().getLngMapByKey(user.nativeLanguage.id);
                        if (langResId > 0) {
                            mHeadViewHolder.mImgNative.setImageResource(langResId);
                        }
                    }

                    // The level badge shows only on the server side, and only when a level exists
                    // and maps to a positive drawable id.
                    mHeadViewHolder.mImgLevel.setVisibility(View.INVISIBLE);
                    if (isServer) {
                        if (!TextUtils.isEmpty(user.getServerLevel())) {
                            int levelResId = WDAppConfigsInfo.getInstance().getLevelNewMapByKey(user.getServerLevel()).drawable;
                            if (levelResId > 0) {
                                mHeadViewHolder.mImgLevel.setVisibility(View.VISIBLE);
                                mHeadViewHolder.mImgLevel.setImageResource(levelResId);
                            }
                        }

                        // The second language slot is labelled and filled from the serving
                        // language for a server, or from the other language for a learner. It uses
                        // the same positive-id rule as the native language.
                        mHeadViewHolder.mTvSecondTips.setText(context.getString(R.string.wd_lng_server));
                        if (!TextUtils.isEmpty(user.getServerLng())) {
                            int lngResId = WDAppConfigsInfo.getInstance().getLngMapByKey(user.getServerLng());
                            if (lngResId > 0) {
                                mHeadViewHolder.mImgSecond.setImageResource(lngResId);
                            }
                        }
                    } else {
                        mHeadViewHolder.mTvSecondTips.setText(context.getString(R.string.wd_lng_learn));
                        if (!TextUtils.isEmpty(user.getOtherLng())) {
                            int lngResId = WDAppConfigsInfo.getInstance().getLngMapByKey(user.getOtherLng());
                            if (lngResId > 0) {
                                mHeadViewHolder.mImgSecond.setImageResource(lngResId);
                            }
                        }
                    }

                    // The duration text is settlementDuration divided by "60" at two decimal
                    // places, passed through doubleTrans, then followed by the minutes label. For
                    // example, 90 divided by 60 gives 1.50 before doubleTrans formats it.
                    String countTimeUse = WDCoinUtils.doubleTrans(
                            WDCoinUtils.getDoubleAfterDivide(String.valueOf(orderDetail.settlementDuration), "60", 2));
                    mHeadViewHolder.mTvDuration.setText(countTimeUse + " " + context.getString(R.string.wd_minutes));
                    // The server side shows settlementPayAmount and the learner side
                    // settlementAmount, each followed by the coin label. The reward caption is the
                    // same order-price text for both sides; only the remark caption differs.
                    if (isServer) {
                        mHeadViewHolder.mTvRewardTips.setText(context.getString(R.string.server_order_price));
                        mHeadViewHolder.mTvReward.setText(orderDetail.settlementPayAmount + context.getString(R.string.popcoin));
                        mHeadViewHolder.mTvRemarkTips.setText(context.getString(R.string.server_remark_server));
                    } else {
                        mHeadViewHolder.mTvRewardTips.setText(context.getString(R.string.server_order_price));
                        mHeadViewHolder.mTvReward.setText(orderDetail.settlementAmount + context.getString(R.string.popcoin));
                        mHeadViewHolder.mTvRemarkTips.setText(context.getString(R.string.server_remark_user));
                    }

                    // Runs after the amount is set, so an exception query replaces the amount with
                    // the interrupted notice.
                    if (TextUtils.equals(orderQueryType, MatchConstants.OrderQueryType.Exception.getValue())) {
                        mHeadViewHolder.mTvReward.setText(context.getString(R.string.server_orders_interrupted));
                    }

                    // Only the Chatpal business type sets the mode text; for any other type
                    // mTvMode keeps its earlier text.
                    if (TextUtils.equals(MatchConstants.MatchBuType.Chatpal.getValue(), orderDetail.buType)) {
                        mHeadViewHolder.mTvMode.setText(context.getString(R.string.server_qa_instant));
                    }
                    // formatTime treats createdAtStamp as milliseconds since the epoch.
                    mHeadViewHolder.mTvTime.setText(formatTime(orderDetail.createdAtStamp));
                }

                //Eval
                final OrderDetailResponse.ServerRemark serveOrderEvaluatesVTO = orderDetail.serveOrderEvaluatesVTO;
                // The evaluation views are reset on each bind: the rating bar is gone, the remark
                // is invisible but keeps its space, and the empty notice is gone.
                mHeadViewHolder.mRatbar.setVisibility(View.GONE);
                mHeadViewHolder.mTvRemark.setVisibility(View.INVISIBLE);
                mHeadViewHolder.mTvRemarkEmpty.setVisibility(View.GONE);

                // A rating shows only when an evaluation exists with serviceStars above 0, and its
                // comment shows only if it is non-empty. Otherwise the empty-remark notice shows,
                // even when an evaluation with zero stars has a comment.
                if (serveOrderEvaluatesVTO != null && serveOrderEvaluatesVTO.serviceStars > 0) {
                    mHeadViewHolder.mRatbar.setVisibility(View.VISIBLE);
                    mHeadViewHolder.mRatbar.setRating(serveOrderEvaluatesVTO.serviceStars);
                    if (!TextUtils.isEmpty(serveOrderEvaluatesVTO.comment)) {
                        mHeadViewHolder.mTvRemark.setVisibility(View.VISIBLE);
                        mHeadViewHolder.mTvRemark.setText(serveOrderEvaluatesVTO.comment);
                    }
                    mHeadViewHolder.mImgAudioPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    mHeadViewHolder.mTvRemarkEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ItemEmptyViewHolder) {
            // On each bind the placeholder shows its container with the common empty tip text.
            final ItemEmptyViewHolder mItemEmptyViewHolder = (ItemEmptyViewHolder) holder;
            mItemEmptyViewHolder.mFraEmptyText.setVisibility(View.VISIBLE);
            mItemEmptyViewHolder.mTvEmpty.setText(context.getString(R.string.wd_empty_common_tip));
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder mItemViewHolder = (ItemViewHolder) holder;

            // Picks the message for this position from chatList; the row's side and contents all
            // derive from it.
            OrderDetailResponse.ServerChatList mChatList = null;
            if (chatList != null && chatList.size() >= position) {
                mChatList = chatList.get(position);
            }
            // A message counts as sent by the current user when its userId equals the logged-in
            // user id. Such messages go on the right with the user's own avatar; all others go on
            // the left with otherAvatar.
            boolean isSend = TextUtils.equals(WDApplication.getInstance().getLoginUserId(), mChatList.userId);
            final String content = mChatList.content;

            // The per-message time label is hidden on every chat row.
            mItemViewHolder.mTvChatTime.setVisibility(View.GONE);
            //Visiable
            if (isSend) {
                mItemViewHolder.mRelaMsgRight.setVisibility(View.VISIBLE);
                mItemViewHolder.mRelaMsgLeft.setVisibility(View.GONE);
                //Show Avatar
                WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, mItemViewHolder.mCivAvatarRight);
            } else {
                mItemViewHolder.mRelaMsgRight.setVisibility(View.GONE);
                mItemViewHolder.mRelaMsgLeft.setVisibility(View.VISIBLE);
                //Show Avatar
                WDCommonUtil.getUPic(context, otherAvatar, mItemViewHolder.mCivAvatarLeft);
            }

            // The type string picks the content form: RC:TxtMsg shows content as text, and
            // RC:ImgMsg treats content as an image URL. For any other type, the text and image
            // boxes keep their earlier visibility.
            if (TextUtils.equals("RC:TxtMsg", mChatList.type)) {
                if (isSend) {
                    mItemViewHolder.mRelaTextRight.setVisibility(View.VISIBLE);
                    mItemViewHolder.mRelaImgRight.setVisibility(View.GONE);
                    mItemViewHolder.mTvMsgRight.setText(content);
                } else {
                    mItemViewHolder.mRelaTextLeft.setVisibility(View.VISIBLE);
                    mItemViewHolder.mRelaImgLeft.setVisibility(View.GONE);
                    mItemViewHolder.mTvMsgLeft.setText(content);
                }
            } else if (TextUtils.equals("RC:ImgMsg", mChatList.type)) {
                if (isSend) {
                    mItemViewHolder.mRelaImgRight.setVisibility(View.VISIBLE);
                    mItemViewHolder.mRelaTextRight.setVisibility(View.GONE);
                    // A thumbnail query is appended to the URL for display, while the click passes
                    // the bare content, so the listener gets the full image address.
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mItemViewHolder.mRoundImgRight, content + "?imageMogr2/thumbnail/300x300"));
                    // Right-side taps are caught on the image container and left-side taps on the
                    // image itself. Both report the position from bind time, which can differ from
                    // the current adapter position if rows move without a rebind.
                    mItemViewHolder.mRelaImgRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(position, content);
                            }
                        }
                    });
                } else {
                    mItemViewHolder.mRelaImgLeft.setVisibility(View.VISIBLE);
                    mItemViewHolder.mRelaTextLeft.setVisibility(View.GONE);
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(mItemViewHolder.mRoundImgLeft, content + "?imageMogr2/thumbnail/300x300"));
                    mItemViewHolder.mRoundImgLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(position, content);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * There is always at least one row: a null or empty list gives 1 so the placeholder can show.
     * For example, 0 messages gives 1 row and 5 messages give 5.
     */
    @Override
    public int getItemCount() {
        return chatList == null || chatList.size() == 0 ? 1 : chatList.size();
    }

    /**
     * Returns 2 for every position when messages exist, which onCreateViewHolder maps to a chat
     * row, and -2 otherwise, which maps to the empty layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (chatList != null && chatList.size() > 0) {
            return 2;
        } else {
            return -2;
        }
    }

    /**
     * Chat row with mirrored left and right sets of avatar, text box and image box, plus a time
     * label.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.civ_avatar_left)
        WDCircleImageView mCivAvatarLeft;
        @BindView(R2.id.civ_avatar_right)
        WDCircleImageView mCivAvatarRight;
        @BindView(R2.id.tv_msg_left)
        TextView mTvMsgLeft;
        @BindView(R2.id.rela_text_left)
        RelativeLayout mRelaTextLeft;
        @BindView(R2.id.round_img_left)
        WDRoundAngleImageView mRoundImgLeft;
        @BindView(R2.id.rela_img_left)
        RelativeLayout mRelaImgLeft;
        @BindView(R2.id.rela_msg_left)
        RelativeLayout mRelaMsgLeft;
        @BindView(R2.id.tv_msg_right)
        TextView mTvMsgRight;
        @BindView(R2.id.rela_text_right)
        RelativeLayout mRelaTextRight;
        @BindView(R2.id.round_img_right)
        WDRoundAngleImageView mRoundImgRight;
        @BindView(R2.id.rela_img_right)
        RelativeLayout mRelaImgRight;
        @BindView(R2.id.rela_msg_right)
        RelativeLayout mRelaMsgRight;
        @BindView(R2.id.tv_chat_time)
        TextView mTvChatTime;

        /**
         * Binding in the constructor sets the fields before onBindViewHolder reads them.
         */
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder row holding the empty container and its tip text.
     */
    public class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.fra_empty_text)
        RelativeLayout mFraEmptyText;
        @BindView(R2.id.tv_empty)
        TextView mTvEmpty;

        public ItemEmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row for the order: user identity, languages, follow button, settlement figures, time
     * and evaluation.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R2.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R2.id.img_level)
        ImageView mImgLevel;
        @BindView(R2.id.img_sex)
        ImageView mImgSex;
        @BindView(R2.id.tv_courty)
        TextView mTvCourty;
        @BindView(R2.id.img_native)
        ImageView mImgNative;
        @BindView(R2.id.img_second)
        ImageView mImgSecond;
        @BindView(R2.id.tv_second_tips)
        TextView mTvSecondTips;
        @BindView(R2.id.tv_level)
        TextView mTvLevel;
        @BindView(R2.id.tv_operate)
        TextView mTvOperate;
        @BindView(R2.id.tv_reward_tips)
        TextView mTvRewardTips;
        @BindView(R2.id.tv_remark_tips)
        TextView mTvRemarkTips;
        @BindView(R2.id.tv_duration)
        TextView mTvDuration;
        @BindView(R2.id.tv_reward)
        TextView mTvReward;
        @BindView(R2.id.tv_mode)
        TextView mTvMode;
        @BindView(R2.id.tv_time)
        TextView mTvTime;
        @BindView(R2.id.ratbar)
        RatingBar mRatbar;
        @BindView(R2.id.iv_audio_play)
        ImageView mImgAudioPlay;
        @BindView(R2.id.tv_remark)
        TextView mTvRemark;
        @BindView(R2.id.tv_remark_empty)
        TextView mTvRemarkEmpty;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the header data and rebinds position 0 only. otherAvatar changes only when the new
     * detail has a user brief; otherwise the previous avatar stays. Chat rows that are already
     * bound keep their avatars until they are rebound.
     */
    public void setOrderDetail(OrderDetailResponse.OrderDetail detail) {
        this.orderDetail = detail;
        if (this.orderDetail != null && this.orderDetail.userServeBriefViewVTO != null) {
            this.otherAvatar = orderDetail.userServeBriefViewVTO.userAvatar;
        }
        notifyItemChanged(0);
    }

    /**
     * Until this is called, image taps are ignored.
     */
    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.listener = orderActionListener;
    }

    /**
     * Picks a Chinese year-month-day pattern when the UI language code is Chinese, and
     * month/day/two-digit-year otherwise; both end with 24-hour hours and minutes. A new formatter
     * is made on each call and uses the default time zone. For 0 in a UTC zone, the second form
     * gives 01/01/70 00:00.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        SimpleDateFormat ft;
        if ("Chinese".equals(WDCommonUtil.getUILanCode())) {
            ft = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {
            ft = new SimpleDateFormat("MM/dd/yy HH:mm");
        }
        return ft.format(time);
    }

    /**
     * Callbacks for header follow actions and chat image taps. action is add or remove for users
     * and follow or cancel_follow for tribes, and userId holds the tribe id when isTribe is true.
     * index is the row position and imgUrl the image URL without the thumbnail suffix.
     */
    public interface OrderActionListener {
        /**
         * 关注操作
         */
        void onFollowAction(String action, String userId, boolean isTribe);

        /**
         * 查看图片
         */
        void onImageClick(int index, String imgUrl);
    }
}
