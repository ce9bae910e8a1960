/*
 * Fetches region tag lists over HTTP for the presenter. Every load posts to the same "regions"
 * endpoint with a parentId parameter, and the loads differ only in which presenter callback
 * receives the answer. Countries use parentId 0 and report to onSecondaryLoaded, states report to
 * onPrimaryLoaded, and cities report to onTertiaryLoaded. setPresenter must run before any load,
 * or the load throws NullPointerException.
 */
package com.calvolio.andr.user.profilecurrentcity;

import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegionModelImpl implements CityModel {
    private static final String TAG = "d";

    private CityPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        // Takes Object to match CityModel. Anything that is not a CityPresenter fails here with
        // ClassCastException.
        this.presenter = (CityPresenter) presenter;
    }

    public void loadCountries() {
        // Fails fast, because every response path below calls presenter.
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", "0");

        WDMainHttp.getInstance().getTagResult("regions", params, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                // An HTTP success with body code 200 passes the body on. Another body code, an
                // HTTP error or a thrown error each lead to onFailure("0"). A successful response
                // with a null body runs no presenter callback at all.
                if (response.isSuccessful()) {
                    WDTagListResponse countryBody = response.body();
                    if (countryBody != null) {
                        // code is the server's own status inside the body, separate from the HTTP
                        // status checked above.
                        if (countryBody.code == 200) {// 数据ok
                            presenter.onSecondaryLoaded(countryBody);
                        } else {
                            WDL.e(TAG, "countryBodyCode:" + countryBody.code);
                            presenter.onFailure("0");
                        }
                    }
                } else {
                    WDL.e(TAG, "countryResponseCode:" + response.code());
                    presenter.onFailure("0");
                }
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCountryData Throwable:", t);
                presenter.onFailure("0");
            }
        });
    }

    public void loadStates(final String parentId) {
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }
        Map<String, String> params = new HashMap<String, String>();
        // parentId is final so the anonymous callback can hand it back in onFailure.
        params.put("parentId", parentId);

        WDMainHttp.getInstance().getTagResult("regions", params, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse stateBody = response.body();
                    if (stateBody != null) {
                        // The state list goes to onPrimaryLoaded, which shows it as the second
                        // level.
                        if (stateBody.code == 200) {// 数据ok
                            presenter.onPrimaryLoaded(stateBody);
                        } else {
                            WDL.e(TAG, "StateBodyCode:" + stateBody.code);
                            presenter.onFailure(parentId);
                        }
                    }
                } else {
                    presenter.onFailure(parentId);
                }
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCityData Throwable:", t);
                presenter.onFailure(parentId);
            }
        });
    }

    public void loadCities(final String parentId) {
        if (presenter == null) {
            throw new NullPointerException(TAG + "mPresenter is null");
        }
        Map<String, String> params = new HashMap<String, String>();
        // Same request as loadStates; only the receiving callback differs.
        params.put("parentId", parentId);

        WDMainHttp.getInstance().getTagResult("regions", params, new Callback<WDTagListResponse>() {
            @Override
            public void onResponse(Call<WDTagListResponse> call, Response<WDTagListResponse> response) {
                if (response.isSuccessful()) {
                    WDTagListResponse cityBody = response.body();
                    if (cityBody != null) {
                        if (cityBody.code == 200) {// 数据ok
                            // The city list goes to onTertiaryLoaded.
                            presenter.onTertiaryLoaded(cityBody);
                        } else {
                            WDL.e(TAG, "CityBodyCode:" + cityBody.code);
                            presenter.onFailure(parentId);
                        }
                    }
                } else {
                    WDL.e(TAG, "CityResponseCode:" + response.code());
                    presenter.onFailure(parentId);
                }
            }

            @Override
            public void onFailure(Call<WDTagListResponse> call, Throwable t) {
                WDL.e(TAG, "getCityData Throwable:", t);
                presenter.onFailure(parentId);
            }
        });
    }
}
