/*
 * Marker interface that ties the city-selection model into the shared base model type.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.base.mvp.WDBaseModel;

public interface CityModel extends WDBaseModel {
}
