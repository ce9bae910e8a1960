/*
 * Shows one level of a three-level location list and lets the user jump through it by letter,
 * filter it by typing, and pick an entry. The level comes from the flag passed to newInstance, and
 * it picks which of the three stored lists is shown, filtered and restored. Each show*Tags call
 * puts a new list in the adapter and keeps it as the unfiltered source for filterTags. onFailure
 * swaps the list for a tappable failure text. Row taps, failure-text taps and reloadCurrent all
 * report back through CityChangeListener with this fragment's flag, so the listener must be set
 * after construction. The listener is dropped again on detach.
 */
package com.calvolio.andr.user.profilecurrentcity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.bean.WDTagBean;
import com.calvolio.andr.corelib.utils.WDCharacterParser;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDLetterSidebar;
import com.calvolio.andr.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class CurrentCityFragment extends WDBaseFragment implements CityView, CurrentCityAdapter.OnItemClickListener {
    private static final String TAG = CurrentCityFragment.class.getSimpleName();

    /**
     * Created in onViewCreated; refresh, filterTags and the show methods use it, so they assume
     * the view already exists.
     */
    private CurrentCityAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.slide_bar)
    WDLetterSidebar mSlideBar;
    @BindView(R.id.tv_overlay)
    TextView mTvOverlay;
    /**
     * 0, 1 or 2, read from the arguments in onCreate; it selects the list used in filterTags and
     * onItemClick and is sent back with every listener call.
     */
    private int fragmentFlag;
    private LinearLayoutManager layoutManager;
    private CityChangeListener listener;
    /**
     * Last lists received for each level, kept unfiltered; filterTags searches them and
     * onItemClick puts them back after a pick. When a new list arrives, the previous list object
     * is cleared and replaced.
     */
    private List<WDTagBean> primaryTags;
    private List<WDTagBean> secondaryTags;
    private List<WDTagBean> tertiaryTags;

    /**
     * Message from the last onFailure; a tap on the failure text hands it to onCityQuery.
     */
    private String failure;
    @BindView(R.id.tv_load_fail)
    TextView mTvLoadFail;

    private SearchView searchView;

    /**
     * The flag travels in the arguments bundle, which Android keeps across recreation, and
     * onCreate reads it back under the same "FragmentFlag" key.
     */
    public static CurrentCityFragment newInstance(int flag) {
        CurrentCityFragment cityFragment = new CurrentCityFragment();
        Bundle args = new Bundle();
        args.putInt("FragmentFlag", flag);
        cityFragment.setArguments(args);
        return cityFragment;
    }

    /**
     * Ignores the presenter it is given; this fragment keeps no reference to one.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void showPrimaryTags(List<WDTagBean> primaryTags) {
        // Results can arrive after the fragment has left its activity; they are dropped then, so
        // no views are touched.
        if (!checkActivityAttached()) {
            return;
        }
        setLoadState(false);
        // A null or empty list keeps the current rows and the stored list, but the failure text is
        // still hidden.
        if (null != primaryTags && primaryTags.size() > 0) {
            adapter.updateItems(primaryTags, fragmentFlag);
            if (null != this.primaryTags) {
                this.primaryTags.clear();
            }
            this.primaryTags = primaryTags;
        }
    }

    @Override
    public void showSecondaryTags(List<WDTagBean> secondaryTags) {
        if (!checkActivityAttached()) {
            return;
        }
        setLoadState(false);
        if (null != secondaryTags && secondaryTags.size() > 0) {
            adapter.updateItems(secondaryTags, fragmentFlag);
            if (null != this.secondaryTags) {
                this.secondaryTags.clear();
            }
            this.secondaryTags = secondaryTags;
        }
    }

    @Override
    public void showTertiaryTags(List<WDTagBean> tertiaryTags) {
        if (!checkActivityAttached()) {
            return;
        }
        setLoadState(false);
        // Here there is no empty check, so a null or empty list reaches the adapter and becomes
        // the stored tertiary list.
        adapter.updateItems(tertiaryTags, fragmentFlag);
        if (null != this.tertiaryTags) {
            this.tertiaryTags.clear();
        }
        this.tertiaryTags = tertiaryTags;
    }

    @Override
    public void onFailure(String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        // The failure text replaces both the list and the sidebar until a later show call brings
        // them back.
        setLoadState(true);
        failure = msg;
    }

    @Override
    public void networkError() {
        if (!checkActivityAttached()) {
            return;
        }
        // Only a toast is shown; the current rows and the load state stay as they were.
        showToastByID(R.string.wd_network_not_tip);
    }

    @Override
    public void reloadCurrent() {
        if (!checkActivityAttached()) {
            return;
        }
        // Reports a pick with null id and name; the activity takes an empty name as "finish with
        // what has been chosen so far".
        if (listener != null) {
            listener.onCityChosen(fragmentFlag, null, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Tapping the failure text asks the listener to load this level again, passing along the
     * stored failure message.
     */
    @OnClick(R.id.tv_load_fail)
    public void onClick() {
        if (listener != null) {
            listener.onCityQuery(fragmentFlag, failure);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the flag stays 0, the first level.
        if (getArguments() != null) {
            fragmentFlag = getArguments().getInt("FragmentFlag");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_search_searchview);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setQueryHint(getString(R.string.user_search_country));
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since every text change has already filtered
                // the list.
                hideSoftInputView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke; clearing the query restores the full list.
                filterTags(newText, fragmentFlag);
                return true;
            }
        });
        // Makes every text view inside the search view white, with a lighter hint colour.
        applyTextColors(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_address_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach hit the null checks and do nothing.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new CurrentCityAdapter(getContext());
        adapter.setOnItemClickListener(this);
        mRecycler.setAdapter(adapter);
        // The sidebar has to be wired after the adapter and layout manager exist, because its
        // listener uses both.
        mSlideBar.setOnTouchingLetterChangedListener(letterListener);
    }

    @Override
    public void onItemClick(int position, String id, @NonNull String name) {
        // Collapsing the search view closes the query box.
        if (searchView != null) {
            searchView.onActionViewCollapsed();
        }
        if (listener == null) {
            WDL.e(TAG, "mFragmentListener is NullPoint");
            return;
        }
        // The listener may finish the activity or push the next level before the list below is
        // restored.
        listener.onCityChosen(fragmentFlag, id, name);
        // Levels 0 and 1 go back to their unfiltered lists, so a search doesn't linger when back
        // returns here; level 2 is left filtered.
        switch (fragmentFlag) {
            case 0:
                adapter.setItems(primaryTags, fragmentFlag);
                break;
            case 1:
                adapter.setItems(secondaryTags, fragmentFlag);
                break;
        }
    }

    //搜索
    public void filterTags(String str, int fragmentFlag) {
        // Filters the stored list of the given level, which may differ from this fragment's own
        // flag; the activity always passes 0. An empty query restores the full list, and a null or
        // empty stored list leaves the adapter untouched. A row matches if its getCharacter equals
        // the converted query in upper case, if its converted display starts with the converted
        // query ignoring case, or if its display equals the query ignoring case. For example, if
        // getSelling turns the query into "ca", a row whose converted display is "canada" matches,
        // because "CANADA" starts with "CA".
        switch (fragmentFlag) {
            case 0:
                if (primaryTags != null && primaryTags.size() > 0) {
                    if (TextUtils.isEmpty(str)) {
                        // Restoring passes the fragment's own flag to the adapter, while the
                        // filtered branch passes the parameter.
                        adapter.updateItems(primaryTags, this.fragmentFlag);
                    } else {
                        List<WDTagBean> filterSearch = new ArrayList<>();
                        for (WDTagBean normalBean : primaryTags) {
                            String selling = WDCharacterParser.getInstance().getSelling(normalBean.display);
                            String selling2 = WDCharacterParser.getInstance().getSelling(str);
                            if (TextUtils.equals(normalBean.getCharacter(), selling2.toUpperCase()) || selling.toUpperCase().startsWith(selling2.toUpperCase()) || TextUtils.equals(str.toUpperCase(), normalBean.display.toUpperCase())) {
                                filterSearch.add(normalBean);
                            }
                        }
                        adapter.updateItems(filterSearch, fragmentFlag);
                    }
                }
                break;
            case 1:
                // Same matching rule, applied to the secondary list.
                if (secondaryTags != null && secondaryTags.size() > 0) {
                    if (TextUtils.isEmpty(str)) {
                        adapter.updateItems(secondaryTags, this.fragmentFlag);
                    } else {
                        List<WDTagBean> filterSearch = new ArrayList<>();
                        for (WDTagBean normalBean : secondaryTags) {
                            String selling = WDCharacterParser.getInstance().getSelling(normalBean.display);
                            String selling2 = WDCharacterParser.getInstance().getSelling(str);
                            if (TextUtils.equals(normalBean.getCharacter(), selling2.toUpperCase()) || selling.toUpperCase().startsWith(selling2.toUpperCase()) || TextUtils.equals(str.toUpperCase(), normalBean.display.toUpperCase())) {
                                filterSearch.add(normalBean);
                            }
                        }
                        adapter.updateItems(filterSearch, fragmentFlag);
                    }
                }
                break;
            case 2:
                // Same matching rule, applied to the tertiary list.
                if (tertiaryTags != null && tertiaryTags.size() > 0) {
                    if (TextUtils.isEmpty(str)) {
                        adapter.updateItems(tertiaryTags, this.fragmentFlag);
                    } else {
                        List<WDTagBean> filterSearch = new ArrayList<>();
                        for (WDTagBean normalBean : tertiaryTags) {
                            String selling = WDCharacterParser.getInstance().getSelling(normalBean.display);
                            String selling2 = WDCharacterParser.getInstance().getSelling(str);
                            if (TextUtils.equals(normalBean.getCharacter(), selling2.toUpperCase()) || selling.toUpperCase().startsWith(selling2.toUpperCase()) || TextUtils.equals(str.toUpperCase(), normalBean.display.toUpperCase())) {
                                filterSearch.add(normalBean);
                            }
                        }
                        adapter.updateItems(filterSearch, fragmentFlag);
                    }
                }
                break;
        }

    }

    /**
     * Scrolls to the section that starts with the touched letter and briefly shows that letter in
     * an overlay.
     */
    private WDLetterSidebar.OnTouchingLetterChangedListener letterListener = new WDLetterSidebar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Only the first character counts, so s must not be empty; -1 means no section starts
            // with it, and then nothing scrolls or shows.
            int position = adapter.findSectionPosition(s.charAt(0));
            if (position != -1) {
                // An offset of 0 puts the section's first row at the top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0);
                mTvOverlay.setText(s);
                mTvOverlay.setVisibility(View.VISIBLE);
                // The overlay hides 800 ms after the touch that showed it.
                WDApplication.post2UIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvOverlay.setVisibility(View.GONE);
                    }
                }, 800);
            }
        }
    };

    /**
     * true shows only the failure text; false shows the list and the sidebar and hides the failure
     * text.
     */
    private void setLoadState(boolean isLoadFail) {
        if (isLoadFail) {
            mRecycler.setVisibility(View.GONE);
            mSlideBar.setVisibility(View.GONE);
            mTvLoadFail.setVisibility(View.VISIBLE);
        } else {
            mRecycler.setVisibility(View.VISIBLE);
            mSlideBar.setVisibility(View.VISIBLE);
            mTvLoadFail.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the view tree depth-first; only TextView leaves are recoloured, and other view types
     * are skipped.
     */
    private void applyTextColors(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.clr_99ffffff));
                textView.setTextColor(Color.WHITE);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    applyTextColors(child);
                }
            }
        }
    }

    /**
     * Redraws the rows from the adapter's current data; the activity calls it when back returns to
     * this level.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setListener(CityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onCityChosen carries a picked entry, or null id and name from reloadCurrent; onCityQuery
     * asks for this flag's level to be loaded again.
     */
    public interface CityChangeListener {

        void onCityChosen(int flag, String id, @NonNull String name);

        void onCityQuery(int fragmentFlag, String url);
    }

}
