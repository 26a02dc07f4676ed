/*
 * Base for the app tests. Before each test it starts a new local church API server on a free port
 * and points the app's static API URLs at it, and after the test it stops the server. The helpers
 * walk from the launcher through the splash screen to the main menu, open the screen a tap starts,
 * reach pager pages, and poll the main looper until an asynchronous result shows.
 */
package mcs.church.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import churchapi.ChurchApiServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mcs.church.app.api.APIConfig;
import mcs.church.app.ui.MainMenu_;
import mcs.church.app.ui.Splash_;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a fresh church API stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ChurchApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the data folder supplies the responses it
        // sends.
        server = new ChurchApiServer(0, Paths.get("stubs/server/data"));
        // These static URLs are rewritten before every test so the app talks to this test's
        // server; they have to be set before any screen is opened.
        APIConfig.API_MESSAGES = server.baseUrl() + "/api/messages";
        APIConfig.API_QUESTION = server.baseUrl() + "/api/qa2";
        APIConfig.API_CHURCHES_NEAR_BY = server.baseUrl() + "/api/churches/nearbys";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen that a main menu button starts. */
    protected static <T extends Activity> T openFromMenu(int button, Class<T> screen) {
        return open(tapInMenu(button), screen);
    }

    /** Starts the app at its launcher, waits for the main menu, taps one of its buttons and gives the intent it starts. */
    protected static Intent tapInMenu(int button) {
        Splash_ splash = Robolectric.setupActivity(Splash_.class);
        // After one second of main-looper time the splash screen has started the main menu, which
        // the next line asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainMenu_ menu = open(shadowOf(splash).getNextStartedActivity(), MainMenu_.class);
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Fails at once if the tap started a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view of the page at this position, made by the pager's fragment adapter. */
    protected static View page(ViewPager pager, int position) {
        // instantiateItem creates the page's fragment or reuses it, so a page can be read without
        // scrolling the pager to it.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Lets the main looper run (network and image callbacks post to it) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms looper time plus 20 ms of real sleep. The sleep gives
        // background threads real time to work, because idling the looper alone does not move
        // them.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The check after the loop makes a timeout fail the test instead of letting it pass
        // silently.
        assertTrue(condition.getAsBoolean());
    }
}
