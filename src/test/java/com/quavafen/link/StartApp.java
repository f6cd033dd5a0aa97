/*
 * Starts the app the way the launcher would and follows it through up to five activities, printing
 * each front activity's visible texts, then renders the last screen to a PNG. Each step builds the
 * activity resolved from the current intent and advances the main looper until that activity
 * starts another component of the app, answering every permission request by granting it. The
 * local BackendServer runs for the whole walk and is stopped at the end.
 */
package com.quavafen.link;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test; left out of the test run): the stand-in server, then the app the way
 * Android starts it: NewApplication, the launcher intent resolved from the manifest, the main looper
 * run ahead, permission requests allowed as a user would. Prints each activity that comes to the
 * front with the texts on its screen and saves the last screen as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8866);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Null if the manifest declares no launcher activity for the package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        ShadowActivity.PermissionsRequest answered = null;
        // At most five activities are followed, so activities that keep starting each other still
        // end the walk.
        for (int step = 0; intent != null && step < 5; step++) {
            // Resolved through the package manager as the system would, so the class built is the
            // one the manifest names.
            String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
            front = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Cleared so the inner loop runs until this activity starts a next one.
            intent = null;
            // Up to 40 ticks, each 100 ms of real sleep plus 500 ms of looper time: about 4 s of
            // wall time and 20 s of scheduled time per activity.
            for (int tick = 0; tick < 40 && intent == null; tick++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                ShadowActivity shadow = shadowOf(front);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // The shadow keeps returning the last request, so comparing with answered grants
                // and reports each request only once.
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // A new int array is all zeros, which equals PERMISSION_GRANTED, so every
                    // requested permission is reported as granted.
                    int[] results = new int[request.requestedPermissions.length];
                    front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                Intent next = shadow.getNextStartedActivity();
                // the permission request's own intent names no component of the app
                intent = next != null && next.getComponent() != null ? next : null;
            }
            // Gathered after the loop, so the texts show the screen as it stands when the next
            // activity starts or the ticks run out.
            List<String> texts = new ArrayList<>();
            collectTexts(front.getWindow().getDecorView(), texts);
            System.out.println("Front: " + front.getClass().getName() + " " + texts);
        }
        View screen = front.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 720 by 1280 before drawing, so the
        // bitmap and the view agree on size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start-screen.png");
        server.stop();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
