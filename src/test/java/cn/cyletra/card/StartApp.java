package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.activity.AppGuideActivity;
import cn.cyletra.card.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the stand-in server, then MyAppli and the launcher
 * WelcomActivity under Robolectric; follows each screen that opens, saves a screenshot of it under
 * target/ and prints its texts. The first launch goes through the guide, the next one straight home.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        System.out.println("== first launch");
        Activity screen = launch();
        show(screen);
        screen = leaveGuide(screen);
        show(screen);
        System.out.println("== next launch");
        show(launch());
    }

    /** The server's registered user (catalog.json). */
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "123456";

    /** The launcher, then the screen it opens after its two-second splash. */
    static Activity launch() throws Exception {
        // the native graphics look up their Java classes on the first decode: done here, on the
        // main thread, not first on xUtils' image threads, whose class loader cannot find them
        android.graphics.BitmapFactory.decodeFile("stubs/server/img/card_back.png");
        Activity welcome = build(WelcomActivity.class, null);
        show(welcome);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return next(welcome);
    }

    /** Swipes the guide to its last page and taps its button. */
    static Activity leaveGuide(Activity guide) throws Exception {
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guide_vp);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        show(guide);
        guide.findViewById(R.id.guide_start_tv).performClick();
        return next(guide);
    }

    /**
     * The start, then the server's user logs in: home (past the guide on a first launch), the 我的 tab,
     * 登录, mobile and password. Gives 我的 as the user sees it on coming back from the login screen.
     */
    static Activity login() throws Exception {
        Activity home = launch();
        if (home instanceof AppGuideActivity) {
            home = leaveGuide(home);
        }
        Activity mine = tap(home, R.id.radio_button4);
        Activity login = tap(mine, R.id.longin_tv);
        type(login, R.id.phone, MOBILE);
        type(login, R.id.pawd, PASSWORD);
        click(login, R.id.login);
        if (!login.isFinishing()) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        resume(mine);
        return mine;
    }

    /** Creates the activity that the given one started, and waits for its server answers. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** Creates an activity as its host does, and waits for its server answers. */
    static <T extends Activity> T build(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The user comes back to this screen (the one above it finished): it pauses and resumes. */
    static void resume(Activity activity) throws Exception {
        controllers.get(activity).pause().resume();
        settle();
    }

    /**
     * The screen that parent started for a result has finished: parent receives its result and
     * resumes, as on coming back to it.
     */
    static void returnTo(Activity parent, Activity child) throws Exception {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume(parent);
    }

    /** Clicks the view and lets the server answer. */
    static void click(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        view.performClick();
        // at least 300 ms: xUtils drops a second click on the same view within 300 ms
        settle();
    }

    /** Clicks the view and gives the screen that the click opened. */
    static Activity tap(Activity activity, int id) throws Exception {
        click(activity, id);
        return next(activity);
    }

    /** The text that the screen's view shows. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the field. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on this view shows this toast. */
    static void refused(Activity screen, int id, String toast) throws Exception {
        click(screen, id);
        assertEquals(toast, toast());
    }

    /** Taps the child screen's button that returns its value, and brings the result back to parent. */
    static void back(Activity parent, Activity child, int button) throws Exception {
        click(child, button);
        assertTrue(child.isFinishing());
        returnTo(parent, child);
    }

    /** The text of the last toast shown. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper run for about ms milliseconds of real time (xUtils answers arrive on it). */
    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the main looper run until the stand-in server has answered every call and been quiet for
     * a moment, so that the answers have reached the screens (10 s at most).
     */
    static void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((System.currentTimeMillis() - start < 300 || !StandInServer.quiet(300))
                && System.currentTimeMillis() - start < 10000);
    }

    /** Scrolls the screen's list to its end and drags its pull layout up past the loading view. */
    static void pullUp(Activity screen, int listId, int layoutId) throws Exception {
        // a moment for the last pull's result to fold away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = screen.findViewById(listId);
        list.setSelection(list.getAdapter().getCount() - 1);
        show(screen);
        View layout = screen.findViewById(layoutId);
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 500, 300, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    /** Saves target/screen-N-Name.png and prints the texts shown on the screen. */
    static List<String> show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        idle(500);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = "target/screen-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts(root);
        System.out.println(activity.getClass().getSimpleName() + " (" + name + "): " + texts);
        return texts;
    }

    private static int shots;

    /** The texts that the view and its children show, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row of the screen's list that shows this text, bound as the list binds it. */
    static View row(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bind(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " on " + screen);
    }

    /** The view of the list's row at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
