/*
 * Runs the capture screen under Robolectric. Each test starts from openCapture and ends at the
 * intent the screen starts for the edit screen. The GIF and photo tests check the frames left in
 * the GlobalConfig singleton. The long-video test compares the clip paths the recorder wrote with
 * those in the sticky LongVideoSourceEvent. CaptureTestBase supplies the camera, recorder, shutter
 * and wait helpers used here.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.media.CaptureModeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.FilterState;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

/**
 * The capture screen's jobs from the onetake start: the home screen's capture button opens it
 * with the live preview, and a GIF, a photo and a long video each reach the edit screen's intent
 * with their frames or files.
 */
public class VideoActivity2Test extends CaptureTestBase {

    @Test
    public void theCaptureButtonOpensTheLivePreviewWithTheCurrentFilter() throws Exception {
        VideoActivity2 capture = openCapture();
        // Id 0 is the first camera; a different default camera would fail here.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The filter list loads after the screen opens, so the current filter is awaited before
        // its name is read.
        settleUntil("the filters are listed", () -> capture.currentCameraFilter != null);
        assertEquals("NONE", capture.currentFilterName);
        // A filter draws nothing until the preview has made it ready on its surface.
        settleUntil("the preview draws with the current filter",
                () -> FilterState.initialized(capture.currentCameraFilter));
    }

    @Test
    public void aTapTakesAGifOf17FramesToTheEditScreen() throws Exception {
        VideoActivity2 capture = openCapture();
        // A tap, not a hold; the hold case below gets 32 frames instead of 17.
        tapShutter(capture);

        Intent edit = awaitEditScreen(capture);
        assertEquals(CaptureModeUtil.TYPE_GIF, edit.getIntExtra("data_type", -1));
        assertEquals("FromHome", edit.getBundleExtra("BundleIntent").getString("ActivityFromBundle"));
        // The default is true, so this fails if the extra is missing as well as if it is set.
        assertFalse(edit.getBooleanExtra("SeilfieIntent", true));
        // The default of 0 likewise fails a missing extra.
        assertEquals(10f, edit.getFloatExtra("FPS_INTENT", 0f), 0f);
        VideoFrames frames = GlobalConfig.getInstance().getVideoFrames();
        assertEquals(17, frames.getFrameCount());
        // Each frame is a buffer of RGBA bytes, 4 per pixel; checking index 16, the last one,
        // shows the final frame was filled in full.
        assertEquals(frames.width * frames.height * 4, frames.getFrame(16).remaining());
    }

    @Test
    public void holdingTheShutterTakes32Frames() throws Exception {
        VideoActivity2 capture = openCapture();
        // The edit screen must open while the shutter is still held, because release only comes
        // after the wait.
        press(capture.capture_inner_shutter_iv);
        awaitEditScreen(capture);
        release(capture.capture_inner_shutter_iv);
        assertEquals(32, GlobalConfig.getInstance().getVideoFrames().getFrameCount());
    }

    @Test
    public void aPhotoGoesToTheEditScreenAsOneFrameOfThePicture() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseKind(capture, R.id.filter_tag_pic_anrtv);
        tapShutter(capture);

        Intent edit = awaitEditScreen(capture);
        assertEquals(CaptureModeUtil.TYPE_PICTURE, edit.getIntExtra("data_type", -1));
        VideoFrames frames = GlobalConfig.getInstance().getVideoFrames();
        assertEquals(1, frames.getFrameCount());
        // The expected size is the camera's picture size, not its preview size, so a photo is
        // checked at full picture resolution.
        Camera.Size picture = camera(capture).getParameters().getPictureSize();
        assertEquals(picture.width, frames.width);
        assertEquals(picture.height, frames.height);
    }

    @Test
    public void aLongVideoRecordsClipsWithItsClockAndGoesToTheEditScreenWithThem() throws Exception {
        VideoActivity2 capture = openCapture();
        chooseKind(capture, R.id.filter_tag_video_anrtv);
        List<String> recorded = new ArrayList<>();
        // Two clips back to back, each started and stopped by the same button.
        for (int clip = 0; clip < 2; clip++) {
            pressRecordButton(capture);
            settleUntil("the clip records", () -> recording(capture));
            // The path is read while the clip records, since the recorder is null once it stops.
            recorded.add(recorder(capture).getOutputPath());
            // 2.1 s is just past two whole seconds, which the clock shows as 00:02.
            settle(2100);
            assertEquals("00:02", capture.camera_duration_tv.getText().toString());
            pressRecordButton(capture);
            settleUntil("the clip stops", () -> recorder(capture) == null);
        }
        // The forward button shows once clips exist; tapping it hands them to the edit screen.
        assertEquals(View.VISIBLE, capture.capture_freezeframe_right_im.getVisibility());
        tap(capture, R.id.capture_freezeframe_right_im);

        Intent edit = awaitEditScreen(capture);
        assertEquals(CaptureModeUtil.TYPE_LONG_VIDEO, edit.getIntExtra("data_type", -1));
        LongVideoSourceEvent clips = EventBus.getDefault().getStickyEvent(LongVideoSourceEvent.class);
        assertEquals(LongVideoSourceEvent.LongVideoSource.LONGVIDEOCAMERA, clips.source);
        List<String> handedOver = new ArrayList<>();
        for (LongVideosModel model : clips.videos) {
            handedOver.add(model.videoPath);
        }
        // Same paths in the same order, so the clips are handed over in recording order.
        assertEquals(recorded, handedOver);
    }
}
