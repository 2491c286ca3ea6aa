/*
 * Runs one app start as a single Robolectric test. Before the test the StandInBackend starts and
 * its base URL goes into the onetake.api.base system property; after the test it stops. The test
 * grants the requested permissions, lets start-up work settle, builds the launcher activity from
 * the package's launch intent and settles again. It then prints the visible view tree and renders
 * the decor view into a PNG. settle moves the main looper's clock and real time forward together.
 */
package com.lanredor.academy;

import static org.robolectric.Shadows.shadowOf;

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

import backend.StandInBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of an app's start (README: Starting the apps): Robolectric creates the
 * Application from the manifest of the surefire execution it runs in; this starts the stand-in
 * backend first, grants the manifest's permissions as the user would, starts the manifest's
 * launcher activity on the device stand-ins that robolectric.properties names (a camera that takes
 * real pictures, a display that gives SurfaceViews their surface; native graphics for pictures),
 * brings it to resumed, prints the visible views and writes the screen's picture to the file named
 * by -Dscreen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start();
        // Stored as a system property, so any code in this JVM that reads onetake.api.base gets
        // the backend's address.
        System.setProperty("onetake.api.base", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        // the native runtime's NIO buffer classes set up on the main thread, as on a device
        com.lanredor.academy.onetake.OneTakeTestBase.initNativeBufferClasses();
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the manifest asks for.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        // Two seconds of looper time and real time, 40 steps of 50 ms, so work the Application
        // started can answer before the launcher opens.
        settle(2000);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher class; asSubclass throws if that class
        // is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume and makes it visible, as a
        // launch from the launcher would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle(1000);

        View root = activity.getWindow().getDecorView();
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ":");
        print(root, "  ");

        // -Dscreen overrides the default path, which is target/screens/ plus the launcher's simple
        // name and .png.
        File png = new File(System.getProperty("screen", "target/screens/" + launcher.getSimpleName() + ".png"));
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size, so the view must have a nonzero width
        // and height by now or createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper, its clock keeping pace, while background work (start-up tasks,
     * requests) answers and animations play.
     */
    private static void settle(long millis) throws InterruptedException {
        // Each pass moves the looper clock 50 ms and sleeps 50 ms of real time, so background
        // threads get as much time as the app's clock. A millis value that is not a multiple of 50
        // rounds up: 120 gives three passes.
        for (long spent = 0; spent < millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // A view without an id (NO_ID is -1) gets an empty name; an id with no resource entry
        // prints as # and its number.
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id or text get a line, so unnamed wrappers are left out while their
        // children still print.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are indented one step further only under a view that printed with an
                // id, so a chain of anonymous containers stays flat.
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
