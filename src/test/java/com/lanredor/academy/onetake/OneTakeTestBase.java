package com.lanredor.academy.onetake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.StandInBackend;

import signin.SignInActivity;

import com.lanredor.academy.onetake.net.http.HttpClient;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the onetake tests, as AppHost starts the app: the stand-in backend runs and
 * onetake.api.base points at it before Robolectric creates OneTakeApp from the manifest, so the
 * start-up requests are answered. settle runs the main looper, its clock keeping pace, while
 * background work answers. After each test the home screens it opened are closed, so none
 * stays registered for the events of the next test, and the filter lists are dropped, so the
 * next start loads them as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OneTakeTestBase {

    /**
     * Shared by all tests of a class: started before the first test and stopped after the last.
     */
    private static StandInBackend backend;

    /**
     * Every home screen a test opens, so closeHomes can close each one.
     */
    private final List<ActivityController<HomeTabActivity>> homes = new ArrayList<>();

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StandInBackend.start();
        // Set here so that the application Robolectric creates before each test sends its start-up
        // requests to this backend.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    protected static String backendUrl() {
        return backend.baseUrl();
    }

    protected static StandInBackend backend() {
        return backend;
    }

    protected static OneTakeApp app() {
        // Robolectric builds the application class from the manifest, so the cast holds.
        return (OneTakeApp) RuntimeEnvironment.getApplication();
    }

    /**
     * NineOldAndroids keeps the running animations per thread and schedules no frame for a new
     * one while that list is not empty; an animation still running when an earlier test ended
     * (its frame message went with that test's looper) would freeze every later one.
     */
    @Before
    public void forgetAnimationsOfEarlierTests() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        initNativeBufferClasses();
    }

    /**
     * The host's native runtime looks up the NIO buffer classes the first time pixels are copied
     * into a buffer, and aborts the JVM when that first time is on an app thread that cannot see
     * them; a device has them from the start. A first copy on the main thread sets them up.
     */
    public static void initNativeBufferClasses() {
        // A 1 × 1 ARGB_8888 bitmap is 4 bytes, exactly the size of the buffer.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** The launcher screen, created, started and resumed. */
    protected ActivityController<HomeTabActivity> openHome() {
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // Recorded before returning, so closeHomes closes it even when the test fails.
        homes.add(home);
        return home;
    }

    @After
    public void closeHomes() throws InterruptedException {
        for (ActivityController<HomeTabActivity> home : homes) {
            // close() takes the screen through pause, stop and destroy.
            home.close();
        }
        // Nulling the lists keeps the next test from seeing filters from this one.
        forgetLoadedFilters();
    }

    /** Waits for the filter loads started so far, then drops what they loaded. */
    protected static void forgetLoadedFilters() throws InterruptedException {
        // Waiting first keeps a load still running from refilling the lists after they are nulled.
        awaitAsyncTasks();
        OneTakeApp.filterList = null;
        OneTakeApp.filterMap = null;
        OneTakeApp.loadedFilters = null;
        OneTakeApp.defaultFilters = null;
    }

    /**
     * The user types name on the sign-in screen that intent opens and taps Sign in; the result
     * the screen hands back.
     */
    protected static int signIn(Intent intent, String name) {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class, intent).setup();
        SignInActivity screen = controller.get();
        // The form is the first child of the content view: child 0 is the name field, child 1 the
        // Sign in button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        form.getChildAt(1).performClick();
        // The result is read before the screen is torn down.
        int result = shadowOf(screen).getResultCode();
        controller.pause().stop().destroy();
        return result;
    }

    /** Taps the view; the looper then runs, as it would before the next tap. */
    protected static void tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // idle runs only tasks due now; delayed ones need settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock in 50 ms steps, running what falls due, and sleeps 10 ms of
     * real time after each step so other threads can answer. settle(500) is 10 steps; settle(120)
     * rounds up to 3 steps, 150 ms of looper time.
     */
    protected static void settle(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Settles until the condition holds; fails after ten seconds. */
    protected static void settleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the real clock; the condition is checked before each 50 ms settle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            settle(50);
        }
    }

    /** Waits until the AsyncTasks started so far (the filter loads) have run. */
    protected static void awaitAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so this
        // count-down runs only after every AsyncTask queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("AsyncTasks did not finish", done.await(10, TimeUnit.SECONDS));
        // The tasks' results are posted to the main looper, so a short settle lets onPostExecute
        // run.
        settle(50);
    }
}
