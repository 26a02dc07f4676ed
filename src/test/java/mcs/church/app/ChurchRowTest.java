/*
 * Checks a church row in the finder list. The phone button asks for the call permission, does
 * nothing when it is denied and dials when it is granted. Mail and map start their intents, and a
 * pressed icon is tinted. Tapping the row opens the detail screen with the name, address and
 * service rows.
 */
package mcs.church.app;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mcs.church.app.ui.DirectoryDetail_;
import mcs.church.app.ui.Search_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChurchRowTest extends AppTest {
    /** The finder listing the churches near the stand-in's Grace Chapel, and its first row. */
    private Search_ screen;
    private View row;

    private void listChurches() throws Exception {
        // From these coordinates the first row is the church whose phone, mail and map values are
        // checked below.
        screen = SearchTest.searchFrom(1.29, 103.85);
        ListView list = screen.findViewById(R.id.list_directory);
        // The row is built straight from the adapter, so its buttons can be clicked without a
        // layout pass.
        row = list.getAdapter().getView(0, null, list);
    }

    private static void touch(View view, int action) {
        // Sends a touch at point (1, 1), with the down time and event time both set to now and no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void callRefusedThenGrantedDialsTheChurch() throws Exception {
        listChurches();
        row.findViewById(R.id.phone).performClick();
        assertEquals(10, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Robolectric also records the permission request as a started activity, so it is drained
        // here; otherwise the null check below would find it.
        shadowOf(screen).getNextStartedActivity(); // the permission request itself
        String[] phone = {CALL_PHONE};
        // A denial only shows the toast and starts nothing.
        screen.onRequestPermissionsResult(10, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot open phone call feature!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The permission is granted in the shadow as well as reported as granted, so the granted
        // state and the reported result agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        screen.onRequestPermissionsResult(10, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        // A granted call dials directly with ACTION_CALL and a tel URI built from the church's
        // telephone number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6561110001", call.getDataString());
    }

    @Test
    public void mailAndMapStartTheirIntentsAndAPressedButtonIsTinted() throws Exception {
        listChurches();
        row.findViewById(R.id.mail).performClick();
        // Mail goes through a chooser, so the SENDTO intent is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("grace@church.example", mail.getData().getSchemeSpecificPart());
        assertEquals("About Grace Chapel", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        row.findViewById(R.id.map).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI holds the church's coordinates, then a URL-encoded query of those
        // coordinates with the name and raw address in brackets, then zoom 12.
        assertEquals("geo:1.3,103.85?q=" + android.net.Uri.encode("1.3,103.85(Grace Chapel, Address:12 Hill Road<br>Central)") + "&z=12", map.getDataString());

        ImageView button = row.findViewById(R.id.map);
        touch(button, MotionEvent.ACTION_DOWN);
        // Pressing the icon sets a color filter on its drawable, and releasing it clears the
        // filter.
        assertNotNull(button.getDrawable().getColorFilter());
        touch(button, MotionEvent.ACTION_UP);
        assertNull(button.getDrawable().getColorFilter());
    }

    @Test
    public void aTapOnARowOpensTheChurchWithItsServiceTimes() throws Exception {
        listChurches();
        ListView list = screen.findViewById(R.id.list_directory);
        // Tapping position 0 opens the detail screen for that church.
        list.performItemClick(row, 0, 0);
        DirectoryDetail_ detail = open(shadowOf(screen).getNextStartedActivity(), DirectoryDetail_.class);
        assertEquals("Grace Chapel", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The <br> in the address shows as a newline because the address is parsed as HTML.
        assertEquals("12 Hill Road\nCentral", ((TextView) detail.findViewById(R.id.address)).getText().toString());

        LinearLayout rows = detail.findViewById(R.id.service_times);
        assertEquals(4, rows.getChildCount());
        TextView sunday = rows.getChildAt(2).findViewById(R.id.date);
        assertEquals("Sunday", sunday.getText().toString());
        // Sunday's date is drawn in red and Wednesday's in black.
        assertEquals(Color.RED, sunday.getCurrentTextColor());
        // Both Sunday services share one row, with their times and types each separated by a blank
        // line; the text is trimmed at both ends before comparing.
        assertEquals("9:30 AM\n\n6:05 PM", ((TextView) rows.getChildAt(2).findViewById(R.id.time)).getText().toString().trim());
        assertEquals("Worship\n\nEvening service", ((TextView) rows.getChildAt(2).findViewById(R.id.type)).getText().toString().trim());
        TextView wednesday = rows.getChildAt(3).findViewById(R.id.date);
        assertEquals("Wednesday", wednesday.getText().toString());
        assertEquals(Color.BLACK, wednesday.getCurrentTextColor());
    }
}
