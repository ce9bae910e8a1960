package com.calvolio.andr.quiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDSystemConfigsResponse;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.scanjy.activity.main.MainActivity;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.login.UserLoginV2Activity;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import apphost.AppDriver;

import static org.junit.Assert.assertTrue;

/**
 * What a learner does before the quiz part's jobs, for the tests: log in, wait for the app,
 * look at what a screen or one of its fragments shows.
 */
final class QuizTestKit {
    /** A book of the stand-in's content and its first section (Sunny English 3A, Lesson 1). */
    static final String BOOK_ID = "1001";
    static final String BOOK_NAME = "Sunny English 3A";
    static final String SECTION_ID = "3101";
    static final String DICTATION_ID = "5101";

    private QuizTestKit() {
    }

    /**
     * Logs a learner in with the WeChat button of the login screen (the configs ask for the
     * third-party buttons). Where the login lands is the app part's concern; the quiz jobs only
     * need the learner logged in.
     */
    static void logIn(AppDriver d) {
        WDSystemConfigsResponse.StemConfigsInfo info = new WDSystemConfigsResponse.StemConfigsInfo();
        info.id = "android_need_third_login";
        info.value = "1";
        WDCommonUtil.initSystemConfigsInfoList(Collections.singletonList(info));
        d.launch(UserLoginV2Activity.class);
        assertTrue(d.screen(), await(d, 3000, () -> d.find("img_wechat") != null));
        ((CheckBox) d.find("cb_private_policy")).setChecked(true);
        pause();
        d.click("img_wechat");
        assertTrue("not logged in:\n" + d.screen(), await(d, 8000, QuizTestKit::loggedIn));
        // A new learner picks a grade first, then lands on the main screen.
        if (await(d, 5000, () -> d.top() instanceof UserGradeSelectActivity && d.find("三年级") != null)) {
            d.click("三年级");
            pause();
            d.click("Submit");
        }
        assertTrue("not on the main screen:\n" + d.screen(), await(d, 5000, () -> d.top() instanceof MainActivity));
    }

    static boolean loggedIn() {
        WDApplication app = WDApplication.getInstance();
        return app.getUserInfo() != null && app.getLoginUserId() != null && !app.getLoginUserId().isEmpty()
                && app.getUserInfo().accessToken != null && !app.getUserInfo().accessToken.isEmpty();
    }

    /** Waits (up to timeMs of app time) until the condition holds. */
    static boolean await(AppDriver d, long timeMs, BooleanSupplier done) {
        return d.await(timeMs, done);
    }

    /** Waits (up to timeMs of app time) for the condition; fails with what the screen shows then. */
    static void expect(AppDriver d, long timeMs, BooleanSupplier done) {
        if (!await(d, timeMs, done)) {
            throw new AssertionError(d.screen() + texts(d));
        }
    }

    /** Lets the app's guards against double taps pass (they read the wall clock). */
    static void pause() {
        AppDriver.pause();
    }

    /** Whether a visible text view under root shows text (contained in its text). */
    static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The top screen shows a text view with exactly this text. */
    static boolean exactlyOnScreen(AppDriver d, String text) {
        return d.top() != null && showsExactly(d.top().getWindow().getDecorView(), text);
    }

    private static boolean showsExactly(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsExactly(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The top screen (or the dialog over it) shows this text somewhere. */
    static boolean onScreen(AppDriver d, String text) {
        if (d.dialog() != null && shows(d.dialog().getWindow().getDecorView(), text)) {
            return true;
        }
        return d.top() != null && shows(d.top().getWindow().getDecorView(), text);
    }

    /** Every visible text of the top screen, one a line (for failure messages). */
    static String texts(AppDriver d) {
        StringBuilder out = new StringBuilder("== " + (d.top() == null ? "(none)" : d.top().getClass().getSimpleName()) + "\n");
        if (d.top() != null) {
            texts(d.top().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first fragment of this class on the top screen, its children included. */
    static <T extends Fragment> T fragment(AppDriver d, Class<T> cls) {
        return d.top() instanceof FragmentActivity ? find(((FragmentActivity) d.top()).getSupportFragmentManager().getFragments(), cls) : null;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> cls) {
        for (Fragment f : list) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
