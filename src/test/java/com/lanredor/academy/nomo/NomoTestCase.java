/*
 * Base class of the nomo tests. Before each test it restores the state a fresh install would have,
 * and afterwards it closes every screen the test started, newest first. Tests open screens through
 * start, which records each ActivityController so that cover, uncover and the teardown can drive
 * it later. settle and await move the main looper 50 ms at a time with a short real sleep so
 * background threads keep up. Each instance also listens on EventBus for PhotoSavedEvent, and
 * shoot and awaitPhoto count those events to know which photo a tap produced.
 */
package com.lanredor.academy.nomo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.cache.LocationHelper;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.common.event.PhotoSavedEvent;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.nomo.filter.CacheManager;
import com.lanredor.academy.nomo.ui.activity.NomoCameraActivity;
import com.lanredor.academy.nomo.ui.activity.album.NomoAlbumActivity;
import com.olivestonelab.deecon.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import org.junit.After;
import com.lanredor.academy.onetake.OneTakeTestBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * nomo as the host starts it (see AppHost): NomoApp created by Robolectric from nomo's manifest,
 * the screens on the camera and display stand-ins, the main looper idled with its clock advancing
 * while background work (render loop, save tasks, image loads) answers.
 *
 * The phone's storage is mounted. Robolectric keeps one class loader for all tests, so the app's
 * process-wide singletons outlive a test; each test starts as a fresh install on a fresh process
 * would: no photos, no known location, the external storage root of this test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NomoTestCase {

    /**
     * Real time: await gives up after 20 s of wall clock, whatever the looper's clock shows.
     */
    private static final long TIMEOUT_MS = 20000L;

    /**
     * Kept in start order; the teardown reverses it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * onEvent adds to this list from whatever thread EventBus posts on, so it must accept adds
     * while the test thread reads it.
     */
    private final List<PhotoEntity> saved = new CopyOnWriteArrayList<>();
    /**
     * The running sensor timestamp in ns, kept across shake calls so that event times only
     * increase.
     */
    private long sensorNanos;

    @Before
    public void freshInstall() throws Exception {
        Field location = LocationHelper.class.getDeclaredField("instance");
        location.setAccessible(true);
        // Clearing the static instance field drops the location helper a previous test left
        // behind.
        location.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the app's storage root at this test's external storage directory, which the
        // mounted state above makes usable.
        StoragePaths.sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The photo cache for 1 is deleted and then reloaded, so it starts from an empty
        // directory.
        FilterFileUtil.deleteDirectory(PhotoCache.getCachePath(1));
        PhotoCache.getInstance().loadPhotos(1);
        // Registration must come before any photo is taken, or that photo's PhotoSavedEvent is
        // missed; closeScreens undoes it.
        EventBus.getDefault().register(this);
        // the native runtime's NIO buffer classes set up on the main thread, as on a device
        OneTakeTestBase.initNativeBufferClasses();
    }

    @After
    public void closeScreens() {
        // Unregistered first, so events posted while the screens close no longer add to saved.
        EventBus.getDefault().unregister(this);
        settle(100);
        // Destroys the newest screen first, so an album started over the camera goes before the
        // camera, as back presses would close them.
        Collections.reverse(screens);
        for (ActivityController<? extends Activity> screen : screens) {
            // Skips screens the test has already destroyed.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        settle(100);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants everything the manifest asks for. */
    protected static void grantAll() throws Exception {
        Application app = app();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the main looper with its clock for the given time, background work answering. */
    protected static void settle(long millis) {
        // Each step is 50 ms of looper time and 20 ms of real time: settle(100) is two steps,
        // settle(2500) is fifty, and a value that is not a multiple of 50 rounds up.
        for (long spent = 0; spent < millis; spent += 50) {
            step();
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s of real time. */
    protected static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked before every step, so one that already holds returns without
        // moving the clock; the deadline is checked only between steps.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting: " + what);
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again rather than dropping it, and the step ends early.
            Thread.currentThread().interrupt();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the new activity to resumed and visible before it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                return screen;
            }
        }
        // Fails for any activity not opened through start, such as one the app started by itself.
        throw new AssertionError("not started here: " + activity);
    }

    protected static RecyclerView grid(NomoAlbumActivity album) {
        return album.findViewById(R.id.album_photo_rlv);
    }

    /** The album's tile at an adapter position: 0 a placeholder, 1 the describe tile, then photos. */
    protected static View tile(NomoAlbumActivity album, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the tile must be on screen or this throws a NullPointerException.
        return grid(album).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Another screen covers the activity: it stops and, as ActivityThread does for a stopped
     * activity, its window goes invisible (its SurfaceViews lose their surfaces).
     */
    protected void cover(Activity activity) {
        controllerOf(activity).pause().stop();
        activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        settle(100);
    }

    /** Back to a covered activity: it restarts, its window shows again and it resumes. */
    protected void uncover(Activity activity) {
        // restart runs onRestart and onStart; the window is shown again before resume so that
        // surfaces exist when the activity resumes.
        controllerOf(activity).restart();
        activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
        controllerOf(activity).resume();
        settle(300);
    }

    /** The phone has an accelerometer, which the screen's sensor service reports. */
    protected static void accelerometer(Context screen) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        // Must run before shake on the same screen's sensor service, or getDefaultSensor in shake
        // finds no accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The user shakes the phone, each shake a fifth of a second of strong swing after a rest. */
    protected void shake(Context screen, int times) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < times; i++) {
            // Each shake starts one second after the one before: the first covers 1.000 s to 1.200
            // s, the second 2.000 s to 2.200 s.
            sensorNanos += 1000000000L;
            // Eleven readings 20 ms apart, at t = 0, 20, … 200, each with 30 on x and 9.8 on z.
            for (int t = 0; t <= 200; t += 20) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer)
                        .setValues(new float[]{30f, 0f, 9.8f})
                        .setTimestamp(sensorNanos + t * 1000000L)
                        .build());
            }
        }
    }

    /** What the speaker played: the app's one sound pool. */
    protected static ShadowSoundPool sounds() throws Exception {
        // The pool is read by reflection from the private soundPool field of CacheManager's
        // singleton instance.
        Field pool = CacheManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(CacheManager.getInstance()));
    }

    /** Launches the camera as the launcher does; nothing waited for. */
    protected NomoCameraActivity launchCamera() {
        Application app = app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(NomoCameraActivity.class, launch);
    }

    /** Launches the camera with every permission granted and waits for the cover to slide away. */
    protected NomoCameraActivity startCamera() throws Exception {
        grantAll();
        NomoCameraActivity camera = launchCamera();
        awaitViewfinder(camera);
        return camera;
    }

    protected static void awaitViewfinder(NomoCameraActivity camera) {
        View cover = camera.findViewById(R.id.camera_cover_view);
        // The cover is off once its translationY equals its height; the height > 0 check keeps a
        // cover that is not laid out, at 0 == 0, from passing.
        await("the cover slides off the viewfinder",
                () -> cover.getHeight() > 0 && cover.getTranslationY() == cover.getHeight());
    }

    /** Presses the shutter and waits until the photo is saved and its thumbnail is in place. */
    protected PhotoEntity shoot(NomoCameraActivity camera) {
        // Counting before the tap makes the expected count this test's next photo, whatever the
        // test saved earlier.
        int before = saved.size();
        tap(camera.findViewById(R.id.camera_shoot));
        return awaitPhoto(camera, before + 1);
    }

    /**
     * Waits until the count-th photo of this test is saved (PhotoSavedEvent), the viewfinder is
     * back and the thumbnail has slid into the preview icon.
     */
    protected PhotoEntity awaitPhoto(NomoCameraActivity camera, int count) {
        await("photo " + count + " is saved", () -> saved.size() >= count);
        View cover = camera.findViewById(R.id.camera_cover_view);
        await("the viewfinder is back", () -> cover.getTranslationY() == cover.getHeight());
        // A fixed 2.5 s after the viewfinder returns, for the thumbnail to slide into the preview
        // icon.
        settle(2500);
        // count starts at 1: the test's first photo is saved.get(0).
        return saved.get(count - 1);
    }

    protected int photosSaved() {
        return saved.size();
    }

    /** EventBus delivers the app's PhotoSavedEvent here too. */
    public void onEvent(PhotoSavedEvent event) {
        // EventBus calls this for every PhotoSavedEvent while the instance is registered, on the
        // posting thread.
        saved.add(event.getEntity());
    }

    /** A tap, and the frame after it (the camera's buttons take one tap per frame). */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        settle(100);
    }

    /** Taps the preview icon and starts the album the camera asks for. */
    protected NomoAlbumActivity openAlbum(NomoCameraActivity camera) {
        tap(camera.findViewById(R.id.camera_preview));
        await("the camera starts the album", () -> shadowOf(camera).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the shadow's list, so a later peek for this
        // camera sees only starts made after it.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        // The camera is covered before the album is built, as the platform stops the screen behind
        // a new one.
        cover(camera);
        NomoAlbumActivity album = start(NomoAlbumActivity.class, intent);
        settle(500);
        return album;
    }
}
