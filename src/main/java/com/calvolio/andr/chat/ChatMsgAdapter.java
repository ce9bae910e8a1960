/*
 * Renders a chat conversation in a RecyclerView and plays voice messages inline. Adapter position
 * 0 belongs to the base class, and message i sits at position i + 1, drawn as an incoming (left)
 * or outgoing (right) row depending on its direction. onBindViewHolder reduces each message's
 * content to a numeric kind, shows the matching bubble, wires taps to a ChatItemListener and, for
 * pictures still sending, records their progress views in uploadHolders. Playback state lives in
 * playingPosition and playPaused, which are shared by the bind code, AudioClickListener, the
 * completion handler that auto-plays the next unheard incoming voice, and resetPlayback. release
 * frees the player and the cached bitmaps.
 */
package com.calvolio.andr.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.ChatQuesMsgInfo;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.SmileFaceUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDDensityUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDMediaUtil;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDRoundAngleImageView;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;
import com.calvolio.rongcloud.entity.WDPSAssistantSendBooksContent;
import com.calvolio.rongcloud.entity.WDRCChatMsgInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Chat Msg Adapter
 *
 */

public class ChatMsgAdapter extends ChatRvLoadMoreTopAdapter {
    /**
     * Backing list shared with the caller; index i is drawn at adapter position i + 1. When it is
     * null, only the base class's top item is shown.
     */
    private List<WDRCChatMsgInfo> messages;
    private Context context;
    /**
     * Login user's avatar, used on outgoing rows; when it is null, the avatar is loaded from the
     * profile's avatar URL instead.
     */
    private Bitmap selfAvatarBitmap = null;
    /**
     * Placeholder bitmap shared by all picture and GIF rows, decoded lazily by loadDefaultBitmap
     * and recycled by release.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Progress widgets of outgoing pictures that are still sending, keyed by the message id as a
     * string. An entry is added on the first bind in the SENDING state and removed when the
     * message is bound as failed or sent. The field is public, so callers can reach the views to
     * show progress.
     */
    public LinkedHashMap<String, UploadHolder> uploadHolders = new LinkedHashMap<>();
    private WDMediaUtil mediaUtil;
    /**
     * List index (not adapter position) of the voice that is playing or paused, or -1 when none
     * is; rows compare it with their own index to choose the animated or idle frame.
     */
    private int playingPosition = -1;
    /**
     * True when the voice at playingPosition is stopped mid-way, so the next tap restarts it
     * instead of stopping it.
     */
    private boolean playPaused = false;
    /**
     * Path last handed to the player by the playback handler.
     */
    private String playingPath;
    private ChatItemListener listener;
    /**
     * Animation of the row last bound as playing, kept so release can stop it.
     */
    private AnimationDrawable playAnimation;
    /**
     * Conversation kind, compared case-insensitively with the GROUP constant to decide whether
     * sender names are shown.
     */
    private String chatType;

    /**
     * Caches the login user's avatar and creates the media player with its error and completion
     * listeners before any row is bound.
     */
    public ChatMsgAdapter(Context context, List<WDRCChatMsgInfo> messages, String chatType) {
        this.context = context;
        this.messages = messages;
        this.chatType = chatType;
        selfAvatarBitmap = WDCommonUtil.getLoginUserHead(WDApplication.getInstance().getLoginUserId());
        initMediaPlayer();
        String userId = WDApplication.getInstance().getLoginUserId();
    }


    /**
     * One extra item for the base class's position 0; for example, 12 messages give 13 items, and
     * a null list still gives 1.
     */
    @Override
    public int getItemCount() {
        if (messages != null) {
            return 1 + messages.size();
        } else {
            return 1;
        }
    }

    /**
     * Type 10 marks an incoming row and 11 an outgoing one, and these must match
     * onCreateViewHolder. Position 0 goes to the base class, and the message for position p is
     * read at p - 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > 0) {
            if (messages.get(position - 1).getMessageDirection() == Message.MessageDirection.RECEIVE) {
                return 10;
            } else {
                return 11;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, so its top item is handled even when the method returns
        // early for an empty list.
        super.onBindViewHolder(holder, position);
        if (messages == null || messages.size() == 0) return;
        if (position == 0) return;
        else {
            // Converts the adapter position to a list index; from here on, position and
            // msgPosition index into messages, and that index is what the tags and playingPosition
            // use.
            position = position - 1;
        }
        final int msgPosition = position;
        WDRCChatMsgInfo msgInfo = messages.get(position);
        final long msgTime = msgInfo.getSentTime();
        final int msgId = msgInfo.getMessageId();
        MessageContent msgContent = msgInfo.getContent();
        UserInfo userInfo = null;
        // messageStr and imageUrl are final so the listeners below can capture them, so every
        // content branch must assign each of them exactly once.
        final String messageStr;
        // Content kind: 1 text, 2 voice, 3 image, 6 GIF, 7 book list; unknown content becomes 1,
        // and the bind code switches on these numbers.
        int type = 0;
        final String imageUrl;
        WDMsgExtraInfo extra = null;
        int audioLen = 0;
        String transtext = "";
        // Any direction other than RECEIVE is treated as a message the user sent.
        boolean self = (msgInfo.getMessageDirection() != Message.MessageDirection.RECEIVE);
        List<WDPSAssistantSendBooksContent> bookContents = null;
        if (msgContent instanceof TextMessage) {
            TextMessage textMsg = (TextMessage) msgContent;
            userInfo = textMsg.getUserInfo();
            messageStr = textMsg.getContent();
            type = 1;
            // Extra is optional JSON; a malformed value is logged and leaves extra null, so the
            // row falls back to its plain bubble.
            if (!TextUtils.isEmpty(textMsg.getExtra())) {
                try {
                    extra = new Gson().fromJson(textMsg.getExtra(), WDMsgExtraInfo.class);
                    // Translation text is taken only for incoming messages; for the user's own
                    // texts it stays empty, so the translation line is hidden.
                    if (extra != null && !self) {
                        transtext = extra.getTrans();
                    } else {
                        transtext = "";
                    }
                } catch (Exception ex) {
                    WDL.e(ex.getMessage());
                }
            }
            imageUrl = "";
        } else if (msgContent instanceof VoiceMessage) {
            VoiceMessage voiceMsg = (VoiceMessage) msgContent;
            userInfo = voiceMsg.getUserInfo();
            // Without a file URI, the path stays empty and the duration stays 0, so the bubble
            // shows a zero length and the playback thread posts nothing playable.
            if (voiceMsg.getUri() != null) {
                messageStr = voiceMsg.getUri().getPath();
                audioLen = voiceMsg.getDuration();
            } else {
                messageStr = "";
            }
            type = 2;
            imageUrl = "";
            if (!TextUtils.isEmpty(voiceMsg.getExtra())) {
                try {
                    extra = new Gson().fromJson(voiceMsg.getExtra(), WDMsgExtraInfo.class);
                } catch (Exception ex) {
                    WDL.e(ex.getMessage());
                }
            }
        } else if (msgContent instanceof ImageMessage) {
            ImageMessage imgMsg = (ImageMessage) msgContent;
            userInfo = imgMsg.getUserInfo();
            // Image rows display the local thumbnail path but give the remote URL to the click
            // listener; a missing URI yields an empty string, not null.
            messageStr = imgMsg.getThumUri() != null ? imgMsg.getThumUri().getPath() : "";
            imageUrl = imgMsg.getRemoteUri() != null ? String.valueOf(imgMsg.getRemoteUri()) : "";
            type = 3;
            if (!TextUtils.isEmpty(imgMsg.getExtra())) {
                try {
                    extra = new Gson().fromJson(imgMsg.getExtra(), WDMsgExtraInfo.class);
                } catch (Exception ex) {
                    WDL.e(ex.getMessage());
                }
            }

        } else if (msgContent instanceof GIFMessage) {
            GIFMessage rcmsg = (GIFMessage) msgContent;
            userInfo = rcmsg.getUserInfo();
            // GIF rows keep both the local path and the remote URL; no extra JSON is read for
            // them.
            messageStr = rcmsg.getLocalPath() != null ? rcmsg.getLocalPath().getPath() : "";
            imageUrl = rcmsg.getRemoteUri() != null ? String.valueOf(rcmsg.getRemoteUri()) : "";
            type = 6;
        } else if (msgContent instanceof WDPSAssistantSendBooks) {
            WDPSAssistantSendBooks subMsg = (WDPSAssistantSendBooks) msgContent;
            userInfo = subMsg.getUserInfo();
            type = 7;
            messageStr = "";
            imageUrl = "";

            // book list
            if (subMsg != null && !TextUtils.isEmpty(subMsg.getContent())) {
                try {
                    Type type1 = new TypeToken<ArrayList<WDPSAssistantSendBooksContent>>() {
                    }.getType();
                    bookContents = new Gson().fromJson(subMsg.getContent(), type1);
                } catch (Exception ex) {
                    WDL.e(ex.getMessage());
                }
            }
        } else {
            // unknown content is shown as an empty text bubble
            type = 1;
            messageStr = "";
            imageUrl = "";
        }
        // Captured copy of transtext for the long-press lambdas.
        final String msgTrans = transtext;
        if (holder instanceof ItemRightHolder) {
            ItemRightHolder itemRightHolder = (ItemRightHolder) holder;
            // Null for the left holder tells bindTimeLabel to update this outgoing row.
            bindTimeLabel(position, msgTime, null, itemRightHolder);
            // Holders are recycled, so every bubble group is hidden first and only the group for
            // this content kind is shown again below.
            itemRightHolder.mRelaPp.setVisibility(View.GONE);
            itemRightHolder.mTvTip.setVisibility(View.GONE);
            itemRightHolder.mLlText.setVisibility(View.GONE);
            itemRightHolder.mLlAudio.setVisibility(View.GONE);
            itemRightHolder.mRelaAudio.setVisibility(View.GONE);
            itemRightHolder.mRelaText.setVisibility(View.GONE);
            itemRightHolder.mRelaPic.setVisibility(View.GONE);
            itemRightHolder.mRivPic.setVisibility(View.GONE);
            itemRightHolder.mGifImageView.setVisibility(View.GONE);
            itemRightHolder.mLlConsultant.setVisibility(View.GONE);
            if (type == 1) {
                itemRightHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemRightHolder.mLlText.setVisibility(View.VISIBLE);
                // Emoji codes in the text are converted into spans before display.
                CharSequence content = SmileFaceUtils.getInstance().convertNormalStringToSpannableString(context.getApplicationContext(), messageStr, 0);
                itemRightHolder.mTvText.setText(content);
                if (TextUtils.isEmpty(transtext)) {
                    itemRightHolder.mTvTransLine.setVisibility(View.GONE);
                    itemRightHolder.mTvTrans.setVisibility(View.GONE);
                } else {
                    itemRightHolder.mTvTrans.setText(transtext);
                    itemRightHolder.mTvTransLine.setVisibility(View.VISIBLE);
                    itemRightHolder.mTvTrans.setVisibility(View.VISIBLE);
                }
                // Long presses on outgoing text go through handleTextLongClick, which gives the
                // listener no translate icon.
                itemRightHolder.mLlText.setOnLongClickListener(view -> handleTextLongClick(msgPosition, msgId, messageStr, msgTrans, self, view));
            } else if (type == 2) {
                itemRightHolder.mRelaPp.setVisibility(View.VISIBLE);
                // express or normal audio
                if (extra != null && TextUtils.equals("express", extra.getSceneType())) {//pp快速问答气泡
                    itemRightHolder.mRelaAudio.setVisibility(View.VISIBLE);
                    // The tag holds the list index, so AudioClickListener.onClick can confirm that
                    // the recycled container still belongs to this message before playing.
                    itemRightHolder.mRelaAudio.setTag(position);
                    itemRightHolder.mLlAudioType.setBackground(WDCommonUtil.getShapeBackgroud("#2644C8D7", "#00000000", 10));
                    itemRightHolder.mTvAudioTimeType.setText(context.getString(R.string.wd_audio_time, audioLen + ""));
                    itemRightHolder.mTvAudioType.setText(context.getString(R.string.chat_scene_express));
                    itemRightHolder.mTvAudioQus.setText(context.getString(R.string.chat_question) + "\n" + extra.getQuestion());

                    // Rebinding restores play state: the row at playingPosition shows the running
                    // animation unless it is paused, and every other row shows the idle first
                    // frame.
                    if (playingPosition == position) {
                        if (!playPaused) {
                            itemRightHolder.mIvAudioPlayType.setSelected(true);
                            itemRightHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_anim_audio_play_main);
                            // The started animation is remembered so release can stop it.
                            playAnimation = (AnimationDrawable) itemRightHolder.mIvAudioAnimType.getDrawable();
                            playAnimation.start();
                        } else {
                            itemRightHolder.mIvAudioPlayType.setSelected(false);
                            itemRightHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_audio_anim_main_1);
                        }
                    } else {
                        itemRightHolder.mIvAudioPlayType.setSelected(false);
                        itemRightHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_audio_anim_main_1);
                    }
                    // Here the express container goes into the fourth slot, while the incoming row
                    // passes it in the third; onClick checks every slot the same way, by comparing
                    // the tag with the position.
                    itemRightHolder.mIvAudioPlayType.setOnClickListener(new AudioClickListener(null, null, null, itemRightHolder.mRelaAudio, position, msgInfo, self));
                } else {
                    itemRightHolder.mLlAudio.setVisibility(View.VISIBLE);
                    itemRightHolder.mLlAudio.setTag(position);
                    itemRightHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, audioLen + ""));

                    if (playingPosition == position) {
                        if (!playPaused) {
                            itemRightHolder.mIvAudioPlay.setSelected(true);
                            itemRightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_white);
                            playAnimation = (AnimationDrawable) itemRightHolder.mIvAudioAnim.getDrawable();
                            playAnimation.start();
                        } else {
                            itemRightHolder.mIvAudioPlay.setSelected(false);
                            itemRightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                        }
                    } else {
                        itemRightHolder.mIvAudioPlay.setSelected(false);
                        itemRightHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_white_1);
                    }
                    // Passing the plain container in the first slot makes onClick check its tag
                    // before playing.
                    itemRightHolder.mIvAudioPlay.setOnClickListener(new AudioClickListener(itemRightHolder.mLlAudio, null, null, null, position, msgInfo, self));
                    itemRightHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                // Gives the listener the voice file path and the current speaker
                                // setting.
                                listener.onAudioLongClick(msgId, messageStr, mediaUtil.ismIsSpeaker());
                            }
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }

            } else if (type == 3) {
                itemRightHolder.mRivPic.setVisibility(View.VISIBLE);
                itemRightHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemRightHolder.mRelaPic.setVisibility(View.VISIBLE);

                // The placeholder is decoded once and shared; if decoding yields null, this step
                // is skipped and only the SD-card load below sets the image.
                if (defaultBitmap == null) {
                    loadDefaultBitmap();
                }
                if (defaultBitmap != null) {
                    itemRightHolder.mRivPic.setImageBitmap(defaultBitmap);
                }
                itemRightHolder.mPbPicUpload.setVisibility(View.GONE);
                itemRightHolder.mTvPicUpload.setVisibility(View.GONE);
                // Loads the local thumbnail over the placeholder, with wd_default_empty as the
                // fallback drawable.
                WDCommonUtil.getPicFromSDCard(context, messageStr, itemRightHolder.mRivPic, R.drawable.wd_default_empty);
                // A tap opens the remote URL through the listener and is then reported to
                // analytics.
                itemRightHolder.mRivPic.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(imageUrl);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                itemRightHolder.mRivPic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onPicLongClick(msgId, messageStr, itemRightHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (type == 6) {
                // Outgoing GIFs are loaded from the local path in messageStr, whereas incoming
                // ones load from the remote URL.
                itemRightHolder.mGifImageView.setVisibility(View.VISIBLE);
                itemRightHolder.mRelaPic.setVisibility(View.VISIBLE);
                itemRightHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemRightHolder.mPbPicUpload.setVisibility(View.GONE);
                itemRightHolder.mTvPicUpload.setVisibility(View.GONE);
                if (defaultBitmap == null) {
                    loadDefaultBitmap();
                }
                if (defaultBitmap != null) {
                    itemRightHolder.mRivPic.setImageBitmap(defaultBitmap);
                }
                if (!TextUtils.isEmpty(messageStr)) {
                    Glide.with(context).load(messageStr).into(itemRightHolder.mGifImageView);
                }
                itemRightHolder.mGifImageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(imageUrl);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                itemRightHolder.mGifImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            // The listener receives mRivPic even for GIF rows, because the
                            // interface is typed to that view class.
                            listener.onPicLongClick(msgId, messageStr, itemRightHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (type == 7) {
                itemRightHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemRightHolder.mLlConsultant.setVisibility(View.VISIBLE);
                // Book cards show at most five entries in a vertical list, and a fresh layout
                // manager and adapter are set on every bind.
                if (bookContents != null && !bookContents.isEmpty()) {
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
                    horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
                    itemRightHolder.mRvConsultant.setLayoutManager(horizontalLayoutManagaer);
                    itemRightHolder.mRvConsultant.setHasFixedSize(true);
                    itemRightHolder.mRvConsultant.setItemAnimator(new DefaultItemAnimator());

                    List<WDPSAssistantSendBooksContent> list = new ArrayList<>();
                    // subList gives a view of the first five entries; for example, 8 books show
                    // indexes 0 to 4, while 5 or fewer are copied whole.
                    if (bookContents.size() > 5) {
                        list = bookContents.subList(0, 5);
                    } else {
                        list.addAll(bookContents);
                    }
                    ListSimpleAdapter adapter = new ListSimpleAdapter<WDPSAssistantSendBooksContent, String>(context, list, false, R.layout.chat_item_ps_assistant_send_book_right) {
                        @Override
                        public void convertHead(SuperRecyclerHolder holder, String item, int position, int viewType) {

                        }

                        @Override
                        public void convertItem(SuperRecyclerHolder holder, WDPSAssistantSendBooksContent item, int position, int itemCount) {
                            // Null entries are skipped without binding any view.
                            if (item == null) return;
                            WDRoundAngleImageView cover = holder.getViewById(R.id.img_cover);
                            TextView name = holder.getViewById(R.id.tv_name);
                            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(cover, item.bookCover));
                            if (!TextUtils.isEmpty(item.bookName)) {
                                name.setText(item.bookName);
                            } else {
                                // A missing book name shows a dash placeholder instead.
                                name.setText("-/-");
                            }

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View v) {
                                    // Opens the book detail route, passing the book's id as the
                                    // "id" extra.
                                    ARouter.getInstance().build("/quiz/bookdetail").withString("id", item.bookId).navigation();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    };
                    adapter.setmViewType(2);
                    itemRightHolder.mRvConsultant.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            // The send status drives the overlays: a sending picture shows its upload percentage,
            // other sending kinds show the spinner, and a failed message shows the resend icon.
            if (msgInfo.getSentStatus() == Message.SentStatus.SENDING) {
                itemRightHolder.mIvDefeat.setVisibility(View.GONE);
                if ((type == 3) || (type == 6)) {//picture
                    itemRightHolder.mPbSendBar.setVisibility(View.GONE);
                    UploadHolder uploadHolder = new UploadHolder();
                    uploadHolder.progressBar = itemRightHolder.mPbPicUpload;
                    uploadHolder.progressText = itemRightHolder.mTvPicUpload;
                    // Only the first bind for a message id registers its views and resets the text
                    // to 0%, so later rebinds do not overwrite progress already written through
                    // the map.
                    if (!uploadHolders.containsKey(String.valueOf(msgId))) {
                        uploadHolders.put(String.valueOf(msgId), uploadHolder);
                        itemRightHolder.mTvPicUpload.setText("0%");
                    }
                    itemRightHolder.mPbPicUpload.setVisibility(View.VISIBLE);
                    itemRightHolder.mTvPicUpload.setVisibility(View.VISIBLE);
                } else {
                    itemRightHolder.mPbSendBar.setVisibility(View.VISIBLE);
                }

            } else if (msgInfo.getSentStatus() == Message.SentStatus.FAILED) {//发送失败
                itemRightHolder.mPbSendBar.setVisibility(View.GONE);
                itemRightHolder.mIvDefeat.setVisibility(View.VISIBLE);
                if ((type == 3) || (type == 6)) {
                    // Failed and finished pictures drop their entry, so the map holds only uploads
                    // that are still in flight.
                    if (uploadHolders.containsKey(String.valueOf(msgId))) {
                        uploadHolders.remove(String.valueOf(msgId));
                    }
                }
            } else {
                itemRightHolder.mPbSendBar.setVisibility(View.GONE);
                itemRightHolder.mIvDefeat.setVisibility(View.GONE);
                if ((type == 3) || (type == 6)) {
                    if (uploadHolders.containsKey(String.valueOf(msgId))) {
                        uploadHolders.remove(String.valueOf(msgId));
                    }
                }
            }
            itemRightHolder.mIvDefeat.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Calls the listener without a null check, so a listener must be set before a
                    // failed message can be tapped.
                    listener.onResendClick(msgInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Uses the cached avatar bitmap when it is available; otherwise the avatar is loaded
            // from the login user's profile URL.
            if (selfAvatarBitmap != null) {
                itemRightHolder.mCivAvatar.setImageBitmap(selfAvatarBitmap);
            } else {
                WDCommonUtil.getUPic(context, WDApplication.getInstance().getUserInfo().userAvatar, itemRightHolder.mCivAvatar);
            }

            itemRightHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Stops any voice playback before handing off to the avatar action.
                    resetPlayback();
                    if (listener != null) {
                        listener.onAvatarClick(WDApplication.getInstance().getLoginUserId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemRightHolder.mTvName.setText(WDApplication.getInstance().getUserInfo().userNickName);
            // The user's own name is shown only in group chats.
            if (ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType)) {
                itemRightHolder.mTvName.setVisibility(View.VISIBLE);
            } else {
                itemRightHolder.mTvName.setVisibility(View.GONE);
            }

        } else if (holder instanceof ItemLeftHolder) {
            final ItemLeftHolder itemLeftHolder = (ItemLeftHolder) holder;
            // Final copy of the sender so the avatar listeners can capture it; it is null for
            // unknown content kinds.
            final UserInfo senderUser = userInfo;
            bindTimeLabel(position, msgTime, itemLeftHolder, null);
            itemLeftHolder.mTvTip.setVisibility(View.GONE);
            itemLeftHolder.mRelaPp.setVisibility(View.GONE);
            itemLeftHolder.mLlText.setVisibility(View.GONE);
            itemLeftHolder.mLlAudio.setVisibility(View.GONE);
            itemLeftHolder.mRelaAudio.setVisibility(View.GONE);
            itemLeftHolder.mRelaPic.setVisibility(View.GONE);
            itemLeftHolder.mGifImageView.setVisibility(View.GONE);
            itemLeftHolder.mRivPic.setVisibility(View.GONE);
            itemLeftHolder.mLLQues.setVisibility(View.GONE);
            itemLeftHolder.mLlConsultant.setVisibility(View.GONE);

            if (type == 1) {
                itemLeftHolder.mRelaPp.setVisibility(View.VISIBLE);
                // A question-type text carries a JSON ChatQuesMsgInfo in its body; a parse error
                // is logged and leaves the card visible without new content.
                if (extra != null && extra.isQues()) {
                    itemLeftHolder.mLLQues.setVisibility(View.VISIBLE);
                    try {
                        ChatQuesMsgInfo quesInfo = new Gson().fromJson(messageStr, ChatQuesMsgInfo.class);
                        if (quesInfo != null) {
                            itemLeftHolder.mTvQuesText.setText(quesInfo.answer);
                            // Adds at most three thumbnails; see loadQuesImages.
                            loadQuesImages(itemLeftHolder.mLLQuesPic, quesInfo.getImage());
                            itemLeftHolder.mTvQuesName.setText(context.getString(R.string.chat_ques_ti_x, WDApplication.getInstance().getUserInfo().userNickName));
                            itemLeftHolder.mTvQuesName.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // Passes the raw question JSON to the listener.
                                        listener.onQuesClick(messageStr);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        WDL.e(ex.getMessage());
                    }
                } else {
                    itemLeftHolder.mLlText.setVisibility(View.VISIBLE);
                    CharSequence content = SmileFaceUtils.getInstance().convertNormalStringToSpannableString(context.getApplicationContext(), messageStr, 0);
                    itemLeftHolder.mTvText.setText(content);
                    if (TextUtils.isEmpty(transtext)) {
                        itemLeftHolder.mTvTransLine.setVisibility(View.GONE);
                        itemLeftHolder.mTvTrans.setVisibility(View.GONE);
                    } else {
                        itemLeftHolder.mTvTrans.setText(transtext);
                        itemLeftHolder.mTvTransLine.setVisibility(View.VISIBLE);
                        itemLeftHolder.mTvTrans.setVisibility(View.VISIBLE);
                    }
                    itemLeftHolder.mLlText.setOnLongClickListener(view -> {
                        if (listener != null) {
                            // Incoming rows give the listener their translate icon, unlike
                            // outgoing rows.
                            listener.onTextMessageLongClick(msgPosition, msgId, messageStr, msgTrans, self, itemLeftHolder.mIvTrans);
                        }
                        return false;
                    });
                }
            } else if (type == 2) { // audio
                itemLeftHolder.mRelaPp.setVisibility(View.VISIBLE);
                if (extra != null && TextUtils.equals("express", extra.getSceneType())) {//pp快速问答气泡
                    itemLeftHolder.mRelaAudio.setVisibility(View.VISIBLE);
                    itemLeftHolder.mRelaAudio.setTag(position);
                    itemLeftHolder.mLlAudioType.setBackground(WDCommonUtil.getShapeBackgroud("#2644C8D7", "#00000000", 10));
                    itemLeftHolder.mTvAudioTimeType.setText(context.getString(R.string.wd_audio_time, audioLen + ""));
                    itemLeftHolder.mTvAudioType.setText(context.getString(R.string.chat_scene_express));
                    itemLeftHolder.mTvAudioQus.setText(context.getString(R.string.chat_question) + "\n" + extra.getQuestion());

                    if (playingPosition == position) {
                        if (!playPaused) {
                            itemLeftHolder.mIvAudioPlayType.setSelected(true);
                            itemLeftHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_anim_audio_play_main);
                            playAnimation = (AnimationDrawable) itemLeftHolder.mIvAudioAnimType.getDrawable();
                            playAnimation.start();
                        } else {
                            itemLeftHolder.mIvAudioPlayType.setSelected(false);
                            itemLeftHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_audio_anim_main_1);
                        }
                    } else {
                        itemLeftHolder.mIvAudioPlayType.setSelected(false);
                        itemLeftHolder.mIvAudioAnimType.setImageResource(R.drawable.wd_audio_anim_main_1);
                    }
                    itemLeftHolder.mIvAudioPlayType.setOnClickListener(new AudioClickListener(null, null, itemLeftHolder.mRelaAudio, null, position, msgInfo, self));
                } else {
                    itemLeftHolder.mLlAudio.setVisibility(View.VISIBLE);
                    itemLeftHolder.mLlAudio.setTag(position);
                    itemLeftHolder.mTvAudioTime.setText(context.getString(R.string.wd_audio_time, audioLen + ""));
                    if (playingPosition == position) {
                        if (!playPaused) {
                            itemLeftHolder.mIvAudioPlay.setSelected(true);
                            itemLeftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_anim_audio_play_black);
                            playAnimation = (AnimationDrawable) itemLeftHolder.mIvAudioAnim.getDrawable();
                            playAnimation.start();
                        } else {
                            itemLeftHolder.mIvAudioPlay.setSelected(false);
                            itemLeftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_black_1);
                        }
                    } else {
                        itemLeftHolder.mIvAudioPlay.setSelected(false);
                        itemLeftHolder.mIvAudioAnim.setImageResource(R.drawable.wd_audio_anim_black_1);
                    }
                    itemLeftHolder.mIvAudioPlay.setOnClickListener(new AudioClickListener(itemLeftHolder.mLlAudio, null, null, null, position, msgInfo, self));
                    // An unheard incoming voice shows the unread marker; playing it marks the
                    // message as listened, which clears the marker on the next redraw.
                    if (!msgInfo.getReceivedStatus().isListened()) {
                        itemLeftHolder.mIvAudioUn.setVisibility(View.VISIBLE);
                    } else {
                        itemLeftHolder.mIvAudioUn.setVisibility(View.GONE);
                    }
                    itemLeftHolder.mLlAudio.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onAudioLongClick(msgId, messageStr, mediaUtil.ismIsSpeaker());
                            }
                            return false;
                        }
                    });
                }

            } else if (type == 3) { //Picture
                itemLeftHolder.mRivPic.setVisibility(View.VISIBLE);
                itemLeftHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemLeftHolder.mRelaPic.setVisibility(View.VISIBLE);
                if (defaultBitmap == null) {
                    loadDefaultBitmap();
                }
                if (defaultBitmap != null) {
                    itemLeftHolder.mRivPic.setImageBitmap(defaultBitmap);
                }
                WDCommonUtil.getPicFromSDCard(context, messageStr, itemLeftHolder.mRivPic, R.drawable.wd_default_empty);
                itemLeftHolder.mRivPic.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(imageUrl);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                itemLeftHolder.mRivPic.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onPicLongClick(msgId, messageStr, itemLeftHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (type == 6) { //Gif
                itemLeftHolder.mGifImageView.setVisibility(View.VISIBLE);
                itemLeftHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemLeftHolder.mRelaPic.setVisibility(View.VISIBLE);
                if (defaultBitmap == null) {
                    loadDefaultBitmap();
                }
                if (defaultBitmap != null) {
                    itemLeftHolder.mRivPic.setImageBitmap(defaultBitmap);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Incoming GIFs load from the remote URL, and nothing is loaded when that URL
                    // is empty.
                    Glide.with(context).load(imageUrl).into(itemLeftHolder.mGifImageView);
                }
                itemLeftHolder.mGifImageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onImageClick(imageUrl);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                itemLeftHolder.mGifImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onPicLongClick(msgId, messageStr, itemLeftHolder.mRivPic);
                        }
                        return false;
                    }
                });
            } else if (type == 7) {
                itemLeftHolder.mRelaPp.setVisibility(View.VISIBLE);
                itemLeftHolder.mLlConsultant.setVisibility(View.VISIBLE);
                if (bookContents != null && !bookContents.isEmpty()) {
                    LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
                    horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
                    itemLeftHolder.mRvConsultant.setLayoutManager(horizontalLayoutManagaer);
                    itemLeftHolder.mRvConsultant.setHasFixedSize(true);
                    itemLeftHolder.mRvConsultant.setItemAnimator(new DefaultItemAnimator());

                    List<WDPSAssistantSendBooksContent> list = new ArrayList<>();
                    if (bookContents.size() > 5) {
                        list = bookContents.subList(0, 5);
                    } else {
                        list.addAll(bookContents);
                    }
                    ListSimpleAdapter adapter = new ListSimpleAdapter<WDPSAssistantSendBooksContent, String>(context, list, false, R.layout.chat_item_ps_assistant_send_book_left) {
                        @Override
                        public void convertHead(SuperRecyclerHolder holder, String item, int position, int viewType) {

                        }

                        @Override
                        public void convertItem(SuperRecyclerHolder holder, WDPSAssistantSendBooksContent item, int position, int itemCount) {
                            if (item == null) return;
                            WDRoundAngleImageView cover = holder.getViewById(R.id.img_cover);
                            TextView name = holder.getViewById(R.id.tv_name);
                            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(cover, item.bookCover));
                            if (!TextUtils.isEmpty(item.bookName)) {
                                name.setText(item.bookName);
                            } else {
                                name.setText("-/-");
                            }

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/quiz/bookdetail").withString("id", item.bookId).navigation();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    };
                    itemLeftHolder.mRvConsultant.setAdapter(adapter);
                }
            }
            // check user info
            final String userId = WDApplication.getInstance().getUserInfo().scanConsultant;
            if (senderUser != null && senderUser.getPortraitUri() != null) {
                if (senderUser.getUserId().equalsIgnoreCase(userId)) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemLeftHolder.mCivAvatar, R.drawable.chat_consultant, R.drawable.chat_consultant));
                } else {
                    WDCommonUtil.getUPic(context, senderUser.getPortraitUri().toString(), itemLeftHolder.mCivAvatar);
                }
            } else {
                // Without a portrait, non-consultant senders get the default avatar through a null
                // URL.
                if (senderUser != null && senderUser.getUserId().equalsIgnoreCase(userId)) {
                    WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(itemLeftHolder.mCivAvatar, R.drawable.chat_consultant, R.drawable.chat_consultant));
                } else {
                    WDCommonUtil.getUPic(context, null, itemLeftHolder.mCivAvatar);
                }
            }
            itemLeftHolder.mCivAvatar.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Both avatar gestures stop playback first, and they call the listener only
                    // when sender info exists.
                    resetPlayback();
                    if (senderUser != null && listener != null) {
                        listener.onAvatarClick(senderUser.getUserId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemLeftHolder.mCivAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    resetPlayback();
                    if (senderUser != null && listener != null) {
                        listener.onAvatarLongClick(senderUser.getUserId(), senderUser.getName());
                    }
                    return false;
                }
            });

            // The sender's name is shown only in group chats; for the consultant it is replaced by
            // a fixed label, and a missing sender hides the name.
            if (senderUser != null) {
                itemLeftHolder.mTvName.setText(senderUser.getName());
                if (senderUser.getUserId().equalsIgnoreCase(userId)) {
                    itemLeftHolder.mTvName.setText(context.getString(R.string.wd_scan_consultant));
                }
                if (ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType)) {
                    itemLeftHolder.mTvName.setVisibility(View.VISIBLE);
                } else {
                    itemLeftHolder.mTvName.setVisibility(View.GONE);
                }
            } else {
                itemLeftHolder.mTvName.setVisibility(View.GONE);
            }

            // The role label is hidden on every incoming row.
            itemLeftHolder.mTvRole.setVisibility(View.GONE);
            if (ChatConstants.ChatType.GROUP.name().equalsIgnoreCase(chatType) && extra != null) {
                TextUtils.isEmpty(extra.getRoleId());
            }
        }
    }


    /**
     * Maps types 11 and 10 from getItemViewType to the outgoing and incoming layouts; any other
     * type, such as the one for position 0, is created by the base class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 11) {
            View root = LayoutInflater.from(context).inflate(R.layout.chat_item_msg_right, parent, false);
            return new ItemRightHolder(root);
        } else if (viewType == 10) {
            View root = LayoutInflater.from(context).inflate(R.layout.chat_item_msg_left, parent, false);
            return new ItemLeftHolder(root);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Decodes the placeholder resource as a raw stream, sampled down by inSampleSize 5, into the
     * shared field. It returns at once when a bitmap is already cached; if decoding fails, the
     * field stays null and the next picture bind tries again.
     */
    private void loadDefaultBitmap() {
        if (defaultBitmap != null) return;
        Resources r = context.getResources();
        InputStream is = r.openRawResource(resolveResId(R.drawable.wd_default_empty));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 5;
        defaultBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            // The stream is closed after decoding, and a close error is only logged.
            if (is != null) is.close();
        } catch (IOException ex) {
            WDL.e(ex.getMessage());
        }
    }

    /**
     * Runs when a voice finishes. It scans forward from the finished list index for the next
     * incoming voice not yet listened to and starts it, and resets playback when there is none or
     * the finished voice was last. For example, with playingPosition 3 and the first unheard
     * incoming voice at 6, indexes 4 and 5 are skipped and 6 starts; with 10 messages and
     * playingPosition 9, playback resets at once.
     */
    private void playNextVoice() {
        if (messages == null || messages.size() == 0 || playingPosition == -1 || playingPosition >= (messages.size() - 1)) {
            resetPlayback();
            return;
        }
        // Stops the player without clearing playingPosition, because the scan below still starts
        // from it.
        stopVoicePlayback();
        int nextPosition = playingPosition + 1;
        int length = messages.size();
        WDRCChatMsgInfo nextMsgInfo;
        for (int position = nextPosition; position < length; position++) {
            nextMsgInfo = messages.get(position);
            if (nextMsgInfo == null) {
                continue;
            }
            if (nextMsgInfo.getMessageDirection() == Message.MessageDirection.RECEIVE &&
                    nextMsgInfo.getContent() instanceof VoiceMessage &&
                    !nextMsgInfo.getReceivedStatus().isListened()) {
                playingPosition = position;
                // playingPosition is moved to the target and playPaused set to true, so the
                // handler takes its same-message-paused branch, restarts from the file and then
                // clears playPaused.
                playPaused = true;
                // No layouts are passed because onClick is never used on this instance;
                // startVoicePlayback is called directly.
                AudioClickListener audioClickListener = new AudioClickListener(null, null, null, null, position, nextMsgInfo, false);
                audioClickListener.startVoicePlayback();
                this.notifyDataSetChanged();
                break;
            }

            // Reaching the last index without a match ends auto-play with a full reset.
            if (position == length - 1) {
                resetPlayback();
                break;
            }
        }
    }

    /**
     * Clears the main-play flag, stops the player if it is running and redraws, but unlike
     * resetPlayback it keeps playingPosition and playPaused.
     */
    private void stopVoicePlayback() {
        WDAppConfigsInfo.getInstance().setMainPlay(false);
        if (mediaUtil != null && mediaUtil.isPlaying()) {
            mediaUtil.stops();
        }
        this.notifyDataSetChanged();
    }

    /**
     * A player error resets the adapter state and the player itself, and completion chains into
     * playNextVoice.
     */
    private void initMediaPlayer() {
        mediaUtil = new WDMediaUtil();
        mediaUtil.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                resetPlayback();
                mediaUtil.reset();
                return false;
            }
        });
        mediaUtil.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playNextVoice();
                    }

                }
        );
    }

    private int resolveResId(@DrawableRes int resId) {
        return resId;
    }

    /**
     * Tells the listener that playback stopped, clears the main-play flag, stops the player, sets
     * playingPosition to -1, clears the pause flag and redraws, so every bubble shows its idle
     * frame.
     */
    public void resetPlayback() {
        if (listener != null) {
            listener.onPlayStateChanged(false, mediaUtil != null && mediaUtil.ismIsSpeaker());
        }
        WDAppConfigsInfo.getInstance().setMainPlay(false);
        if (mediaUtil != null && mediaUtil.isPlaying()) {
            mediaUtil.stops();
        }
        playingPosition = -1;
        playPaused = false;
        this.notifyDataSetChanged();
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Callbacks for row gestures and playback state; the adapter checks for null before most
     * calls, except the resend tap.
     */
    public interface ChatItemListener {
        void onTextMessageLongClick(int msgPosition, int msgId, String msgText, String transText, boolean self, ImageView mIvTrans);

        void onImageClick(String imageUrl);

        void onPicLongClick(int id, String imagePath, WDRoundAngleImageView mRivPic);

        void onAudioLongClick(int msgId, String audioPath, boolean isMainSpeaker);

        void onResendClick(WDRCChatMsgInfo msgInfo);

        void onAvatarClick(String userId);

        void onQuesClick(String value);

        void onAvatarLongClick(String userId, String userName);

        /**
         * Reports whether playback is running, together with the current speaker setting, whenever
         * play starts or stops.
         */
        void onPlayStateChanged(boolean isPlaying, boolean isMainSpeaker);
    }

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Forwards an outgoing text long press with a null icon and returns false, so the gesture is
     * not consumed.
     */
    public boolean handleTextLongClick(int msgPosition, int msgId, String msgText, String transText, boolean self, View view) {
        if (listener != null) {
            listener.onTextMessageLongClick(msgPosition, msgId, msgText, transText, self, null);
        }
        return false;
    }

    /**
     * Frees the player, stops the last animation and recycles both cached bitmaps. Afterwards,
     * outgoing avatars fall back to the profile URL, because selfAvatarBitmap is null, and the
     * placeholder is decoded again on demand.
     */
    public void release() {
        if (mediaUtil != null) {
            mediaUtil.release();
        }
        if (playAnimation != null) {
            playAnimation.stop();
            playAnimation = null;
        }
        if (selfAvatarBitmap != null && !selfAvatarBitmap.isRecycled()) {
            selfAvatarBitmap.recycle();
            selfAvatarBitmap = null;
        }
        if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
            defaultBitmap = null;
        }
        System.gc();
    }


    /**
     * Starts, pauses, resumes or switches voice playback for one message; position is the list
     * index that is compared with playingPosition and with the layout tags.
     */
    class AudioClickListener implements View.OnClickListener {
        private int position;
        private int messageId;
        private WDRCChatMsgInfo message;
        private LinearLayout audioLayout;
        private LinearLayout audioTypeLayout;
        private RelativeLayout expressLayout;
        private RelativeLayout expressTypeLayout;

        /**
         * Created anew on each startVoicePlayback call and captured by the worker thread and the
         * store callback.
         */
        Handler handler;

        public AudioClickListener(LinearLayout audioLayout, LinearLayout audioTypeLayout, RelativeLayout expressLayout, RelativeLayout expressTypeLayout, int position, WDRCChatMsgInfo message, boolean isSelf) {
            this.audioLayout = audioLayout;
            this.audioTypeLayout = audioTypeLayout;
            this.expressLayout = expressLayout;
            this.expressTypeLayout = expressTypeLayout;
            this.position = position;
            this.message = message;
            // messageId is -1 when the message is null or has a non-positive id; it is passed on
            // to markVoiceListened.
            if (message != null && message.getMessageId() > 0) {
                messageId = message.getMessageId();
            } else {
                messageId = -1;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Plays only when the tapped bubble's tag still equals the bound index, which guards
            // against recycled rows; each non-null layout slot is tested the same way, and with no
            // match the listener is told that playback is off.
            if (audioLayout != null && audioLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    // Speaker output is set before playback starts, and the listener is told that
                    // playback is on.
                    mediaUtil.setSpeaker();
                    if (listener != null) {
                        listener.onPlayStateChanged(true, mediaUtil.ismIsSpeaker());
                    }
                }
                startVoicePlayback();
            } else if (audioTypeLayout != null && audioTypeLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    mediaUtil.setSpeaker();
                    if (listener != null) {
                        listener.onPlayStateChanged(true, mediaUtil.ismIsSpeaker());
                    }
                }
                startVoicePlayback();
            } else if (expressLayout != null && expressLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    mediaUtil.setSpeaker();
                    if (listener != null) {
                        listener.onPlayStateChanged(true, mediaUtil.ismIsSpeaker());
                    }
                }
                startVoicePlayback();
            } else if (expressTypeLayout != null && expressTypeLayout.getTag().equals(position)) {
                if (mediaUtil != null) {
                    mediaUtil.setSpeaker();
                    if (listener != null) {
                        listener.onPlayStateChanged(true, mediaUtil.ismIsSpeaker());
                    }
                }
                startVoicePlayback();
            } else {
                if (listener != null && mediaUtil != null) {
                    listener.onPlayStateChanged(false, mediaUtil.ismIsSpeaker());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SuppressLint("HandlerLeak")
        public void startVoicePlayback() {
            // The handler is bound to the looper of the thread that calls this method, so the
            // worker thread below can post back to it. A what of 100 means the listened flag was
            // saved, a what of 1 carries the file path, and any other code is ignored.
            handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 100) {
                        markVoiceListened(position, messageId);
                    } else if (msg.what == 1) {
                        playingPath = (String) msg.obj;
                        // Three cases: the same message playing is stopped and marked paused; the
                        // same message paused is restarted from the file; and when another message
                        // or none is playing, this one starts and takes over playingPosition.
                        if (-1 != playingPosition) { // something is playing
                            // same one
                            if (playingPosition == position) {
                                // Stopping the player is the pause; playPaused is then set, so the
                                // next tap restarts the file instead of stopping again.
                                if (!playPaused) { // stop
                                    try {
                                        if (mediaUtil.isPlaying()) {
                                            mediaUtil.stops();
                                            if (listener != null) {
                                                listener.onPlayStateChanged(false, mediaUtil.ismIsSpeaker());
                                            }
                                        }
                                    } catch (IllegalStateException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    }
                                    playPaused = true;

                                } else { // replay
                                    try {
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                        }
                                        mediaUtil.startsWithFPath(playingPath);
                                    } catch (IllegalArgumentException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    } catch (SecurityException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    } catch (IllegalStateException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    } catch (IOException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    } catch (URISyntaxException e) {
                                        playingPosition = -1;
                                        playPaused = false;
                                        notifyDataSetChanged();
                                    }
                                    playPaused = false;

                                }
                            } else { // another one is playing, switch to this one
                                try {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                    }
                                    mediaUtil.startsWithFPath(playingPath);
                                    // playingPosition moves to this message only after the start
                                    // has succeeded.
                                    playingPosition = position;
                                } catch (IllegalArgumentException e) {
                                    playingPosition = -1;
                                    playPaused = false;
                                    notifyDataSetChanged();
                                } catch (SecurityException e) {
                                    playingPosition = -1;
                                    playPaused = false;
                                    notifyDataSetChanged();
                                } catch (IllegalStateException e) {
                                    playingPosition = -1;
                                    playPaused = false;
                                    notifyDataSetChanged();
                                } catch (IOException e) {
                                    playingPosition = -1;
                                    playPaused = false;
                                    notifyDataSetChanged();
                                } catch (URISyntaxException e) {
                                    playingPosition = -1;
                                    playPaused = false;
                                    notifyDataSetChanged();
                                }
                                playPaused = false;
                            }
                        } else { // Not playing
                            try {
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {
                                }
                                mediaUtil.startsWithFPath(playingPath);
                                playingPosition = position;
                            } catch (IllegalArgumentException e) {
                                playingPosition = -1;
                                playPaused = false;
                                notifyDataSetChanged();
                            } catch (SecurityException e) {
                                playingPosition = -1;
                                playPaused = false;
                                notifyDataSetChanged();
                            } catch (IllegalStateException e) {
                                playingPosition = -1;
                                playPaused = false;
                                notifyDataSetChanged();
                            } catch (IOException e) {
                                playingPosition = -1;
                                playPaused = false;
                                notifyDataSetChanged();
                            } catch (URISyntaxException e) {
                                playingPosition = -1;
                                playPaused = false;
                                notifyDataSetChanged();
                            }
                            playPaused = false;

                        }

                        // Redraws so the bubble at playingPosition shows the running animation and
                        // the previous one returns to idle.
                        notifyDataSetChanged();
                    }
                }
            };
            // The worker thread marks an unheard incoming voice as listened in the message store,
            // resolves the file path and posts the result to the handler.
            new Thread() {

                @Override
                public void run() {
                    android.os.Message message = null;
                    String path = null;
                    try {
                        VoiceMessage msg = (VoiceMessage) AudioClickListener.this.message.getContent();
                        if (AudioClickListener.this.message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                            Message.ReceivedStatus receivedStatus = AudioClickListener.this.message.getReceivedStatus();
                            if (!receivedStatus.isListened()) {
                                // The in-memory status is flagged at once; when the store
                                // confirms, what 100 makes markVoiceListened refresh the list
                                // entry.
                                receivedStatus.setListened();
                                WDRCContext.getInstance().setMessageReceivedStatus(AudioClickListener.this.message.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        handler.obtainMessage(100).sendToTarget();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                    }
                                });
                            }
                        }

                        path = msg.getUri().getPath();
                        // An empty or null path posts what 0, which the handler ignores.
                        if (path != null && !"".equals(path)) {
                            message = handler.obtainMessage(1, path);
                        } else {
                            message = handler.obtainMessage(0, path);
                        }
                        message.sendToTarget();
                    } catch (Exception ex) {
                        message = handler.obtainMessage(0, null);
                        message.sendToTarget();
                    }
                }

            }.start();
        }
    }

    /**
     * Changes the speaker setting of the player; nothing happens when the player is null.
     */
    public void setSpeakerEnabled(boolean isSpeakerEnabled) {
        if (mediaUtil != null) {
            mediaUtil.setmIsSpeaker(isSpeakerEnabled);
        }
    }

    /**
     * Flags the list entry at position as listened and redraws, so the unread marker disappears;
     * the id argument is not consulted.
     */
    private void markVoiceListened(int position, long id) {
        if (messages == null || messages.size() == 0 || position < 0) return;
        WDRCChatMsgInfo msgInfo = messages.get(position);
        if (msgInfo == null) return;
        Message.ReceivedStatus receivedStatus = msgInfo.getReceivedStatus();
        if (!receivedStatus.isListened()) {
            receivedStatus.setListened();
        }
        messages.set(position, msgInfo);
        this.notifyDataSetChanged();
    }

    /**
     * Shows the time above the first message, or when the previous entry is null, and above any
     * message where isShowMin5 reports enough gap from the previous sent time; otherwise it hides
     * the time. Exactly one holder is expected to be non-null, and the left one is checked first.
     */
    private void bindTimeLabel(int position, long sentTime, ItemLeftHolder holderLeft, ItemRightHolder holderRight) {
        long preTime = position > 0 ? (messages.get(position - 1) != null ? messages.get(position - 1).getSentTime() : -1) : -1;
        if (position > 0 && preTime != -1) {
            if (WDDateFormatUtils.isShowMin5(preTime, sentTime)) {
                String time = WDDateFormatUtils.getChatTime(context.getApplicationContext(), sentTime);
                if (holderLeft != null) {
                    holderLeft.mTvTime.setText(time);
                    holderLeft.mTvTime.setVisibility(View.VISIBLE);
                } else if (holderRight != null) {
                    holderRight.mTvTime.setText(time);
                    holderRight.mTvTime.setVisibility(View.VISIBLE);
                }
            } else {
                if (holderLeft != null) {
                    holderLeft.mTvTime.setVisibility(View.GONE);
                } else if (holderRight != null) {
                    holderRight.mTvTime.setVisibility(View.GONE);
                }
            }
        } else {
            String time = WDDateFormatUtils.getChatTime(context, sentTime);
            if (holderLeft != null) {
                holderLeft.mTvTime.setText(time);
                holderLeft.mTvTime.setVisibility(View.VISIBLE);
            } else if (holderRight != null) {
                holderRight.mTvTime.setText(time);
                holderRight.mTvTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pair of progress widgets stored in uploadHolders for a picture that is being sent.
     */
    public class UploadHolder {
        public ProgressBar progressBar;
        public TextView progressText;
    }

    /**
     * Outgoing row; ButterKnife.bind fills these fields in the constructor, so every id must exist
     * in chat_item_msg_right with a compatible type.
     */
    public class ItemRightHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_role)
        TextView mTvRole;

        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_trans_line)
        TextView mTvTransLine;
        @BindView(R.id.tv_trans)
        TextView mTvTrans;
        @BindView(R.id.ll_text)
        LinearLayout mLlText;

        @BindView(R.id.iv_audio_play)
        ImageView mIvAudioPlay;
        @BindView(R.id.iv_audio_anim)
        ImageView mIvAudioAnim;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;

        @BindView(R.id.riv_pic)
        WDRoundAngleImageView mRivPic;
        @BindView(R.id.pb_pic_upload)
        ProgressBar mPbPicUpload;
        @BindView(R.id.tv_pic_upload)
        TextView mTvPicUpload;

        @BindView(R.id.rela_pic)
        RelativeLayout mRelaPic;
        @BindView(R.id.rela_pp)
        RelativeLayout mRelaPp;
        @BindView(R.id.iv_defeat)
        ImageView mIvDefeat;
        @BindView(R.id.pb_send_bar)
        ProgressBar mPbSendBar;

        @BindView(R.id.tv_audio_time_type)
        TextView mTvAudioTimeType;
        @BindView(R.id.iv_audio_anim_type)
        ImageView mIvAudioAnimType;
        @BindView(R.id.iv_audio_play_type)
        ImageView mIvAudioPlayType;
        @BindView(R.id.ll_audio_type)
        LinearLayout mLlAudioType;
        @BindView(R.id.tv_audio_type)
        TextView mTvAudioType;
        @BindView(R.id.tv_audio_qus)
        TextView mTvAudioQus;
        @BindView(R.id.rela_audio)
        RelativeLayout mRelaAudio;

        @BindView(R.id.ll_text_img_type)
        LinearLayout mLlTextImgType;
        @BindView(R.id.tv_text_type)
        TextView mTvTextType;
        @BindView(R.id.tv_text_content_type)
        TextView mTvTextContentType;
        @BindView(R.id.rela_text)
        RelativeLayout mRelaText;

        @BindView(R.id.riv_gif)
        GifImageView mGifImageView;
        /**
         * ConstraintLayout here, unlike the LinearLayout of the incoming row, to match this
         * layout's root for the card.
         */
        @BindView(R.id.ll_consultant)
        ConstraintLayout mLlConsultant;
        @BindView(R.id.rv_consultant)
        RecyclerView mRvConsultant;

        public ItemRightHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Incoming row; its fields are bound from chat_item_msg_left, and it adds the translate icon,
     * unread markers and the question card.
     */
    public class ItemLeftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_tip)
        TextView mTvTip;
        @BindView(R.id.civ_avatar)
        WDCircleImageView mCivAvatar;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_role)
        TextView mTvRole;

        @BindView(R.id.tv_text)
        TextView mTvText;
        @BindView(R.id.tv_trans_line)
        TextView mTvTransLine;
        @BindView(R.id.tv_trans)
        TextView mTvTrans;
        @BindView(R.id.iv_trans)
        ImageView mIvTrans;
        @BindView(R.id.ll_text)
        LinearLayout mLlText;

        @BindView(R.id.iv_audio_un)
        ImageView mIvAudioUn;
        @BindView(R.id.tv_audio_time)
        TextView mTvAudioTime;
        @BindView(R.id.iv_audio_anim)
        ImageView mIvAudioAnim;
        @BindView(R.id.iv_audio_play)
        ImageView mIvAudioPlay;
        @BindView(R.id.ll_audio)
        LinearLayout mLlAudio;

        @BindView(R.id.riv_pic)
        WDRoundAngleImageView mRivPic;

        @BindView(R.id.rela_pic)
        RelativeLayout mRelaPic;
        @BindView(R.id.rela_pp)
        RelativeLayout mRelaPp;

        @BindView(R.id.iv_audio_un_type)
        ImageView mIvAudioUnType;
        @BindView(R.id.tv_audio_time_type)
        TextView mTvAudioTimeType;
        @BindView(R.id.iv_audio_anim_type)
        ImageView mIvAudioAnimType;
        @BindView(R.id.iv_audio_play_type)
        ImageView mIvAudioPlayType;
        @BindView(R.id.ll_audio_type)
        LinearLayout mLlAudioType;
        @BindView(R.id.tv_audio_type)
        TextView mTvAudioType;
        @BindView(R.id.tv_audio_qus)
        TextView mTvAudioQus;
        @BindView(R.id.rela_audio)
        RelativeLayout mRelaAudio;

        @BindView(R.id.riv_gif)
        GifImageView mGifImageView;

        @BindView(R.id.ll_ques)
        LinearLayout mLLQues;
        @BindView(R.id.tv_ques_text)
        TextView mTvQuesText;
        @BindView(R.id.ll_ques_pic)
        LinearLayout mLLQuesPic;
        @BindView(R.id.tv_ques_name)
        TextView mTvQuesName;

        @BindView(R.id.ll_consultant)
        LinearLayout mLlConsultant;
        @BindView(R.id.rv_consultant)
        RecyclerView mRvConsultant;

        public ItemLeftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rebuilds the question image strip: it clears old thumbnails and adds at most three 69dp
     * squares with a 10dp right margin. For example, five URLs show the first three. Null URLs are
     * skipped but still count toward the three.
     */
    private void loadQuesImages(LinearLayout layoutImgs, final List<String> thumbUrls) {
        layoutImgs.removeAllViews();
        if (thumbUrls == null || thumbUrls.size() == 0) return;
        int count = thumbUrls.size() > 3 ? 3 : thumbUrls.size();
        for (int i = 0; i < count; i++) {
            final String url = thumbUrls.get(i);
            if (url == null) continue;
            final ImageView imageView = new ImageView(context, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, WDDensityUtil.getInstance(context).dip2px(10), 0);
            lp.width = WDDensityUtil.getInstance(context).dip2px(69);
            lp.height = WDDensityUtil.getInstance(context).dip2px(69);
            imageView.setLayoutParams(lp);

            WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultOptions(imageView, url, R.drawable.wd_shape_img_10r));
            layoutImgs.addView(imageView);
            // The tag holds the index into thumbUrls, and the gallery opens at that index.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WDGalleryViewActivity.class);
                    intent.putExtra("extra_index", (int) imageView.getTag());
                    // The cast requires thumbUrls to be an ArrayList; the gallery receives the
                    // whole list, not only the thumbnails that are shown.
                    intent.putStringArrayListExtra("extra_image_urls", (ArrayList<String>) thumbUrls);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
