/*
 * Holds the VIP sign-in reply. Its result, SignInRsp, combines the user's points, whether today is
 * already signed, the streak length, a seven-day reward table and task lists grouped by task type,
 * each with per-task details. Every nested type here is static and Serializable, so each can be
 * created without an enclosing response and written with Java serialization.
 */
package com.calvolio.andr.corelib.entity.responsev2.signin;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

/**
 * VIP signin response
 */

public class WDVipPointsSignInRsp extends WDBaseBeanJava {
    public SignInRsp result;


    /**
     * Fixed at seven fields, Day1 to Day7, so a longer cycle needs new fields rather than a list.
     */
    public static class ContinuousSignInReward implements Serializable {
        public int Day1;
        public int Day2;
        public int Day3;
        public int Day4;
        public int Day5;
        public int Day6;
        public int Day7;
    }

    public static class UserTaskDetail implements Serializable {
        public String taskId;
        public String status;
        public boolean finishStatus;
        public String taskName;
        public String vipReward;
        public String commonReward;
        public String video;
        public String taskType;
    }

    public static class TaskList implements Serializable {
        public String taskType;
        public List<UserTaskDetail> userTaskDetail;
    }

    public static class SignInRsp implements Serializable {
        public String userPoints;
        public boolean signedInToday;
        public int continuousSignInDays;
        public ContinuousSignInReward continuousSignInReward;
        public List<TaskList> taskList;
    }

    public static class SignInBean implements Serializable {
        //扩展相关属性
        public boolean isSignIn;
        public long data;
        public int num;
    }


}
