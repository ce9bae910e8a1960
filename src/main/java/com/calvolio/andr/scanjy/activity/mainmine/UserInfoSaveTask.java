/*
 * Converts a freshly fetched user-detail result into the basic info record, saves it together with
 * its Gson JSON, then posts UserViewRefreshTask to the UI thread so the fragment redraws.
 * saveUserInfoInBackground queues this task on a worker thread. Any exception is logged with the
 * fragment's tag, and then no redraw is posted.
 */
package com.calvolio.andr.scanjy.activity.mainmine;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;

class UserInfoSaveTask implements Runnable { //刷新用户信息
    final UserMineFragment fragment;
    final UserDetailResponse.UserDetailInfo info;

    UserInfoSaveTask(UserMineFragment fragment, UserDetailResponse.UserDetailInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            WDUserBasicDetailInfo detailInfo = WDCommonUtil.saveUserInfoByNet(info);
            WDCommonUtil.saveSimpleUserInfo(new Gson().toJson(detailInfo), detailInfo);
            WDApplication.post2UIRunnable(new UserViewRefreshTask(this));
        } catch (Exception e) {
            WDL.e(UserMineFragment.logTag(), "getMyBasicInfo run: ", e);
        }
    }
}
