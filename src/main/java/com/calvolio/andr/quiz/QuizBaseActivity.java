/*
 * Tracks time spent on a quiz screen and reports it. onCreate records when the page was created.
 * When study tracking is on, onDestroy adds the session length to a stored daily total. Once that
 * total reaches the threshold, it posts a task-completion request whose response resets the total.
 * onDestroy also turns the time since creation into whole seconds for two reporting methods, which
 * build join points from static parts prepared once at class load.
 */
package com.calvolio.andr.quiz;

import android.os.Bundle;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDPreferenceUtils;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 测验基础界面
 * <p>
 * 通过
 * 1、onCreate()创建
 * 2、onDestroy()退出
 * 统计学习时间
 */
public class QuizBaseActivity extends WDBaseActivity {
    /**
     * Both static parts are filled by the static initializer, so they exist before any instance
     * calls the reporting methods.
     */
    private static JoinPoint.StaticPart timeStaticPart = null;
    private static JoinPoint.StaticPart durationStaticPart = null;
    /**
     * Read in onDestroy to get the screen's visible duration; it is set only in onCreate.
     */
    protected long pageCreateTime;
    /**
     * onDestroy measures the session from studyStartTime only when this flag is true.
     */
    protected boolean studyTracking;
    protected long studyStartTime;
    /**
     * Screen reporting runs only when both targetId and type are non-empty.
     */
    protected String targetId;
    protected String type;

    static {
        initJoinPointStaticParts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageCreateTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (studyTracking) {
            // Starts from 0 when no daily total has been stored yet.
            long time = WDPreferenceUtils.getPrefLong("wd_today_study_time", 0);
            // 300000 ms is five minutes. The stored daily total plus this session's time decides
            // the outcome. For example, 240000 stored plus a 90000 session gives 330000, which
            // completes the task; otherwise only the sum is stored.
            if (System.currentTimeMillis() - studyStartTime + time >= 300000L) {
                // This branch writes the daily total first. It is cleared only in the request's
                // response callback.
                WDPreferenceUtils.setPrefLong("wd_today_study_time", System.currentTimeMillis() - studyStartTime + time);
                finishStudyTask();
            } else {
                // Below the threshold, the running total is simply accumulated for later sessions.
                WDPreferenceUtils.setPrefLong("wd_today_study_time", System.currentTimeMillis() - studyStartTime + time);
            }
        }

        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(type)) {
            // Elapsed milliseconds are truncated to seconds, so 125400 ms is reported as 125.
            long duration = System.currentTimeMillis() - pageCreateTime;
            // The same seconds value goes to both reports, in this order.
            setSensorDataTime("PNSceneView", targetId, type, (int) (duration / 1000));
            setSensorDataDuration("PNSceneView", targetId, type, (int) (duration / 1000));
        }
    }

    /**
     * 界面停留时间统计（秒）
     */
    private void setSensorDataTime(String click, String targetId, String type, int time) {
        try {
            // Arguments are packed in the order given by the signature's parameter names, with the
            // int boxed.
            JoinPoint joinPoint = Factory.makeJP(timeStaticPart, this, this,
                    new Object[]{click, targetId, type, Conversions.intObject(time)});
            AspectUtils.aspectOf().onQuizBaseActivityTime(joinPoint);
        } catch (Throwable thrown) {
            // Propagates whatever the aspect threw without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * 界面停留时长统计（秒）
     */
    private void setSensorDataDuration(String click, String targetId, String type, int duration) {
        try {
            JoinPoint joinPoint = Factory.makeJP(durationStaticPart, this, this,
                    new Object[]{click, targetId, type, Conversions.intObject(duration)});
            AspectUtils.aspectOf().onQuizBaseActivityDuration(joinPoint);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Join point descriptions handed to the statistics aspect
    private static void initJoinPointStaticParts() {
        // Ties the static parts to this class so the aspect can identify the reporting method.
        Factory factory = new Factory("QuizBaseActivity.java", QuizBaseActivity.class);
        timeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataTime", "com.calvolio.andr.quiz.QuizBaseActivity",
                        "java.lang.String:java.lang.String:java.lang.String:int", "click:targetId:type:time", "", "void"), 88);
        durationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataDuration", "com.calvolio.andr.quiz.QuizBaseActivity",
                        "java.lang.String:java.lang.String:java.lang.String:int", "click:targetId:type:duration", "", "void"),
                93);
    }

    /**
     * 学习任务
     */
    private void finishStudyTask() {
        // Returning here leaves the stored total at or above the threshold, so the next tracked
        // session's onDestroy tries the request again.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("taskId", "13");
        param.put("userId", WDApplication.getInstance().getLoginUserId());
        // Only the response callback resets the total; a failure keeps it, and a later destroy
        // retries.
        WDMainHttp.getInstance().postUserTaskDoFinishTask(param, new WDBaseCallback<WDBaseBeanJava>() {
            @Override
            public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                WDPreferenceUtils.setPrefLong("wd_today_study_time", 0);
            }

            @Override
            public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {

            }
        });
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable escapes as-is; the
        // declared return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
