/*
 * Lists the users the logged-in user has invited, built on a shared list activity that supplies
 * paging, the row adapter and success or failure handling. Each page request posts the invite
 * activity type, channel, user id, page size and current page number. It then reports the
 * response's total, last-page flag and items through postOnSuccess, or an error code and message
 * through postOnFailure. Rows show each invitee's name and creation time, and the empty list gets
 * its own image and tip.
 */
package com.calvolio.andr.user.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.responsev2.signin.InvitedPageRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.user.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InviteRecordActivity extends ListSimpleActivity<InvitedPageRsp.InvitedUserList, String> {

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_invite_record;
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.user_invite_record);
    }

    /**
     * The page argument is not used; loadInvitedPage reads the page number from the inherited
     * mPageNum field.
     */
    @Override
    protected void apiMethod(int page) {
        loadInvitedPage();
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder viewHolder, InvitedPageRsp.InvitedUserList item,
                                   int position, int viewType) {
        // A null item leaves the recycled row's views showing whatever they held before.
        if (item == null) {
            return;
        }
        TextView titleView = viewHolder.getViewById(R.id.title);
        TextView timeView = viewHolder.getViewById(R.id.time);
        titleView.setText(item.name);
        timeView.setText(item.createdAt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the base onCreate has created the adapter, its view type is set to -2 and its
        // empty image and tip are replaced. The adapter is then refreshed so the change shows.
        if(mAdapter != null) {
            mAdapter.setmViewType(-2);
            mAdapter.setmEmptyImg(R.drawable.wd_empty_blue);
            mAdapter.setmEmptyTips(getString(R.string.user_you_not_invite_record));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadInvitedPage() {
        // With no network, no request is made and only a toast appears, so neither postOnSuccess
        // nor postOnFailure runs.
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> params = new HashMap<>();
            params.put("activityType", "2");
            params.put("channel", "N");
            params.put("fromUserId", WDApplication.getInstance().getLoginUserId());
            // Asks for up to 500 invitees per page.
            params.put("ps", "500");
            params.put("pn", String.valueOf(mPageNum));
            WDMainHttp.getInstance().postInvitedPage(params,
                    new WDBaseCallback<InvitedPageRsp>() {
                        @Override
                        public void onFailureResult(Call<InvitedPageRsp> call, Throwable t) {
                            WDL.e(WDBaseActivity.WD_TAG, "postUserDetail onFailure:", t);
                            // A transport failure reports code -1 with the generic network failure
                            // message.
                            postOnFailure(-1, getString(R.string.wd_network_onfailure));
                        }

                        @Override
                        public void onResponseResult(Call<InvitedPageRsp> call, Response<InvitedPageRsp> response) {
                            // Only a 2xx response with a body enters this branch. A non-2xx
                            // response or a null body falls through and reports the HTTP status
                            // code and message.
                            if (response.isSuccessful()) {
                                InvitedPageRsp result = response.body();
                                if (result != null) {
                                    // A body whose code is not 200 reports that code and its
                                    // codemsg as the failure.
                                    if (result.code == 200) {
                                        // A null result or page list counts as success with a total
                                        // of 0 and the last-page flag set, so the empty state is
                                        // shown.
                                        if(result.result == null || result.result.invitedUserPageList == null) {
                                            postOnSuccess(0, true, null);
                                            return;
                                        }
                                        postOnSuccess(result.result.invitedUserPageList.totalItemsCount,
                                                result.result.invitedUserPageList.lastPage,
                                                result.result.invitedUserPageList.items);
                                    } else {
                                        postOnFailure(result.code, result.codemsg);
                                    }
                                    // Returning here keeps a parsed body from also reaching the
                                    // HTTP-level failure below.
                                    return;
                                }
                            }
                            postOnFailure(response.code(), response.message());
                        }
                    });
        } else {
            showToastByStr(getString(R.string.wd_network_not_tip));
        }
    }

    public static void start(Activity startActivity) {
        Intent intent = new Intent(startActivity, InviteRecordActivity.class);
        startActivity.startActivity(intent);
    }
}
