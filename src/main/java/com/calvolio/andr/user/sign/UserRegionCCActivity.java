/*
 * Shows a searchable list of regions with their dialling codes, grouped under letter headers, and
 * returns the region the user taps to the calling activity. onCreate binds the views, and
 * initRegionList then turns a string-array resource into WDRegionBean objects, gives each a
 * section letter, sorts them and hands them to UserRegionCCAdapter. The regions field keeps that
 * full sorted list, so filterRegions builds each result from it and an empty query brings it back.
 * Row taps reach onRegionSelected and sidebar touches reach onTouchingLetterChanged, through
 * listeners this class registers on the adapter and the sidebar.
 */
package com.calvolio.andr.user.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.bean.WDRegionBean;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPinyinComparatorRegion;
import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserRegionCCActivity extends UserBaseActivity implements UserRegionCCAdapter.OnRegionClickListener, WDLetterSidebar.OnTouchingLetterChangedListener {
    private static final String TAG = UserRegionCCActivity.class.getSimpleName();
    @BindView(R.id.recycler_region)
    RecyclerView mRecyclerView;
    @BindView(R.id.slide_bar)
    WDLetterSidebar mSlideBar;
    @BindView(R.id.tv_overlay)
    TextView mTvOverlay;
    @BindView(R.id.edt_search)
    EditText mEdt;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.v_top)
    View mVTop;

    private LinearLayoutManager layoutManager;
    private UserRegionCCAdapter adapter;
    /**
     * Full parsed and sorted list. Filtering builds new lists from it and never changes it, so
     * clearing the query can hand it back to the adapter unchanged.
     */
    private List<WDRegionBean> regions;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_region_cc);
        ButterKnife.bind(this);


        // Registering before initRegionList works because touches can only arrive after onCreate
        // returns, and by then the adapter and layoutManager exist.
        mSlideBar.setOnTouchingLetterChangedListener(this);
        // 初始化地区列表
        initRegionList();


        mViewLine.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        // Tapping the top view closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no extras.
        mVTop.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including when the field is cleared, which restores the full
                // list.
                filterRegions(mEdt.getText().toString().trim());
            }
        });

        // The search key runs the filter again only for a non-empty query and then hides the
        // keyboard. Returning true consumes the search action even when the query is empty; other
        // actions fall through to default handling.
        mEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEdt.getText().toString().trim())) {
                    filterRegions(mEdt.getText().toString().trim());
                    // 隐藏键盘
                    WDKeyboardUtils.hideSoftInput(this);
                }
                return true;
            }
            return false;
        });
    }

    private void initRegionList() {
        // The vertical layout manager is kept in a field because onTouchingLetterChanged uses it
        // to jump to a section.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is attached while still empty and is filled only after the resource is
        // parsed below; getItemCount treats its null list as zero rows.
        adapter = new UserRegionCCAdapter(this);
        adapter.setOnRegionClickListener(this);
        mRecyclerView.setAdapter(adapter);
        String[] countryList = getResources().getStringArray(R.array.user_array_region);
        regions = new ArrayList<>();
        WDPinyinComparatorRegion pinyinComparator = new WDPinyinComparatorRegion();
        WDCharacterParser characterParser = WDCharacterParser.getInstance();

        // With a missing or empty array the adapter never gets data and shows no rows, and
        // filterRegions then returns early.
        if (countryList != null && countryList.length > 0) {
            for (String country : countryList) {
                WDRegionBean region = new WDRegionBean();
                // Each entry is split on '+' into name, code and abbreviation, e.g. "X+12+XY"
                // gives codes[0]="X", codes[1]="12", codes[2]="XY".
                String[] codes = country.split("\\+");
                // More than three parts throws and stops onCreate, so every resource entry must
                // keep to this format.
                if (codes.length < 0 || codes.length > 3) {
                    throw new RuntimeException("illegal resource string");
                }
                if (!TextUtils.isEmpty(codes[0])) {
                    region.setName(codes[0]);
                    region.setCode(codes[1]);
                    region.setAbbreviation(codes[2]);
                    String pinyin = characterParser.getSelling(codes[0]);
                    // The first character of the string returned by getSelling, uppercased, picks
                    // the section: a string starting with "b" gives "B", and one starting with
                    // anything outside A-Z, such as a digit, falls into "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        region.setCharacter(sortString.toUpperCase());
                    } else {
                        region.setCharacter("#");
                    }
                } else {
                    // An entry with an empty name gets only the "#" section; its name, code and
                    // abbreviation stay unset.
                    region.setCharacter("#");
                    WDL.e(TAG, "CountrySimpleInfo.name is NullPointException");
                }
                regions.add(region);
            }
            // The adapter draws a header only at the first row of each section letter, so this
            // comparator's order decides where headers appear. Sorting must happen before setData.
            Collections.sort(regions, pinyinComparator);
            adapter.setData(regions);
        }
    }

    private void filterRegions(String input) {
        if (regions == null || regions.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(input)) {
            adapter.setData(regions);
        } else {
            List<WDRegionBean> result = new ArrayList<>();
            for (WDRegionBean region : regions) {
                // Both the region name and the query go through getSelling, so a query is compared
                // in the same converted form as the names.
                String selling = WDCharacterParser.getInstance().getSelling(region.getName());
                String input2 = WDCharacterParser.getInstance().getSelling(input);
                // A region matches when its section letter equals the converted query (a query
                // converting to "b" keeps every "B" region), when its converted name starts with
                // the converted query ignoring case, or when the raw query equals its name
                // ignoring case.
                if (TextUtils.equals(region.getCharacter(), input2.toUpperCase())
                        || selling.toUpperCase().startsWith(input2.toUpperCase())
                        || TextUtils.equals(input.toUpperCase(), region.getName().toUpperCase())) {
                    result.add(region);
                }
            }
            // Only the adapter's list is replaced; regions keeps every entry for the next query.
            adapter.setData(result);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first row whose section starts with the letter the sidebar reports,
        // searching the list currently shown, which may be filtered. -1 means no shown row has
        // that letter, so the list stays put and no overlay appears.
        int position = adapter.getPositionForLetter(s.charAt(0));
        if (position != -1) {
            // Offset 0 puts the section's first row at the top of the list, not merely somewhere
            // on screen.
            layoutManager.scrollToPositionWithOffset(position, 0);
            mTvOverlay.setText(s);
            mTvOverlay.setVisibility(View.VISIBLE);
            // The overlay letter is hidden again after 800 ms through
            // WDApplication.post2UIDelayed.
            WDApplication.post2UIDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvOverlay.setVisibility(View.GONE);
                }
            }, 800L);
        }
    }

    @Override
    public void onRegionSelected(int position, @NonNull String name, @NonNull String code, @NonNull String abbreviation) {
        if (searchView != null) {
            searchView.onActionViewCollapsed();
        }
        // Returns the chosen region with RESULT_OK under the keys EXTRA_REGION_NAME,
        // EXTRA_REGION_CODE and EXTRA_REGION_ABB; the caller must read these exact keys.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_REGION_NAME", name);
        bundle.putString("EXTRA_REGION_CODE", code);
        bundle.putString("EXTRA_REGION_ABB", abbreviation);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
