/*
 * Redraws the fragment's header from the cache and its VIP card from the task's fresh info.
 */
package com.calvolio.andr.scanjy.activity.mainmine;

class UserViewRefreshTask implements Runnable { //刷新用户界面
    final UserInfoSaveTask task;

    UserViewRefreshTask(UserInfoSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.refreshUserView(false);
        task.fragment.renderVipInfo(task.info);
    }
}
