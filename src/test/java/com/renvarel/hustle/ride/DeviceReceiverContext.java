package com.renvarel.hustle.ride;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part: on a device a receiver that an activity registered is handed that activity as
 * onReceive's context; Robolectric hands it the sender's context. This hands it the screen (opened
 * by RideSteps.open) that registered it, as a device does.
 */
@Implements(BroadcastReceiver.class)
public class DeviceReceiverContext extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver real;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        Activity screen = RideSteps.screenOf(real);
        super.onReceive(screen != null ? screen : context, intent, abort);
    }
}
