/*
 * Shows a bottom-sheet list of grade groups for the logged-in user and lets the user pick at most
 * one grade, which is handed back through GradeSelectListener. onCreate reads a preselected grade
 * id from the arguments, onViewCreated wires the views and starts the request, and each response
 * either fills the shared grades list through bindGrades or goes to postOnFailure or networkError.
 * The loading flag is set for every request and cleared on every result path, so retry and refresh
 * ignore taps while a request is in flight. Selection state lives in the beans' select flags,
 * which hasSelection and getSelectedGrade scan.
 */
package com.calvolio.andr.user.profileedit;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.responsev2.classes.GradeTypesResponse;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.grade.UserGradeListAdapter;
import com.calvolio.andr.user.R2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserSelectGradeFragment extends FixBottomSheetDialogFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R2.id.fl_net_err)
    FrameLayout mFlNetErr;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetWork;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    @BindView(R2.id.rv_grade)
    RecyclerView mRvClass;

    /**
     * Shared with the adapter and changed in place by bindGrades and the tap listener. It is only
     * replaced when found null, so the adapter keeps seeing the current contents.
     */
    private List<GradeTypesResponse.GradeTypesBean> grades = new ArrayList<>();
    /**
     * True from loadData until bindGrades, postOnFailure or networkError runs; it blocks a second
     * overlapping request from retry or refresh.
     */
    private boolean loading;

    private UserGradeListAdapter adapter;
    /**
     * Grade id taken from the "content" argument; bindGrades marks the child whose id matches it,
     * ignoring case.
     */
    private String initialGradeId;
    private GradeSelectListener listener;

    private void initView() {

        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Shows the spinner for the first load that onViewCreated starts. The swipe gesture is
        // disabled below, so the spinner only reports loading and cannot start one.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(false);

        // The adapter wraps the same grades list object, so a recreated view reuses it
        // instead of a new adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRvClass.setLayoutManager(mLayoutManager);
        mRvClass.setHasFixedSize(false);
        mRvClass.setItemAnimator(new DefaultItemAnimator());
        if (adapter == null) {
            adapter = new UserGradeListAdapter(getActivity(), grades);
        }
        mRvClass.setAdapter(adapter);

        // Single-choice toggle: the tapped child flips its flag and every other child in every
        // group is cleared, so at most one grade stays selected. Tapping the selected one again
        // leaves none selected. For example, with (0,1) selected, tapping (1,0) sets (1,0) and
        // clears (0,1).
        adapter.setListener((groupPosition, childPosition) -> {
            for (int i = 0; i < grades.size(); i++) {
                for (int j = 0; j < grades.get(i).gradeTypes.size(); j++) {
                    if (i == groupPosition && j == childPosition) {
                        grades.get(i).gradeTypes.get(j).select = !grades.get(i).gradeTypes.get(j).select;
                    } else {
                        grades.get(i).gradeTypes.get(j).select = false;
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mTvSubmit.setEnabled(hasSelection());
            // The click event is logged only when the tap left a grade selected; a deselecting tap
            // logs nothing.
            UserQueryResponse.GradeBean gradeBean = getSelectedGrade();
            if(gradeBean != null){
                setSensorDataThree("PNGradeClick", gradeBean.id + "", "1");
            }
        });

        // Without a selection or a listener, a tap only records the click; otherwise it sends the
        // selected bean and closes the sheet. trackViewOnClick runs on every exit path.
        mTvSubmit.setOnClickListener(view -> {
            if (!hasSelection()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (listener != null) {
                // 埋点
                if (getSelectedGrade() != null) {
                    setSensorDataType("PNGradeConfirmClick", "1");
                    listener.onGradeSelected(getSelectedGrade());
                    dismiss();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Retry after an error: ignored while a request is running, otherwise it shows the spinner
        // and reloads.
        mTvConnect.setOnClickListener(view -> {
            if (loading) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    private void loadData() {
        // Set before the request so that taps during it are ignored. requestGrades clears it on
        // every outcome, including at once when offline.
        loading = true;
        requestGrades();
    }

    /**
     * True if any non-null child in any group has select set; null or empty groups are skipped.
     */
    private boolean hasSelection() {
        if (grades == null || grades.isEmpty()) return false;
        for (GradeTypesResponse.GradeTypesBean bean : grades) {
            if (bean == null || bean.gradeTypes == null || bean.gradeTypes.isEmpty()) continue;
            for (UserQueryResponse.GradeBean gradeBean : bean.gradeTypes) {
                if (gradeBean != null && gradeBean.select) return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasSelection, but returns the first selected child in group-then-child order,
     * or null.
     */
    private UserQueryResponse.GradeBean getSelectedGrade() {
        if (grades == null || grades.isEmpty()) return null;
        for (GradeTypesResponse.GradeTypesBean bean : grades) {
            if (bean == null || bean.gradeTypes == null || bean.gradeTypes.isEmpty()) continue;
            for (UserQueryResponse.GradeBean gradeBean : bean.gradeTypes) {
                if (gradeBean != null && gradeBean.select) return gradeBean;
            }
        }
        return null;
    }

    public void setListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The content string becomes initialGradeId in onCreate.
     */
    public static UserSelectGradeFragment newInstance(String content) {
        UserSelectGradeFragment fragment = new UserSelectGradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求Grade 列表
     */
    private void requestGrades() {
        // Offline: reports the error without a call, and networkError clears loading.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", WDApplication.getInstance().getLoginUserId());

        WDMainHttp.getInstance().postGradeTypes(map, new WDBaseCallback<GradeTypesResponse>() {
            @Override
            public void onFailureResult(Call<GradeTypesResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                // Skips UI work when checkActivityAttached fails, because the callback can arrive
                // after the sheet has closed.
                if (!checkActivityAttached()) {
                    return;
                }
                postOnFailure(-1, getString(com.calvolio.andr.user.R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<GradeTypesResponse> call, Response<GradeTypesResponse> response) {
                // Three outcomes. Code 200 with a non-null result binds the list. A body with any
                // other code or a null result reports its code and codemsg. A non-2xx status or an
                // empty body reports the HTTP status and message.
                if (response.isSuccessful()) {
                    GradeTypesResponse result = response.body();
                    if (result != null) {
                        if (result.code == 200 && result.result != null) {
                            bindGrades(result.result);
                        } else {
                            postOnFailure(result.code, result.codemsg);
                        }
                        return;
                    }
                }
                postOnFailure(response.code(), response.message());
            }
        });
    }

    /**
     * Stops the spinner and shows the message. The error panel replaces the content only when no
     * grades were loaded before, so a failed reload keeps the previous list on screen.
     */
    private void postOnFailure(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        showToastByStr(message);

        if (grades.isEmpty()) {
            mLlContent.setVisibility(View.GONE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as postOnFailure, but with the fixed no-network text.
     */
    protected void networkError() {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        showToastByID(R.string.wd_network_not_tip);

        if (grades == null || grades.size() == 0) {
            mLlContent.setVisibility(View.GONE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance; initialGradeId then
        // stays null and nothing is preselected.
        if (getArguments() != null) {
            initialGradeId = getArguments().getString("content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calvolio.andr.user.R.layout.user_fragment_grade, container, false);
        // Fills the @BindView fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // A refresh during a running request only stops the spinner.
        if (loading) {
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            return;
        }
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted to the view's queue and run after onStart returns; it makes the sheet's parent
        // container transparent.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Logs the view event, then wires the views and adapter before loadData, so a result finds
        // them ready.
        setSensorDataType("PNGradeView", "1");
        initView();
        loadData();
    }

    private void bindGrades(List<GradeTypesResponse.GradeTypesBean> gradeList) {
        if (!checkActivityAttached()) {
            return;
        }
        loading = false;
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        if (grades == null) {
            grades = new ArrayList<>();
        }
        if (gradeList != null) {
            mLlContent.setVisibility(View.VISIBLE);
            mFlNetErr.setVisibility(View.GONE);
            mLlNotNetWork.setVisibility(View.GONE);

            // Clears and refills the same list instead of assigning a new one, so the adapter's
            // reference stays valid.
            grades.clear();
            if (!gradeList.isEmpty()) {
                grades.addAll(gradeList);
            }

            //选中状态
            if (!TextUtils.isEmpty(initialGradeId) && grades != null && !grades.isEmpty()) {
                for (GradeTypesResponse.GradeTypesBean group : grades) {
                    if (group == null || group.gradeTypes == null || group.gradeTypes.isEmpty())
                        continue;
                    for (UserQueryResponse.GradeBean child : group.gradeTypes) {
                        if (child != null && initialGradeId.equalsIgnoreCase(child.id)) {
                            child.select = true;
                            break;
                        }
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The submit state is updated here only when an initial id was given; otherwise it is
            // left unchanged until the first tap.
            if (!TextUtils.isEmpty(initialGradeId)) {
                mTvSubmit.setEnabled(hasSelection());
            }
        } else {
            // A null list counts as a failure and shows the error panel if nothing was loaded
            // before.
            postOnFailure(-1, "data is null");
        }
    }

    /**
     * Receives the chosen child bean when confirm is pressed; the sheet is dismissed right after.
     */
    public interface GradeSelectListener {
        void onGradeSelected(UserQueryResponse.GradeBean gradeBean);
    }

    // ==============================================================================
    // 切面出来的锁定方法
    // ==============================================================================

    /**
     * Sensors加点 数据
     *
     * @param type 类型
     */
    private void setSensorDataType(String type, String order) {
        // Passes the event name and order to the aspect's handler through a join point built from
        // typeJoinPoint. Any throwable is passed on unchanged by rethrow.
        try {
            AspectUtils.aspectOf().onUserSelectGradeFragmentType(Factory.makeJP(typeJoinPoint, this, this, type, order));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Assigned once in the static block below and shared by every call.
     */
    private final static JoinPoint.StaticPart typeJoinPoint;

    static {
        // Builds both static join point descriptors once, when the class loads. Each descriptor
        // records the method name, its parameter types and names, and its return type.
        Factory Factory = new Factory("UserSelectGradeFragment.java", UserSelectGradeFragment.class);
        typeJoinPoint = Factory.makeSJP("method-execution", Factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.user.profileedit.UserSelectGradeFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 353);
        threeJoinPoint = Factory.makeSJP("method-execution", Factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.user.profileedit.UserSelectGradeFragment", "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 356);
    }

    /**
     * Sensors加点 数据
     *
     * @param type     类型
     * @param targetId targetId
     * @param order    order
     */
    private void setSensorDataThree(String type, String targetId, String order) {
        try {
            // Like setSensorDataType, but the three arguments are packed into an Object array for
            // the three-argument handler.
            AspectUtils.aspectOf().onUserSelectGradeFragmentThree(Factory.makeJP(threeJoinPoint, this, this, new Object[]{type, targetId, order}));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private final static JoinPoint.StaticPart threeJoinPoint;

    // Rethrows any throwable unchecked, so the aspect call needs no throws clause
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, but erasure removes the cast, so the
        // original throwable propagates unwrapped, checked or not. The return type lets callers
        // write "throw rethrow(...)".
        throw (T) thrown;
    }
}
