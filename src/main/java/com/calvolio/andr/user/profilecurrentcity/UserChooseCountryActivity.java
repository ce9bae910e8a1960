/*
 * Bottom-anchored picker that stacks CurrentCityFragments for country, state and city. Each
 * fragment is driven by a CurrentCityPresenter, and the presenter is replaced whenever the visible
 * level changes. Every pick is stored in the matching name/code fields, and the next level is
 * opened or the result is returned. Because singleLevel is true, the first country pick returns at
 * once. Back steps down one level and rebinds the presenter before popping the fragment stack.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * 城市选择
 */
public class UserChooseCountryActivity extends UserBaseActivity implements CurrentCityFragment.CityChangeListener {

    /**
     * Depth of the visible fragment, 0 to 2; it is also the flag given to the next newInstance and
     * to the presenter's fragment.
     */
    private int level;
    /**
     * Replaced on each level change, so it always drives the fragment that is showing.
     */
    private CurrentCityPresenter navigator;
    private CurrentCityFragment rootFragment;
    /**
     * Kept so that back from the city level can refresh it and rebind the presenter to it.
     */
    private CurrentCityFragment stateFragment;
    //处理国家一个选项还是两个选项
    private boolean singleLevel = true;

    /**
     * Picks gathered level by level; returnResult writes only those whose parent level is also
     * set.
     */
    private String countryName;
    private String countryCode;
    private String stateName;
    private String stateCode;
    private String cityName;
    private String cityCode;

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_search)
    ImageView mImgSearch;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_apply_choose_country);
        // Views are bound before initView, which uses them.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, false);
        initView();
        setupFragment(savedInstanceState);
    }

    private void initView() {
        // Fills the screen, anchored to the bottom, and dims what lies behind by 30%.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = (float) 0.3;
        getWindow().setAttributes(lp);

        mViewLine.setBackground(WDCommonUtil.getShapeBackgroud("#FFA4A29E", "#FFA4A29E", 2.0f));

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing always filters the root fragment at level 0, whichever level is showing.
                if (rootFragment != null) {
                    rootFragment.filterTags(s.toString(), 0);
                }
            }
        });

        mRlclick.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Closing from here sets no result, so the caller gets the default cancelled
                // result.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navigator != null) {
            // The presenter is released when the activity is destroyed.
            navigator.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps the level down and rebinds the presenter to the fragment being revealed, before
        // popping. For example, at level 2 the state fragment is refreshed, level becomes 1, the
        // presenter moves to it, and the pop removes the city fragment.
        switch (level) {
            case 2:
                if (stateFragment != null) {
                    stateFragment.refresh();
                    level--;
                    rebindNavigator(stateFragment);
                }
                break;
            case 1:
                if (rootFragment != null) {
                    rootFragment.refresh();
                    level--;
                    rebindNavigator(rootFragment);
                }
                break;
            case 0:
                break;

        }

        // At level 0 the back stack is empty, so the pop returns false and the activity hides the
        // keyboard and finishes.
        boolean b = getSupportFragmentManager().popBackStackImmediate();
        if (!b) {
            hideInputForce(this);
            finish();
        }
    }

    /**
     * Releases the old presenter before building one for the given fragment.
     */
    private void rebindNavigator(CurrentCityFragment fragment) {
        if (navigator != null) {
            navigator.release();
        }
        navigator = new CurrentCityPresenter(this, fragment);
    }

    private void setupFragment(Bundle savedInstanceState) {
        // Only on a fresh start; after recreation the fragment manager restores the country
        // fragment without its list, so it is bound again and the countries are loaded again.
        // Only the country level is ever opened, as singleLevel stays true.
        if (savedInstanceState == null) {
            // level is still 0 here, so this is the country-level fragment.
            rootFragment = CurrentCityFragment.newInstance(level);
            navigator = new CurrentCityPresenter(this, rootFragment);
            navigator.loadCountries();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, rootFragment, "one")
                    .show(rootFragment)
                    .commit();
            rootFragment.setListener(this);
        } else {
            rootFragment = (CurrentCityFragment) getSupportFragmentManager().findFragmentByTag("one");
            if (rootFragment != null) {
                rootFragment.setListener(this);
                navigator = new CurrentCityPresenter(this, rootFragment);
                navigator.loadCountries();
            }
        }
    }

    @Override
    public void onCityQuery(int fragmentFlag, String name) {
        switch (fragmentFlag) {
            case 0:
                if (navigator != null) {
                    navigator.loadCountries();
                }
                break;
            case 1:
                if (navigator != null) {
                    navigator.loadStates(name);
                }
                break;
            case 2:
                if (navigator != null) {
                    navigator.loadCities(name);
                }
                break;
        }
    }

    /**
     * Extras are nested: state is written only with a country, and city only with a state. For
     * example, a country plus an empty state gives just the two country extras. An empty country
     * still returns RESULT_OK, but with no extras.
     */
    private void returnResult() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(countryName)) {
            intent.putExtra("extra_country_name", countryName);
            intent.putExtra("extra_country_code", countryCode);
            if (!TextUtils.isEmpty(stateName)) {
                intent.putExtra("extra_state_name", stateName);
                intent.putExtra("extra_state_code", stateCode);
                if (!TextUtils.isEmpty(cityName)) {
                    intent.putExtra("extra_city_name", cityName);
                    intent.putExtra("extra_city_code", cityCode);
                }
            }
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCityChosen(int fragmentFlag, String id, @NonNull String name) {
        switch (fragmentFlag) {
            case 0:
                if (!TextUtils.isEmpty(name)) {
                    countryName = name;
                    countryCode = id;
                    // With singleLevel true, a country pick returns immediately.
                    if (singleLevel) {
                        returnResult();
                    } else {
                        // Hides the country fragment and adds the state fragment on top, with
                        // back-stack entries that onBackPressed pops.
                        level = 1;
                        stateFragment = CurrentCityFragment.newInstance(level);
                        navigator = new CurrentCityPresenter(this, stateFragment);
                        navigator.loadStates(id);
                        getSupportFragmentManager().beginTransaction()
                                .hide(rootFragment)
                                .add(R.id.container, stateFragment, "two")
                                .addToBackStack(null)
                                .commit();
                        stateFragment.setListener(this);
                    }
                } else {
                    returnResult();
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(name)) {
                    stateName = name;
                    stateCode = id;
                    // The city fragment is not kept in a field; back only needs the state fragment
                    // beneath it.
                    level = 2;
                    CurrentCityFragment cityFragment = CurrentCityFragment.newInstance(level);
                    navigator = new CurrentCityPresenter(this, cityFragment);
                    navigator.loadCities(id);
                    getSupportFragmentManager().beginTransaction()
                            .hide(stateFragment)
                            .add(R.id.container, cityFragment, "three")
                            .addToBackStack(null)
                            .commit();
                    cityFragment.setListener(this);
                } else {
                    returnResult();
                }

                break;
            case 2:
                // The name may be null here; returnResult then stops at the state extras.
                cityName = name;
                cityCode = id;
                returnResult();
                break;
        }
    }
}
