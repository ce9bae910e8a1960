/*
 * Shows the logged-in user's system messages, either the read or the unread set depending on the
 * readed argument. loadMsgs gets the count and the list from GDSysMsgInfoSvr on a worker thread,
 * then posts to the UI thread to refill mList and switch the adapter between its list view and
 * empty view. It runs on every resume and from apiMethod. adapterItemView draws each row by
 * message type, parsing the JSON body of feedback replies, push messages and template messages
 * that use #key# placeholders. Tapping a row marks it read and opens a detail screen;
 * long-pressing asks for confirmation, then deletes it from the list and the store.
 */
package com.calvolio.andr.scanjy.activity.mainmessage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDFeedBackMsgInfo;
import com.calvolio.andr.corelib.entity.appself.WDJPushDataInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.scanjy.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgSystemFragment extends ListSimpleFragment<GDSysMsgInfo, String> {
    /**
     * Fixed from the arguments for the fragment's life; it picks which query loadMsgs runs,
     * whether rows show the red dot, and whether a tap marks the message read.
     */
    private boolean readed;

    /**
     * Re-read from the application on each loadMsgs, so a change of login is picked up on the next
     * load.
     */
    private String userId;

    /**
     * Assigned in loadMsgs; markRead and deleteMsg use it, which depends on a load having run
     * first, as onResume ensures.
     */
    private GDSysMsgInfoSvr msgSvr;

    @Override
    protected void apiMethod(int what) {
        // Every value of what leads to the same full reload, because this list has no paging.
        switch (what) {
            case 1:
                loadMsgs();
                break;
            default:
                loadMsgs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, readed stays false and the fragment shows unread messages.
        if (getArguments() != null) {
            readed = getArguments().getBoolean("readed");
            getArguments().getString("id");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from a detail screen that
        // may have changed the store.
        loadMsgs();
    }

    @Override
    protected boolean canLoadMore() {
        // loadMsgs fetches the whole set in one query, so loading more is turned off.
        return false;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.po_item_msg_system;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mAdapter != null){
            mAdapter.setmEmptyImg(R.drawable.wd_empty_defuat);
        }
    }

    /**
     * readed selects the read or unread list; param2 is stored under the key "id".
     */
    public static MsgSystemFragment newInstance(boolean readed, String param2) {
        MsgSystemFragment fragment = new MsgSystemFragment();
        Bundle args = new Bundle();
        args.putBoolean("readed", readed);
        args.putString("id", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, GDSysMsgInfo itemData, int viewType, int position) {
        TextView tvType = holder.getViewById(R.id.tv_type);
        TextView tvTime = holder.getViewById(R.id.tv_time);
        ImageView imgRedPoint = holder.getViewById(R.id.img_red_point);
        TextView tvContent = holder.getViewById(R.id.tv_content);
        TextView tvContent2 = holder.getViewById(R.id.tv_content_2);
        // Blanked first because the holder's views are reused, so a row whose body fails to parse
        // shows empty content rather than the text of an earlier row.
        tvContent.setText("");

        final String messageType = itemData.getMessageType();
        // Uses the same year/month/day hour:minute pattern as the AtStamp placeholders below.
        String timeStr = WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", itemData.getSendTime());
        tvTime.setText(timeStr);

        // The dot depends on which list this fragment shows, not on each message's own flag.
        if (readed) {
            imgRedPoint.setVisibility(View.GONE);
        } else {
            imgRedPoint.setVisibility(View.VISIBLE);
        }

        // Message types are compared case-insensitively, so "sysfeedback2n" also takes this
        // branch.
        if ("SYSFeedBack2N".equalsIgnoreCase(messageType)) {
            tvType.setText(getString(R.string.po_feeback_reply));
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.po_sys_ic_feedback);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvType.setCompoundDrawables(drawable, null, null, null);

            if (!TextUtils.isEmpty(itemData.getMsgContent())) {
                // A body that is not valid feedback JSON leaves the content blank; the exception
                // is swallowed.
                try {
                    Gson gson = new Gson();
                    WDFeedBackMsgInfo info = gson.fromJson(itemData.getMsgContent(), WDFeedBackMsgInfo.class);
                    String content = info.content;
                    tvContent.setText(content);

                } catch (Exception ex) {
                }
            }

        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.po_sys_ic_notice);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvType.setCompoundDrawables(drawable, null, null, null);

            tvType.setText(getString(R.string.po_system_notice));

            // Push messages carry their text in the content field of the JSON body.
            if ("jpush_message".equalsIgnoreCase(messageType)) {
                try {
                    Gson gson = new Gson();
                    WDJPushDataInfo info = gson.fromJson(itemData.getMsgContent(), WDJPushDataInfo.class);
                    String content = info.content;
                    tvContent.setText(content);

                } catch (Exception ex) {
                }

            } else if ("TONSystemMessage".equalsIgnoreCase(messageType)) {
                try {
                    // TONSystemMessage bodies are flat string maps: displayText is the template,
                    // and the other entries fill its #key# placeholders.
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Gson gson = new Gson();
                    Map<String, String> map = gson.fromJson(itemData.getMsgContent(), type);
                    if (map != null && map.size() > 0 && map.containsKey("displayText")) {
                        String content = String.valueOf(map.get("displayText"));

                        if (!TextUtils.isEmpty(content) && content.contains("#")) {

                            Set<Map.Entry<String, String>> set = map.entrySet();
                            // Example: displayText "Ends #endAtStamp#" with endAtStamp mapped to a
                            // numeric stamp becomes "Ends " followed by that stamp formatted as
                            // yyyy/MM/dd HH:mm. The displayText entry itself is also visited but
                            // never ends in AtStamp.
                            for (Map.Entry<String, String> entry : set) {
                                String key = entry.getKey();
                                String vlaue = String.valueOf(entry.getValue());
                                String findKey = "#" + key + "#";
                                if (vlaue != null && content.contains(findKey)) {
                                    // 日期
                                    if (key.endsWith("AtStamp")) {
                                        // A value that is not a number makes Long.valueOf throw;
                                        // the outer catch logs it, and the row keeps the blank
                                        // content set at the top.
                                        content = content.replace(findKey, WDDateFormatUtils.getCustomFormatDate("yyyy/MM/dd HH:mm", Long.valueOf(vlaue)));
                                    }
                                }
                            }

                        }

                        // Reached only when displayText exists; otherwise the content stays blank.
                        tvContent.setText(content);
                    }

                } catch (Exception ex) {
                    WDL.e(WD_TAG, "TypeToken:", ex);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Marking read comes before opening the detail screen, so in the unread list the
                // row is already removed and the change is queued for storage.
                markRead(itemData, position);
                if ("SYSFeedBack2N".equalsIgnoreCase(messageType)) {
                    // Feedback replies open their own screen with the raw JSON body; every other
                    // type opens the general detail screen along with its type.
                    MsgSystemFeedbackActivity.start(MsgSystemFragment.this.getActivity(), itemData.getMsgContent());

                } else {
                    MsgSystemDetailActivity.start(MsgSystemFragment.this.getActivity(), itemData.getMsgContent(), messageType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position and itemData are the values captured when the row was bound.
                deleteMsg(position, itemData);
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                return true;
            }
        });
    }

    /**
     * The store query runs on a worker thread and adapter updates are posted to the UI thread.
     * mList is cleared and refilled on the UI thread.
     */
    public void loadMsgs() {
        userId = WDApplication.getInstance().getLoginUserId();
        msgSvr = GDSysMsgInfoSvr.getInstance(getActivity());
        // Set before the worker task starts and cleared in its finally block, whatever the
        // outcome.
        mIsLoading = true;
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only when the page number is 1 is mList cleared before refilling; otherwise
                    // loaded rows are appended.
                    final boolean fresh = mPageNum == 1;
                    if (readed) {
                        // The count decides the branch: zero skips the list query and shows the
                        // empty view.
                        mTotalItemsCount = msgSvr.loadSYSEdreadTotal(userId);
                    } else {
                        mTotalItemsCount = msgSvr.loadSYSUnreadTotal(userId);
                    }
                    if (mTotalItemsCount > 0) {
                        List<GDSysMsgInfo> list = new ArrayList<>();
                        if (readed) {
                            list = msgSvr.loadSYSEdreadTotalList(userId);
                        } else {
                            list = msgSvr.loadSYSUnreadTotalList(userId);
                        }
                        // Copied into a final local so the UI runnable can read it.
                        final List<GDSysMsgInfo> loaded = list;

                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (fresh && mList != null) {
                                    mList.clear();
                                }
                                if (loaded != null && loaded.size() > 0) {
                                    for (GDSysMsgInfo info : loaded) {
                                        mList.add(info);
                                    }
                                }
                                // Example: a total of 5 and 5 rows in mList gives true; 3 rows
                                // gives false.
                                mLoadLastPage = mList.size() < mTotalItemsCount ? false : true;
                                if (mAdapter != null) {
                                    // 2: list content, -2: empty view
                                    if (mList.size() > 0) {
                                        mAdapter.setmViewType(2);
                                    } else {
                                        mAdapter.setmViewType(-2);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // With no messages, the list is emptied on a fresh load and the empty view
                        // (-2) is shown.
                        WDApplication.post2UIRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (fresh && mList != null) {
                                    mList.clear();
                                }
                                if (mAdapter != null) {
                                    mAdapter.setmViewType(-2);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }


                } catch (Exception ex) {
                    WDL.e(WD_TAG, "initData:", ex);
                } finally {
                    // Runs after both success and failure, so the refresh indicator always stops
                    // on the UI thread.
                    mIsLoading = false;
                    WDApplication.post2UIRunnable(new Runnable() {
                        @Override
                        public void run() {
                            stopRefresh(null);
                        }
                    });
                }
            }
        });


    }

    /**
     * In the unread list, marks the message read, persists it in the background and removes its
     * row, since it no longer belongs there.
     */
    private void markRead(final GDSysMsgInfo msgInfo, final int position) {
        // Messages in the read list are already read, so a tap only opens the detail screen.
        if (readed) {
            return;
        }
        msgInfo.setIsRead(true);
        // Tells the hosting MsgSystemActivity that its data changed; any other host is left alone.
        if (getActivity() instanceof MsgSystemActivity) {
            ((MsgSystemActivity) getActivity()).pendingRefresh = true;
        }
        WDApplication.post2WorkRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Storage failures are ignored; the row has already been removed, so the
                    // change shows in the UI even if it was not saved.
                    msgSvr.saveGDClanMsgInfo(msgInfo);
                } catch (Exception e) {
                }
            }
        });

        // position is the bind-time index; the size check stops a stale index past the end from
        // throwing.
        if (mList != null && mList.size() > position) {
            mList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing changes until the user confirms; cancelling leaves the list and the store as they
     * were.
     */
    private void deleteMsg(final int position, GDSysMsgInfo msgInfo) {
        new WDProDialog4YesNo.Builder(getContext())
                .setMessage(getString(R.string.wd_dialog_delete_title))
                .setOkStr(getString(R.string.wd_confirm_dialog))
                .setCancelStr(getString(R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Removes by object, not by index, so the row that was long-pressed is
                        // removed even if positions shifted.
                        mList.remove(msgInfo);
                        if (mList.size() == 0) {
                            // Switches to the empty view when the last message is deleted.
                            mAdapter.setmViewType(-2);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The list is updated at once and the store deletion runs afterwards on a
                        // worker thread, where errors are only logged.
                        WDApplication.post2WorkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    msgSvr.deleteRequest(msgInfo);
                                } catch (Exception ex) {
                                    WDL.e("TT", "Exception", ex);
                                }
                            }
                        });
                    }

                    @Override
                    public void doCancle() {

                    }
                })
                .build()
                .show();
    }
}
