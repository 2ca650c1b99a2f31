package com.renvarel.hustle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ValidateNumberDTO;
import com.renvarel.hustle.SessionManager.SessionManager;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the device and the world around the app do for a run: the backend stand-in started and the
 * app's hosts pointed at it, the main looper turned until something has happened, the device's
 * location, a signed-in customer, and the driver's moves.
 */
public final class TestHost {

    private TestHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Does what the device does before the app's first screen: creates the content providers of
     * the manifest. Then starts a fresh backend stand-in on a free port and points every host of
     * the app at it.
     */
    public static StubServer start() throws IOException {
        Robolectric.setupContentProvider(PicassoProvider.class, app().getPackageName() + ".com.squareup.picasso");
        StubServer server = StubServer.start(0);
        ApiConstants.BASEURL = server.getUrl();
        ApiConstants.BASEURLFORGOOGLEAPIs = server.getUrl();
        ApiConstants.MAPBOXBASEURL = server.getUrl();
        ApiConstants.BASEIMAGEURL = server.getUrl();
        return server;
    }

    /** A directions service that refuses every request with 403, the app pointed at it; stop it after the run. */
    public static HttpServer refusingDirections() throws IOException {
        HttpServer directions = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        directions.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        directions.start();
        ApiConstants.BASEURLFORGOOGLEAPIs = "http://127.0.0.1:" + directions.getAddress().getPort();
        return directions;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants the location permission and gives the device a last known fix. */
    public static void setLocation(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Signs the customer of the number in through the backend, as the sign-in screens do. */
    public static void signIn(String phoneNumber) throws IOException {
        APIInterface api = ApiClient.getClient().create(APIInterface.class);
        int otp = api.validateNumber(phoneNumber).execute().body().getOTP();
        ValidateNumberDTO verified = api.verifyCustomerNumber(phoneNumber, String.valueOf(otp), "test-device").execute().body();
        new SessionManager(app(), verified.getCustomerData().getId(), verified.getCustomerData().getFirstName(),
                verified.getCustomerData().getLastName(), verified.getCustomerData().getEmailAddress(),
                verified.getCustomerData().getPhoneNumber(), "test-device", verified.getToken(),
                verified.getCustomerData().getImage());
    }

    /** Calls one of the backend stand-in's driver or debug endpoints and gives its reply. */
    public static String call(StubServer server, String pathAndQuery) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + pathAndQuery).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The map that the screen's map fragment hands out. */
    public static GoogleMap map(FragmentActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    /** Taps the row of a list as a finger would (the app's RecyclerItemClickListener reads touches). */
    public static void tapRow(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil("the tap", () -> true);
    }
}
