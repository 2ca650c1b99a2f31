/*
 * Checks the delivery home screen's drawer by signing in, choosing delivery on the
 * ride-or-delivery screen, and then clicking drawer items to see which screen, page or app each
 * one starts. deliveryHome builds the delivery home from the very intent the choice screen
 * started, so both tests begin from the same path. Drawer.click reopens the drawer on each call
 * and hands back the next started intent. Driver mode is clicked twice: once with nothing
 * installed to answer its launcher intent, and once after a launcher activity has been registered
 * for the driver package.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvarel.hustle.Activities.MyTripsActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Activities.PaymentActivity;
import com.renvarel.hustle.Activities.SavedDriverActivitiy;
import com.renvarel.hustle.Activities.SavedPlacesActivity;
import com.renvarel.hustle.Activities.EditProfileActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Delivery.Activities.Webview;
import com.renvarel.hustle.R;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryDrawerTest extends AccountCase {
    /** Signs in and picks delivery on the ride-or-delivery screen. */
    private static DeliveryHomeActivity deliveryHome() throws Exception {
        // The position and sign-in are set before any activity is built, so each screen is created
        // with both already in place.
        TestHost.setLocation(24.7136, 46.6753);
        TestHost.signIn("966500000001");
        Activity choice = Robolectric.buildActivity(NormalDeliveryRideSelectionActivity.class).setup().get();
        choice.findViewById(R.id.deliveryRideLayout).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(DeliveryHomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeliveryHomeActivity.class, next).setup().get();
    }

    @Test
    public void deliveryDrawerOpensThePartnerPageAndTheAccountScreens() throws Exception {
        DeliveryHomeActivity home = deliveryHome();
        Intent partner = Drawer.click(home, R.id.btnBecomePartner);
        Webview page = Robolectric.buildActivity(Webview.class, partner).setup().get();
        // Takes the first child of the content frame as the WebView, so this line depends on the
        // page's content view being the WebView itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the URL handed to the WebView and fetches nothing.
        assertEquals("https://rides.example/becomePartner.html", shadowOf(web).getLastLoadedUrl());

        // items and screens are parallel arrays: clicking items[i] must start screens[i]. A new
        // drawer item needs its class at the same index. All the clicks use the same home, and
        // each Drawer.click takes that click's intent off the queue.
        int[] items = {R.id.btnEditProfile, R.id.btnMyTrips, R.id.btnMyPayments, R.id.btnSavedLocation, R.id.btnSavedDrivers};
        Class<?>[] screens = {EditProfileActivity.class, MyTripsActivity.class, PaymentActivity.class,
                SavedPlacesActivity.class, SavedDriverActivitiy.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), Drawer.click(home, items[i]).getComponent().getClassName());
        }
    }

    @Test
    public void driverModeOpensTheDriverAppOrElseItsStorePage() throws Exception {
        DeliveryHomeActivity home = deliveryHome();
        // Nothing answers the driver package's launcher intent yet, so the click falls back to a
        // view intent for the store page.
        Intent store = Drawer.click(home, R.id.btnDriverMode);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.hustle.driver", store.getDataString());
        // Registers a launcher activity for the exact MAIN/LAUNCHER intent limited to the driver
        // package, so that package now counts as installed.
        ResolveInfo driverApp = new ResolveInfo();
        driverApp.activityInfo = new ActivityInfo();
        driverApp.activityInfo.packageName = "com.hustle.driver";
        driverApp.activityInfo.name = "com.hustle.driver.SplashActivity";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.hustle.driver"), driverApp);
        // The same home, clicked again after the registration, now starts the registered activity
        // instead of the store page.
        assertEquals("com.hustle.driver.SplashActivity", Drawer.click(home, R.id.btnDriverMode).getComponent().getClassName());
    }
}
