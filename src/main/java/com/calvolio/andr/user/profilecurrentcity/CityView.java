/*
 * View contract for the city selection screen: one method per list level, plus failure, reload and
 * network-error reporting, so one presenter can drive any level.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;

import java.util.List;

public interface CityView extends WDBaseView {


    void showPrimaryTags(List<WDTagBean> primaryTags);

    void showSecondaryTags(List<WDTagBean> secondaryTags);

    void showTertiaryTags(List<WDTagBean> tertiaryTags);

    void onFailure(String cause);

    void reloadCurrent();

    void networkError();
}
