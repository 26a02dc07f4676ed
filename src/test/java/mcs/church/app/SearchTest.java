/*
 * Checks the church finder. Location is asked for with code 11 for fine and coarse permission. A
 * refusal shows a toast, and a later grant lists the nearby churches nearest first. A stopped
 * screen takes no location updates until it starts again. A far-off point shows the empty-area
 * text. With no last fix, the first update starts the search. A server that does not speak HTTP
 * shows "Unable to connect."
 */
package mcs.church.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import mcs.church.app.api.APIConfig;
import mcs.church.app.model.Church;
import mcs.church.app.ui.Search_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
    /**
     * Fine then coarse, the order in which the screen asks for them, as the request check asserts.
     */
    static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** Opens the finder with location granted, from this last known point, and waits for the list or its message. */
    static Search_ searchFrom(double latitude, double longitude) throws Exception {
        // Granting the permission and setting the last GPS fix before the screen opens lets the
        // search run from that fix without waiting for an update.
        grantLocation();
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, latitude, longitude));
        Search_ screen = openFromMenu(R.id.btnSearch, Search_.class);
        // The progress bar going away marks the end of the search, leaving either a list or an
        // error text.
        waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    static String names(Search_ screen) {
        ListView list = screen.findViewById(R.id.list_directory);
        StringBuilder names = new StringBuilder();
        // Each name is followed by a semicolon, so an empty list gives the empty string.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.append(((Church) list.getAdapter().getItem(i)).name).append(";");
        return names.toString();
    }

    static String message(Search_ screen) {
        return ((TextView) screen.findViewById(R.id.error_message)).getText().toString();
    }

    @Test
    public void permissionRefusedThenGrantedListsTheNearbyChurchesNearestFirst() throws Exception {
        Search_ screen = openFromMenu(R.id.btnSearch, Search_.class);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // When both permissions are denied, the screen shows the location toast and does not
        // search.
        screen.onRequestPermissionsResult(11, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Cannot find your location!", ShadowToast.getTextOfLatestToast());

        grantLocation();
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 1.29, 103.85));
        // Reporting a grant after the shadow grant starts the search from the last fix set just
        // above.
        screen.onRequestPermissionsResult(11, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> screen.findViewById(R.id.list_directory).getVisibility() == View.VISIBLE && !names(screen).isEmpty());
        // Four churches, ordered nearest first from this point.
        assertEquals("Grace Chapel;Hope Church;Light House;Trinity Church;", names(screen));
        Church nearest = (Church) ((ListView) screen.findViewById(R.id.list_directory)).getAdapter().getItem(0);
        assertEquals("+6561110001", nearest.telephone);
        // Service times are kept as one list per weekday, and a day without services gives an
        // empty list rather than null.
        assertEquals(2, nearest.service_times.sunday.size());
        assertEquals(1, nearest.service_times.wednesday.size());
        assertEquals(0, nearest.service_times.monday.size());
    }

    @Test
    public void stoppedWhileConnectingTheFinderTakesNoUpdatesUntilItStartsAgain() {
        grantLocation();
        // The screen is created and started, then stopped before the looper runs, so any queued
        // connection work runs while it is stopped.
        ActivityController<Search_> finder = Robolectric.buildActivity(Search_.class, tapInMenu(R.id.btnSearch)).create().start();
        finder.stop();
        shadowOf(Looper.getMainLooper()).idle();
        // No location listener may be registered while the screen is stopped.
        assertEquals(0, shadowOf(locations()).getLocationUpdateListeners().size());

        finder.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting again registers exactly one listener.
        assertEquals(1, shadowOf(locations()).getLocationUpdateListeners().size());
    }

    @Test
    public void aPointFarFromEveryChurchShowsTheEmptyAreaText() throws Exception {
        // This point is far from every church the server knows, so the list stays hidden and the
        // empty-area text shows.
        Search_ screen = searchFrom(51.5, -0.12);
        assertEquals("Sorry. There is no church in this area", message(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.list_directory).getVisibility());
    }

    @Test
    public void withoutALastLocationTheFirstUpdateStartsTheSearch() throws Exception {
        grantLocation();
        // With GPS disabled and no last fix, a toast asks for GPS and the list stays empty.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Search_ screen = openFromMenu(R.id.btnSearch, Search_.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please open GPS to find your location!", ShadowToast.getTextOfLatestToast());
        assertEquals("", names(screen));

        // A network-provider update is enough to start the search, and from this point a different
        // church comes first.
        shadowOf(locations()).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 1.43, 103.80));
        waitUntil(() -> !names(screen).isEmpty());
        assertEquals("Trinity Church;Grace Chapel;Hope Church;Light House;", names(screen));
    }

    @Test
    public void aServerThatAnswersNoHttpShowsUnableToConnect() throws Exception {
        // A loopback server that reads one request per connection, answers with bytes that are not
        // HTTP, and closes the connection.
        ServerSocket broken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket socket = broken) {
                while (true) {
                    Socket connection = socket.accept();
                    connection.getInputStream().read(new byte[8192]);
                    connection.getOutputStream().write("not http\r\n\r\n".getBytes());
                    connection.close();
                }
            } catch (IOException e) {
                // closed by the test
            }
        }).start();
        // This overrides the URL that AppTest set before the test, so the finder talks to the
        // broken server.
        APIConfig.API_CHURCHES_NEAR_BY = "http://127.0.0.1:" + broken.getLocalPort() + "/api/churches/nearbys";
        Search_ screen = searchFrom(1.29, 103.85);
        assertEquals("Unable to connect.", message(screen));
        // Closing the socket makes accept throw, which ends the server thread's loop.
        broken.close();
    }
}
