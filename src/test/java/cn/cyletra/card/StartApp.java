package cn.cyletra.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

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

    /** The launcher, then the screen it opens after its two-second splash. */
    static Activity launch() throws Exception {
        // the native graphics look up their Java classes on the first decode: done here, on the
        // main thread, not first on xUtils' image threads, whose class loader cannot find them
        android.graphics.BitmapFactory.decodeFile("stubs/server/img/card_back.png");
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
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

    /** Creates the activity that the given one started, and waits for its server answers. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1500);
        return activity;
    }

    /** Lets the main looper run for about ms milliseconds of real time (xUtils answers arrive on it). */
    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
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
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(activity.getClass().getSimpleName() + " (" + name + "): " + texts);
        return texts;
    }

    private static int shots;

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
