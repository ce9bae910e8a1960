package com.calvolio.andr.scanjy.activity.mainmessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolio.andr.chat.ChatMsgListFragment;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.db.dbsvr.GDSysMsgInfoSvr;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.scanjy.R;

/**
 * The messages page: a row leading to the system notices, with their unread count, above the
 * list of private chats.
 */
public class MsgMsgFragment extends WDBaseFragment {
    private TextView mTvSysRed;

    public static MsgMsgFragment newInstance(String param1, String param2) {
        MsgMsgFragment fragment = new MsgMsgFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_msg_msg, container, false);
        mTvSysRed = view.findViewById(R.id.tv_sys_red);
        view.findViewById(R.id.rela_sys_msg).setOnClickListener(v -> MsgSystemActivity.start(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chat list is added once; after a recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fra_chat_list,
                    ChatMsgListFragment.newInstance(ChatConstants.ChatType.PRIVATE.name(), ""));
        }
    }

    /**
     * The unread count is read again on every resume, so it drops after notices were read.
     */
    @Override
    public void onResume() {
        super.onResume();
        final String userId = WDApplication.getInstance().getLoginUserId();
        WDApplication.post2WorkRunnable(() -> {
            try {
                final int unread = GDSysMsgInfoSvr.getInstance(WDApplication.getApp()).loadSYSUnreadTotal(userId);
                WDApplication.post2UIRunnable(() -> showSysUnread(unread));
            } catch (Exception e) {
                WDL.e(WD_TAG, "loadSYSUnreadTotal:", e);
            }
        });
    }

    // Counts above 99 show as "99"; none hides the badge.
    private void showSysUnread(int unread) {
        if (!checkActivityAttached() || mTvSysRed == null) {
            return;
        }
        if (unread > 0) {
            mTvSysRed.setVisibility(View.VISIBLE);
            mTvSysRed.setText(unread > 99 ? "99" : String.valueOf(unread));
        } else {
            mTvSysRed.setVisibility(View.GONE);
        }
    }
}
