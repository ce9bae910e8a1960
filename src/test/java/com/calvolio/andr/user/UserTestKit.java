package com.calvolio.andr.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;
import com.calvolio.andr.scanjy.activity.accsplash.UserLoginSelectActivity;
import com.calvolio.andr.user.check.BlockPuzzleDialog;
import com.calvolio.andr.user.grade.UserGradeSelectActivity;
import com.calvolio.andr.user.login.UserLoginPhoneCodeFragment;
import com.calvolio.andr.user.login.UserLoginV2Activity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import javax.imageio.ImageIO;

import apistub.ApiStubServer;
import apphost.AppDriver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * What a user does on the user part's screens, for the tests: fill a form inside one tab, solve
 * the slider check by looking at its picture, read the code the stand-in "sent", log in.
 */
final class UserTestKit {
    private static int nextPhone = 0;

    private UserTestKit() {
    }

    /** A phone number no test has used yet in this run. */
    static String newPhone() {
        nextPhone++;
        return String.valueOf(13900000000L + (System.nanoTime() % 100000) * 100 + nextPhone);
    }

    /** The view of the given tab fragment on the top screen (tabs share view ids). */
    static View tab(AppDriver d, Class<? extends Fragment> tab) {
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " on\n" + d.screen());
    }

    static void type(AppDriver d, View root, String idName, String text) {
        EditText field = (EditText) byId(root, idName);
        field.setText(text);
        d.settle();
    }

    static void click(AppDriver d, View root, String idName) {
        byId(root, idName).performClick();
        d.settle();
    }
    static View byId(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = root.findViewById(id);
        assertNotNull("no view " + idName, v);
        return v;
    }

    static String text(AppDriver d, String idName) {
        return ((TextView) d.find(idName)).getText().toString();
    }

    /** Waits (up to timeMs of app time) until the condition holds. */
    static boolean await(AppDriver d, long timeMs, java.util.function.BooleanSupplier done) {
        return d.await(timeMs, done);
    }

    /** Lets the app's 800 ms guard against double taps pass (it reads the wall clock). */
    static void pause() {
        AppDriver.pause();
    }

    /**
     * Solves the slider check on screen: finds where the piece fits in the picture and drags the
     * piece there.
     */
    static void solvePuzzle(AppDriver d) throws Exception {
        assertTrue("no slider check on\n" + d.screen(), await(d, 5000, () -> d.dialog() instanceof BlockPuzzleDialog
                && field(d.dialog(), "originalImage") != null));
        Dialog dialog = d.dialog();
        BufferedImage picture = image((String) field(dialog, "originalImage"));
        BufferedImage piece = image((String) field(dialog, "jigsawImage"));
        d.type("dragView", String.valueOf(holeX(picture, piece)));
        d.waitMs(1500);
    }

    /** The left edge of the hole: where the lightened picture matches the piece best. */
    private static int holeX(BufferedImage picture, BufferedImage piece) {
        int top = -1;
        for (int y = 0; y < piece.getHeight() && top < 0; y++) {
            if ((piece.getRGB(piece.getWidth() / 2, y) >>> 24) != 0) {
                top = y;
            }
        }
        long best = Long.MAX_VALUE;
        int bestX = 0;
        for (int x = 0; x + piece.getWidth() <= picture.getWidth(); x++) {
            long diff = 0;
            for (int i = 0; i < piece.getWidth(); i += 2) {
                for (int j = top; j < piece.getHeight() && (piece.getRGB(i, j) >>> 24) != 0; j += 2) {
                    diff += Math.abs(luma(picture.getRGB(x + i, j)) - (luma(piece.getRGB(i, j)) * 85 + 255 * 170) / 255);
                }
            }
            if (diff < best) {
                best = diff;
                bestX = x;
            }
        }
        return bestX;
    }

    private static int luma(int rgb) {
        return (((rgb >> 16) & 0xFF) * 3 + ((rgb >> 8) & 0xFF) * 4 + (rgb & 0xFF)) / 8;
    }

    private static BufferedImage image(String base64) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The code the stand-in issued for a phone number ("+cc-number" as the app sends it). */
    static String issuedCode(String phone) {
        String code = ApiStubServer.issuedCode("+86-" + phone);
        return code != null ? code : ApiStubServer.issuedCode(phone);
    }

    /**
     * The app's start as a user sees it: the splash (which sets up the IM and the rest), its two
     * consents, the intro's skip; ends on the login screen it opens (UserLoginV2Activity).
     */
    static void start(AppDriver d) {
        d.launch(AccSplashsActivity.class);
        d.click("tv_yes");
        d.click("tv_confirm");
        assertTrue(d.screen(), await(d, 5000, () -> d.top() instanceof UserLoginSelectActivity
                || d.top() instanceof UserLoginV2Activity));
        if (d.top() instanceof UserLoginSelectActivity) {
            pause();
            d.click("tv_skip");
        }
        assertTrue(d.screen(), d.top() instanceof UserLoginV2Activity);
    }

    /**
     * From the start, logs in on the login screen it opens with a phone number and the code sent
     * to it; a new number makes a new account. Ends on the main screen.
     */
    static void logInWithCode(AppDriver d, String phone) throws Exception {
        start(d);
        View form = tab(d, UserLoginPhoneCodeFragment.class);
        type(d, form, "edt_acount", phone);
        pause();
        click(d, form, "tv_vercode");
        solvePuzzle(d);
        assertTrue("no code was sent:\n" + d.screen(), await(d, 5000, () -> issuedCode(phone) != null));
        type(d, form, "edt_pwd", issuedCode(phone));
        ((CheckBox) d.find("cb_private_policy")).setChecked(true);
        pause();
        click(d, form, "tv_submit");
        pickGrade(d);
        assertTrue("not logged in (" + loggedIn() + "):\n" + d.screen(), await(d, 8000, () -> loggedIn() && isMain(d.top())));
        idle(d);
    }

    /** Waits, as a user would, until the screen's loading dialog has gone. */
    static void idle(AppDriver d) {
        assertTrue(d.screen(), await(d, 5000, () -> d.dialog() == null));
    }

    /**
     * A new account picks its grade first, over the main screen (which opens it once its check of
     * the account's grade, under its loading dialog, comes back).
     */
    static void pickGrade(AppDriver d) {
        assertTrue(d.screen(), await(d, 8000, () -> (isMain(d.top()) && d.dialog() == null)
                || (d.top() instanceof UserGradeSelectActivity && d.find("三年级") != null)));
        if (d.top() instanceof UserGradeSelectActivity) {
            d.click("三年级");
            pause();
            d.click("tv_submit");
        }
    }

    static boolean loggedIn() {
        WDApplication app = WDApplication.getInstance();
        return app.getUserInfo() != null && app.getLoginUserId() != null && !app.getLoginUserId().isEmpty()
                && app.getUserInfo().accessToken != null && !app.getUserInfo().accessToken.isEmpty();
    }

    static boolean isMain(Activity a) {
        return a != null && a.getClass().getName().equals("com.calvolio.andr.scanjy.activity.main.MainActivity");
    }

    /** The text of the dialog on top (message dialogs), or "". */
    static String dialogText(AppDriver d) {
        Dialog dialog = d.dialog();
        return dialog == null ? "" : allText(dialog.getWindow().getDecorView());
    }

    private static String allText(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
