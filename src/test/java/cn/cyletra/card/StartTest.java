/*
 * Tests the start of the app through StartApp's helpers, against StandInServer. One test runs a
 * whole launch: launch() gives the guide, leaveGuide() gives home, show() gives home's visible
 * texts, and a second launch in the same test must skip the guide. The other test builds the home
 * screen directly and checks where a banner tap leads. Both tests find the banner pager through
 * banners().
 */
package cn.cyletra.card;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.cyletra.card.activity.AppGuideActivity;
import cn.cyletra.card.activity.HomeActivity;
import cn.cyletra.card.activity.RegistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job, run as StartApp runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void server() throws Exception {
        // Runs before each test, so every StartApp call that reaches the network gets answers.
        StandInServer.start();
    }

    @Test
    public void firstLaunchShowsTheGuideThenHomeWithTheServersCatalogueAndTheNextGoesHome() throws Exception {
        // Each test gets a fresh Robolectric application, so this launch is the first one the app
        // sees.
        Activity guide = StartApp.launch();
        assertEquals(AppGuideActivity.class, guide.getClass());
        Activity home = StartApp.leaveGuide(guide);
        assertEquals(HomeActivity.class, home.getClass());
        List<String> texts = StartApp.show(home);
        // the recommended products of catalog.json, and not the one that is not recommended
        assertTrue(texts.contains("金卡会员卡"));
        assertTrue(texts.contains("蓝色贵宾卡"));
        assertFalse(texts.contains("红色储值卡"));
        // One pager page per banner in catalog.json.
        assertEquals(3, banners(home).getAdapter().getCount());

        // In the same application, the launch state kept by the first run now sends the launcher
        // straight to home.
        assertEquals(HomeActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void aBannerTapOpensTheScreenOfItsType() throws Exception {
        // Built outside StartApp.build, so this screen is not in StartApp's controller map and
        // resume() cannot be used on it; idle gives the banner answers about 1.5 s to arrive.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartApp.idle(1500);
        // the first banner of catalog.json is of type "1": registration
        banners(home).getChildAt(0).performClick();
        assertEquals(RegistActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static ViewPager banners(Activity home) {
        // The viewpager id is a container; the real ViewPager is its first child.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(0);
    }
}
