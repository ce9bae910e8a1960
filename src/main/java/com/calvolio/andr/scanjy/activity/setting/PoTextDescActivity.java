/*
 * Shows a titled block of descriptive text chosen by the "extra_about_type" intent extra. A
 * missing or empty extra defaults to "about_popon", which is the only type handled. That type sets
 * the toolbar title, the heading and the body text from string resources. Any other value leaves
 * the toolbar and text views as the layout defines them.
 */
package com.calvolio.andr.scanjy.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

public class PoTextDescActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_about)
    TextView mTvAbout;

    private String aboutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_text_desc);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        aboutType = getIntent().getStringExtra("extra_about_type");

        if (TextUtils.isEmpty(aboutType)) {
            aboutType = "about_popon";
        }

        // The toolbar title is set before setSupportActionBar attaches the toolbar as the action
        // bar; the text views are filled afterwards.
        if ("about_popon".equals(aboutType)) {
            mToolbar.setTitle(getString(R.string.po_popon_what_is));
        }

        setSupportActionBar(mToolbar);

        if ("about_popon".equals(aboutType)) {
            mTvTitle.setText(getString(R.string.po_popon_what_is));
            mTvAbout.setText(getString(R.string.po_about_popon_is));
        }

    }
}
