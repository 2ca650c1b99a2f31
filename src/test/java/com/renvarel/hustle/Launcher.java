/*
 * Runs the app's launcher activity under Robolectric against a local stub server, prints the
 * visible texts and renders the screen to a PNG. The activity is found from the manifest's
 * MAIN/LAUNCHER filter through the package manager. TestHost.start runs first so every host points
 * at the server before the activity makes calls, and the finally block stops the server whatever
 * fails.
 */
package com.renvarel.hustle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README): the host's part only. Starts the backend stand-in, points the app at it,
 * opens the manifest's launcher activity, prints the screen's texts and saves a picture of it as
 * target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = TestHost.start();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(TestHost.app().getPackageName());
            // Gives null when no launcher activity matches, and the next line then throws a
            // NullPointerException.
            ResolveInfo launcher = TestHost.app().getPackageManager().resolveActivity(main, 0);
            Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, main).setup().get();
            // The condition is already true, so this idles the main looper once, running callbacks
            // posted there before the screen is read.
            TestHost.waitUntil("the first screen", () -> true);

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen " + screen.getName() + " (backend at " + server.getUrl() + "):");
            printTexts(root);
            // A fixed 480 by 800 pixel measure and layout gives the drawing the same size as the
            // bitmap below.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Skips invisible or gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in brackets, so a blank field with hint Phone
            // prints [Phone]; other empty texts print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
