/*
 * Checks the timing, counting and hand-off rules behind VideoActivity2's captures by driving it in
 * Robolectric and reading the ring animator, the frame store in GlobalConfig, the shadowed
 * MediaRecorder, the intent to the edit screen and the events posted on EventBus. Most tests take
 * one capture and wait for the edit intent; others send the screen away and back with leave and
 * comeBack to show that the preview and the chosen state recover. One test builds FilterActivity
 * from the capture's own intent to follow a square GIF through export. Another registers this test
 * with EventBus to receive the photo the screen hands back.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.CameraParts;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.FilterState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rules the capture jobs rest on: how long the shutter ring takes at each speed, frames per
 * tap in stop motion and Done refused before the third on every capture, the widescreen and
 * square cuts, the turn locked while a capture runs, the long video's minute, sound and kind, the
 * photo for the edit screen's long video, and the preview after the screen was away.
 */
public class CaptureRulesTest extends CaptureTestBase {

    /**
     * Events received while this test is registered with EventBus, in the order they arrived.
     */
    private final List<LongVideoSourceEvent> handedBack = new ArrayList<>();

    /**
     * EventBus delivers to public methods named onEvent by parameter type, so this receives
     * LongVideoSourceEvent only while the photo test has it registered.
     */
    public void onEvent(LongVideoSourceEvent event) {
        handedBack.add(event);
    }

    @Test
    public void theShutterRingFillsOverTheTimeOfTheSpeedOrOfTheSquare() throws Exception {
        VideoActivity2 capture = openCapture();
        // A LinkedHashMap keeps the speeds in insertion order, so they are chosen in a fixed
        // sequence; each value is the ring time in milliseconds expected for that speed.
        Map<Integer, Long> ringOfSpeed = new LinkedHashMap<>();
        ringOfSpeed.put(R.id.speed_solmo_ll, 1600L);
        ringOfSpeed.put(R.id.speed_normal_ll, 3120L);
        ringOfSpeed.put(R.id.speed_fast_ll, 6300L);
        ringOfSpeed.put(R.id.speed_time_lapse_ll, 20750L);
        for (Map.Entry<Integer, Long> speed : ringOfSpeed.entrySet()) {
            tap(capture, R.id.capture_iv_choose_speed);
            settle(350);
            tap(capture, speed.getKey());
            assertEquals(speed.getValue().longValue(), ringTimeOfACapture(capture));
            // Back stops the capture just measured, so the next speed can be chosen.
            capture.onBackPressed();
            settle(350);
        }

        // Square is chosen while time lapse is still the speed; getting 1700 instead of 20750
        // shows that the square mode's time replaces the speed's.
        chooseAspect(capture, R.id.camera_mode_square_ll);
        assertEquals(1700L, ringTimeOfACapture(capture));
    }

    @Test
    public void stopMotionTakesAFramePerTapAndIsDoneFromTheThirdWithOneMoreOnEveryCapture() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseStopMotion(capture);
        View done = capture.capture_freezeframe_right_im;
        for (int captures = 1; captures <= 2; captures++) {
            for (int taps = 1; taps <= 3; taps++) {
                tapShutter(capture);
                // The lambda below needs an effectively final copy of taps.
                int frames = taps;
                settleUntil("the frame is taken", () -> capture.cameraController.getFrameCount() == frames && capture.isEnabled);
                settle(300);
                // Done is enabled and fully opaque only from the third frame on.
                assertEquals(frames >= 3, done.isEnabled() && done.getAlpha() == 1f);
                // Done pressed after a single frame is refused: nothing starts and the count stays
                // at 1.
                if (frames == 1) {
                    press(done);
                    release(done);
                    settle(1000);
                    assertNull(shadowOf(capture).getNextStartedActivity());
                    assertEquals(1, capture.cameraController.getFrameCount());
                }
            }

            press(done);
            release(done);
            awaitEditScreen(capture);
            // After three taps the frame store holds 4 frames, one more than were taken, on both
            // rounds.
            assertEquals(4, GlobalConfig.getInstance().getVideoFrames().getFrameCount());
            // Leaving and coming back starts the second round, whose counts are checked again from
            // 1, so the counter restarts after the return.
            leave(capture);
            comeBack(capture);
            awaitPreview(capture);
            settle(350);
        }
    }

    @Test
    public void widescreenGifFramesAreCutToNineBySixteen() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseAspect(capture, R.id.camera_mode_widescreen_ll);
        tapShutter(capture);
        awaitEditScreen(capture);

        VideoFrames frames = GlobalConfig.getInstance().getVideoFrames();
        // Width is nine sixteenths of height within one pixel, to allow for integer rounding: a
        // height of 1280 needs a width of 720.
        assertEquals(frames.height * 9 / 16, frames.width, 1);
    }

    @Test
    public void aSquareGifHasSquareFramesAndIsExportedSquare() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseAspect(capture, R.id.camera_mode_square_ll);
        tapShutter(capture);
        Intent toEdit = awaitEditScreen(capture);
        VideoFrames frames = GlobalConfig.getInstance().getVideoFrames();
        assertEquals(frames.height, frames.width);

        // standInEncoders, from the edit tests' base, replaces the encoders so that the export can
        // run in the test.
        EditScreenTestBase.standInEncoders();
        // The edit screen is built from the very intent the capture screen sent, so it reads the
        // square extras as the app would.
        ActivityController<FilterActivity> edit = Robolectric.buildActivity(FilterActivity.class, toEdit).setup();
        try {
            settleUntil("the frames are ready to edit", () -> edit.get().filterReady && edit.get().hasStarted);
            edit.get().mTvSave.performClick();
            // A one-element array lets the lambda hand the found intent out, since a lambda can't
            // assign to a local.
            Intent[] publish = new Intent[1];
            settleUntil("the export goes to the publish screen", () -> (publish[0] =
                    EditScreenTestBase.startedActivity(edit.get(), FilterActivity.PUBLISH_ACTIVITY)) != null);
            // The publish intent carries equal width and height, so the export stayed square.
            assertEquals(publish[0].getIntExtra("VideoWidthIntent", 0), publish[0].getIntExtra("VideoHeightIntent", -1));
        } finally {
            // The edit screen is torn down whatever happens, so it does not stay alive into later
            // tests.
            edit.pause().stop().destroy();
        }
    }

    @Test
    public void theControlsDoNotTurnWhileACaptureRuns() throws Exception {
        VideoActivity2 capture = openCapture();
        press(capture.capture_inner_shutter_iv);
        settleUntil("the capture runs", () -> capture.cameraController.getFrameCount() > 0);
        // The device turns on its side while the capture runs; the controls stay at 0 and the edit
        // intent records 0.
        holdDevice(new float[]{9.81f, 0f, 0f});
        Intent edit = awaitEditScreen(capture);
        release(capture.capture_inner_shutter_iv);
        assertEquals(0f, capture.mIvBack.getRotation(), 0f);
        assertEquals(0, edit.getIntExtra("OrientationIntent", -1));
    }

    @Test
    public void aLongVideoEndsByItselfAtOneMinuteOverItsClips() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseKind(capture, R.id.filter_tag_video_anrtv);
        pressRecordButton(capture);
        settleUntil("the first clip records", () -> recording(capture));
        settle(2000);
        pressRecordButton(capture);
        settleUntil("the first clip stops", () -> recorder(capture) == null);
        // progressValue holds the length of the first clip, about the 2 seconds waited above.
        long firstClip = capture.progressValue;

        pressRecordButton(capture);
        settleUntil("the second clip records", () -> recording(capture));
        // The second clip may run only for what remains of the minute: after a first clip of 2000
        // ms the recorder's limit is 60000 - 2000 = 58000.
        assertEquals(60000 - firstClip, recorder(capture).getMaxDuration());
        // Advancing the main looper by exactly that remainder ends the clip and the long video
        // with no further tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000 - firstClip));
        awaitEditScreen(capture);
        // The progress bar reads full, and the sticky event for the edit screen carries both
        // clips.
        assertEquals(100, capture.long_video_hpb.getProgress());
        assertEquals(2, EventBus.getDefault().getStickyEvent(LongVideoSourceEvent.class).videos.size());
    }

    @Test
    public void aLongVideoRecordsSoundOnlyWithTheMicrophonePermission() throws Exception {
        // Camera and storage are granted, but the microphone is not.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoActivity2 capture = startCapture(captureIntentFromHome());
        awaitPreview(capture);
        settle(350);
        assertEquals(View.GONE, capture.capture_no_access_anrtv.getVisibility());
        chooseKind(capture, R.id.filter_tag_video_anrtv);
        pressRecordButton(capture);
        settleUntil("the clip records", () -> recording(capture));
        // Without the microphone permission the recorder keeps the default audio encoder and no
        // audio channels.
        assertEquals(MediaRecorder.AudioEncoder.DEFAULT, recorder(capture).getAudioEncoder());
        assertEquals(0, recorder(capture).getAudioChannels());
    }

    @Test
    public void theKindOfCaptureStaysALongVideoWhileItHasClipsUntilBackDropsThem() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseKind(capture, R.id.filter_tag_video_anrtv);
        pressRecordButton(capture);
        settleUntil("the clip records", () -> recording(capture));
        pressRecordButton(capture);
        settleUntil("the clip stops", () -> recorder(capture) == null);

        // While a clip is held, the GIF tab leaves long video in place: the record button stays.
        tap(capture, R.id.filter_tag_gif_anrtv);
        assertEquals(View.VISIBLE, capture.capture_video_bt.getVisibility());
        // Back drops the clips without closing the screen, after which the GIF tab takes effect.
        capture.onBackPressed();
        assertFalse(capture.isFinishing());
        settle(350);
        tap(capture, R.id.filter_tag_gif_anrtv);
        assertEquals(View.GONE, capture.capture_video_bt.getVisibility());
    }

    @Test
    public void thePhotoForTheEditScreensLongVideoIsSavedUprightAndHandedBack() throws Exception {
        shadowOf(app()).grantPermissions(CAPTURE_PERMISSIONS);
        Intent fromEditScreen = captureIntentFromHome();
        // Marking the intent as coming from the edit screen makes the shot a photo for that
        // screen's long video, and the content tabs are hidden.
        fromEditScreen.getBundleExtra("BundleIntent").putString("ActivityFromBundle", "FromFilter");
        VideoActivity2 capture = startCapture(fromEditScreen);
        awaitPreview(capture);
        settle(350);
        assertEquals(View.INVISIBLE, capture.filter_tag_pic_video_ra.getVisibility());
        // The picture size is read before the shot, so it can be compared with the saved file.
        Camera.Size picture = camera(capture).getParameters().getPictureSize();
        // Registered only around the shot and unregistered in finally, so events from other tests
        // never reach handedBack.
        EventBus.getDefault().register(this);
        try {
            tapShutter(capture);
            settleUntil("the photo is handed back", () -> !handedBack.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        LongVideoSourceEvent event = handedBack.get(0);
        assertEquals(LongVideoSourceEvent.LongVideoSource.LONGVIDEOBITMAP, event.source);
        Bitmap saved = BitmapFactory.decodeFile(event.videos.get(0).mediaPath);
        // The sensor's landscape picture, turned upright for the phone held upright.
        assertEquals(picture.height, saved.getWidth());
        assertEquals(picture.width, saved.getHeight());
        // The screen finishes and starts nothing; the photo goes back only through the event.
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void afterTheEditScreenThePreviewRunsAgainWithTheChosenFilter() throws Exception {
        VideoActivity2 capture = openCapture();
        settleUntil("the filters are listed", () -> capture.captureFilters.size() > 1);
        swipe(capture, 0.5f);
        // The second filter is chosen before the shot, so the return can be checked against it.
        String chosen = capture.currentFilterName;
        settle(350);
        tapShutter(capture);
        awaitEditScreen(capture);

        leave(capture);
        comeBack(capture);
        awaitPreview(capture);
        // The chosen filter survives leave and comeBack and is drawn again once it reports
        // initialized.
        assertEquals(chosen, capture.currentFilterName);
        settleUntil("the preview draws with the chosen filter", () -> FilterState.initialized(capture.currentCameraFilter));
        settle(350);
        tapShutter(capture);
        awaitEditScreen(capture);
        // The second shot's frames reach the frame store, so capture works on the restored
        // preview.
        assertEquals(17, GlobalConfig.getInstance().getVideoFrames().getFrameCount());
    }

    @Test
    public void aFrameTheCameraQueuedAsTheSurfaceWentIsDroppedAndThePreviewComesBack() throws Exception {
        VideoActivity2 capture = openCapture();
        // CameraParts reaches the preview's SurfaceTexture and the looper the camera view renders
        // on.
        SurfaceTexture previewFrames = CameraParts.previewTexture(capture.mCameraView.getCamera());
        ShadowLooper renderLoop = shadowOf(CameraParts.renderLooper(capture.mCameraView));
        // The render loop is busy while the screen goes: the surface's release waits in its
        // queue, and a buffer the camera fills meanwhile is queued after it.
        renderLoop.pause();
        leave(capture);
        // postEventFromNative is SurfaceTexture's private static hook for a frame-available
        // notice; calling it by reflection queues such a notice behind the paused release.
        Method frameAvailable = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        frameAvailable.setAccessible(true);
        frameAvailable.invoke(null, new WeakReference<>(previewFrames));
        // Resuming runs the release first and then the stale frame; the frame must be dropped
        // without failing, and a shot must still work after the return.
        renderLoop.unPause();
        settle(100);

        comeBack(capture);
        awaitPreview(capture);
        settle(350);
        tapShutter(capture);
        awaitEditScreen(capture);
    }

    /**
     * Opens the speed picker and chooses stop motion, pausing between the two taps.
     */
    private static void chooseStopMotion(VideoActivity2 capture) throws InterruptedException {
        tap(capture, R.id.capture_iv_choose_speed);
        settle(350);
        tap(capture, R.id.speed_stop_motion_ll);
    }

    /** Takes a GIF at the chosen speed until its ring starts filling: the ring's time. */
    private static long ringTimeOfACapture(VideoActivity2 capture) throws InterruptedException {
        tapShutter(capture);
        settleUntil("the ring fills", () -> capture.capture_circle_pb.getValue() > 0);
        // Reading the duration once the ring has started gives its configured fill time without
        // waiting it out.
        return capture.alphaAnimator.getDuration();
    }
}
