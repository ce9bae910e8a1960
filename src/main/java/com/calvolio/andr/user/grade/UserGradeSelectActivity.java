/*
 * Lets the user pick exactly one grade and save it. onCreate binds the views, records whether the
 * user has no grade yet, sets up the list and starts loading the grade groups. The loading flag
 * blocks a second request until the current one ends in onGradeTypesLoaded, postOnFailure or
 * networkError. A tap on a cell toggles it and clears every other cell in the shared grades list,
 * which also enables or disables the submit button. Submitting sends the chosen grade id, and on
 * success posts a GradeData event on the Otto bus and closes the screen.
 */
package com.calvolio.andr.user.grade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.classes.GradeTypesResponse;
import com.calvolio.andr.corelib.entity.responsev2.classes.UserQueryResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.GradeData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.scanjy.external.AspectUtils;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/user/classselect")
public class UserGradeSelectActivity extends UserBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is the same list object the adapter shows; onGradeTypesLoaded refills it in place so
     * the adapter, which got this reference in initView, sees the new rows.
     */
    private List<GradeTypesResponse.GradeTypesBean> grades = new ArrayList<>();

    @BindView(R2.id.rv_grade)
    RecyclerView mRvClass;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R2.id.fl_net_err)
    FrameLayout mFlNetErr;
    @BindView(R2.id.ll_not_network)
    LinearLayout mLlNotNetWork;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    /**
     * True from loadData until a load result, failure or network error is handled; onRefresh and
     * the retry button skip starting a request while it is set.
     */
    private boolean loading;
    private UserGradeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initView and loadData because both touch the bound fields, and
        // binding must follow setContentView since the views come from that layout.
        ARouter.getInstance().inject(this);
        setContentView(com.calvolio.andr.user.R.layout.user_activity_grade_select);
        ButterKnife.bind(this);

        setSensorDataType("PNGradeView", "0");

        // Marks the user as new when the stored grade id is empty, for example on a first login
        // with no grade set yet.
        WDAppConfigsInfo.getInstance().setNewUser(TextUtils.isEmpty(WDApplication.getInstance().getUserInfo().getGradeId()));
        initView();
        loadData();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        // Posted so the indicator is turned on after the view has been laid out, if a load is still running.
        mSwipeRefreshLayout.post(() -> {
            if (loading) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The pull gesture is turned off, so the refresh indicator is only driven from code, such
        // as the retry button.
        mSwipeRefreshLayout.setEnabled(false);

        // On the first call the list adapter is created with the shared grades list; if an adapter
        // already exists it is only refreshed.
        if (adapter == null) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRvClass.setLayoutManager(linearLayoutManager);
            mRvClass.setHasFixedSize(false);
            mRvClass.setItemAnimator(new DefaultItemAnimator());

            adapter = new UserGradeListAdapter(this, grades);
            mRvClass.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Makes the selection single: the tapped cell flips, and every other cell in every group
        // is cleared. Example: with cell (0,1) selected, tapping (1,2) selects it and clears
        // (0,1); tapping (1,2) again leaves nothing selected and disables submit.
        adapter.setListener((pt_position, position) -> {
            for (int i = 0; i < grades.size(); i++) {
                for (int j = 0; j < grades.get(i).gradeTypes.size(); j++) {
                    if (i == pt_position && j == position) {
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

            // The tracking event carries the id of the newly selected grade and is skipped when
            // the tap deselected the only choice.
            UserQueryResponse.GradeBean gradeBean = getSelectedGrade();
            if (gradeBean != null) {
                setSensorDataThree("PNGradeClick", "" + gradeBean.id, "0");
            }

        });
    }

    private void loadData() {
        loading = true;
        requestGradeTypes();
    }

    /**
     * Walks the groups in order, skipping null groups, empty grade lists and null cells, and
     * returns true as soon as one cell is selected.
     */
    private boolean hasSelection() {
        if (grades == null || grades.isEmpty()) return false;
        for (GradeTypesResponse.GradeTypesBean gradesType : grades) {
            if (gradesType != null && gradesType.gradeTypes != null && !gradesType.gradeTypes.isEmpty()) {
                for (UserQueryResponse.GradeBean grade : gradesType.gradeTypes) {
                    if (grade != null && grade.select) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same walk as hasSelection, but returns the first selected cell; with the single-selection
     * rule from the tap listener that is the only one.
     */
    private UserQueryResponse.GradeBean getSelectedGrade() {
        if (grades == null || grades.isEmpty()) return null;
        for (GradeTypesResponse.GradeTypesBean gradesType : grades) {
            if (gradesType != null && gradesType.gradeTypes != null && !gradesType.gradeTypes.isEmpty()) {
                for (UserQueryResponse.GradeBean grade : gradesType.gradeTypes) {
                    if (grade != null && grade.select) {
                        return grade;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 请求年级类型列表
     */
    private void requestGradeTypes() {
        // Without a connection no request is made, and networkError clears the loading flag
        // instead.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postGradeTypes(mapParams, new WDBaseCallback<GradeTypesResponse>() {
            @Override
            public void onFailureResult(Call<GradeTypesResponse> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                postOnFailure(-1, getString(com.calvolio.andr.user.R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<GradeTypesResponse> call, Response<GradeTypesResponse> response) {
                // Success needs an HTTP success, a non-null body, code 200 and a non-null result.
                // A body with another code reports its own code and message, and the return keeps
                // that case from also reporting the HTTP status below.
                if (response.isSuccessful()) {
                    GradeTypesResponse result = response.body();
                    if (result != null) {
                        if (result.code == 200 && result.result != null) {
                            onGradeTypesLoaded(result.result);
                        } else {
                            postOnFailure(result.code, result.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-success HTTP status or an empty body.
                postOnFailure(response.code(), response.message());
            }
        });
    }

    private void postOnFailure(int code, String msg) {
        //Check activity state
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        showToastByStr(msg);
        // Rows from an earlier successful load stay on screen; the error panel replaces the
        // content only when nothing has been loaded.
        if (grades.isEmpty()) {
            mLlContent.setVisibility(View.GONE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    protected void networkError() {
        //Check activity state
        if (isFinishingActivity()) {
            return;
        }
        loading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        showToastByID(R.string.wd_network_not_tip);
        if (grades == null || grades.size() == 0) {
            mLlContent.setVisibility(View.GONE);
            mFlNetErr.setVisibility(View.VISIBLE);
            mLlNotNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选班失败处理
     */
    private void showOperationError(int code, String msg) {
        //Check activity state
        if (isFinishingActivity()) {
            return;
        }
        // Closes the progress dialog opened by submitGrade; the list's loading flag is not
        // touched.
        WDProgressDialogLoading.dismissDialog();
        showToastByStr(msg);
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running, so a second request is not started on top of the first.
        if (loading) return;
        loadData();
    }

    @OnClick({R2.id.tv_submit, R2.id.tv_connect})
    public void onViewClicked(View view) {
        if (view.getId() == com.calvolio.andr.user.R.id.tv_submit) {
            // Submit does nothing without a selection, and a selected grade with an empty id is
            // not sent.
            if (!hasSelection()) return;
            setSensorDataType("PNGradeConfirmClick", "0");
            UserQueryResponse.GradeBean gradeBean = getSelectedGrade();
            if (gradeBean != null && !TextUtils.isEmpty(gradeBean.id)) {
                submitGrade(gradeBean);
            }
        } else if (view.getId() == com.calvolio.andr.user.R.id.tv_connect) {
            if (loading) return;
            // The retry button turns on the indicator itself because the pull gesture is disabled.
            mSwipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    private void submitGrade(final UserQueryResponse.GradeBean gradeBean) {
        //Check network
        if (!WDCommonUtil.checkNetwork()) {
            // Without a connection the save stops here with a failure toast, before any request or
            // progress dialog.
            WDProgressDialogLoading.dismissDialog();
            showToastByID(com.calvolio.andr.user.R.string.wd_operator_failure);
            return;
        }
        // The dialog stays up until showOperationError or onGradeSaved dismisses it.
        WDProgressDialogLoading.createDialog(UserGradeSelectActivity.this).show();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("userId", WDApplication.getInstance().getLoginUserId());
        // When the id is empty the grade parameter is left out and only the user id is sent.
        if (gradeBean != null && !TextUtils.isEmpty(gradeBean.id)) {
            mapParams.put("grade", gradeBean.id);
        }
        WDMainHttp.getInstance().postUserExtInfoUpdate(mapParams, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postFollowPages onFailure:", t);
                showOperationError(-1, getString(com.calvolio.andr.user.R.string.wd_network_onfailure));
            }

            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                // Every outcome other than a body with code 200 goes to showOperationError, which
                // closes the dialog and shows the server or HTTP message.
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            onGradeSaved(gradeBean);
                        } else {
                            showOperationError(result.code, result.codemsg);
                        }
                    } else {
                        showOperationError(response.code(), response.message());
                    }
                } else {
                    showOperationError(response.code(), response.message());
                }
            }
        });
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens the screen with no extras; the grade list is fetched in onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserGradeSelectActivity.class);
        activity.startActivity(intent);
    }

    private void onGradeTypesLoaded(List<GradeTypesResponse.GradeTypesBean> result) {
        //Check activity state
        if (isFinishingActivity()) {
            return;
        }
        // The flag and the indicator are reset first, so both are cleared even when the result
        // turns out to be null.
        loading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        if (grades == null) {
            grades = new ArrayList<>();
        }
        if (result != null) {
            mLlContent.setVisibility(View.VISIBLE);
            mFlNetErr.setVisibility(View.GONE);
            mLlNotNetWork.setVisibility(View.GONE);
            // The list is cleared and refilled rather than replaced, so the adapter keeps pointing
            // at the same list; an empty result leaves it empty and the adapter shows its
            // placeholder row.
            grades.clear();
            if (!result.isEmpty()) {
                grades.addAll(result);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            postOnFailure(-1, "data is null");
        }
    }

    private void onGradeSaved(UserQueryResponse.GradeBean gradeBean) {
        //Check activity state
        if (isFinishingActivity()) {
            return;
        }
        WDProgressDialogLoading.dismissDialog();
        showToastByID(com.calvolio.andr.user.R.string.wd_operator_success);
        // Listeners on the Otto bus receive the saved grade in a "has_set" GradeData before the
        // screen finishes.
        GradeData gradeData = new GradeData("has_set");
        gradeData.gradeBean = gradeBean;
        OttoBus.getInstance().post(gradeData);
        // Saving ends by closing the screen; back presses alone do nothing here.
        finish();
    }

    /**
     * Static descriptors built once in the static initializer. Each tracking call wraps its
     * arguments in a join point against the matching descriptor and hands it to AspectUtils.
     */
    private static JoinPoint.StaticPart sensorDataTypePoint;

    private void setSensorDataType(String click, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataTypePoint, this, this, click, type);
            AspectUtils.aspectOf().onUserGradeSelectActivityType(joinPoint);
        } catch (Throwable throwable) {
            // rethrow is declared to return RuntimeException so it can follow throw, letting the
            // catch end there while the original throwable, checked or not, reaches the caller
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart sensorDataThreePoint;

    private void setSensorDataThree(String click, String targetId, String type) {
        try {
            JoinPoint joinPoint = Factory.makeJP(sensorDataThreePoint, this, this, new Object[]{click, targetId, type});
            AspectUtils.aspectOf().onUserGradeSelectActivityThree(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        // Runs when the class loads, so both descriptors exist before any tracking call.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("UserGradeSelectActivity.java", UserGradeSelectActivity.class);
        sensorDataTypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.user.grade.UserGradeSelectActivity", "java.lang.String:java.lang.String", "click:type", "", "void"), 362);
        sensorDataThreePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setSensorDataThree", "com.calvolio.andr.user.grade.UserGradeSelectActivity", "java.lang.String:java.lang.String:java.lang.String", "click:targetId:type", "", "void"), 365);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
