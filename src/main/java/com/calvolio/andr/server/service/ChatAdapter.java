/*
 * Renders a chat message list, choosing a left layout for received messages and a right layout for
 * sent ones. Each row's custom service-chat content is parsed into either a text bubble (with
 * optional translation and send state) or an image bubble, and a time label is added. View holders
 * are cached on each row view under a key offset by direction, so a recycled row is reused only
 * for the same direction. Two bitmaps, the login user's head and a downsampled placeholder, are
 * shared across rows until recycleBitmaps frees them. Long presses, image clicks and resend clicks
 * go to a ChatItemListener that the host sets.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.SmileFaceUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.andr.server.R;
import com.calvolio.rongcloud.WDMyServiceChatMessage;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Avatar reference for received rows, handed to WDCommonUtil.getUPic on each bind.
     */
    private String peerAvatar;
    /**
     * Read live by getCount and getView, so the caller changes this list and then calls refresh.
     */
    private List<Message> messages;

    /**
     * May be null; the text and image handlers check for it before calling.
     */
    private ChatItemListener listener;

    /**
     * Loaded once in the constructor so every sent row reuses one Bitmap; when null, sent rows
     * load the avatar from the user info instead.
     */
    private Bitmap userHeadBitmap = null;
    /**
     * Decoded lazily on the first image row and then reused as the placeholder for every image
     * bubble.
     */
    private Bitmap defaultImageBitmap = null;

    /**
     * Decodes the login user's head bitmap up front, on the constructing thread.
     */
    public ChatAdapter(Context context, String targetIds, String peerAvatar,
                       List<Message> messages, boolean isDouble) {
        this.context = context;
        WDApplication.getInstance().getLoginUserId();
        this.peerAvatar = peerAvatar;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        userHeadBitmap = WDCommonUtil.getLoginUserHead(WDApplication.getInstance().getLoginUserId());
    }

    /**
     * Returns at once if the placeholder is already cached, so repeated calls decode only once.
     */
    private void loadDefaultImage() {
        if (null != defaultImageBitmap) {
            return;
        }
        Resources res = context.getResources();
        int resId = R.drawable.wd_default_empty;
        resolveDrawable(resId);
        InputStream is = res.openRawResource(resId);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // A sample size of 5 decodes the drawable much smaller than its source, since it is only
        // shown briefly before the real image loads.
        opt.inSampleSize = 5;
        defaultImageBitmap = BitmapFactory.decodeStream(is, null, opt);
        // The bitmap is already decoded here, so a failure while closing the stream does not
        // affect the result.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // closing failure is ignored
            }
        }
    }

    /**
     * Frees both shared bitmaps and nulls the fields. A later image row reloads the placeholder
     * through loadDefaultImage, but the user head stays null, so sent rows fall back to getUPic.
     */
    public void recycleBitmaps() {
        if (null != userHeadBitmap && !userHeadBitmap.isRecycled()) {
            userHeadBitmap.recycle();
            userHeadBitmap = null;
        }

        if (null != defaultImageBitmap && !defaultImageBitmap.isRecycled()) {
            defaultImageBitmap.recycle();
            defaultImageBitmap = null;
        }

        System.gc();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list asks for no views.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No null guard; this relies on getCount returning zero when the list is null.
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable once messages are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Message message = messages.get(position);
        final long sendTimestamp = message.getSentTime();
        final int messageId = message.getMessageId();
        // 0 means received (left layout) and 1 means sent (right layout); every later branch tests
        // this value.
        final int msgDirection = (message.getMessageDirection() == Message.MessageDirection.RECEIVE)
                ? 0 : 1;

        ChatViewHolder holder;
        // The tag key is the resource id plus the direction, giving two distinct keys. A recycled
        // view inflated for the other direction has no holder under this key, so a new view is
        // inflated.
        if (convertView == null || convertView.getTag(R.string.app_name_popon + msgDirection) == null) {
            if (msgDirection != 0) {
                convertView = inflater.inflate(R.layout.server_chat_ser_chatpal_right, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.server_chat_ser_chatpal_left, null);
            }
            holder = createViewHolder(convertView, msgDirection != 0);
            convertView.setTag(R.string.app_name_popon + msgDirection, holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag(R.string.app_name_popon + msgDirection);
        }

        // Content that is not a WDMyServiceChatMessage keeps the defaults below, so it renders as
        // an empty text bubble.
        MessageContent senderMsg = message.getContent();
        // 显示聊天时间
        showChatTime(position, sendTimestamp, holder);

        // These defaults stand for a text message with send state 0; 3 marks an image.
        String content = "";
        String trans = "";
        int sendStatus = 0;
        String imageThumbUrl = "";
        String imageUrl = "";
        int messageType = 1;
        if (senderMsg instanceof WDMyServiceChatMessage) {
            WDMyServiceChatMessage wdMsg = (WDMyServiceChatMessage) senderMsg;
            // The type string is compared ignoring case.
            if ("WD_SERVICECHATMSG_TEXT".equalsIgnoreCase(wdMsg.getType())) {
                messageType = 1;
                content = wdMsg.getContent();
                // The extra JSON carries the send state for sent messages and the translation for
                // received ones.
                if (!TextUtils.isEmpty(wdMsg.getExtra())) {
                    Gson gson = new Gson();
                    WDMsgExtraInfo msgExtraInfo = gson.fromJson(wdMsg.getExtra(), WDMsgExtraInfo.class);
                    if (msgExtraInfo != null) {
                        if (msgDirection != 0) {
                            sendStatus = msgExtraInfo.getMsgState();
                        } else {
                            trans = msgExtraInfo.getTrans();
                        }
                    }
                }
            } else if ("WD_SERVICECHATMSG_IMAGE".equalsIgnoreCase(wdMsg.getType())) {
                messageType = 3;
                imageUrl = wdMsg.getContent();
                // Only sent images read extra, which supplies the local thumbnail path; received
                // images use only the content URL.
                if (msgDirection != 0 && !TextUtils.isEmpty(wdMsg.getExtra())) {
                    Gson gson = new Gson();
                    WDMsgExtraInfo msgExtraInfo = gson.fromJson(wdMsg.getExtra(), WDMsgExtraInfo.class);
                    if (msgExtraInfo != null) {
                        sendStatus = msgExtraInfo.getMsgState();
                        imageThumbUrl = msgExtraInfo.getImageThumbUri();
                    }
                }
            }
        }

        // Both bubbles are hidden first because a recycled holder may still show the previous
        // message's type.
        holder.textLayout.setVisibility(View.GONE);
        holder.picLayout.setVisibility(View.GONE);

        switch (messageType) {
            case 1:
                holder.textLayout.setVisibility(View.VISIBLE);
                // Turns emoticon codes in the text into a spannable for display.
                CharSequence chatContent = SmileFaceUtils.getInstance()
                        .convertNormalStringToSpannableString(context.getApplicationContext(), content, 0);
                holder.contentText.setText(chatContent);
                // 翻译处理
                if (TextUtils.isEmpty(trans)) {
                    holder.transLine.setVisibility(View.GONE);
                    holder.transText.setVisibility(View.GONE);
                } else {
                    holder.transText.setText(trans);
                    holder.transLine.setVisibility(View.VISIBLE);
                    holder.transText.setVisibility(View.VISIBLE);
                }

                // The anonymous listener needs effectively final copies, and it is set again on
                // every bind so it always reports this row's values.
                final String copyText = content;
                final String transText = trans;
                final boolean isSelf = (msgDirection != 0);
                holder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onMessageLongClick(position, messageId, copyText, transText, isSelf, holder.transIcon);
                        }
                        // Returning false leaves the long press unconsumed, so other long-press
                        // handling on the view can still run.
                        return false;
                    }
                });
                break;
            case 3:
                holder.picLayout.setVisibility(View.VISIBLE);
                if (null == defaultImageBitmap) {
                    loadDefaultImage();
                }
                if (defaultImageBitmap != null) {
                    // The placeholder is shown first and replaced once the real image arrives.
                    holder.picView.setImageBitmap(defaultImageBitmap);
                }
                // The upload progress and upload text stay hidden for every image row here.
                holder.picProgress.setVisibility(View.GONE);
                holder.picUploadText.setVisibility(View.GONE);
                if (msgDirection != 0) {
                    // 从本地加载显示
                    WDCommonUtil.getPicFromSDCard(context, imageThumbUrl, holder.picView, R.drawable.wd_default_empty);
                } else {
                    // The query suffix asks for a 300x300 thumbnail of the remote image rather
                    // than the full file.
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(holder.picView, imageUrl + "?imageMogr2/thumbnail/300x300"));
                }

                // The click passes the full image URL, not the thumbnail.
                final String clickImageUrl = imageUrl;
                holder.picView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onImageClick(clickImageUrl);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            default:
                break;
        }

        // Send state 0 shows the spinner, 2 shows the failure icon, and any other value (for
        // example 1) hides both.
        if (msgDirection != 0) {
            if (sendStatus == 0) {
                holder.sendProgress.setVisibility(View.VISIBLE);
                holder.defeatIcon.setVisibility(View.GONE);
            } else if (2 == sendStatus) {
                holder.defeatIcon.setVisibility(View.VISIBLE);
                holder.sendProgress.setVisibility(View.GONE);
            } else {
                holder.sendProgress.setVisibility(View.GONE);
                holder.defeatIcon.setVisibility(View.GONE);
            }
            holder.defeatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onResendClick(message, message.getMessageId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.sendProgress.setVisibility(View.GONE);
            holder.defeatIcon.setVisibility(View.GONE);
        }
        // 设置头像
        if (msgDirection == 0) {
            // Received rows always use the peer avatar given to the constructor.
            WDCommonUtil.getUPic(context, peerAvatar, holder.avatar);
        } else {
            if (null != userHeadBitmap) {
                holder.avatar.setImageBitmap(userHeadBitmap);
            } else {
                // Reached when the cached head bitmap is null, for example after recycleBitmaps.
                WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, holder.avatar);
            }
        }


        return convertView;
    }

    private int resolveDrawable(@DrawableRes int resource) {
        return resource;
    }

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * Call after changing the list passed to the constructor so the rows are rebuilt.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The first row always shows its time. A later row shows it only when
     * WDDateFormatUtils.isShowMin5 accepts the gap between the previous and current send times.
     */
    private void showChatTime(int position, long curSendTimestamp,
                              ChatViewHolder holder) {
        String time;
        // -1 marks a missing previous message; that case falls through to always showing the time.
        long perSendTimestamp = -1;
        if (position > 0 && null != messages.get(position - 1))
            perSendTimestamp = messages.get(position - 1).getSentTime();
        if (position > 0 && perSendTimestamp != -1) {
            if (WDDateFormatUtils.isShowMin5(perSendTimestamp, curSendTimestamp)) {
                time = WDDateFormatUtils.getChatTime(context.getApplicationContext(), curSendTimestamp);
                holder.timeText.setText(time);
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            time = WDDateFormatUtils.getChatTime(context, curSendTimestamp);
            holder.timeText.setText(time);
            holder.timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves each child view once per inflated row so later binds skip findViewById; both
     * layouts are looked up by the same ids.
     */
    private ChatViewHolder createViewHolder(View view, boolean isRight) {
        ChatViewHolder holder = new ChatViewHolder();
        holder.timeText = (TextView) view.findViewById(R.id.tv_chat_time);
        TextView tipText = view.findViewById(R.id.tv_chat_tip);
        holder.avatar = (WDCircleImageView) view.findViewById(R.id.civ_chat_avatar);
        TextView nameText = view.findViewById(R.id.tv_chat_name);
        holder.transIcon = (ImageView) view.findViewById(R.id.iv_chat_trans);
        holder.textLayout = (LinearLayout) view.findViewById(R.id.ll_chat_text);
        holder.contentText = (TextView) view.findViewById(R.id.tv_chat_text);
        holder.transLine = (TextView) view.findViewById(R.id.tv_chat_trans_line);
        holder.transText = (TextView) view.findViewById(R.id.tv_chat_trans);
        holder.sendProgress = (ProgressBar) view.findViewById(R.id.pb_chat_send_bar);
        holder.defeatIcon = (ImageView) view.findViewById(R.id.iv_chat_defeat);
        holder.picLayout = (RelativeLayout) view.findViewById(R.id.rela_chat_pic);
        holder.picView = (WDRoundAngleImageView) view.findViewById(R.id.riv_chat_pic);
        holder.picProgress = (ProgressBar) view.findViewById(R.id.pb_chat_pic_upload);
        holder.picUploadText = (TextView) view.findViewById(R.id.tv_chat_pic_upload);
        return holder;
    }

    /**
     * One instance per inflated row, stored as that row's tag.
     */
    private class ChatViewHolder {
        TextView timeText;
        WDCircleImageView avatar;
        ImageView transIcon;
        LinearLayout textLayout;
        TextView contentText;
        TextView transLine;
        TextView transText;
        ProgressBar sendProgress;
        ImageView defeatIcon;
        RelativeLayout picLayout;
        WDRoundAngleImageView picView;
        ProgressBar picProgress;
        TextView picUploadText;
    }

    /**
     * Host callbacks; the long press also hands over the translation icon view so the host can
     * position a popup or change it.
     */
    public interface ChatItemListener {
        void onMessageLongClick(int position, int msgId, String copyText, String transText, boolean isSelf, ImageView imageView);

        void onImageClick(String url);

        void onResendClick(Message message, int msgId);
    }
}
