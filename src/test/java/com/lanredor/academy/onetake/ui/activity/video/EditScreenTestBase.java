/*
 * Gives the edit screen's tests one harness. Before each test it waits for pending async tasks,
 * deletes the saved drafts and registers encoders for AVC and AAC. After each test it destroys the
 * open screens, newest first, then clears the GlobalConfig frames, the sticky events and the
 * DraftManager singleton. Builders make the inputs the capture screen hands over: VideoFrames
 * through GlobalConfig, clips through a sticky LongVideoSourceEvent, and the intent. The screen is
 * then opened through its controller and the test waits until it is ready. Other helpers click
 * views and list items, drag the effect ruler, read colours by reflection from the preview's table
 * and a preset's .dat file, drain the render loop, and write a WAV file the media shadows know.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.filter.FilterEffectBean2;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.event.LongVideoSourceEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.location.EffectManager;
import com.lanredor.academy.onetake.location.EffectManager.EffectType;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.widgets.SeekBar.EffectRulerView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the edit screen's tests. The encoders are Robolectric's MediaCodec: each video
 * frame becomes a VIDEO_SAMPLE-byte sample, each piece of sound an AUDIO_SAMPLE-byte one, and the
 * muxer writes them one after another, so a written file's length counts its samples.
 */
public abstract class EditScreenTestBase extends OneTakeTestBase {

    /**
     * Bytes that each encoded video frame adds. For example, 20 frames add 320 bytes of video
     * samples to a written file.
     */
    static final int VIDEO_SAMPLE = 16;
    static final int AUDIO_SAMPLE = 4;
    /**
     * The size of every frame and still these helpers make.
     */
    static final int WIDTH = 64;
    static final int HEIGHT = 48;

    /**
     * Holds controllers of any activity type started through start(), so that screens the tests
     * start themselves are torn down too.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void standInTheDevicesEncoders() throws Exception {
        awaitAsyncTasks();
        // The storage paths are fixed for the whole run; the drafts an earlier test saved are removed.
        CaptureTestBase.deleteContents(new File(StoragePaths.getDraftsDir()));
        // Static, so any test can register the same encoders again.
        standInEncoders();
    }

    static void standInEncoders() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 20, VIDEO_SAMPLE, (in, out) -> {
                    // Any non-empty input becomes VIDEO_SAMPLE zero bytes, whatever its content.
                    // An empty buffer, such as the one that ends the stream, writes nothing.
                    if (in.hasRemaining()) {
                        out.put(new byte[VIDEO_SAMPLE]);
                    }
                }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(4096, AUDIO_SAMPLE, (in, out) -> {
                    if (in.hasRemaining()) {
                        out.put(new byte[AUDIO_SAMPLE]);
                    }
                }));
    }

    @After
    public void closeScreens() throws Exception {
        // Walks the list backwards, so a screen started from another one is torn down before the
        // screen that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = screens.get(i);
            // A screen that has already finished and been destroyed is skipped, so each screen
            // gets the teardown calls only once.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Lets the work posted by destroy run before the globals it may read are cleared.
        settle(100);
        GlobalConfig.getInstance().setVideoFrames(null);
        EventBus.getDefault().removeAllStickyEvents();
        // The same reset as CaptureTestBase.forgetDrafts, done through ReflectionHelpers.
        ReflectionHelpers.setStaticField(DraftManager.class, "instance", null);
    }

    /** count frames of WIDTH x HEIGHT at 10 a second, each of its own colour. */
    static VideoFrames frames(int count) {
        VideoFrames frames = new VideoFrames();
        // Sized before any bitmap is added at its index.
        frames.setup(count, WIDTH, HEIGHT);
        // At 10 frames a second, frame i plays at i * 100 ms. FilterActivityTest relies on this
        // when it divides lastPlaybackTime by 100.
        frames.fps = 10;
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            // Red rises by 12 per frame on opaque black. Frames 0 to 21 therefore get distinct
            // reds, since 21 * 12 = 252; from frame 22 the value spills past the red byte.
            frame.eraseColor(0xFF000000 | (i * 12) << 16);
            frames.addBitmap(frame, i);
        }
        return frames;
    }

    /** The intent VideoActivity2.openEditPage starts the edit screen with, for a GIF capture. */
    static Intent captureIntent(int dataType) {
        Intent intent = new Intent(app(), FilterActivity.class);
        intent.putExtra("data_from", 0);
        // dataType selects the capture kind: openFromCapture passes TYPE_GIF and openLongVideo
        // passes TYPE_LONG_VIDEO.
        intent.putExtra("data_type", dataType);
        intent.putExtra("OrientationIntent", 0);
        Bundle bundle = new Bundle();
        bundle.putString("ActivityFromBundle", "FromHome");
        intent.putExtra("BundleIntent", bundle);
        intent.putExtra("BeautyIntent", false);
        intent.putExtra("SeilfieIntent", false);
        // 10 frames a second, the same rate that frames() sets.
        intent.putExtra("FPS_INTENT", 10f);
        intent.putExtra("IS_SQUARE_INTENT", false);
        intent.putExtra("OffsetXIntent", 0f);
        intent.putExtra("OffsetYIntent", 0f);
        return intent;
    }

    /** The edit screen as the capture screen opens it: the frames in GlobalConfig, then the intent. */
    FilterActivity openFromCapture(VideoFrames frames) throws Exception {
        return openFromCapture(frames, captureIntent(CaptureModeUtil.TYPE_GIF));
    }

    FilterActivity openFromCapture(VideoFrames frames, Intent intent) throws Exception {
        // Set before open, because setup() runs the screen's whole start within that call.
        GlobalConfig.getInstance().setVideoFrames(frames);
        FilterActivity screen = open(intent);
        // Both flags must be set at once before the screen counts as ready.
        settleUntil("the frames are ready to edit", () -> screen.filterReady && screen.hasStarted);
        return screen;
    }

    /** The edit screen as the capture screen opens it for a long video: its clips in a sticky event. */
    FilterActivity openLongVideo(ArrayList<LongVideosModel> clips) throws Exception {
        // Posted as sticky before the screen opens, so EventBus hands the event to the screen when
        // it registers later.
        EventBus.getDefault().postSticky(new LongVideoSourceEvent(LongVideoSourceEvent.LongVideoSource.LONGVIDEOCAMERA, clips));
        FilterActivity screen = open(captureIntent(CaptureModeUtil.TYPE_LONG_VIDEO));
        // This waits a fixed time only; no condition is checked.
        settle(100);
        return screen;
    }

    /** count still clips of WIDTH x HEIGHT: the host's decoder draws no pictures of a video clip. */
    static ArrayList<LongVideosModel> stills(int count) {
        ArrayList<LongVideosModel> stills = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LongVideosModel still = new LongVideosModel(2, WIDTH, HEIGHT);
            // The still's picture is held in mediaData as a WIDTH x HEIGHT bitmap.
            still.mediaData = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            stills.add(still);
        }
        return stills;
    }

    FilterActivity open(Intent intent) {
        return start(FilterActivity.class, intent);
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity to resumed. The controller is kept so @After can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Waits until the screen has started the publish screen; its intent. */
    static Intent awaitPublish(FilterActivity screen) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the found intent back.
        Intent[] started = new Intent[1];
        settleUntil("the publish screen opened",
                () -> (started[0] = startedActivity(screen, FilterActivity.PUBLISH_ACTIVITY)) != null);
        return started[0];
    }

        /** The next activity of that class the screen started. */
    static Intent startedActivity(android.app.Activity activity, String className) {
        Intent intent;
        // Every intent read is consumed, whether or not it matches; the loop returns null once the
        // queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits until what is queued on the preview's render loop so far has run. */
    static void drainRenderLoop(FilterActivity screen) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // queueEvent runs events in the order they were queued, so the countdown runs only after
        // every event queued before it.
        screen.mSurfaceView.queueEvent(done::countDown);
        // Fails the test if the render thread does not reach the countdown within 5 seconds.
        assertTrue("render loop stuck", done.await(5, TimeUnit.SECONDS));
        // Then runs any work the render events posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick calls the listener directly, without touch events; idling then runs what
        // the listener posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's item at position once the list has laid it out. */
    static void clickItem(View view, int position) throws Exception {
        RecyclerView list = (RecyclerView) view;
        // Scrolling first makes a view holder exist even for a position that starts off the
        // screen.
        list.scrollToPosition(position);
        settleUntil("item " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the effect at index of the effect tab's list with the ruler. */
    static void openEffect(FilterActivity screen, int index) throws Exception {
        click(screen.filter_tag_effect_rl);
        clickItem(screen.findViewById(R.id.filter_effect_list_rv), index);
        // Also passes when the ruler stays hidden, so an effect without a ruler does not make the
        // wait time out.
        settleUntil("the ruler laid out",
                () -> screen.seekBar.getVisibility() != View.VISIBLE || screen.seekBar.getWidth() > 0);
    }

    /** The screen's effect of that type, null while unset. */
    static FilterEffectBean2 effect(FilterActivity screen, EffectType type) {
        // Looks the effect up by the enum constant's name.
        return EffectManager.findEffect(screen.effectManager.getEffectList(), type.name());
    }

    /** Drags the effect ruler (scale -5..5) by steps. */
    static void moveRuler(FilterActivity screen, float steps) {
        EffectRulerView ruler = screen.seekBar;
        // Only the width inside the padding counts, and the ten steps of the -5..5 scale span it.
        // Example: a width of 220 with padding 10 on each side gives 200, so 2 steps drag 40 px
        // right of the view's centre.
        float width = ruler.getWidth() - ruler.getPaddingLeft() - ruler.getPaddingRight();
        float from = ruler.getWidth() / 2f;
        drag(ruler, from, from + steps / 10 * width, ruler.getHeight() / 2f);
    }

    /** What the preview's colour table (its chain's last stage) makes of grid point r, g, b (0..31). */
    static int[] previewColour(FilterActivity screen, int r, int g, int b) throws Exception {
        // Drained first, so the table reflects every setting already queued to the render loop.
        drainRenderLoop(screen);
        // Follows private fields by name: the surface view's filter, its list of filters, and the
        // last stage's table.
        Object chain = ReflectionHelpers.getField(screen.mSurfaceView, "filter");
        List<?> stages = ReflectionHelpers.getField(chain, "filters");
        ByteBuffer table = ReflectionHelpers.getField(stages.get(stages.size() - 1), "table");
        // 32 points per axis and 4 bytes per entry, with green varying slowest and red fastest.
        // Example: r=1, g=2, b=3 gives (2048 + 96 + 1) * 4 = 8580.
        int at = (g * 1024 + b * 32 + r) * 4;
        // Only the first three bytes of the entry are read; the & 0xff makes each one an unsigned
        // 0..255.
        return new int[]{table.get(at) & 0xff, table.get(at + 1) & 0xff, table.get(at + 2) & 0xff};
    }

    /** The colour the preset's .dat LUT gives the grid point r, g, b. */
    static int[] presetColour(String preset, int r, int g, int b) throws IOException {
        // A preset name missing from filterMap gives null here, and the next line then throws.
        FilterInfo info = OneTakeApp.filterMap.get(preset);
        byte[] lut = Files.readAllBytes(new File(StoragePaths.getFilterDir(info.packageId) + "/" + info.key + ".dat").toPath());
        // This table orders its axes differently, with blue slowest and red fastest, at 3 bytes
        // per point. Example: r=1, g=2, b=3 gives ((96 + 2) * 32 + 1) * 3 = 9411. Tests compare
        // colours, not indexes.
        int at = ((b * 32 + g) * 32 + r) * 3;
        return new int[]{lut[at] & 0xff, lut[at + 1] & 0xff, lut[at + 2] & 0xff};
    }

    /** A finger put down at fromX, moved and lifted at toX. */
    static void drag(View view, float fromX, float toX, float y) {
        long time = SystemClock.uptimeMillis();
        // All three events share one downTime. The single move jumps straight to toX 50 ms later,
        // and the up follows at 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs what the gesture posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mono WAV in the audio folder (its first second at half level, then a quarter), known to the player. */
    static File music(String name, int seconds) throws IOException {
        int rate = 8000;
        // 16-bit mono sound takes 2 bytes per sample. Example: 3 seconds give 48000 bytes, which
        // is 24000 samples.
        byte[] pcm = new byte[rate * 2 * seconds];
        for (int i = 0; i < pcm.length / 2; i++) {
            // The first rate samples, one second, sit at 16384, half the 16-bit maximum; the rest
            // sit at 8192.
            short level = (short) (i < rate ? 16384 : 8192);
            // Each sample is stored little-endian, low byte first.
            pcm[2 * i] = (byte) level;
            pcm[2 * i + 1] = (byte) (level >> 8);
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        // The fmt chunk is 16 bytes: PCM format 1, one channel, the rate, a byte rate of rate * 2,
        // a block of 2 bytes and 16 bits.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcm.length);
        File file = new File(StoragePaths.getAudiosDir(), name);
        // Creates the audio folder in case no earlier step has.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, 1);
        format.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        // Registers the file's path with the extractor as one raw-audio track holding the pcm
        // bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), format, pcm);
        // Also registers the path with the player, with a duration of seconds * 1000 ms and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }
}
