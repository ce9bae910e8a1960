/*
 * Screen reachable through the route "/po/msg_dy" or start(). It shows a toolbar titled with the
 * message string and puts a MsgMsgFragment into the fra_container frame.
 */
package com.calvolio.andr.scanjy.activity.mainmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

@Route(path = "/po/msg_dy")
public class PoMsgDyActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fra_container)
    FrameLayout mFraContainer;

    private MsgMsgFragment msgFragment;

    public static void start(Activity context) {
        Intent intent = new Intent(context, PoMsgDyActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        // Both fragment arguments are passed as empty strings.
        msgFragment = MsgMsgFragment.newInstance("", "");
        replaceFragment(R.id.fra_container, msgFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.po_acitvity_msg_dy);
        // Must run before mToolbar is used; until then the bound fields are null.
        ButterKnife.bind(this);
        // The second argument is passed as true.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        mToolbar.setTitle(getString(R.string.msg_msg));
        setSupportActionBar(mToolbar);
        initView();
    }
}
