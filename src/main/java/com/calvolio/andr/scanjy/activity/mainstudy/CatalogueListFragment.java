/*
 * Shows a book's chapter list as a bottom sheet and hands the tapped part back to the parent
 * fragment. newInstance packs the list and the language into the arguments, and onCreate unpacks
 * them. onCreateView inflates and binds the views, and onResume builds the RecyclerView with a
 * ChapterAdapter over the same chapters list that ChildClickListener later edits. A tap ends in
 * selectChapter, which reports to the parent and dismisses the sheet.
 */
package com.calvolio.andr.scanjy.activity.mainstudy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.entity.responsev2.book.BookChapterDerectoryRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.scanjy.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatalogueListFragment extends FixBottomSheetDialogFragment {
    private ListSimpleAdapter<BookChapterDerectoryRsp.ResultBean, String> adapter;
    private String bookLanguage;
    @BindView(R.id.v_line_top)
    View mVLineTop;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycler;
    /**
     * Package-visible so ChildClickListener can reset the selection flags. When arguments exist,
     * onCreate replaces this empty list with the one they carry.
     */
    List<BookChapterDerectoryRsp.ResultBean> chapters = new ArrayList<>();

    /**
     * Runs on every onResume, so each resume gives the list a fresh layout manager and a fresh
     * adapter over the current chapters.
     */
    private void initView() {
        WDContentLinearLayoutManager wdContentLinearLayoutManager = new WDContentLinearLayoutManager(getContext());
        mRecycler.setHasFixedSize(false);

        // The cast assumes the RecyclerView still has its default animator, which is a
        // SimpleItemAnimator. Turning off change animations stops rows from cross-fading when they
        // are rebound.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecycler.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mRecycler.setLayoutManager(wdContentLinearLayoutManager);
        mRecycler.setNestedScrollingEnabled(true);
        adapter = new ChapterAdapter(this, getContext(), chapters, false, R.layout.po_item_catalogue);
        mRecycler.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, chapters stays the empty list and bookLanguage stays null.
        if (getArguments() != null) {
            Serializable data = getArguments().getSerializable("mCatalogueList");
            // Unchecked cast: the value is whatever newInstance stored under the same key.
            chapters = (List<BookChapterDerectoryRsp.ResultBean>) data;
            bookLanguage = getArguments().getString("mBookLanguage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_fragment_catalogue_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View rootView = getView();
        // Posted so it runs once the view is attached to its container. Clearing the parent's
        // background leaves only this layout's own background showing.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mVLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
    }

    /**
     * Assumes the parent fragment, if there is one, is a MainStudyV2Fragment. With no parent the
     * choice is dropped, but the sheet is still dismissed.
     */
    final void selectChapter(String bookId, String id, String unitName, String name) {
        MainStudyV2Fragment mainStudyV2Fragment = (MainStudyV2Fragment) getParentFragment();
        if (mainStudyV2Fragment != null)
            mainStudyV2Fragment.onCatalogueSelected(bookId, id, unitName, name, bookLanguage);
        dismiss();
    }

    public static CatalogueListFragment newInstance(List<BookChapterDerectoryRsp.ResultBean> mCatalogueList, String bookLanguage) {
        CatalogueListFragment catalogueListFragment = new CatalogueListFragment();
        Bundle mBundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a list type that implements
        // it, such as ArrayList, or this throws ClassCastException. The keys must match the ones
        // onCreate reads.
        mBundle.putSerializable("mCatalogueList", (Serializable) mCatalogueList);
        mBundle.putString("mBookLanguage", bookLanguage);
        catalogueListFragment.setArguments(mBundle);
        return catalogueListFragment;
    }
}
