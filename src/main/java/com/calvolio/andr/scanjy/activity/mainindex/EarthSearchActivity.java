/*
 * Runs a search screen made of a text field with a clear button, a history of past queries stored
 * as a JSON list in preferences, a two-column grid of hot words fetched from the server, and a
 * one-page ViewPager whose QuizBookSearchFragment shows the results. Three actions all end in
 * doSearch: the keyboard search action, a tap on a history label and a tap on a hot word. doSearch
 * hides the tips area and the keyboard, stores the query in history and passes it to the fragment.
 * onCreate calls initView to set up the views, then loads the history and requests the hot words
 * once. The pager adapter and the activity share searchFragment, and the hot-word adapter reads
 * the same hotWords list that the network callback refills.
 */
package com.calvolio.andr.scanjy.activity.mainindex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDHotWordRsp;
import com.calvolio.andr.corelib.entity.response.WDWordsBean;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDKeyboardUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.quiz.book.QuizBookSearchFragment;
import com.calvolio.andr.scanjy.R;
import com.calvolio.andr.scanjy.activity.common.MyBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EarthSearchActivity extends MyBaseActivity {
    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_history_clear)
    TextView mTvHistoryClear;
    @BindView(R.id.lay_history_type)
    WDFlowLayout mLayHistoryType;
    @BindView(R.id.rela_history)
    RelativeLayout mRelaHistory;
    @BindView(R.id.rela_tips)
    RelativeLayout mRelaTips;
    @BindView(R.id.rv_hot)
    RecyclerView mRvHot;
    @BindView(R.id.ll_hot)
    LinearLayout mLlHot;

    /**
     * Created on the first non-empty hot-word response and reused after that. It wraps hotWords
     * itself, so later updates only need notifyDataSetChanged.
     */
    private ListSimpleAdapter hotAdapter;

    /**
     * SearchPagerAdapter sets this when the pager instantiates page 0, whether created or restored.
     * It stays null until then, and doSearch only forwards the query once it exists.
     */
    QuizBookSearchFragment searchFragment;
    /**
     * Trimmed text of the last search. The clear button resets it to an empty string before
     * sending it to the fragment.
     */
    private String searchQuery;
    private List<String> pageTitles = new ArrayList<>();

    /**
     * Backing list for hotAdapter. It is only cleared and refilled in place and is never replaced,
     * so the adapter always sees the current words.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Hot word picked by the last tap. doSearch resets it to null, so it only lives between the
     * tap and the search that the tap starts.
     */
    private String selectedTag;

    /**
     * Puts content at the front of the stored history and writes it back, leaving out older copies
     * of the same text. Only the first eight stored entries are kept, so the new list holds up to
     * nine. For stored [a, b, c] and content b, the result is [b, a, c]. Empty content writes
     * nothing.
     */
    private void saveSearchHistory(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The read-modify-write is handed to WDApplication.post2WorkRunnable, and the history
        // labels on screen are not refreshed here. Any parse or write error is only logged.
        WDApplication.post2WorkRunnable(() -> {
            try {
                List<WDWordsBean.QueryWords> listWords = new ArrayList<>();
                WDWordsBean.QueryWords queryWord = new WDWordsBean.QueryWords();
                queryWord.content = content;
                listWords.add(queryWord);
                String wordString = WDPreferenceUtils.getPrefString(
                        "wd_search_history_label", "");
                if (!TextUtils.isEmpty(wordString)) {
                    Type listType = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                    }.getType();
                    List<WDWordsBean.QueryWords> historyWords = new Gson().fromJson(wordString,
                            listType);
                    if (historyWords != null && historyWords.size() > 0) {
                        // Only the first eight stored entries are examined. With three stored,
                        // maxNum drops to 3, so get(i) stays in range.
                        int maxNum = 8;
                        if (historyWords.size() < maxNum) {
                            maxNum = historyWords.size();
                        }
                        for (int i = 0; i < maxNum; i++) {
                            if (!TextUtils.equals(content, historyWords.get(i).content)) {
                                listWords.add(historyWords.get(i));
                            }
                        }
                    }
                }
                // Also runs when nothing was stored before, and then it writes a one-element list.
                WDPreferenceUtils.setPrefString("wd_search_history_label",
                        new Gson().toJson(listWords));
            } catch (Exception e) {
                WDL.e(WDBaseActivity.WD_TAG, "setHistoryLabel:", e);
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because every field it touches is a bound view.
     */
    private void initView() {
        //  history
        mRelaTips.setVisibility(View.VISIBLE);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the field holds text. Text that is blank once
            // trimmed still counts, so a single space shows the icon.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        });
        // The search action calls doSearch only for non-blank text, but the action is consumed
        // either way.
        mEdtSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    doSearch();
                }
                //切记必须返回true拦截不要让键盘有回车(换行)符号
                return true;
            }
            return false;
        });
        // Default and focused states use the same drawable and colour, so history labels look the
        // same focused or not.
        mLayHistoryType.setBackgroundDefalut(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setBackgroundFocus(R.drawable.wd_shape_gray_4r);
        mLayHistoryType.setTextDefaultColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        mLayHistoryType.setTextFocusColor(ContextCompat.getColor(this, R.color.clr_text_h1));

        // page
        if (pageTitles != null && pageTitles.size() > 0) {
            pageTitles.clear();
        }
        // One title means one pager page. getCount reads this list, so it must be filled before
        // the adapter is set.
        pageTitles.add("xx");

        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Because the limit equals the page count, no page ever falls outside the offscreen
        // window.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Fills the history flow layout from preferences. The section is shown whenever the stored
     * list is non-empty, even if every entry has empty content and no label results. A blank
     * preference, or a parse that yields null or an empty list, hides the section. A parse error
     * is only logged, and visibility stays as it was.
     */
    private void loadSearchHistory() {
        try {
            String wordString = WDPreferenceUtils.getPrefString(
                    "wd_search_history_label", "");
            if (!TextUtils.isEmpty(wordString)) {
                Type listType = new TypeToken<ArrayList<WDWordsBean.QueryWords>>() {
                }.getType();
                List<WDWordsBean.QueryWords> historyWords = new Gson().fromJson(wordString,
                        listType);
                if (historyWords != null && historyWords.size() > 0) {
                    final List<String> labels = new ArrayList<>();
                    for (int i = 0; i < historyWords.size(); i++) {
                        String k = historyWords.get(i).content;
                        if (!TextUtils.isEmpty(k)) {
                            labels.add(k);
                        }
                    }
                    // Old labels are removed first, so repeated calls do not stack them.
                    mLayHistoryType.removeAllViews();
                    // The tapped position is looked up in labels, the filtered list, rather than
                    // in historyWords, so skipped empty entries cannot shift which text is
                    // searched.
                    mLayHistoryType.setLists(labels, position -> {
                        String label = labels.get(position);
                        mEdtSearch.setText(label);
                        if (!TextUtils.isEmpty(label)) {
                            mEdtSearch.setSelection(label.length());
                        }
                        doSearch();
                    });
                    mRelaHistory.setVisibility(View.VISIBLE);
                } else {
                    mRelaHistory.setVisibility(View.GONE);
                }
            } else {
                mRelaHistory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            WDL.e(WDBaseActivity.WD_TAG, "getHistoryLabel:", e);
        }
    }

    /**
     * 加载热词
     */
    private void setupHotWordsList() {
        // The first call builds the grid and the adapter. Later calls only refresh the existing
        // adapter.
        if (hotAdapter == null) {
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            mRvHot.setHasFixedSize(true);
            mRvHot.setItemAnimator(new DefaultItemAnimator());
            mRvHot.setLayoutManager(manager);
            hotAdapter = new ListSimpleAdapter<String, String>(this, hotWords, false, R.layout.po_item_search_tag) {
                @Override
                public void convertItem(SuperRecyclerHolder holderGoods, final String item, int position1, final int position) {
                    TextView tvTag = holderGoods.getViewById(R.id.tv_text);
                    // Numbers entries from one, so the word at index 0 reads "1 word".
                    tvTag.setText((position + 1) + " " + item);

                    tvTag.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Reads hotWords at the bound position when tapped, so it uses the
                            // list contents at tap time.
                            selectedTag = hotWords.get(position);
                            if (selectedTag != null) {
                                mEdtSearch.setText(selectedTag);
                                if (!TextUtils.isEmpty(selectedTag)) {
                                    mEdtSearch.setSelection(selectedTag.length());
                                }
                                doSearch();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                @Override
                public void convertHead(SuperRecyclerHolder holderHead, String item, int position, int headPosition) {

                }
            };
            mRvHot.setAdapter(hotAdapter);
        } else {
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches hot words for the logged-in user. With no network it returns without sending
     * anything.
     */
    private void requestHotWords() {
        if (!WDCommonUtil.checkNetwork()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postBookHotWords(map, new WDBaseCallback<WDHotWordRsp>(){

            @Override
            public void onFailureResult(Call<WDHotWordRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTribeHotWord onFailure:", t);
                showRequestError(-1, getString(R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDHotWordRsp> call, Response<WDHotWordRsp> response) {
                // Only a successful HTTP status with a body and a code of 200 reaches
                // showHotWords. A body with another code passes on its own code and message. Every
                // other case falls through to the HTTP status and message.
                if (response.isSuccessful()) {
                    WDHotWordRsp rsp = response.body();
                    if (rsp != null) {
                        int code = rsp.code;
                        if (code == 200) {
                            showHotWords(rsp.result);
                        } else {
                            showRequestError(code, rsp.codemsg);
                        }
                        return;
                    }
                }
                showRequestError(response.code(), response.message());
            }
        });
    }

    /**
     * Common end point of every search trigger. It reads the query from the field, so callers must
     * set the text first.
     */
    private void doSearch() {
        mRelaTips.setVisibility(View.GONE);
        searchQuery = mEdtSearch.getText().toString().trim();
        selectedTag = null;

        mRelaTips.setVisibility(View.GONE);
        hideInputForce(this);
        // A blank query is not stored, because saveSearchHistory returns on empty text, but it is
        // still sent to the fragment below.
        saveSearchHistory(searchQuery);
        //  搜索
        if (searchFragment != null) {
            // Skipped until the pager has instantiated the page, so a search made before then
            // never reaches the fragment.
            searchFragment.setKeyword(searchQuery);
        }
    }

    /**
     * The layout must be set and bound before initView and loadSearchHistory touch the views. The
     * hot-word request comes last, and its callback fills the list when it arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.po_activity_earth_search);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initView();
        loadSearchHistory();

        requestHotWords();
    }

    /**
     * Handles the three views that the binding class wires to this method, switching on the view
     * id.
     */
    @OnClick({R.id.tv_cancel, R.id.img_clear, R.id.tv_history_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                WDKeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.img_clear:
                // Clearing sends an empty keyword to the fragment and brings back the tips area
                // that doSearch hid.
                mEdtSearch.setText("");
                searchQuery = mEdtSearch.getText().toString();
                if (searchFragment != null) {
                    searchFragment.setKeyword(searchQuery);
                }

                mRelaTips.setVisibility(View.VISIBLE);
                hideInputForce(this);
                break;
            case R.id.tv_history_clear:
                mRelaHistory.setVisibility(View.GONE);
                // Writing an empty string makes both loadSearchHistory and saveSearchHistory treat
                // the history as absent.
                WDPreferenceUtils.setPrefString("wd_search_history_label", "");
                break;
        }
    }

    /**
     * Ignores a response that arrives while the activity is finishing. A non-empty list replaces
     * the words in place and shows the section. A null or empty list hides the section and leaves
     * the old words in hotWords.
     */
    private void showHotWords(List<String> list) {
        if (isFinishingActivity()) {
            return;
        }
        if (list != null && list.size() > 0) {
            mLlHot.setVisibility(View.VISIBLE);
            if (hotWords != null) {
                hotWords.clear();
            }

            hotWords.addAll(list);
            setupHotWordsList();
        } else {
            mLlHot.setVisibility(View.GONE);
        }
    }

    private void showRequestError(int code, String msg) {
        if (isFinishingActivity()) {
            return;
        }
    }

    /**
     * Opens the screen without extras, since it needs nothing from the caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EarthSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Pager with pageTitles.size() pages, all served by the single shared searchFragment.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {
        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Created once and cached on the activity. The empty first argument and "search" are
            // passed to newInstance as given.
            if (searchFragment == null) {
                searchFragment = QuizBookSearchFragment.newInstance("", "search");
            }
            return searchFragment;
        }

        /**
         * When the FragmentManager restores a fragment that was already added, getItem is not
         * called. The instance it returns is captured here so that searchFragment points at the
         * fragment on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof QuizBookSearchFragment) {
                searchFragment = (QuizBookSearchFragment) item;
            }
            return item;
        }

        /**
         * Returns zero pages when pageTitles is null.
         */
        @Override
        public int getCount() {
            return pageTitles == null ? 0 : pageTitles.size();
        }

        /**
         * TabLayout reads this through setupWithViewPager to label each tab.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
