/*
 * Shows the user's chat conversations, either the group list or the private list as picked by the
 * type passed in, and reads them from the RongIMClient. A load happens on swipe, on resume when a
 * shared refresh flag is raised, and on each incoming text, image, GIF, voice or book message.
 * loadConversations fetches on a worker thread. handleConversations then filters rows by content
 * type and target id prefix, puts pinned rows first, marks the rows it drops as read through
 * MarkReadRunnable, and on the private list puts a scan consultant row at the top. The loading
 * flag and lastRefreshTime gate swipes. Tapping a private row records a click event and opens the
 * chat, reloading the user's own details first when they have no scan consultant.
 */
package com.calvolio.andr.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GroupStatusData;
import com.calvolio.andr.corelib.external.otto.eventbusdata.MainMsgData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.rongcloud.WDPSAssistantSendBooks;
import com.calvolio.rongcloud.WDRCContext;
import com.calvolio.rongcloud.entity.WDMsgExtraInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own message receive listener, swipe refresh listener and row click listener. The
 * receive listener sits in WDRCContext's shared static list, so the fragment stays reachable from
 * there until onDestroy removes it.
 */
public class ChatMsgListFragment extends WDBaseFragment implements WDRCContext.ReceiveListener, SwipeRefreshLayout.OnRefreshListener,
        ChatMsgListAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read from the "param1" argument. When it equals the GROUP type name it selects the group
     * list and its refresh flag. Any other value, null included, selects the private list and adds
     * the scan consultant row.
     */
    private String chatType;

    /**
     * Created in onCreate and handed to the adapter in initView. Later loads clear and refill this
     * same object instead of assigning a new list, so the reference given to the adapter stays the
     * one being filled.
     */
    private List<Conversation> conversations;

    /**
     * Time in milliseconds of the last load whose result reached the UI. onRefresh turns away
     * swipes made less than 8000 ms after it. It starts at zero, so the first swipe is never
     * turned away for time.
     */
    private long lastRefreshTime;
    /**
     * True from the start of loadConversations until the result or an error is handled. While it
     * is true, onRefresh hides the spinner and returns. It does not stop loads started by onResume
     * or by incoming messages.
     */
    private boolean loading;
    /**
     * Package-visible so UnreadStatusCallback can remove rows. It is null until initView runs in
     * onViewCreated, which is why each use checks it.
     */
    ChatMsgListAdapter adapter;

    public ChatMsgListFragment() {
        // Required empty public constructor
    }

    // Lets helper classes in this package log with the fragment's tag
    static String logTag() {
        return WD_TAG;
    }

    /**
     * chatType is the chat type name. param2 is stored in the arguments, but onCreate does not keep
     * it.
     */
    public static ChatMsgListFragment newInstance(String chatType, String param2) {
        ChatMsgListFragment fragment = new ChatMsgListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putString("param1", chatType);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views bound in onCreateView, so it runs from onViewCreated. It shows the spinner
     * at once, and the load paths later post setRefreshing(false) to hide it.
     */
    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Posted to the layout's message queue, so it takes effect after the view is attached
        // rather than during inflation.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Refresh dynamic
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        WDContentLinearLayoutManager linearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets the same list object that handleConversations refills, and is then told
        // of changes with notifyDataSetChanged.
        adapter = new ChatMsgListAdapter(getContext(), conversations);
        adapter.setRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chatType = getArguments().getString("param1");
            getArguments().getString("param2");
        }
        // Created before any view exists, so the adapter built in initView receives a non-null
        // list.
        conversations = new ArrayList<Conversation>();
        OttoBus.getInstance().register(this);
        // Picks which of the two shared refresh flags this fragment raises, using the same
        // chatType test as onResume and loadConversations.
        if (TextUtils.equals(chatType, ChatConstants.ChatType.GROUP.name())) {
            WDAppConfigsInfo.getInstance().setRefrashMsgListGroup(true);
        }else {
            WDAppConfigsInfo.getInstance().setRefrashMsgListPri(true);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.chat_fragment_msg_list, container, false);
        ButterKnife.bind(this, view);

        // The contains check stops a duplicate listener when the view is created again. The bus
        // registration is made in onCreate. Both registrations are undone in onDestroy, not in
        // onDestroyView.
        if (WDRCContext.receiveListeners == null)
            WDRCContext.receiveListeners = new ArrayList<WDRCContext.ReceiveListener>();
        if (!WDRCContext.receiveListeners.contains(this))
            WDRCContext.receiveListeners.add(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
        if (WDRCContext.receiveListeners != null && WDRCContext.receiveListeners.contains(this))
            WDRCContext.receiveListeners.remove(this);
    }

    /**
     * Empties the list and notifies the old adapter. A recreated view gets a new adapter over the
     * same list, now empty, until a load refills it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (conversations != null) {
            conversations.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Swipe handler with two gates. If a load is unfinished, or less than 8000 ms have passed
     * since the last shown result, it hides the spinner and returns without loading.
     */
    @Override
    public void onRefresh() {
        if (loading) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Cancel refresh dynamic
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: the last result was shown at 100000 ms. A swipe at 105000 gives 5000, which is
        // under 8000, so it is turned away. At 108000 the gap is 8000, which is not under 8000, so
        // the list loads.
        if (currentTime - lastRefreshTime < 8000) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Cancel refresh dynamic
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }

        // 每8s刷新一次
        loadConversations();
    }

    /**
     * Loads only while this type's flag is raised, which onCreate does, so the first resume loads.
     * The flag is lowered before the load, so a later resume reloads only if the flag is raised
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.equals(chatType, ChatConstants.ChatType.GROUP.name())) {
            if (WDAppConfigsInfo.getInstance().isRefrashMsgListGroup()) {
                WDAppConfigsInfo.getInstance().setRefrashMsgListGroup(false);
                loadConversations();
            }
        }else {
            if (WDAppConfigsInfo.getInstance().isRefrashMsgListPri()) {
                WDAppConfigsInfo.getInstance().setRefrashMsgListPri(false);
                loadConversations();
            }
        }
    }

    /**
     * initView runs here because onCreateView has bound the views by now.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Bus subscriber, reached through the registration made in onCreate.
     */
    @Subscribe
    public void setGroupStatusData(GroupStatusData data) {
        if (!checkActivityAttached()) {
            return;

        }

    }

    @Subscribe
    public void setMainMsgData(MainMsgData data) {
        if (!checkActivityAttached()) {
            return;
        }
    }

    /**
     * Called through WDRCContext.receiveListeners. Only the five content types that
     * handleConversations keeps start a reload, which is posted to the UI thread. The reload skips
     * both swipe gates, so each such message in a burst starts its own load.
     */
    @Override
    public void onReceive2(final Message message, int i) {
        final MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage
                || messageContent instanceof ImageMessage
                || messageContent instanceof GIFMessage
                || messageContent instanceof VoiceMessage
                || messageContent instanceof WDPSAssistantSendBooks) {
            WDApplication.post2UIRunnable(new Runnable() {
                @Override
                public void run() {
                    loadConversations();
                }
            });
        }
    }

    @Override
    public void onPrivateChatClick(String targetId, String targetName, String targetLogoUrl) {
        if (targetId.startsWith("N")) {
        }else if (targetId.startsWith("C")) {
        }
        // A user without a scan consultant records click type "0" and has their own details
        // reloaded before the chat opens. A user with one records type "1" and the chat opens at
        // once. In both cases the login user id fills trackClick's third argument.
        if (TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().scanConsultant)) {
            trackClick("PNMsgCenterClick", "0",
                    WDApplication.getInstance().getLoginUserId());
            loadUserDetailAndOpen(WDApplication.getInstance().getLoginUserId(),
                    targetId, targetName, targetLogoUrl);
        }else {
            trackClick("PNMsgCenterClick", "1",
                    WDApplication.getInstance().getLoginUserId());
            openChat(targetId, targetName, targetLogoUrl);
        }
    }

    /**
     * Fetches details for the login user behind a loading dialog, sending the same id as both
     * targetUserId and userId. On success the details are saved on a worker thread and the chat
     * opens from that thread. An empty id, a failed call or a bad body opens nothing.
     */
    private void loadUserDetailAndOpen(String userId, String targetId, String targetName,
                                       String targetLogoUrl) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("targetUserId", userId);
        map.put("userId", userId);
        WDProgressDialogLoading.createDialog(getActivity()).showMessage(getString(R.string.wd_dialog_loading)).show();
        WDMainHttp.getInstance().postUserDetail(map, new WDBaseCallback<UserDetailResponse>() {

            @Override
            public void onFailureResult(Call<UserDetailResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postUserDetail onFailure: ", t);
                if (!checkActivityAttached()) {
                    return;
                }
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onResponseResult(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                if (!checkActivityAttached()) {
                    return;
                }
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    final UserDetailResponse userDetail = response.body();
                    // Each of these cases returns with the dialog already dismissed: a missing
                    // body, a code other than 200, or a null result.
                    if (null == userDetail || userDetail.code != 200 || userDetail.result == null) {
                        return;
                    }
                    WDApplication.post2WorkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Converts the fetched result and stores it both as an object and
                                // as its Gson JSON. A throw anywhere in this block is logged and
                                // skips openChat.
                                WDUserBasicDetailInfo wdUserBasicDetailInfo =
                                        WDCommonUtil.saveUserInfoByNet(userDetail.result);
                                String userInfo = new Gson().toJson(wdUserBasicDetailInfo);
                                WDCommonUtil.saveSimpleUserInfo(userInfo, wdUserBasicDetailInfo);

                                openChat(targetId, targetName, targetLogoUrl);
                            } catch (Exception e) {
                                WDL.e(WD_TAG, "run: getMyBasicInfo", e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Static description of a method named setSensorDataTwo with the parameters click, type and
     * targetId. It is built once when the class loads, and trackClick pairs it with each call's
     * values.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        // The factory is keyed to this file name and class. makeSJP records the kind
        // "method-execution" together with the signature built beside it.
        Factory factory = new Factory("ChatMsgListFragment.java", ChatMsgListFragment.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataTwo",
                        "com.calvolio.andr.chat.ChatMsgListFragment", "java.lang.String:java.lang.String:java.lang.String", "click:type:targetId", "", "void"),
                606);
    }
    /**
     * Hands one click event to AspectUtils as a join point that holds this fragment as both this
     * and target, plus the three values. Any throwable from the aspect, checked or not, leaves
     * unchanged through rethrow.
     */
    private void trackClick(String click, String type, String targetId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ChatMsgListFragment.joinPoint, this, this, new Object[]{
                    click, type, targetId
            });
            AspectUtils.aspectOf().onChatMsgListFragmentTwo(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so a checked throwable passes without a
        // throws clause. The method never returns; its RuntimeException result type only lets
        // callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * A target equal, ignoring case, to "N" plus the scan consultant id gets the localized
     * consultant name. Every chat opens as PRIVATE on its own channel, the first letter of its
     * id ("S" for a tutor, "N" for the consultant).
     */
    private void openChat(String targetId, String targetName, String targetLogoUrl) {
        // The comparison ignores case. With consultant id "123", a target of "n123" or "N123" gets
        // the localized consultant name in place of the one passed in.
        if (targetId.equalsIgnoreCase("N" + WDApplication.getInstance().getUserInfo().scanConsultant)) {
            targetName = getString(R.string.wd_scan_consultant);
        }
        // The channel is the first character of the id, for example "S" for "S42". An empty id
        // makes substring throw.
        ChatMsgActivity.start2(getContext(), targetId, targetName,
                targetLogoUrl, ChatConstants.ChatType.PRIVATE.name(), targetId.substring(0, 1));
    }

    @Override
    public void onGroupChatClick(String targetId, String targetName, String targetLogoUrl) {
    }

    /**
     * Runs only while the client reports CONNECTED, and starts one new thread per call. That
     * thread's MarkReadRunnable clears the unread status and then has the adapter remove the row.
     * A throw from the status check or the thread start is logged.
     */
    private void markAsReadDelayed(String targetId, Conversation.ConversationType conversationType) {
        try {
            if (WDRCContext.getInstance().getConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                return;
            }
            final Thread thread = new Thread(new MarkReadRunnable(this, conversationType, targetId));
            thread.start();
        }catch (Exception e) {
            WDL.e(WD_TAG, "markAsReadDelayed: ", e);
        }
    }

    /**
     * Called from the conversation list callbacks in loadConversations. It rebuilds the list by
     * content type and target id prefix and adds the consultant row for the private list. It then
     * posts the adapter notification and the end of the load to the UI thread.
     */
    private void handleConversations(List<Conversation> list) {
        // Process data
        if (conversations == null) {
            conversations = new ArrayList<Conversation>();
        }
        // A null or empty result keeps the rows already held rather than clearing them; only the
        // consultant step and the UI update run.
        if (list != null && list.size() > 0) {
            conversations.clear();
            for (int i = 0; i < list.size(); i++) {
                Conversation conversation = list.get(i);
                // Rows with no latest message are skipped without being marked read. So are rows
                // whose content is not one of the five kept types, and rows of any other
                // conversation type.
                if (conversation != null && conversation.getLatestMessage() != null) {
                    final MessageContent message = conversation.getLatestMessage();
                    if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                        if (message instanceof TextMessage
                                || message instanceof VoiceMessage
                                || message instanceof ImageMessage
                                || message instanceof GIFMessage
                                || message instanceof WDPSAssistantSendBooks) {
                            // Private rows stay only for targets starting with "S" or "N". Any
                            // other private target of a kept type is dropped and marked read.
                            if (conversation.getTargetId().startsWith("S")
                                    || conversation.getTargetId().startsWith("N")) {
                                if (conversation.isTop()) {
                                    // Pinned rows go to index 0 one at a time, so later pinned
                                    // rows end up ahead of earlier ones. For example, pinned A,
                                    // unpinned X, pinned B gives B, A, X.
                                    conversations.add(0, conversation);
                                }else {
                                    conversations.add(conversation);
                                }
                            } else {
                                // Marking as read runs on its own thread. The row leaves the
                                // adapter in UnreadStatusCallback, which can happen after this
                                // pass has finished.
                                markAsReadDelayed(conversation.getTargetId(), Conversation.ConversationType.PRIVATE);
                            }
                        }
                    } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                        if (message instanceof TextMessage
                                || message instanceof VoiceMessage
                                || message instanceof ImageMessage
                                || message instanceof GIFMessage
                                || message instanceof WDPSAssistantSendBooks) {
                            // Group rows work the other way: only targets starting with "CCPX" are
                            // kept, pinned ones first. Every other group target of a kept type is
                            // marked read and dropped.
                            if (!conversation.getTargetId().startsWith("CCPX")) {
                                markAsReadDelayed(conversation.getTargetId(), Conversation.ConversationType.GROUP);
                            } else if (conversation.isTop()) {
                                conversations.add(0, conversation);
                            } else {
                                conversations.add(conversation);
                            }
                        }
                    }
                }
            }
        }

        // add scan consultant conversation
        if (!TextUtils.equals(chatType, ChatConstants.ChatType.GROUP.name())) {
            // Runs before the UI post, so the consultant row is already at index 0 when the
            // adapter is notified.
            addScanConsultantConversation();
        }

        // UI
        WDApplication.post2UIRunnable(new Runnable() {
            @Override
            public void run() {
                // Null before initView has run.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Setting these here, on the UI thread after the rows are shown, starts the 8 s
                // swipe gate and allows the next swipe load.
                lastRefreshTime = System.currentTimeMillis();
                loading = false;
                // Cancel refresh dynamic
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel refresh dynamic
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Leaves exactly one row with id "N" plus the consultant id at index 0, when the user has a
     * consultant. An existing row is moved there. Otherwise a pinned row with a greeting is made,
     * and the greeting is stored as an incoming message.
     */
    private void addScanConsultantConversation() {
        String scanConsultant = WDApplication.getInstance().getUserInfo().scanConsultant;
        // A user without a scan consultant gets no consultant row, as on the other screens that
        // read it.
        if (TextUtils.isEmpty(scanConsultant)) {
            return;
        }
        Conversation conversationScanC = null;
        if (conversations != null && !conversations.isEmpty()) {
            // Only the first row whose target equals "N" plus the consultant id, ignoring case, is
            // taken out. It goes back in at index 0 at the end.
            Iterator<Conversation> iterator = conversations.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                if (conversation != null && !TextUtils.isEmpty(conversation.getTargetId())
                        && conversation.getTargetId().equalsIgnoreCase("N" + scanConsultant)) {
                    iterator.remove();
                    conversationScanC = conversation;
                    break;
                }
            }
        }
        // Built only when the fetched list had no consultant row, so a greeting is inserted on
        // every such load. Example: consultant "77" gives target "N77", while the sender and the
        // greeting's author use the bare "77".
        if (conversationScanC == null) {
            String targetId = WDApplication.getInstance().getUserInfo().scanConsultant;
            String userId = "N" + WDApplication.getInstance().getUserInfo().scanConsultant;
            String nickname = getString(R.string.wd_scan_consultant);
            conversationScanC = new Conversation();
            MessageContent helloMsg = TextMessage.obtain(getString(R.string.wd_scan_consultant_hello));
            WDMsgExtraInfo wdMsgExtraInfo = new WDMsgExtraInfo();
            wdMsgExtraInfo.setName(nickname);
            // The extra carries the nickname as the Gson JSON of a WDMsgExtraInfo.
            helloMsg.setExtra(new Gson().toJson(wdMsgExtraInfo));
            helloMsg.setUserInfo(new UserInfo(targetId, nickname, null));
            conversationScanC.setLatestMessage(helloMsg);
            conversationScanC.setSenderUserId(targetId);
            conversationScanC.setSenderUserName(nickname);
            conversationScanC.setTargetId(userId);
            conversationScanC.setSentTime(System.currentTimeMillis());
            conversationScanC.setConversationType(Conversation.ConversationType.PRIVATE);
            // Marked as top, though it is placed at index 0 below in either case.
            conversationScanC.setTop(true);

            // insert a greet message
            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(8);
            // Stores the greeting as an incoming private message under the bare consultant id,
            // with "N" as the channel argument. Success notifies the adapter on the UI thread; an
            // error is ignored.
            WDRCContext.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, targetId, targetId,
                    "N",receivedStatus,  helloMsg,
                    System.currentTimeMillis(), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            WDApplication.post2UIRunnable(() -> {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
        }
        // The list is non-null here because handleConversations creates it before this method is
        // called.
        conversations.add(0, conversationScanC);
    }

    /**
     * Starts one fetch of the conversation list for this fragment's type. With no stored token it
     * hides the spinner and returns before loading is set. Otherwise loading stays true until
     * handleConversations posts its UI update or an error path clears it.
     */
    private void loadConversations() {
        if (TextUtils.isEmpty(WDPreferenceUtils.getRongCloudTokenFromShared())) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Cancel refresh dynamic
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            return;
        }

        loading = true;
        if (conversations == null) {
            conversations = new ArrayList<Conversation>();
        }
        // The client call is made from a worker thread. Its result arrives in the callbacks below,
        // which hand off to handleConversations.
        WDApplication.post2WorkRunnable(new Runnable() {

            @Override
            public void run() {
                synchronized (this) {
                    // A detached fragment fetches nothing.
                    if (!checkActivityAttached()) {
                        return;
                    }
                    try {
                        // Group fragments ask for GROUP conversations and all others ask for
                        // PRIVATE, matching the filters that handleConversations then applies.
                        if (TextUtils.equals(chatType, ChatConstants.ChatType.GROUP.name())) {
                            WDRCContext.getInstance().getRongClient().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                @Override
                                public void onSuccess(List<Conversation> conversations) {
                                    handleConversations(conversations);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // On error the shown list is left as it was; only loading and
                                    // the spinner are reset.
                                    WDL.e(WD_TAG, "getConversationList GROUP ErrorCode = " + errorCode.getValue() + ";" + errorCode.getMessage());
                                    // Process data
                                    loading = false;
                                    // Cancel refresh dynamic
                                    mSwipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cancel refresh dynamic
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }
                            }, Conversation.ConversationType.GROUP);
                        } else {
                            WDRCContext.getInstance().getRongClient().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                @Override
                                public void onSuccess(List<Conversation> conversations) {
                                    handleConversations(conversations);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    WDL.e(WD_TAG, "getConversationList PRIVATE ErrorCode = " + errorCode.getValue() + ";" + errorCode.getMessage());
                                    // Process data
                                    loading = false;
                                    // Cancel refresh dynamic
                                    mSwipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cancel refresh dynamic
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                }
                            }, Conversation.ConversationType.PRIVATE);
                        }
                    } catch (Exception e) {
                        // A throw while reaching the client is handled the same way as an error
                        // callback.
                        WDL.e(WD_TAG, "getConversationList Exception ", e);
                        // Process data
                        loading = false;
                        // Cancel refresh dynamic
                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel refresh dynamic
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            }
        });
    }
}
