package apphost;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric, shared by the console start and the tests: it launches
 * the activities the app starts (delivering results back), finishes those the app finishes,
 * runs the main looper while background work comes back, and finds, clicks and fills views, and
 * does a finger's other moves: drag a slider or a rating, swipe, scroll a list, press and hold,
 * and the keyboard's action key.
 */
public class AppDriver {
    private static final Pattern NTH = Pattern.compile("(.*\\S)\\s+#(\\d+)");

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toastsSeen = 0;
    private ShadowActivity.PermissionsRequest permissionsAnswered;

    public AppDriver() {
        Device.install();
    }

    public AppDriver launch(Class<? extends Activity> cls) {
        open(new Intent(app, cls), null, -1);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The dialog showing over the top activity, if any (not one of a screen underneath). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && (!(context instanceof Activity) || context == top())) {
                return dialog;
            }
        }
        return null;
    }

    public void waitMs(long ms) {
        // Real time passes too, so that answers from the servers' threads arrive as on a device.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Dialog dialog = dialog();
            computeScroll(dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null);
            computeScroll(top() != null ? top().getWindow().getDecorView() : null);
            navigate();
        }
        settle();
    }

    // What a frame's drawing does and Robolectric, drawing nothing, does not: a view that scrolls
    // by itself (a pager settling on the page a tab chose) moves on with the clock.
    private static void computeScroll(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Waits (up to timeMs of app time) until the condition holds. */
    public boolean await(long timeMs, BooleanSupplier done) {
        for (long t = 0; t < timeMs; t += 200) {
            if (done.getAsBoolean()) {
                return true;
            }
            waitMs(200);
        }
        return done.getAsBoolean();
    }

    /** Lets the app's guard against double taps pass (it reads the wall clock). */
    public static void pause() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void settle() {
        // Ends with nothing left to open or close: what the last frame started is shown too.
        for (int i = 0; i < 20; i++) {
            frame();
            if (!navigate()) {
                break;
            }
        }
    }

    // Runs what is due now and the screen's next frames (layout, a list's rows), with the clock
    // moved on by a nanosecond each: an animation moves on only as time passes (waitMs). A frame
    // asked for by the last work run is drawn too, as a phone draws it before a finger comes:
    // what the app posted meanwhile (a service's connection) waits behind it, held by the barrier
    // at the head of the queue.
    private void frame() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i >= 3 && !frameAwaited()) {
                break;
            }
            ShadowSystemClock.advanceBy(Duration.ofNanos(1));
        }
    }

    // Whether the main queue's head is a barrier (a message with no target): MessageQueue shows
    // its head to no API, and Robolectric's paused queue does not either.
    private static boolean frameAwaited() {
        try {
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            head.setAccessible(true);
            Message message = (Message) head.get(Looper.getMainLooper().getQueue());
            return message != null && message.getTarget() == null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void click(String idOrText) {
        View view = need(idOrText);
        // A finger on a row's text taps the row: the nearest clickable view (it or a parent) takes
        // the tap, as on a device (a tab selects itself, though nothing listens to it); a row of a
        // list (an AdapterView) that does not take the tap itself is picked by its list.
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
            settle();
            return;
        }
        target = target.isClickable() ? target : view;
        if (!target.isEnabled()) {
            throw new IllegalArgumentException(idOrText + " is disabled");
        }
        target.performClick();
        settle();
    }

    /**
     * A finger's tap at the middle of the view where it lies on the screen: the touch goes into
     * the window as on a device, so a view of no size, one off the screen and one that another
     * view covers does not get it.
     */
    public void tap(String idOrText) {
        View view = need(idOrText);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[1] < 0
                || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
            throw new IllegalArgumentException(idOrText + " is not whole on the screen: " + view.getWidth() + "x"
                    + view.getHeight() + " at " + at[0] + "," + at[1] + " of " + root.getWidth() + "x" + root.getHeight());
        }
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, t, t, x, y);
        // The view that took the finger: each group's first touch target, down from the window.
        View taker = root;
        Object target;
        while (taker instanceof ViewGroup
                && (target = ReflectionHelpers.getField(taker, "mFirstTouchTarget")) != null) {
            taker = ReflectionHelpers.getField(target, "child");
        }
        if (!isAncestor(taker, view) && !isAncestor(view, taker)) {
            touch(root, MotionEvent.ACTION_CANCEL, t, t, x, y);
            throw new IllegalArgumentException(idOrText + " is covered: the touch went to "
                    + (idName(taker) != null ? idName(taker) : taker.getClass().getSimpleName()));
        }
        touch(root, MotionEvent.ACTION_UP, t, t + 50, x, y);
        settle();
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills a text field, drags a slider (SeekBar) to the given position, taps a RatingBar at the
     * given rating, or solves a slider puzzle (a view holding a picture, its loose piece and a
     * slider) by dragging the piece to the given x in the picture's own pixels.
     */
    public void type(String id, String text) {
        View view = need(id);
        SeekBar inner = view instanceof ViewGroup ? seekBarIn((ViewGroup) view) : null;
        if (view instanceof RatingBar) {
            RatingBar bar = (RatingBar) view;
            float x = bar.getPaddingLeft() + Float.parseFloat(text.trim()) / bar.getNumStars()
                    * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
            long t = SystemClock.uptimeMillis();
            touch(bar, MotionEvent.ACTION_DOWN, t, t, x, bar.getHeight() / 2f);
            touch(bar, MotionEvent.ACTION_UP, t, t + 100, x, bar.getHeight() / 2f);
        } else if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(seekBar);
            seekBar.setProgress(Integer.parseInt(text.trim()));
            listener.onProgressChanged(seekBar, seekBar.getProgress(), true);
            listener.onStopTrackingTouch(seekBar);
        } else if (view instanceof EditText) {
            // As on a keyboard: what the field held goes, then the letters go in one at a time.
            EditText field = (EditText) view;
            if (field.length() > 0) {
                field.setText("");
            }
            for (char letter : text.toCharArray()) {
                field.append(String.valueOf(letter));
            }
        } else if (inner != null) {
            dragPiece((ViewGroup) view, inner, Float.parseFloat(text.trim()));
        } else {
            throw new IllegalArgumentException("no text field " + id + " on\n" + screen());
        }
        settle();
    }

    // The puzzle's picture is its widest image and the piece the other one. The finger takes the
    // slider's thumb and moves it right until the piece's left edge lies on the given x of the
    // picture as shown (the picture may be shown wider or narrower than its own pixels).
    private void dragPiece(ViewGroup puzzle, SeekBar bar, float pictureX) {
        List<ImageView> images = new ArrayList<>();
        imagesIn(puzzle, images);
        images.sort((a, b) -> b.getWidth() - a.getWidth());
        if (images.size() < 2 || !(images.get(0).getDrawable() instanceof BitmapDrawable)) {
            throw new IllegalArgumentException("no picture and piece in " + idName(puzzle));
        }
        if (!bar.isEnabled()) {
            throw new IllegalArgumentException(idName(puzzle) + " is disabled");
        }
        ImageView picture = images.get(0);
        ImageView piece = images.get(1);
        int pictureWidth = ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
        float target = xIn(picture, puzzle) + pictureX * picture.getWidth() / pictureWidth;
        int available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + (float) bar.getProgress() / bar.getMax() * available;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        long at = t;
        touch(bar, MotionEvent.ACTION_DOWN, t, at, x, y);
        while (xIn(piece, puzzle) < target - 0.5f && x < bar.getWidth() - bar.getPaddingRight()) {
            x += 1;
            touch(bar, MotionEvent.ACTION_MOVE, t, at += 10, x, y);
        }
        touch(bar, MotionEvent.ACTION_UP, t, at + 10, x, y);
    }

    private static SeekBar seekBarIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            SeekBar found = child instanceof SeekBar ? (SeekBar) child
                    : child instanceof ViewGroup ? seekBarIn((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void imagesIn(ViewGroup group, List<ImageView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                out.add((ImageView) child);
            } else if (child instanceof ViewGroup) {
                imagesIn((ViewGroup) child, out);
            }
        }
    }

    // A view's left edge in an ancestor, as drawn (with its translation).
    private static float xIn(View view, View ancestor) {
        float x = 0;
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            x += v.getX() - ((View) v.getParent()).getScrollX();
        }
        return x;
    }

    /** One touch event (down, move or up) at x, y in the view. */
    public static void touch(View view, int action, long downTime, long eventTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A finger's swipe across a pager or a paged list: "left" brings the next page, "right" the one
     * before.
     */
    public void swipe(String id, String direction) {
        View view = need(id);
        boolean left = "left".equals(direction);
        if (!left && !"right".equals(direction)) {
            throw new IllegalArgumentException("swipe " + id + " left or right");
        }
        // A pager moves by its scroll animation, which the screen's frames run (computeScroll)
        // and Robolectric, drawing nothing, does not: the finger meets the page where an earlier
        // move (a tab's tap) left it, and the fling settles frame by frame.
        frames(view, 0);
        float from = view.getWidth() * (left ? 0.8f : 0.2f);
        float to = view.getWidth() * (left ? 0.2f : 0.8f);
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, from, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, t, t + i * 10, from + (to - from) * i / 10, y);
        }
        touch(view, MotionEvent.ACTION_UP, t, t + 110, to, y);
        frames(view, 600);
        settle();
    }

    private void frames(View view, long ms) {
        view.computeScroll();
        view.computeScroll();
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Scrolls a list until its row n (counting from 1) is on the screen. */
    public void scroll(String id, int row) {
        View view = need(id);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(row - 1);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(row - 1);
        } else {
            throw new IllegalArgumentException("no list " + id + " on\n" + screen());
        }
        waitMs(100);
    }

    /** Presses on a view for ms milliseconds and lets go (its OnTouchListener sees down and up). */
    public void hold(String id, long ms) {
        hold(need(id), ms);
    }

    /** Presses on a view for ms milliseconds and lets go: a row that has no id or text of its own. */
    public void hold(View view, long ms) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        waitMs(ms);
        touch(view, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis(), x, y);
        settle();
    }

    /** Presses the keyboard's action key (search, done, go, send, next) or Enter on a text field. */
    public void key(String id, String action) {
        View view = need(id);
        int i = Arrays.asList("go", "search", "send", "next", "done", "enter").indexOf(action);
        if (!(view instanceof TextView) || i < 0) {
            throw new IllegalArgumentException("key " + id + " go|search|send|next|done|enter");
        }
        int[] codes = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
        if (i == codes.length) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            ((TextView) view).onEditorAction(codes[i]);
        }
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /**
     * The view whose id name or text is given, in the open dialog, else the top activity (a
     * pager's shown page only); "NAME #2" is the second such view.
     */
    public View find(String idOrText) {
        int nth = 1;
        Matcher m = NTH.matcher(idOrText);
        if (m.matches()) {
            idOrText = m.group(1);
            nth = Integer.parseInt(m.group(2));
        }
        // An open dialog takes the touches: the screen behind it is out of reach.
        Dialog dialog = dialog();
        View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView()
                : top() != null ? top().getWindow().getDecorView() : null;
        List<View> found = new ArrayList<>();
        if (root != null) {
            find(root, idOrText, found);
        }
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private View need(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on\n" + screen());
        }
        return view;
    }

    private void find(View view, String idOrText, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (idOrText.equals(idName(view))
                || (view instanceof TextView && idOrText.equals(((TextView) view).getText().toString()))) {
            found.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shown(group, group.getChildAt(i))) {
                    find(group.getChildAt(i), idOrText, found);
                }
            }
        }
    }

    // A pager lays its pages side by side: only the one its scroll shows is on the screen.
    private static boolean shown(ViewGroup group, View child) {
        return !(group instanceof ViewPager) || group.getWidth() == 0
                || (child.getRight() > group.getScrollX() && child.getLeft() < group.getScrollX() + group.getWidth());
    }

    /** The current screen: its name, then each visible view that has an id or a text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast: ").append(textOf(toasts.get(toastsSeen))).append('\n');
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            out.append("== dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            dump(dialog.getWindow().getDecorView(), out);
        } else if (top() != null) {
            out.append("== ").append(top().getClass().getSimpleName()).append('\n');
            dump(top().getWindow().getDecorView(), out);
        } else {
            out.append("== (no screen)\n");
        }
        return out.toString();
    }

    // A toast's own text, which Robolectric's toast keeps in a private field.
    private static String textOf(Toast toast) {
        try {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(shadowOf(toast)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : url != null ? url : "";
        if (id != null || !text.isEmpty()) {
            out.append(id == null ? "-" : id).append(' ').append(url != null ? "WebView" : view.getClass().getSimpleName());
            if (!text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (url != null) {
            out.append(pageText(url));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shown(group, group.getChildAt(i))) {
                    dump(group.getChildAt(i), out);
                }
            }
        }
    }

    // A web view's page, which Robolectric doesn't load: its text as the API stand-in serves the
    // page (/page/NAME, NAME the address's file name; the phone's web here is the stand-in), a
    // paragraph a line, without its tags.
    private static String pageText(String url) {
        String name = url.replaceAll("[?#].*", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        try (InputStream in = new URL(ApiStubServer.url() + "/page/" + name).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)<head>.*</head>", "");
            StringBuilder out = new StringBuilder();
            for (String line : html.split("<[^>]*>")) {
                if (!line.trim().isEmpty()) {
                    out.append("  ").append(line.trim().replace("&lt;", "<").replace("&amp;", "&")).append('\n');
                }
            }
            return out.toString();
        } catch (IOException | RuntimeException e) {
            return "  (no page " + name + ")\n";
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    // The system's permission prompt: the user allows what the top activity asked for, and the
    // answer comes back the way the system returns it (which also ends the pending request).
    private boolean answerPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == permissionsAnswered) {
            return false;
        }
        permissionsAnswered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]);
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        return true;
    }

    private void open(Intent intent, Activity parent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            return; // an intent for another app (browser, settings...): nothing to show here
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
            c.pause().stop();
        }
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), parent, requestCode));
    }

    // Starts what the app started and closes what it finished; true when anything changed.
    private boolean navigate() {
        boolean changed = answerPermissions();
        Activity top = top();
        ShadowActivity.IntentForResult next;
        while (top != null && (next = shadowOf(top).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null) {
                open(next.intent, top, next.requestCode);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                screen.controller.pause().stop().destroy();
                if (screen.parent != null && screen.requestCode >= 0 && !screen.parent.isFinishing()) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(screen.parent).callOnActivityResult(screen.requestCode,
                            finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && top() != null && !top().isFinishing()) {
                    stack.get(stack.size() - 1).controller.start().resume();
                }
                changed = true;
            }
        }
        return changed;
    }
}
