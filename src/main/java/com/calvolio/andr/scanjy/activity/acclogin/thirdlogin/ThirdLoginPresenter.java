package com.calvolio.andr.scanjy.activity.acclogin.thirdlogin;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;

/**
 * ThirdLoginPresenter
 * <p>
 * 三方登陆
 */

public interface ThirdLoginPresenter extends WDBasePresenter{
    /**
     * execute PostThirdLogin
     *
     */
    void postThirdLogin(String mExternalType, String mOpenId, String mOpenNickName, String mAvaterShare, String mUnionId);
}
