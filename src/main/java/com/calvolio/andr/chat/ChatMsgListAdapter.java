/*
 * Binds a shared list of conversations to rows and routes taps on them. For each row the peer's
 * name and avatar come from the last message's sender when someone else sent it, otherwise from a
 * JSON extra on that message, and finally from the target id. A tap on a group row goes to
 * onGroupChatClick and a tap on any other row goes to onPrivateChatClick. removeConversation edits
 * the shared list itself, and it posts through the RecyclerView when setRecyclerView was called
 * beforehand, otherwise through the application's UI runnable.
 */
package com.calvolio.andr.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.utils.SmileFaceUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Iterator;
import java.util.List;

/**
 * 会话列表：头像、名字、最后一条消息、时间和未读数。列表由 ChatMsgListFragment 持有并原地修改。
 */
public class ChatMsgListAdapter extends RecyclerView.Adapter<ChatMsgListAdapter.ItemHolder> {

    private final Context context;
    /**
     * Not copied: removeConversation deletes from this same list, and getItemCount treats a null
     * list as empty.
     */
    private final List<Conversation> conversations;
    private RecyclerView recyclerView;
    /**
     * May stay null, in which case taps on rows do nothing.
     */
    private OnItemClickListener listener;

    public ChatMsgListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    /**
     * Kept so that removals reported from a work thread are applied on the list's own thread.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the row of this target and type once its unread state is cleared. Called from the IM
     * callback thread, so the change is posted to the RecyclerView when there is one.
     */
    public void removeConversation(final String targetId, final Conversation.ConversationType type) {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted; an empty targetId removes
                // nothing.
                if (conversations == null || TextUtils.isEmpty(targetId)) {
                    return;
                }
                Iterator<Conversation> iterator = conversations.iterator();
                while (iterator.hasNext()) {
                    Conversation conversation = iterator.next();
                    if (conversation != null && conversation.getConversationType() == type
                            && targetId.equals(conversation.getTargetId())) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that a list.remove inside this loop would raise. Only the first match
                        // goes, because the method returns right after.
                        iterator.remove();
                        // Rebinds every row, since no position is tracked for a per-item notify.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(remove);
        } else {
            // Fallback used when setRecyclerView was never called.
            WDApplication.post2UIRunnable(remove);
        }
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item_conversation, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        MessageContent latest = conversation.getLatestMessage();

        // The peer is the sender when the last message came in. When the user sent it, the extra
        // written by ChatMsgActivity carries the peer's name and avatar.
        String name = conversation.getSenderUserName();
        String avatar = null;
        // The sender is read from the last message's UserInfo and may be absent; with no last
        // message there is no sender either.
        UserInfo sender = latest != null ? latest.getUserInfo() : null;
        String loginUserId = WDApplication.getInstance().getLoginUserId();
        // Example: with login id "u1", a last message from "u2" takes u2's name and portrait,
        // while one from "u1", or one with no sender, falls through to the extra.
        if (sender != null && !TextUtils.equals(sender.getUserId(), loginUserId)) {
            name = sender.getName();
            avatar = sender.getPortraitUri() != null ? sender.getPortraitUri().toString() : null;
        } else if (latest != null && !TextUtils.isEmpty(latest.getExtra())) {
            try {
                // Gson maps the extra's JSON onto WDMsgExtraInfo. Malformed JSON throws and is
                // only logged, so name keeps getSenderUserName and avatar stays null. A parsed
                // extra with no name sets name to null, which the check below replaces with the
                // target id.
                WDMsgExtraInfo extra = new Gson().fromJson(latest.getExtra(), WDMsgExtraInfo.class);
                if (extra != null) {
                    name = extra.getName();
                    avatar = extra.getAvatar();
                }
            } catch (Exception e) {
                WDL.e("ChatMsgListAdapter", "extra: " + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = conversation.getTargetId();
        }
        final String targetName = name;
        // Normalised to "" so the click callbacks never receive a null logo URL.
        final String targetLogoUrl = avatar == null ? "" : avatar;

        holder.mTvName.setText(targetName);
        holder.mTvContent.setText(summaryOf(latest));
        // A sent time of 0 or less leaves the time blank instead of formatting it.
        holder.mTvTime.setText(conversation.getSentTime() > 0
                ? WDDateFormatUtils.getChatTime(context, conversation.getSentTime()) : "");
        int unread = conversation.getUnreadMessageCount();
        if (unread > 0) {
            holder.mTvUnread.setVisibility(View.VISIBLE);
            // Caps the badge text: 7 shows "7", while 150 shows "99+".
            holder.mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.mTvUnread.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(targetLogoUrl)) {
            WDCommonUtil.getUPic(context, targetLogoUrl, holder.mCivAvatar);
        } else {
            holder.mCivAvatar.setImageResource(R.drawable.wd_def_face_2);
        }

        // listener is read when the tap happens, so a listener set after binding still takes
        // effect. The row's conversation, name and logo URL are captured from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Only GROUP goes to the group callback; every other conversation type is treated
                // as private.
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    listener.onGroupChatClick(conversation.getTargetId(), targetName, targetLogoUrl);
                } else {
                    listener.onPrivateChatClick(conversation.getTargetId(), targetName, targetLogoUrl);
                }
            }
        });
    }

    /**
     * One line for the last message: the text with its faces, or a tag for the other kinds.
     */
    private CharSequence summaryOf(MessageContent content) {
        // A text message's content goes through SmileFaceUtils so face codes render; a null result
        // becomes "".
        if (content instanceof TextMessage) {
            CharSequence text = SmileFaceUtils.getInstance().convertNormalStringToSpannableString(
                    context.getApplicationContext(), ((TextMessage) content).getContent(), true);
            return text == null ? "" : text;
        } else if (content instanceof ImageMessage) {
            return context.getString(R.string.chat_msg_image);
        } else if (content instanceof GIFMessage) {
            return context.getString(R.string.chat_msg_gif);
        } else if (content instanceof VoiceMessage) {
            return context.getString(R.string.chat_msg_voice);
        } else if (content instanceof WDPSAssistantSendBooks) {
            return context.getString(R.string.chat_msg_books);
        }
        // Reached for null content, since instanceof is false for null, and for any other message
        // type.
        return "";
    }

    /**
     * Looks its five views up once, when the holder is built, so a rebind only sets values on
     * them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final WDCircleImageView mCivAvatar;
        final TextView mTvName;
        final TextView mTvContent;
        final TextView mTvTime;
        final TextView mTvUnread;

        ItemHolder(View itemView) {
            super(itemView);
            mCivAvatar = itemView.findViewById(R.id.civ_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvUnread = itemView.findViewById(R.id.tv_unread);
        }
    }

    public interface OnItemClickListener {
        void onPrivateChatClick(String targetId, String targetName, String targetLogoUrl);

        void onGroupChatClick(String targetId, String targetName, String targetLogoUrl);
    }
}
