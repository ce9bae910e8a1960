/*
 * Callbacks a presenter receives for the three tag-list loads and for failures, keeping each
 * level's response separate from the others.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;

public interface CityPresenter extends WDBasePresenter {

    void onPrimaryLoaded(WDTagListResponse response);

    void onSecondaryLoaded(WDTagListResponse response);

    void onTertiaryLoaded(WDTagListResponse response);

    void onFailure(String cause);

}
