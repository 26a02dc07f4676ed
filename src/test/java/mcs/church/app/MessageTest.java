/*
 * Checks the message screen. Messages load from the server into a pager with two pages per message
 * and are cached to internal storage. The indicator dots follow the pager. The question button
 * shows only on detail pages. With the server stopped, a new screen shows the cached pages, and an
 * image that cannot load shows the error text. The share and home menu items are checked last.
 */
package mcs.church.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mcs.church.app.model.ChurchMessage;
import mcs.church.app.ui.Message_;
import mcs.church.app.util.Constants;
import mcs.church.app.util.Utils_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageTest extends AppTest {
    /**
     * The message pager is the view with the id frame.
     */
    static ViewPager pager(Message_ screen) {
        return screen.findViewById(R.id.frame);
    }

    static View page(Message_ screen, int position) {
        return page(pager(screen), position);
    }

    /**
     * Reads the cache file through the same Utils bean that the app writes with.
     */
    static List<ChurchMessage> cached(String file) {
        return (List<ChurchMessage>) Utils_.getInstance_(RuntimeEnvironment.getApplication()).ReadArrayListFromInternal(file);
    }

    @Test
    public void loadsTwoPagesPerMessageWithTheirImagesAndCachesThem() throws Exception {
        Message_ screen = openFromMenu(R.id.btnMessage, Message_.class);
        // Three messages give six pages, because each message has a title page followed by a
        // detail page.
        waitUntil(() -> pager(screen).getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, pager(screen).getVisibility());
        ViewPager dots = screen.findViewById(R.id.indicator);
        // The dots pager has one page per message, so the cached indicator list also has three
        // entries.
        assertEquals(3, dots.getAdapter().getCount());

        List<ChurchMessage> pages = cached(Constants.file_gospel_message);
        assertEquals(6, pages.size());
        // Page ids run from 1 to 6 in order, and each page keeps its own title image.
        for (int i = 0; i < 6; i++) assertEquals(i + 1, pages.get(i).id);
        assertTrue(pages.get(0).title_image.endsWith("/images/m1.png"));
        assertTrue(pages.get(1).title_image.endsWith("/images/m2.png"));
        assertEquals(3, cached(Constants.file_indicator).size());

        View title = page(screen, 0).findViewById(R.id.gospel_message);
        waitUntil(() -> title.getVisibility() == View.VISIBLE);
        assertNotNull(((android.widget.ImageView) title).getDrawable());
        View detail = page(screen, 1).findViewById(R.id.gospel_message);
        waitUntil(() -> detail.getVisibility() == View.VISIBLE);
        // Once the image is showing, the progress bar is gone.
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.progressBar).getVisibility());

        View question = screen.findViewById(R.id.btnQuestion);
        // The first page is a title page, so the question button is hidden there.
        assertEquals(View.GONE, question.getVisibility());
        // The dot index is the page index divided by 2 and rounded down. Page 3 is the second
        // message's detail page, so the button shows and the dots go to 1. Page 4 is the third
        // message's title page, so the button hides and the dots go to 2.
        pager(screen).setCurrentItem(3);
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(1, dots.getCurrentItem());
        pager(screen).setCurrentItem(4);
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(2, dots.getCurrentItem());
    }

    @Test
    public void withTheServerStoppedANewStartShowsTheCachedPages() throws Exception {
        Message_ first = openFromMenu(R.id.btnMessage, Message_.class);
        waitUntil(() -> pager(first).getAdapter().getCount() == 6);
        // With the server stopped, any later refresh fails.
        server.stop();

        Message_ again = openFromMenu(R.id.btnMessage, Message_.class);
        // All six pages are there at once, before any network round trip could finish, so they
        // must come from the cache.
        assertEquals(6, pager(again).getAdapter().getCount());
        assertEquals(View.VISIBLE, pager(again).getVisibility());
        // Gives the failing refresh time to come back. The count must still be 6, which shows a
        // failed load does not clear the cached pages.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, pager(again).getAdapter().getCount());
    }

    @Test
    public void aFailedImageShowsTheErrorText() throws Exception {
        // Seeds the cache with one page whose image cannot load once the server is stopped, so
        // that page is all the screen shows.
        ChurchMessage message = new ChurchMessage();
        message.id = 1;
        message.title_image = server.baseUrl() + "/images/missing.png";
        ArrayList<ChurchMessage> pages = new ArrayList<>(List.of(message));
        Utils_.getInstance_(RuntimeEnvironment.getApplication()).SaveArrayListToInternal(Constants.file_gospel_message, pages);
        server.stop();

        Message_ screen = openFromMenu(R.id.btnMessage, Message_.class);
        // The error text takes the place of the image and the progress bar, and both of those are
        // hidden.
        waitUntil(() -> page(screen, 0).findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.gospel_message).getVisibility());
        assertEquals(View.GONE, page(screen, 0).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void shareOpensAChooserWithTheAppAndHomeGoesBack() {
        Message_ screen = openFromMenu(R.id.btnMessage, Message_.class);
        // The menu item id is used as it stands in the resources.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_shost_msg_share));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the store link built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=mcs.church.app", share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        // The home item finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
