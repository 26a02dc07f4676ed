/*
 * Robolectric tests of start-up: the splash screen, timed by advancing the main looper's clock,
 * and two main-menu buttons, each checked through the inherited openFromMenu against the screen it
 * should open.
 */
package mcs.church.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import mcs.church.app.ui.MainMenu_;
import mcs.church.app.ui.Message_;
import mcs.church.app.ui.Search_;
import mcs.church.app.ui.Splash_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void splashOpensTheMenuAfterOneSecondAndFinishes() {
        Splash_ splash = Robolectric.setupActivity(Splash_.class);
        // Idling 900 ms, then 100 more, brackets the one-second mark: no start may come before it,
        // and the menu must start at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainMenu_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuOpensTheMessagesAndTheChurchFinder() {
        // A screen counts as shown once a view of its own layout is found in it.
        assertNotNull(openFromMenu(R.id.btnMessage, Message_.class).findViewById(R.id.frame));
        assertNotNull(openFromMenu(R.id.btnSearch, Search_.class).findViewById(R.id.list_directory));
    }
}
