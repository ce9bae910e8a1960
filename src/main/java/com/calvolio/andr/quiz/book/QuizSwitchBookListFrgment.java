/*
 * Dialog that loads the logged-in user's study-plan book list, shows the books in a horizontal
 * gallery and adds the chosen book to the user's plan. convertView binds the views, sets the
 * dialog size and starts the list request. A successful response refills the book list, selects
 * the first book and builds the adapter and gallery. The selection changes when a page snaps to
 * the centre (onItemSelect) or when a row is tapped. The confirm button sends the current
 * selection to the add-plan request. On success the dialog notifies the listener and closes. The
 * book list and the selected id and language are shared by the callbacks, the adapter and the
 * confirm handler.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.common.WDBaseDialog;
import com.calvolio.andr.corelib.common.WDDialogViewHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.entity.responsev2.book.BookListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.view.view.GalleryRecyclerView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.corelib.widget.guide.util.ScreenUtils;
import com.calvolio.andr.quiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuizSwitchBookListFrgment extends WDBaseDialog implements GalleryRecyclerView.OnItemSelectListener {

    /**
     * Bound in convertView and null before it, which is why the network callbacks check that the
     * fragment is still attached before touching them.
     */
    GalleryRecyclerView recyclerView;
    ProgressBar progressBar;
    TextView confirmText;
    LinearLayout contentLayout;

    /**
     * Set in convertView when the content layout sits inside a RelativeLayout; setSize reads it to
     * switch to half the screen width.
     */
    private boolean useHalfWidth;
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place;
     * replacing it would leave the adapter showing the old list.
     */
    private List<BookDetailRsp.BookViewBean> books = new ArrayList<>();
    private ListSimpleAdapter<BookDetailRsp.BookViewBean, String> adapter;
    private OnBookAddedListener listener;

    /**
     * The adapter compares each row's id with selectedBookId to draw the highlight, and confirm
     * sends both values.
     */
    private String selectedBookId;
    private String selectedLanguage;

    /**
     * Called once the server accepts the add-plan request, with the chosen id and language.
     */
    public interface OnBookAddedListener {
        void onBookAdded(String bookId, String language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.quiz_fragment_switch_book;
    }

    /**
     * The gallery calls this when a page becomes centred. The position indexes books, so the list
     * is already filled. A full redraw moves the highlight to the new book.
     */
    @Override
    public void onItemSelect(int position) {
        selectedBookId = books.get(position).id;
        selectedLanguage = books.get(position).language;
        adapter.notifyDataSetChanged();
    }

    /**
     * In half-width mode the given width is ignored, so a 1080 px wide screen gives 540. The
     * height is always passed through unchanged.
     */
    @Override
    public WDBaseDialog setSize(int width, int height) {
        if (useHalfWidth) {
            return super.setSize(ScreenUtils.getScreenWidth(getContext()) / 2, height);
        }
        return super.setSize(width, height);
    }

    @Override
    public void convertView(WDDialogViewHolder holder, final WDBaseDialog dialog) {
        recyclerView = holder.getView(R.id.recycler_view);
        progressBar = holder.getView(R.id.progress_bar);
        confirmText = holder.getView(R.id.tv_confirm);
        contentLayout = holder.getView(R.id.ll_content);
        // The type of the layout params decides the width mode before the size is applied.
        if (contentLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            useHalfWidth = true;
        }
        // Reapplies the size now that useHalfWidth is known. The zeros reach the base class
        // unchanged only outside half-width mode.
        setSize(0, 0);
        initData();
        // Sends whatever is selected when tapped, which is the first book right after a successful
        // load.
        confirmText.setOnClickListener(v -> {
            addStudyPlan(selectedBookId, selectedLanguage);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        loadBookList();
    }

    public static QuizSwitchBookListFrgment newInstance() {
        QuizSwitchBookListFrgment fragment = new QuizSwitchBookListFrgment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no network it only shows a toast and sends no request, and the progress bar stays
     * visible.
     */
    private void loadBookList() {
        if (!WDCommonUtil.checkNetwork()) {
            Toast.makeText(getContext(), getString(R.string.wd_network_not_tip), Toast.LENGTH_LONG).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postBookStudyPlanlist(params, new WDBaseCallback<BookListRsp>() {
                @Override
                public void onFailureResult(Call<BookListRsp> call, Throwable t) {
                    // getString needs an attached fragment, so a detached fragment passes null;
                    // onLoadError then shows nothing, because it checks attachment itself.
                    onLoadError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
                }

                @Override
                public void onResponseResult(Call<BookListRsp> call, Response<BookListRsp> response) {
                    // Three failure levels are routed to onLoadError: HTTP error, empty body, and
                    // an app code other than 200, which carries the server's own message.
                    if (response.isSuccessful()) {
                        BookListRsp rsp = response.body();
                        if (rsp != null) {
                            if (rsp.code == 200) {
                                // The dialog may have closed while the request ran. Skipping this
                                // check would touch views of a gone fragment.
                                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                                    progressBar.setVisibility(View.GONE);
                                    // Preselecting index 0 matches the gallery's initial position
                                    // of 0, so the highlight and the centred page agree.
                                    books.clear();
                                    if (rsp.result != null && rsp.result.size() > 0) {
                                        books.addAll(rsp.result);
                                        selectedBookId = books.get(0).id;
                                        selectedLanguage = books.get(0).language;
                                        setupAdapter();
                                    }
                                }
                            } else {
                                onLoadError(rsp.code, rsp.codemsg);
                            }
                        } else {
                            onLoadError(response.code(), response.message());
                        }
                    } else {
                        onLoadError(response.code(), response.message());
                    }
                }
            });
        }
    }

    /**
     * The loading dialog is dismissed even when the fragment is detached, so it cannot stay open;
     * the toast needs an attached fragment.
     */
    private void onAddPlanError(int code, String msg) {
        WDProgressDialogLoading.dismissDialog();
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A blocking loading dialog opens before the request, and every response and failure path
     * dismisses it. Only userId and bookId are sent; the language goes only to the listener.
     */
    private void addStudyPlan(final String bookId, final String language) {
        if (!WDCommonUtil.checkNetwork()) {
            Toast.makeText(getContext(), getString(R.string.wd_network_not_tip), Toast.LENGTH_LONG).show();
        } else {
            WDProgressDialogLoading.createDialog(getContext()).show();
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            params.put("bookId", bookId);
            WDMainHttp.getInstance().postBookStudyAddPlan(params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e("WD_TAG", "postBookStudyAddPlan onFailure:", t);
                    onAddPlanError(-1, isAdded() ? getString(R.string.wd_network_onfailure) : null);
                }

                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava rsp = response.body();
                        if (rsp != null) {
                            if (rsp.code == 200) {
                                // Dismissing with state loss allowed lets the dialog close even if
                                // the response arrives after the activity saved its state.
                                WDProgressDialogLoading.dismissDialog();
                                if (listener != null) {
                                    listener.onBookAdded(bookId, language);
                                    dismissAllowingStateLoss();
                                }
                            } else {
                                onAddPlanError(rsp.code, rsp.codemsg);
                            }
                        } else {
                            onAddPlanError(response.code(), response.message());
                        }
                    } else {
                        onAddPlanError(response.code(), response.message());
                    }
                }
            });
        }
    }

    /**
     * The first call builds the layout manager, adapter and gallery once. Later loads only notify,
     * because the adapter already holds the refilled list.
     */
    private void setupAdapter() {
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setHasFixedSize(false);

            adapter = new ListSimpleAdapter<BookDetailRsp.BookViewBean, String>(getActivity(), books, false, R.layout.item_switch_book) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String head, int headPos, int type) {
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, final BookDetailRsp.BookViewBean holderItem, final int position, int type) {
                    // Null items are left unbound.
                    if (holderItem == null)
                        return;

                    TextView tvName = holder.getViewById(R.id.tv_name);
                    ImageView imgCover = holder.getViewById(R.id.img_cover);
                    TextView tvThis = holder.getViewById(R.id.tv_this);
                    ImageView imgSelect = holder.getViewById(R.id.img_select);
                    View vBg = holder.getViewById(R.id.v_bg);

                    WDCommonUtil.showImage(imgCover, holderItem.cover, 0);
                    tvName.setText(holderItem.name);

                    // Rows are recycled, so every visual state is reset before the selection is
                    // applied; otherwise a reused row could keep an old highlight.
                    vBg.setVisibility(View.INVISIBLE);
                    tvThis.setVisibility(View.INVISIBLE);
                    imgSelect.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(QuizSwitchBookListFrgment.this.getContext(), R.color.clr_text_h1));
                    imgSelect.setSelected(false);

                    // The selected row gets the background, the main colour and the "this" label.
                    // Every other row shows only the select icon.
                    if (TextUtils.equals(holderItem.id, selectedBookId)) {
                        vBg.setVisibility(View.VISIBLE);
                        tvName.setTextColor(ContextCompat.getColor(QuizSwitchBookListFrgment.this.getContext(), R.color.clr_main));
                        tvThis.setVisibility(View.VISIBLE);
                    } else {
                        imgSelect.setVisibility(View.VISIBLE);
                    }

                    // A tap changes the selection without scrolling the gallery. Swipes go through
                    // onItemSelect instead; both redraw every row.
                    holder.itemView.setOnClickListener(v -> {
                        selectedBookId = holderItem.id;
                        selectedLanguage = holderItem.language;
                        adapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            };
            recyclerView.setAdapter(adapter);
            // This fragment is registered as the selection listener, and the gallery starts at
            // position 0 to match the preselected first book.
            recyclerView.initFlingSpeed(4000)
                    .initPageParams(0, 60)
                    .setAnimFactor(0.1f)
                    .setAnimType(0)
                    .setOnItemSelectListener(this)
                    .initPosition(0)
                    .setUp();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the error and stops the spinner; opening the dialog again requests the list again.
     * This happens only while the fragment is attached.
     */
    private void onLoadError(final int code, final String errMsg) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is read only when an add-plan response succeeds, so set it before the user
     * confirms.
     */
    public void setListener(OnBookAddedListener listener) {
        this.listener = listener;
    }
}
