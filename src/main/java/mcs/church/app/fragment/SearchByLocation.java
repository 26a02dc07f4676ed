/*
 * Finds churches near the device and lists them sorted by distance. Once both location permissions
 * are held, a Google Play services client connects. Its last known location starts the search, or,
 * when none is cached, the first requested update does. The search POSTs latitude and longitude to
 * the nearby-churches endpoint. The JSON reply becomes Church objects whose service timings are
 * grouped by weekday, and these are shown through the adapter. The progress bar and error text
 * switch with the result. Taps open a detail screen, and phone-call permission results are passed
 * to the adapter.
 */
package mcs.church.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mcs.church.app.R;
import mcs.church.app.adapter.DirectoryAdapter;
import mcs.church.app.api.APIConfig;
import mcs.church.app.core.AppConfig;
import mcs.church.app.model.Church;
import mcs.church.app.model.ServiceTime;
import mcs.church.app.ui.DirectoryDetail_;
import mcs.church.app.ui.Search;
import mcs.church.app.util.L;
import mcs.church.app.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_location)
public class SearchByLocation extends Fragment implements com.google.android.gms.location.LocationListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code for the phone-call permission. Results carrying it are forwarded to the
     * adapter.
     */
    public static final int REQUEST_FOR_PHONE_CALL = 10;
    /**
     * Request code for the location permission pair. It must differ from REQUEST_FOR_PHONE_CALL so
     * the result switch can tell the two apart.
     */
    private static final int COARSE_FINE_LOCATION_REQUEST = 11;

    /**
     * Built in onCreate. It is connected in onStart or after the permission grant, and
     * disconnected in onStop.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * The latest fix. It stays null until the client delivers one, and UpdateList does nothing
     * while it is null.
     */
    Location mCurrentLocation;
    LocationRequest mLocationRequest;
    @Bean
    Utils utils;
    @ViewById
    ListView list_directory;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    TextView error_message;
    @Bean
    DirectoryAdapter adapter;
    /**
     * The same list instance is given to the adapter and refilled in place by each successful
     * reply.
     */
    ArrayList<Church> search_result = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // This asks for high-accuracy updates at most once a second, sent only after the device
        // moves at least 1000 metres.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setSmallestDisplacement(1000);
    }

    @AfterViews
    void AfterViews() {
        // The adapter is bound before any search runs, so the list starts empty.
        adapter.setData(search_result);
        list_directory.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client connects only when both fine and coarse permissions are held. Otherwise it
        // waits for onRequestPermissionsResult. With the flag false, the check is skipped and the
        // client connects directly.
        if (AppConfig.isSupportAndroid23AndAbove && (ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[0])
                != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), PERMISSIONS[1])
                != PackageManager.PERMISSION_GRANTED)) {
            // Permission is not granted
            ActivityCompat.requestPermissions((Search) getActivity(), PERMISSIONS, COARSE_FINE_LOCATION_REQUEST);
        } else {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Updates are registered only on a connected client; they are removed before disconnecting,
        // and disconnecting also cancels a connection still under way, so no location reaches a
        // stopped fragment.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A cached fix starts the search at once. Without one, the user is warned if GPS is off,
        // and updates are requested so that onLocationChanged can start the search later.
        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mCurrentLocation != null) {
            L.i("Lat : Lng - " + mCurrentLocation.getLatitude() + " :" + mCurrentLocation.getLongitude());
            UpdateList();
        } else {
            // A failure while reading the provider state is only logged, so the update request
            // below still runs.
            try {
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    Toast.makeText(getActivity(), "Please open GPS to find your location!", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Log.e("GPS", ex.toString());
            }
            // The updates stay registered until onStop removes them. Each one delivered runs the
            // search again.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged, so the screen keeps whatever state it had.
        Log.d("Location", "Connect suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Location", "Connect failed");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each delivered fix replaces the stored one and starts a fresh search.
        mCurrentLocation = location;
        if (mCurrentLocation != null) {
            L.i("Lat : Lng - " + mCurrentLocation.getLatitude() + " :" + mCurrentLocation.getLongitude());
            UpdateList();
        }
    }

    /**
     * Loading state: only the spinner shows, with the list and the error text hidden.
     */
    void hide() {
        error_message.setVisibility(View.GONE);
        list_directory.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    void show() {
        adapter.setData(search_result);
        if (search_result.isEmpty()) {
            error_message.setText("Sorry. There is no church in this area");
            error_message.setVisibility(View.VISIBLE);
            list_directory.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            list_directory.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens without a fix, so the spinner appears only once a request is actually sent.
     */
    void UpdateList() {
        if (mCurrentLocation != null) {
            hide();
            // This holds the full URL only after APIConfig.init has run at application start.
            String url = APIConfig.API_CHURCHES_NEAR_BY;
            com.koushikdutta.ion.Ion.with(getActivity().getApplicationContext())
                    .load(url)
                    .setLogging("Search", Log.DEBUG)
                    .setBodyParameter("latitude", "" + mCurrentLocation.getLatitude())
                    .setBodyParameter("longitude", "" + mCurrentLocation.getLongitude())
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            try {
                                // A transport error is rethrown so it reaches the same catch as
                                // parse errors and shows the connection message.
                                if (e != null) {
                                    throw e;
                                }
                                // The status code picks the view. 200 parses the body, 204 means
                                // no churches, and any other code counts as a connection failure.
                                switch (result.getHeaders().getResponseCode()) {
                                    case 200:
                                        JsonParser parser = new JsonParser();
                                        // The body is read through a lenient JsonReader, so
                                        // slightly malformed JSON still parses. The top level must
                                        // be an array, or the cast throws and the catch shows the
                                        // error.
                                        InputStream in = new ByteArrayInputStream(result.getResult().getBytes("UTF-8"));
                                        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                                        reader.setLenient(true);
                                        JsonArray jarr = (JsonArray) parser.parse(reader);
                                        Gson gson = new GsonBuilder().create();
                                        // Old results are cleared only after a 200 arrives. Before
                                        // that point, a failure leaves search_result with its
                                        // previous entries.
                                        search_result.clear();
                                        for (int i = 0; i < jarr.size(); i++) {
                                            JsonObject jobj = jarr.get(i).getAsJsonObject();
                                            Church obj = gson.fromJson(jobj, Church.class);
                                            // The server's phone field is copied into telephone. A
                                            // missing phone makes get return null, and the whole
                                            // reply falls into the catch.
                                            obj.telephone = jobj.get("phone").getAsString();
                                            // Timings are bucketed by weekday, ignoring case. For
                                            // example, "Sunday" goes into sunday. A day matching
                                            // none of the seven names stays in service_timings but
                                            // in no bucket.
                                            obj.service_times = new ServiceTime();
                                            for (int j = 0; j < obj.service_timings.size(); j++) {
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("sunday"))
                                                    obj.service_times.sunday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("monday"))
                                                    obj.service_times.monday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("tuesday"))
                                                    obj.service_times.tuesday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("wednesday"))
                                                    obj.service_times.wednesday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("thursday"))
                                                    obj.service_times.thursday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("friday"))
                                                    obj.service_times.friday.add(obj.service_timings.get(j));
                                                if (obj.service_timings.get(j).day.equalsIgnoreCase("saturday"))
                                                    obj.service_times.saturday.add(obj.service_timings.get(j));
                                            }
                                            search_result.add(obj);
                                        }
                                        // Sorted by ascending distance so the nearest church comes
                                        // first. For example, 0.4 sorts before 2.1.
                                        Collections.sort(search_result, new Comparator<Church>() {
                                            @Override
                                            public int compare(Church lhs, Church rhs) {
                                                return Double.compare(lhs.distance, rhs.distance);
                                            }
                                        });
                                        adapter.setData(search_result, false);
                                        // An empty 200 array is treated the same as a 204 reply.
                                        if (search_result.isEmpty()) {
                                            error_message.setText("Sorry. There is no church in this area");
                                            error_message.setVisibility(View.VISIBLE);
                                            list_directory.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            list_directory.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 204:
                                        error_message.setText("Sorry. There is no church in this area");
                                        error_message.setVisibility(View.VISIBLE);
                                        list_directory.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        break;
                                    default:
                                        error_message.setText("Unable to connect.");
                                        error_message.setVisibility(View.VISIBLE);
                                        list_directory.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        break;
                                }
                            } catch (Exception ex) {
                                // Any exception ends here with the generic message: a failed
                                // request, a non-array body or a missing field.
                                ex.printStackTrace();
                                error_message.setText("Unable to connect.");
                                error_message.setVisibility(View.VISIBLE);
                                list_directory.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @ItemClick(R.id.list_directory)
    void GoToDetail(int position) {
        // The chosen church travels serialized under the key "church", with animation_type 1.
        // overridePendingTransition(0, 0) suppresses the system's default transition.
        Intent detail = new Intent(getActivity(), DirectoryDetail_.class);
        Bundle args = new Bundle();
        args.putSerializable("church", adapter.getItem(position));
        detail.putExtras(args);
        detail.putExtra("animation_type", 1);
        startActivity(detail);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Order matters, because onStart checks index 0 (fine) and index 1 (coarse).
     */
    private String[] PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQUEST_FOR_PHONE_CALL: {
                Log.i("phone call request", "phone call permission has now been granted. Showing preview.");
                if (adapter != null)
                    adapter.onRequestPermissionResult(permissions, grantResults);
                break;
            }
            case COARSE_FINE_LOCATION_REQUEST: {
                // The client connects only when every result is granted and both permissions were
                // answered. An empty result array fails the length check.
                boolean is_permision_granted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED)
                        is_permision_granted = false;
                }
                if (grantResults.length == PERMISSIONS.length && is_permision_granted) {
                    Log.i("Location request", "LOCATION permission has now been granted. Showing preview.");
                    mGoogleApiClient.connect();
                } else {
                    Log.i("Location request", "LOCATION permission was NOT granted.");
                    // Without the grant, the client never connects, so the list stays empty.
                    Toast.makeText(getActivity(), "Cannot find your location!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
