/*
 * A bottom-sheet dialog that lets the user pick one grade and hands it to a listener. After the
 * view is created, loadData posts the user id to the grade-types endpoint. A successful reply is
 * kept in sourceGradeTypes and filtered by term into gradeTypeList, which backs the RecyclerView
 * adapter. Row taps set a single select flag and record selectedGradeId, which enables the submit
 * button. Failures show a toast, and the retry panel appears only while no grades are loaded.
 * Tracking events go through static join-point descriptions built once in the static initializer.
 */
package com.calvolio.andr.quiz.book;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.responsev2.classes.GradeTypesResponse;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择年级
 */
public class QuizSelectGradeFragment extends FixBottomSheetDialogFragment {

    /**
     * Shows the grouped grade rows. QuizGradeListAdapter reports taps as a group position and a
     * position within that group.
     */
    @BindView(R2.id.rv_grade)
    RecyclerView mRvClass;
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;
    /**
     * This and mLlNotNetWork form the retry panel. They are made visible only when a failure
     * happens while gradeTypeList is empty.
     */
    @BindView(R2.id.fl_net_err)
    FrameLayout mFlNetErr;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetWork;
    @BindView(R2.id.tv_connect)
    TextView mTvConnect;
    /**
     * Enabled only while some grade in gradeTypeList has select set.
     */
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;
    /**
     * This toggle and mTvTerm22 pick the first or second term. Their isSelected state guards
     * against re-filtering when the current term is tapped again.
     */
    @BindView(R2.id.tv_term11)
    TextView mTvTerm11;
    @BindView(R2.id.tv_term22)
    TextView mTvTerm22;

    /**
     * Set by loadData and cleared by each result path that runs while the activity is attached.
     * While it is true, the retry button does nothing.
     */
    private boolean isLoading;

    /**
     * The filtered list the adapter was built with. filterGradeTypes clears and refills this same
     * instance rather than assigning a new one.
     */
    private List<GradeTypesResponse.GradeTypesBean> gradeTypeList = new ArrayList<>();
    /**
     * The unfiltered server result. It is null until the first successful response, and it is the
     * source for every term switch.
     */
    private List<GradeTypesResponse.GradeTypesBean> sourceGradeTypes;
    private QuizGradeListAdapter adapter;

    /**
     * Starts as the id passed to newInstance and is overwritten by each row tap. Re-filtering
     * marks the grade with this id again.
     */
    private String selectedGradeId;
    private GradeSelectListener listener;

    /**
     * Receives the chosen grade when submit is pressed, just before the dialog dismisses itself.
     */
    public interface GradeSelectListener {
        void onGradeSelected(UserQueryResponse.GradeBean item);
    }

    public void setListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化实例
     *
     * @param content 选中的年级ID
     */
    public static QuizSelectGradeFragment newInstance(String content) {
        // The id is stored under the "content" key, which onCreate reads back into
        // selectedGradeId.
        QuizSelectGradeFragment tf = new QuizSelectGradeFragment();
        Bundle bd = new Bundle();
        bd.putString("content", content);
        tf.setArguments(bd);
        return tf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, selectedGradeId stays null and no grade is preselected.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedGradeId = bundle.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_grade, container, false);
        // Fills the @BindView fields from the inflated layout. Every view access later in the
        // class depends on this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onStart() {
        super.onStart();
        final View contentView = getView();
        // Posted so it runs once the view has been attached to the sheet container. The parent is
        // then cleared to transparent so only the inflated layout's own background shows.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                View bottomSheet = (View) contentView.getParent();
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * SensorsData Bind
     *
     * @param view
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before loadData because the error and result paths touch the views and the
        // adapter that it sets up.
        setSensorDataType("PNGradeView", "1");
        initView();
        loadData();
    }

    private void initView() {
        // The first call creates the layout manager and adapter. Later calls only refresh the
        // existing adapter.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRvClass.setLayoutManager(layoutManager);
            mRvClass.setHasFixedSize(false);
            mRvClass.setItemAnimator(new DefaultItemAnimator());
            adapter = new QuizGradeListAdapter(getActivity(), gradeTypeList);
            mRvClass.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // A tap is single-select: every flag in the visible list is cleared, then the tapped grade
        // is flagged and its id remembered.
        adapter.setListener((parentPosition, childPosition) -> {
            // 先反选
            for (int i = 0; i < gradeTypeList.size(); i++) {
                for (int j = 0; j < gradeTypeList.get(i).gradeTypes.size(); j++) {
                    gradeTypeList.get(i).gradeTypes.get(j).select = false;
                }
            }

            gradeTypeList.get(parentPosition).gradeTypes.get(childPosition).select = true;
            selectedGradeId = gradeTypeList.get(parentPosition).gradeTypes.get(childPosition).id;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // After a tap, hasSelectedGrade is true here, so submit becomes enabled.
            mTvSubmit.setEnabled(hasSelectedGrade());
            // Sensors
            UserQueryResponse.GradeBean selectedGrade = getSelectedGrade();
            if (selectedGrade != null) {
                setSensorDataThree("PNGradeClick", "" + selectedGrade.id, "1");
            }
        });

        // With nothing selected, or with no listener, only the click is tracked and the dialog
        // stays open.
        mTvSubmit.setOnClickListener(view -> {
            if (!hasSelectedGrade()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (listener != null && (getSelectedGrade() != null)) {
                // Sensors
                setSensorDataType("PNGradeConfirmClick", "1");
                listener.onGradeSelected(getSelectedGrade());
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Ignored while a request is in flight, so repeated taps do not start overlapping
        // requests.
        mTvConnect.setOnClickListener(view -> {
            if (isLoading) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // 重试曾经的操作
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The first term starts selected, which matches showGradeTypes filtering with true.
        mTvTerm11.setSelected(true);
        mTvTerm11.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
        mTvTerm11.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));
        mTvTerm22.setSelected(false);
        mTvTerm22.setBackgroundResource(R.drawable.wd_shape_gray_20r);
        mTvTerm22.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_title));

        mTvTerm22.setSelected(false);
        // Switching term swaps the highlighted and gray styles, then re-filters. filterGradeTypes
        // reads sourceGradeTypes, which is set by showGradeTypes.
        mTvTerm11.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!mTvTerm11.isSelected()) {
                    mTvTerm11.setSelected(true);
                    mTvTerm11.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
                    mTvTerm11.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));

                    mTvTerm22.setSelected(false);
                    mTvTerm22.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvTerm22.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_title));
                    filterGradeTypes(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvTerm22.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!mTvTerm22.isSelected()) {
                    mTvTerm22.setSelected(true);
                    mTvTerm22.setBackgroundResource(R.drawable.wd_shape_main_20r_10p);
                    mTvTerm22.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_main));

                    mTvTerm11.setSelected(false);
                    mTvTerm11.setBackgroundResource(R.drawable.wd_shape_gray_20r);
                    mTvTerm11.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_title));
                    filterGradeTypes(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Scans groups in order, skipping null groups, null grade lists and null beans. It returns
     * true at the first grade with select set.
     */
    private boolean hasSelectedGrade() {
        if (!(gradeTypeList != null) || gradeTypeList.isEmpty()) {
            return false;
        }
        for (GradeTypesResponse.GradeTypesBean item : gradeTypeList) {
            if (item != null) {
                if (item.gradeTypes != null && !item.gradeTypes.isEmpty()) {
                    for (UserQueryResponse.GradeBean gradeBean : item.gradeTypes) {
                        if (gradeBean != null && gradeBean.select) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The same scan as hasSelectedGrade, but it returns that first flagged bean, or null if none
     * is flagged.
     */
    private UserQueryResponse.GradeBean getSelectedGrade() {
        if (!(gradeTypeList != null) || gradeTypeList.isEmpty()) {
            return null;
        }
        for (GradeTypesResponse.GradeTypesBean item : gradeTypeList) {
            if (item != null) {
                if (item.gradeTypes != null && !item.gradeTypes.isEmpty()) {
                    for (UserQueryResponse.GradeBean gradeBean : item.gradeTypes) {
                        if (gradeBean != null && gradeBean.select) {
                            return gradeBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 网络异常
     */
    private void networkError() {
        // Checks the network before any request. It skips all UI work once the activity is
        // detached.
        if (!checkActivityAttached()) {
            return;
        }
        isLoading = false;
        showToastByID(com.calvolio.andr.corelib.R.string.wd_network_not_tip);
        // Data that is already loaded stays visible. The retry panel replaces the content only
        // when nothing has been loaded.
        if (gradeTypeList == null || gradeTypeList.size() == 0) {
            mLlContent.setVisibility(View.INVISIBLE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        isLoading = true;
        requestGradeTypes();
    }

    private void requestGradeTypes() {
        // Without a connection it goes straight to networkError and makes no request.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postGradeBookTypes(params, new WDBaseCallback<GradeTypesResponse>() {
                @Override
                public void onFailureResult(Call<GradeTypesResponse> call, Throwable t) {
                    WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                    // Only logging happens after detachment. No UI is touched.
                    if (!checkActivityAttached()) {
                        return;
                    }
                    postOnFailure(-1, getString(R.string.wd_network_onfailure));
                }

                @Override
                public void onResponseResult(Call<GradeTypesResponse> call, Response<GradeTypesResponse> response) {
                    // The list is shown only on HTTP success with a body whose code is 200 and
                    // whose result is non-null. For example, HTTP 200 with body code 500 reaches
                    // postOnFailure(500, codemsg). A missing body falls through to the HTTP status
                    // and message.
                    if (response.isSuccessful()) {
                        GradeTypesResponse gradeTypesResponse = response.body();
                        if (gradeTypesResponse != null) {
                            if (gradeTypesResponse.code == 200) {
                                if (gradeTypesResponse.result != null) {
                                    showGradeTypes(gradeTypesResponse.result);
                                    return;
                                }
                            }

                            postOnFailure(gradeTypesResponse.code, gradeTypesResponse.codemsg);
                            return;
                        }
                    }

                    postOnFailure(response.code(), response.message());
                }
            });
        }
    }

    /**
     * Rebuilds gradeTypeList from sourceGradeTypes for one term. New group objects are created,
     * but they hold the same GradeBean instances as the source, so select flags set on them are
     * shared.
     */
    private void filterGradeTypes(boolean isFirstTerm) {
        // 先清空数据
        gradeTypeList.clear();
        // 再筛选
        List<GradeTypesResponse.GradeTypesBean> gradeTypesBeanList = new ArrayList<>();
        for (GradeTypesResponse.GradeTypesBean source : sourceGradeTypes) {
            GradeTypesResponse.GradeTypesBean one = new GradeTypesResponse.GradeTypesBean();
            List<UserQueryResponse.GradeBean> gradeBeanList = new ArrayList<>();
            // A group with exactly one grade keeps it for both terms.
            if (source.gradeTypes.size() == 1) {
                UserQueryResponse.GradeBean gradeBean = source.gradeTypes.get(0);
                gradeBeanList.add(gradeBean);
            } else {
                for (int i = 0; i < source.gradeTypes.size(); i++) {
                    // Example: grades [g0, g1, g2, g3] give [g0, g2] for the first term (indices 0
                    // and 2) and [g1, g3] for the second.
                    if (isFirstTerm) {  // 第一学期：偶数位置
                        if ((i % 2) == 0) {
                            UserQueryResponse.GradeBean gradeBean = source.gradeTypes.get(i);
                            gradeBeanList.add(gradeBean);
                        }
                    } else {   // 第二学期：奇数位置
                        if ((i % 2) != 0) {
                            UserQueryResponse.GradeBean gradeBean = source.gradeTypes.get(i);
                            gradeBeanList.add(gradeBean);
                        }
                    }
                }
            }

            // Each group keeps its degreeLevel even when its filtered grade list is empty.
            one.degreeLevel = source.degreeLevel;
            one.gradeTypes = gradeBeanList;
            gradeTypesBeanList.add(one);
        }
        // Adding to the cleared list, instead of assigning a new one, keeps the adapter working on
        // the list it was given.
        gradeTypeList.addAll(gradeTypesBeanList);

        // Marks the grade whose id matches selectedGradeId (the one passed to newInstance, or the
        // user's latest pick), ignoring case. The break
        // only leaves the current group, so a matching id in another group is marked too.
        if (!TextUtils.isEmpty(selectedGradeId)) {
            if (gradeTypeList != null && !gradeTypeList.isEmpty()) {
                for (GradeTypesResponse.GradeTypesBean item : gradeTypeList) {
                    if (item != null) {
                        if (item.gradeTypes != null && !item.gradeTypes.isEmpty()) {
                            for (UserQueryResponse.GradeBean bean : item.gradeTypes) {
                                if (bean != null) {
                                    if (selectedGradeId.equalsIgnoreCase(bean.id)) {
                                        bean.select = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The submit button's enabled state is refreshed here only when a grade id is set.
        if (!TextUtils.isEmpty(selectedGradeId)) {
            mTvSubmit.setEnabled(hasSelectedGrade());
        }
    }

    /**
     * Runs only while attached. A non-null result swaps the retry panel for the content and
     * filters for the first term. A null result is reported as a failure.
     */
    private void showGradeTypes(List<GradeTypesResponse.GradeTypesBean> gradeTypesResponse) {
        if (!checkActivityAttached()) {
            return;
        }
        isLoading = false;
        // If gradeTypeList were ever null, a fresh list is created here. The adapter would still
        // hold the old instance.
        if (gradeTypeList == null) {
            gradeTypeList = new ArrayList<>();
        }
        if (gradeTypesResponse != null) {
            mLlContent.setVisibility(View.VISIBLE);
            mFlNetErr.setVisibility(View.GONE);
            mLlNotNetWork.setVisibility(View.GONE);
            sourceGradeTypes = gradeTypesResponse;
            // Always the first term, in line with the default toggle state set in initView.
            filterGradeTypes(true);
        } else {
            postOnFailure(-1, "data is null");
        }
    }

    /**
     * Shows msg as a toast. Like networkError, it covers the content with the retry panel only
     * when nothing has been loaded yet.
     */
    private void postOnFailure(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        isLoading = false;
        showToastByStr(msg);
        if (gradeTypeList.isEmpty()) {
            mLlContent.setVisibility(View.INVISIBLE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SensorsData events 有TargetId使用
     *
     * @param click    事件名称
     * @param targetId 目标ID
     * @param type     类型
     */
    private void setSensorDataThree(String click, String targetId, String type) {
        // Builds a join point from the static description setSensorDataThreePoint and this call's
        // three arguments, and passes it to the tracking aspect.
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataThreePoint, this, this, new Object[]{click, targetId, type});
            AspectUtils.aspectOf().onQuizSelectGradeFragmentThree(joinPoint);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable unchanged, without wrapping it and without a
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Built once in the static initializer below. The two sensor methods reuse them on every call.
     */
    private static JoinPoint.StaticPart setSensorDataTypePoint;
    private static JoinPoint.StaticPart setSensorDataThreePoint;

    static {
        initJoinPoints();
    }

    // Join point descriptions handed to the tracking aspect
    private static void initJoinPoints() {
        // Each static part describes a private void method by name, declaring class, parameter
        // types and parameter names. It is tagged as a method-execution join point.
        Factory factory = new Factory("QuizSelectGradeFragment.java", QuizSelectGradeFragment.class);
        setSensorDataTypePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizSelectGradeFragment",
                        "java.lang.String:java.lang.String", "click:type", "", "void"), 413);
        setSensorDataThreePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.quiz.book.QuizSelectGradeFragment",
                        "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 416);
    }

    /**
     * SensorsData events 无TargetId使用
     *
     * @param click 事件名称
     * @param type  类型
     */
    private void setSensorDataType(String click, String type) {
        // The two-argument counterpart of setSensorDataThree, using setSensorDataTypePoint.
        try {
            JoinPoint joinPoint = Factory.makeJP(setSensorDataTypePoint, this, this, click, type);
            AspectUtils.aspectOf().onQuizSelectGradeFragmentType(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, and the cast is erased at runtime, so a
     * checked exception escapes undeclared. The RuntimeException return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
