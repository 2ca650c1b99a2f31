/*
 * Drives the referral screen end to end under Robolectric: from a signed-in customer's home
 * screen, the drawer opens the promotion screen, and the test checks the code and heading it
 * shows. The test then taps copy and checks the system clipboard and the latest toast. Finally it
 * taps invite and inspects the share intent wrapped in the chooser the screen starts.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.PromotionActivity;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest extends AccountCase {
    @Test
    public void referralCodeIsShownCopiedAndShared() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        PromotionActivity promotion = Drawer.open(home, R.id.btnReferal, PromotionActivity.class);
        assertEquals("SARA1001", Drawer.text(promotion, R.id.referal_code));
        assertEquals("Get your 10 SAR free credits", Drawer.text(promotion, R.id.tv_heading));

        promotion.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) promotion.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SARA1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        promotion.findViewById(R.id.invite_layout).performClick();
        // The invite tap starts a chooser. The actual send intent is the one wrapped inside it
        // under EXTRA_INTENT, not the started intent itself.
        Intent chooser = shadowOf(promotion).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is also the assertion message, so a failure prints what was sent. Only
        // the ending is fixed: the share URL constant with the code appended directly, SHAREURL
        // followed by SARA1001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("10 SAR. Let's go!\n" + ApiConstants.SHAREURL + "SARA1001"));
    }
}
