/*
 * Runs a three-level region picker between a CityView and a RegionModelImpl. Each load method
 * checks the network and then asks the model to fetch one level by parent id, and the model
 * answers through the on*Loaded and onFailure callbacks. Countries come back through
 * onSecondaryLoaded and go to showPrimaryTags. States come back through onPrimaryLoaded and go to
 * showSecondaryTags. Cities come back through onTertiaryLoaded and go to showTertiaryTags. Before
 * display, every item of a list gets an index letter, and the list is sorted with that level's
 * pinyin comparator.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDTagListResponse;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorCity;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorCountry;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorState;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurrentCityPresenter implements CityPresenter {
    private static final String TAG = "e";
    /**
     * Set to null by release. Every callback checks it before use, so answers that arrive after
     * release skip the view calls but still run their dialog handling.
     */
    private CityView view;
    private RegionModelImpl model;

    /**
     * 汉字转换成拼音的类
     */
    private WDCharacterParser characterParser;

    private Context context;

    public CurrentCityPresenter(Context context, CityView view) {
        this.view = view;
        this.context = context;
        // The model throws from every load if it has no presenter, so the back reference must be
        // set here before any load method runs.
        model = new RegionModelImpl();
        model.setPresenter(this);
    }

    @Override
    public void start() {

    }

    public void loadCountries() {
        // With no network, no request is made and the view, if still attached, gets networkError
        // instead.
        if (!WDCommonUtil.checkNetwork()) {
            if (null != view) {
                view.networkError();
            }
            return;
        }

        WDProgressDialogLoading.createDialog(context).showMessage(context
                .getString(R.string.wd_dialog_loading))
                .show();

        WDProgressDialogLoading.cancelDialog();

        // The model fetches this level with parent id 0 and returns the result through
        // onSecondaryLoaded.
        model.loadCountries();
    }

    /**
     * parentId is the id of the chosen country. The result arrives in onPrimaryLoaded, and a
     * failure reaches onFailure with this same id.
     */
    public void loadStates(String parentId) {
        if (!WDCommonUtil.checkNetwork()) {
            if (null != view) {
                view.networkError();
            }
            return;
        }
        model.loadStates(parentId);

    }

    @Override
    public void onPrimaryLoaded(WDTagListResponse response) {
        // A missing or empty result counts as no lower level, so the view is asked to
        // reloadCurrent instead of showing an empty list.
        if (null != response && null != response.result && response.result.size() > 0) {
            if (null != view) {
                view.showSecondaryTags(sortStates(response.result));
            }
        } else {
            if (null != view) {
                view.reloadCurrent();
            }
        }
    }

    /**
     * id is "0" when the country load fails and the parent id when a state or city load fails, so
     * the view can tell which level failed. The dialog is dismissed even after release.
     */
    @Override
    public void onFailure(String id) {
        if (null != view) {
            view.onFailure(id);
        }
        WDProgressDialogLoading.dismissDialog();
    }

    @Override
    public void onSecondaryLoaded(WDTagListResponse response) {
        // An empty country list is only logged and the view gets nothing, but the loading dialog
        // is still dismissed below.
        if (null != response && null != response && null != response.result && response.result
                .size() > 0) {
            if (null != view) {
                view.showPrimaryTags(sortCountries(response.result));
            }
        } else {
            WDL.e(TAG, "CountryData.items is null");
        }
        WDProgressDialogLoading.dismissDialog();
    }

    /**
     * Returns a new list sorted by WDPinyinComparatorState. It sets the letter on the beans
     * themselves, so the caller's items carry it too. For example, a display whose pinyin starts
     * with 'b' gets "B", one whose pinyin starts with a digit gets "#", and an empty display also
     * gets "#".
     */
    private List<WDTagBean> sortStates(List<WDTagBean> data) {
        List<WDTagBean> states = new ArrayList<WDTagBean>();
        WDPinyinComparatorState pinyinComparator = new WDPinyinComparatorState();
        characterParser = WDCharacterParser.getInstance();
        for (int i = 0, size = data.size(); i < size; i++) {
            WDTagBean stateData = data.get(i);
            if (!TextUtils.isEmpty(stateData.display)) {
                String pinyin = characterParser.getSelling(stateData.display);
                // Only the first character of the converted text decides the group.
                String sortString = pinyin.substring(0, 1).toUpperCase();

				/// 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    stateData.setCharacter(sortString.toUpperCase());
                } else {
                    stateData.setCharacter("#");
                }
            } else {
                stateData.setCharacter("#");
                WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
            }
            states.add(stateData);
        }
		/// 根据a-z进行排序源数据
        Collections.sort(states, pinyinComparator);

        return states;
    }

    /**
     * parentId is the id of the chosen state. The sorted result arrives in onTertiaryLoaded.
     */
    public void loadCities(String parentId) {
        if (!WDCommonUtil.checkNetwork()) {
            if (null != view) {
                view.networkError();
            }
            return;
        }
        model.loadCities(parentId);

    }

    /**
     * Uses the same letter rules as sortStates, but sorts with the country comparator.
     */
    private List<WDTagBean> sortCountries(List<WDTagBean> data) {
        List<WDTagBean> countries = new ArrayList<WDTagBean>();
        WDPinyinComparatorCountry pinyinComparator = new WDPinyinComparatorCountry();
        characterParser = WDCharacterParser.getInstance();
        for (int i = 0, size = data.size(); i < size; i++) {
            WDTagBean countryData = data.get(i);
            if (!TextUtils.isEmpty(countryData.display)) {
                String pinyin = characterParser.getSelling(countryData.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();

				/// 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    countryData.setCharacter(sortString.toUpperCase());
                } else {
                    countryData.setCharacter("#");
                }
            } else {
                countryData.setCharacter("#");
                WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
            }
            countries.add(countryData);
        }
		/// 根据a-z进行排序源数据
        Collections.sort(countries, pinyinComparator);

        return countries;
    }

    @Override
    public void onTertiaryLoaded(WDTagListResponse response) {
        // An empty city list asks the view to reloadCurrent, the same as an empty state list.
        if (null != response && null != response && null != response.result && response.result
                .size() > 0) {
            if (null != view) {
                view.showTertiaryTags(sortCities(response.result));
            }
        } else {
            if (null != view) {
                view.reloadCurrent();
            }
        }
    }

    /**
     * Uses the same letter rules as sortStates, but sorts with the city comparator.
     */
    private List<WDTagBean> sortCities(List<WDTagBean> data) {
        List<WDTagBean> cities = new ArrayList<WDTagBean>();
        WDPinyinComparatorCity pinyinComparator = new WDPinyinComparatorCity();
        characterParser = WDCharacterParser.getInstance();
        for (int i = 0, size = data.size(); i < size; i++) {
            WDTagBean wdTagBean = data.get(i);
            if (!TextUtils.isEmpty(wdTagBean.display)) {
                String pinyin = characterParser.getSelling(wdTagBean.display);
                String sortString = pinyin.substring(0, 1).toUpperCase();

				/// 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    wdTagBean.setCharacter(sortString.toUpperCase());
                } else {
                    wdTagBean.setCharacter("#");
                }
            } else {
                wdTagBean.setCharacter("#");
                WDL.e(TAG, "CitySimpleInfo.name is NullPointException");
            }
            cities.add(wdTagBean);
        }
		/// 根据a-z进行排序源数据
        Collections.sort(cities, pinyinComparator);

        return cities;
    }

    /**
     * Only detaches the view. The model keeps its presenter reference, so requests still in flight
     * will still call back here.
     */
    public void release() {
        if (null != view) {
            view = null;
        }
    }
}
