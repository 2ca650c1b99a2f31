/*
 * Checks the two ways a signed-in customer is sent back to sign-in: the drawer's logout, and a
 * session the server stops accepting once the number is verified from another device.
 * assertSignedOut holds the checks both cases share: the started intent and its flags, home
 * finishing, and the session's token and id cleared.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvarel.hustle.Activities.CheckNumberActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountCase {
    /** The sign-in screen, opened as a new task over nothing, the signed-in screens finished. */
    private static void assertSignedOut(HomeActivity home, Intent next) {
        assertEquals(CheckNumberActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the pair and comparing to it requires both flags to be set and allows any
        // others. Example: NEW_TASK|CLEAR_TASK|SINGLE_TOP masks to NEW_TASK|CLEAR_TASK.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, next.getFlags() & newTask);
        assertTrue(home.isFinishing());
        assertNull(new SessionManager(home).getToken());
        assertNull(new SessionManager(home).getId());
    }

    @Test
    public void logoutClearsTheSessionAndTheCachedRide() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        SessionManager session = new SessionManager(home);
        // Caches a really booked ride in the session, so the logout has a ride to clear. The wait
        // at 535 is there because the ride is not gone at once.
        session.setCurrentRideModel(home, Drawer.bookRide("Kingdom Centre", 24.7114, 46.6744));

        assertSignedOut(home, Drawer.click(home, R.id.btnLogout));
        TestHost.waitUntil("the cached ride cleared", () -> session.getCurrentRideModel(home) == null);
    }

    @Test
    public void anExpiredSessionSignsOut() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        // Asks for an OTP and verifies it under another device id, which leaves home's stored
        // token stale.
        int otp = Drawer.api().validateNumber("966500000001").execute().body().getOTP();
        Drawer.api().verifyCustomerNumber("966500000001", String.valueOf(otp), "other-device").execute(); // signed in elsewhere

        // Opening saved places makes a server call with the stale token, and that call triggers
        // the sign-out.
        assertSignedOut(home, Drawer.click(home, R.id.btnSavedLocation));
        assertEquals("Session Expired!", ShadowToast.getTextOfLatestToast());
    }
}
