/*
 * Gives the capture screen's tests one harness on Robolectric. Before each test it clears the
 * saved drafts, the long-video clips, the frames held in GlobalConfig and the sticky EventBus
 * events. It also drops the DraftManager singleton and registers the two motion sensors.
 * openCapture grants the permissions, gets the intent by tapping the home screen's tab, builds
 * VideoActivity2 through its controller and waits for the preview. Every controller is kept in a
 * list, so leave, comeBack and close can drive its lifecycle and the @After method closes whatever
 * is still open. The other helpers act on the screen: they send sensor events, dispatch touches,
 * set camera parameters and read the recorder's state.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewRootImpl;

import com.lanredor.academy.ShadowCameraPicture;
import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.CameraParts;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Shared set-up of the capture screen's tests, which run on the device stand-ins every onetake
 * test has (robolectric.properties: a camera that feeds preview frames and takes real pictures,
 * SurfaceViews that get their surface): the phone's motion sensors, the user's grant of what the
 * screen asks for, and the screen opened as the app opens it, by the capture button of the home
 * screen with the intent that button sent. Each test starts without drafts, clips, handed-over
 * frames or sticky events of an earlier one.
 */
public abstract class CaptureTestBase extends OneTakeTestBase {

    /**
     * Granted all at once on the application's shadow before the activity is built, so they
     * already hold at its first lifecycle call.
     */
    protected static final String[] CAPTURE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final List<ActivityController<VideoActivity2>> screens = new ArrayList<>();

    @Before
    public void startWithoutLeftovers() throws Exception {
        // The storage paths are fixed for the whole run; what an earlier test saved is removed.
        deleteContents(new File(StoragePaths.getDraftsDir()));
        // deleteContents removes only what lies inside these directories and keeps the directories
        // themselves.
        deleteContents(new File(StoragePaths.getLongVideoDir()));
        // Runs after the files are deleted, so whatever next builds the DraftManager singleton
        // finds no drafts on disk either.
        forgetDrafts();
        // Otherwise frames that a screen in an earlier test handed over would reach this test's
        // screens.
        GlobalConfig.getInstance().setVideoFrames(null);
        EventBus.getDefault().removeAllStickyEvents();
        PreferenceUtils.markFirstIntroShown();
        // The phone's motion sensors: the screen turns its controls by the accelerometer and
        // ends an exposure lock when the orientation sensor says the phone moved.
        sensorManager().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // sendSensorEvent finds these with getDefaultSensor, so they must be added before any
        // holdDevice or turnDevice call.
        sensorManager().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    @After
    public void closeScreens() {
        // Closes the screens in the order they were opened. Screens already closed through close()
        // are no longer in the list.
        for (ActivityController<VideoActivity2> screen : screens) {
            screen.close();
        }
        // Cleared again after the screens are gone, so nothing a screen stored while it ran
        // outlives the test.
        GlobalConfig.getInstance().setVideoFrames(null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A new process reads the drafts from disk again. */
    protected static void forgetDrafts() throws ReflectiveOperationException {
        // Reads the private static field by name. If the field is renamed, NoSuchFieldException
        // goes up as the declared ReflectiveOperationException and fails the set-up.
        Field instance = DraftManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first argument is null because the field is static; the second clears the singleton.
        instance.set(null, null);
    }

    /**
     * Depth first: a directory's children go before the directory itself, since File.delete does
     * not remove a directory that still has entries. The dir passed in is kept.
     */
    static void deleteContents(File dir) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there. Results of delete are ignored.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    // ---- opening, leaving and closing the screen ----

    /** The user grants everything the capture screen asks for; the screen opens from home. */
    protected VideoActivity2 openCapture() throws InterruptedException {
        // Must come before startCapture, because setup() runs the whole lifecycle to resumed at
        // once.
        shadowOf(app()).grantPermissions(CAPTURE_PERMISSIONS);
        VideoActivity2 capture = startCapture(captureIntentFromHome());
        awaitPreview(capture);
        // The screen takes no tap within 300 ms of the last; the host's clock starts near zero.
        settle(350);
        return capture;
    }

    /** The intent the home screen's capture button sends. */
    protected Intent captureIntentFromHome() {
        HomeTabActivity home = openHome().get();
        // Robolectric does not launch the next activity: the tap only records the intent on the
        // home activity's shadow.
        tap(home, R.id.tab_capture_layout_rl);
        // getNextStartedActivity takes the intent off that queue, so a second call would not see
        // it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails the test at once if the tab started any other screen.
        assertEquals(VideoActivity2.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen with the intent and brings it to the front, with the window's focus. */
    protected VideoActivity2 startCapture(Intent intent) {
        // setup() drives create, start, postCreate, resume and visible in one call. Window focus
        // is given separately on the next line.
        ActivityController<VideoActivity2> screen = Robolectric.buildActivity(VideoActivity2.class, intent).setup();
        screen.windowFocusChanged(true);
        // Registered so that close, leave and comeBack can find it, and so that @After closes it
        // if the test does not.
        screens.add(screen);
        return screen.get();
    }

    /** The screen is closed, as the system closes a finished screen. */
    protected void close(VideoActivity2 capture) {
        ActivityController<VideoActivity2> screen = controllerOf(capture);
        screen.close();
        // Removed so that @After does not close it a second time.
        screens.remove(screen);
    }

    /**
     * Another screen (the edit screen) covers this one. As on a phone, the window manager hides
     * the window of the screen while it is stopped; its SurfaceView's surface goes with it.
     */
    protected void leave(VideoActivity2 capture) throws InterruptedException {
        ActivityController<VideoActivity2> screen = controllerOf(capture);
        // The order follows a phone: first pause; then the window is hidden; then the main looper
        // runs what hiding queued, while the activity is paused but not yet stopped; only then
        // stop.
        screen.pause();
        windowOf(capture).dispatchAppVisibility(false);
        shadowOf(Looper.getMainLooper()).idle();
        screen.stop();
        // Lets the work started by stop run before the test goes on.
        settle(100);
    }

    /** The covering screen closed: the screen resumes and its window shows again. */
    protected void comeBack(VideoActivity2 capture) {
        // A stopped activity comes back through restart, start and resume in this order. The
        // window is shown only after resume, and idling then runs what showing it queued.
        controllerOf(capture).restart().start().resume();
        windowOf(capture).dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<VideoActivity2> controllerOf(VideoActivity2 capture) {
        for (ActivityController<VideoActivity2> screen : screens) {
            if (screen.get() == capture) {
                return screen;
            }
        }
        // Reached for an activity built any other way than startCapture, or one already passed to
        // close.
        throw new IllegalArgumentException("not opened by this test");
    }

    private static ViewRootImpl windowOf(VideoActivity2 capture) {
        // The decor view has this parent only once setup has made the activity visible.
        return (ViewRootImpl) capture.getWindow().getDecorView().getParent();
    }

    // ---- the camera ----

    /** Waits until the camera is open and its preview runs. */
    protected static void awaitPreview(VideoActivity2 capture) throws InterruptedException {
        // All three must hold at the same moment: previewStarted is set, cameraReady is back to
        // false, and the current camera's shadow reports a running preview.
        settleUntil("the preview runs", () -> capture.previewStarted && !capture.cameraReady && previewing(camera(capture)));
    }

    /** Waits until the camera that was open is replaced by another one whose preview runs. */
    protected static void awaitOtherCamera(VideoActivity2 capture, Camera old) throws InterruptedException {
        // Compares Camera objects by identity, so any new Camera object counts, even one on the
        // same side of the phone.
        settleUntil("another camera opens", () -> camera(capture) != old && previewing(camera(capture)));
    }

    private static boolean previewing(Camera camera) {
        // A null camera counts as not previewing, so a wait goes on while the screen has no camera
        // open between switches.
        return camera != null && ((ShadowCameraPicture) Shadow.extract(camera)).isPreviewing();
    }

    protected static Camera camera(VideoActivity2 capture) {
        return CameraParts.camera(capture.mCameraView.getCamera());
    }

    /** The camera has a torch, as most back cameras do. */
    protected static void withTorch(Camera camera) {
        ShadowCamera.ShadowParameters parameters = Shadow.extract(camera.getParameters());
        parameters.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** The camera zooms in steps of these ratios (percent), the first 100. */
    protected static void withZoom(Camera camera, String ratios) {
        Camera.Parameters parameters = camera.getParameters();
        // The zoom keys are written as raw strings. For example, ratios "100,200,400" give
        // max-zoom "2", because zoom is an index into the list.
        parameters.set("zoom-supported", "true");
        parameters.set("zoom-ratios", ratios);
        parameters.set("max-zoom", String.valueOf(ratios.split(",").length - 1));
        // Starts at index 0, which is the first ratio.
        parameters.set("zoom", "0");
        // Written back, so later getParameters calls on this camera report the zoom.
        camera.setParameters(parameters);
    }

    // ---- the phone's motion ----

    private static ShadowSensorManager sensorManager() {
        // The application context gives the same SensorManager on every call, so sensors added
        // during set-up stay visible to later events.
        return shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The phone is held still with gravity along these axes (m/s2, x right, y up, z out). */
    protected static void holdDevice(float[] gravity) {
        // Cloned, so a caller that reuses or changes its array afterwards does not alter the event
        // already sent.
        sendSensorEvent(Sensor.TYPE_ACCELEROMETER, gravity.clone());
    }

    /** The phone turns about its vertical axis to this azimuth, in degrees. */
    protected static void turnDevice(float azimuth) {
        // Pitch and roll stay at 0, so only the azimuth in values[0] changes.
        sendSensorEvent(Sensor.TYPE_ORIENTATION, new float[]{azimuth, 0f, 0f});
    }

    private static void sendSensorEvent(int type, float[] values) {
        Sensor sensor = ((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        // Delivered to the listeners registered for that sensor, without waiting for the main
        // looper.
        sensorManager().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    // ---- touches and captures ----

    protected static void press(View view) {
        // The point is the view's centre in its own coordinates. A view that is not laid out yet
        // has width 0, so the point becomes (0, 0).
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    protected static void release(View view) {
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A touch event at (x, y) in the view's own coordinates. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each call reads the clock again. The downTime of an up is therefore its own time, not
        // the time of its down. The metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled right after dispatch, so no view may keep the event.
        event.recycle();
    }

    /** A finger drawn leftwards across the preview over this share of its width. */
    protected static void swipe(VideoActivity2 capture, float share) throws InterruptedException {
        View preview = capture.mCameraView;
        float y = preview.getHeight() / 2f;
        // Example: with a width of 1000 and share 0.5, the finger goes down at 900, moves to 775,
        // 650, 525 and 400, and goes up at 400.
        float from = preview.getWidth() * 0.9f;
        touch(preview, MotionEvent.ACTION_DOWN, from, y);
        for (int step = 1; step <= 4; step++) {
            touch(preview, MotionEvent.ACTION_MOVE, from - preview.getWidth() * share * step / 4, y);
            // Spreads the four moves 50 ms apart instead of dispatching them all in one instant.
            settle(50);
        }
        // A share above 0.9 takes the finger past the preview's left edge, to a negative x.
        touch(preview, MotionEvent.ACTION_UP, from - preview.getWidth() * share, y);
        settle(100);
    }

    /** A quick tap on the shutter: down and up at once. */
    protected static void tapShutter(VideoActivity2 capture) {
        // Both events are dispatched before anything queued on the looper runs, so no time passes
        // between them.
        press(capture.capture_inner_shutter_iv);
        release(capture.capture_inner_shutter_iv);
    }

    /** Taps a content-type tab and waits for the camera to open again for it. */
    protected static void chooseKind(VideoActivity2 capture, int tabId) throws InterruptedException {
        // Read before the tap, so awaitOtherCamera can tell the reopened camera from this one.
        Camera old = camera(capture);
        tap(capture, tabId);
        awaitOtherCamera(capture, old);
        // Waits out the 300 ms gap between taps before the test's next tap.
        settle(350);
    }

    protected static void chooseAspect(VideoActivity2 capture, int modeId) throws InterruptedException {
        // Taps the square switch first and waits out the tap gap. Only then does chooseKind tap
        // the mode and wait for the camera to reopen.
        tap(capture, R.id.capture_iv_square_switch);
        settle(350);
        chooseKind(capture, modeId);
    }

    /** The record button takes a press once it is held past its press delay. */
    protected static void pressRecordButton(VideoActivity2 capture) throws InterruptedException {
        press(capture.capture_video_bt);
        // Keeps the button held for 150 ms before the up.
        settle(150);
        release(capture.capture_video_bt);
        // The 300 ms after the up also clear the gap before the next tap.
        settle(300);
    }

    /** The recorder of the long video's clip, or null while none records. */
    protected static ShadowMediaRecorder recorder(VideoActivity2 capture) {
        MediaRecorder recorder = CameraParts.recorder(capture.mCameraView.getCamera());
        // Returns null when the camera object has no recorder, rather than extracting a shadow
        // from null.
        return recorder == null ? null : Shadow.extract(recorder);
    }

    protected static boolean recording(VideoActivity2 capture) {
        ShadowMediaRecorder recorder = recorder(capture);
        // Only STATE_RECORDING counts; a recorder in any other state, such as prepared, gives
        // false.
        return recorder != null && recorder.getState() == ShadowMediaRecorder.STATE_RECORDING;
    }

    /** Waits for the edit screen's intent; the screen sends it once, so it is taken. */
    protected static Intent awaitEditScreen(VideoActivity2 capture) throws InterruptedException {
        // peek leaves the intent queued, so the wait does not consume it before
        // getNextStartedActivity takes it.
        settleUntil("the edit screen opens", () -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent edit = shadowOf(capture).getNextStartedActivity();
        // Fails the test if the screen started any other activity.
        assertEquals(FilterActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }
}
