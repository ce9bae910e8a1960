/*
 * Shows how far a wallet withdrawal has progressed, as three rows that each have a marker image, a
 * title and a content text. onCreate binds the views, shows the refresh spinner, reads the
 * withdrawal id from the intent and then calls loadData. With an id, the detail is requested from
 * the server: a successful reply with code 200 goes to showResult, and anything else goes to
 * showContent. Without an id, only the current time is shown. Every path stops the spinner and
 * makes the content layout visible.
 */
package com.calvolio.andr.scanjy.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.wallet.WithdrawResultResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoWalletWithdrawResultActivity extends MyBaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.layout_content)
	LinearLayout mLayoutContent;
	@BindView(R.id.img_first)
	ImageView mImgFirst;
	@BindView(R.id.tv_first_title)
	TextView mTvFirstTitle;
	@BindView(R.id.tv_first_content)
	TextView mTvFirstContent;
	@BindView(R.id.img_second)
	ImageView mImgSecond;
	@BindView(R.id.tv_second_title)
	TextView mTvSecondTitle;
	@BindView(R.id.tv_second_content)
	TextView mTvSecondContent;
	@BindView(R.id.img_third)
	ImageView mImgThird;
	@BindView(R.id.tv_third_title)
	TextView mTvThirdTitle;
	@BindView(R.id.tv_third_content)
	TextView mTvThirdContent;

	/**
	 * Read once in setDefaultValues from the "EXTRA_WITHDRAW_ID" extra; a null or empty value
	 * means no server request is made.
	 */
	private String withdrawId; // 提现ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.po_activity_wallet_withdraw_result);
		ButterKnife.bind(this);

		//沉浸
		StatusBarUtil.setImmersiveStatusBar(this, true);
		//标题
		mToolbar.setTitle(getString(R.string.wallet_flow_withdraw));
		setSupportActionBar(mToolbar);

		// SwipeRefreshLayout
		mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
		// Posting queues the call to run after onCreate returns. Any later stopRefreshing call is
		// also posted, so it runs after this one.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});

		// Must come before loadData, which branches on withdrawId.
		setDefaultValues();
		loadData();
	}

	private void setDefaultValues() {
		withdrawId = getIntent().getStringExtra("EXTRA_WITHDRAW_ID");
	}

	private void loadData() {
		if (!TextUtils.isEmpty(withdrawId)) {
			// 显示提现结果
			loadWithdrawDetail();
		} else {
			// Posted, like the start call above, so it runs after the queued setRefreshing(true)
			// and leaves the spinner off.
			stopRefreshing();
			// 显示提交提现申请后的状态
			mLayoutContent.setVisibility(View.VISIBLE);
			// The pattern gives year-month-day and 24-hour time, so 2:05 PM shows as 14:05.
			mTvFirstContent.setText(WDDateFormatUtils.getSystemCurrentTime("yyyy-MM-dd HH:mm"));
		}
	}

	/**
	 * Posting keeps queue order with the start runnable posted in onCreate; a direct call here
	 * during onCreate would run first and then be overridden by that pending start.
	 */
	private void stopRefreshing() {
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	private void loadWithdrawDetail() {
		// With no network, the fallback rows are shown and no request is sent.
		if (!WDCommonUtil.checkNetwork()) {
			showContent();
			return;
		}

		// The server looks up the application by applyId together with the logged-in user's id.
		Map<String, String> maps = new HashMap<>();
		maps.put("applyId", withdrawId);
		maps.put("userId", WDApplication.getInstance().getLoginUserId());
		WDMainHttp.getInstance().postWithdrawDetail(maps, new Callback<WithdrawResultResponse>() {
			@Override
			public void onResponse(Call<WithdrawResultResponse> call, Response<WithdrawResultResponse> response) {
				// Only an HTTP success whose body is present with code 200 reaches showResult; a
				// missing body, another code or an HTTP error all fall back to showContent.
				if (response.isSuccessful()) {
					if (response.body() != null && response.body().code == 200) {
						showResult(response.body().result);
					} else {
						showContent();
					}
				} else {
					showContent();
				}
			}

			@Override
			public void onFailure(Call<WithdrawResultResponse> call, Throwable t) {
				showContent();
				WDL.e(WDBaseActivity.WD_TAG, "onFailureResult: ", t);
			}
		});
	}

	private void showResult(WithdrawResultResponse.WithdrawResult result) {
		// Skips all view updates when isFinishingActivity() reports true, since the network
		// callback can arrive after the screen is closing.
		if (isFinishingActivity()) return;

		stopRefreshing();

		mLayoutContent.setVisibility(View.VISIBLE);

		// A null result leaves the layout's default markers and texts, with only the layout made
		// visible.
		if (result != null) {
			if (!TextUtils.isEmpty(result.appliedAt)) mTvFirstContent.setText(result.appliedAt);
			// Statuses are compared case-insensitively. "WDS" marks rows two and three; "APY" or
			// "WVP" marks only row two; the two failure codes mark both rows and replace row
			// three's title and content. Any other status changes no marker. The first row's
			// marker is never set here.
			if ("WDS".equalsIgnoreCase(result.withdrawStatus)) {
				mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
				mImgThird.setImageResource(R.drawable.wd_select_oval_ed);
			} else if ("APY".equalsIgnoreCase(result.withdrawStatus) || "WVP".equalsIgnoreCase(result.withdrawStatus)) {
				mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
			} else if ("WVF".equalsIgnoreCase(result.withdrawStatus) || "WDF".equalsIgnoreCase(result.withdrawStatus)) {
				// 失败
				mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
				mImgThird.setImageResource(R.drawable.wd_select_oval_ed);
				mTvThirdTitle.setText(getString(R.string.wallet_flow_failure));
				mTvThirdContent.setText(result.remark);
			}
		}
	}

	/**
	 * Fallback used for no network, request failure or an unexpected reply: it marks rows one and
	 * two and leaves row three untouched.
	 */
	private void showContent() {
		if (isFinishingActivity()) return;

		stopRefreshing();

		mLayoutContent.setVisibility(View.VISIBLE);
		mImgFirst.setImageResource(R.drawable.wd_select_oval_ed);
		mImgSecond.setImageResource(R.drawable.wd_select_oval_ed);
	}

	@OnClick(R.id.tv_confirm)
	public void onClick() {
		finish();
	}
}
