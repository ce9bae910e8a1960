/*
 * Holds an invitation page reply: result carries a reward list and one page of invited users, and
 * that page has its items, a lastPage flag and a total item count for paging.
 */
package com.calvolio.andr.corelib.entity.responsev2.signin;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

public class InvitedPageRsp extends WDBaseBeanJava {
    public ResultBean result;

    public static class ResultBean {
        public List<RewardList> rewardList;
        public InvitedUserPage invitedUserPageList;
    }

    /**
     * An inner (non-static) class, so building one by hand needs an enclosing InvitedPageRsp
     * instance.
     */
    public class RewardList {
        public String r;
        public boolean h;
        public boolean m;
    }

    public class InvitedUserPage {
        public List<InvitedUserList> items;
        public boolean lastPage;
        public int totalItemsCount;
    }

    public class InvitedUserList {
        public String userId;
        public String name;
        public String avatar;
        public String mobile;
        public String createdAt;
    }
}
