package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.media.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The publish screen opened as the edit screen opens it (FilterActivity.openPublish: its
 * extras, the publish video and cover written to the edit's draft folder), with the export's
 * progress posted as FilterExportThread posts it. Each test starts logged out, without drafts
 * or sticky events of an earlier one.
 */
public abstract class PublishTestBase extends OneTakeTestBase {

    protected static final int GIF = 0, PHOTO = 1, LONG_VIDEO = 2;

    private final List<ActivityController<PublishActivity>> screens = new ArrayList<>();

    protected String timestamp;

    @Before
    public void startClean() throws Exception {
        timestamp = String.valueOf(System.currentTimeMillis());
        EventBus.getDefault().removeAllStickyEvents();
        logIn(false);
        Field instance = com.lanredor.academy.onetake.location.DraftManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<PublishActivity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The sign-in service's result: the login flag and the user's session. */
    protected static void logIn(boolean in) {
        app().getSharedPreferences("login_state_pref", Context.MODE_PRIVATE).edit().putBoolean("login_state", in).commit();
        app().getSharedPreferences("user_session", Context.MODE_PRIVATE).edit()
                .putString("user_id", in ? "42" : null).putString("screen_name", in ? "tester" : null).commit();
    }

    /** The extras FilterActivity.openPublish sends, with the files its export wrote. */
    protected Intent publishIntent(int dataType, int dataFrom, int width, int height) throws IOException {
        writeFile(FileUtils.getVideoPath(timestamp), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        writeJpeg(FileUtils.getOutPicPath(timestamp));
        Intent intent = new Intent();
        intent.setClassName(app(), FilterActivity.PUBLISH_ACTIVITY);
        intent.putExtra("data_from", dataFrom);
        intent.putExtra("data_type", dataType);
        intent.putExtra("has_audio", false);
        Bundle data = new Bundle();
        data.putLong("videoprogresstag", Long.parseLong(timestamp));
        intent.putExtra("BundleIntent", data);
        intent.putExtra("video_duration", 3000L);
        intent.putExtra("CameraTypeIntent", 0);
        intent.putExtra("TimeStampIntent", timestamp);
        intent.putExtra("intent_key_creation_date", 1700000000L);
        intent.putExtra("VideoWidthIntent", width);
        intent.putExtra("VideoHeightIntent", height);
        if (dataType == LONG_VIDEO) {
            intent.putExtra("upload_video_info", "{\"width\":" + width + ",\"height\":" + height + "}");
        }
        return intent;
    }

    protected PublishActivity open(Intent intent) throws InterruptedException {
        ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class, intent).setup();
        screens.add(screen);
        settle(100);
        return screen.get();
    }

    protected PublishActivity open(int dataType) throws Exception {
        return open(publishIntent(dataType, 0, 720, 1280));
    }

    /**
     * The export's progress, from its own thread as FilterExportThread posts it: the long copy
     * starts (20) and ends (90), then its file is reported (100, "longPic").
     */
    protected String exportDone() throws Exception {
        String path = StoragePaths.getLongVideoDir() + "/" + timestamp + ".mp4";
        writeFile(path, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        long tag = Long.parseLong(timestamp);
        Thread export = new Thread(() -> {
            EventBus.getDefault().post(new VideoEntry(20, "longVideo", tag));
            EventBus.getDefault().post(new VideoEntry(90, "longVideo", tag));
            VideoEntry.VideoEntryOption option = new VideoEntry().new VideoEntryOption();
            option.width = 720;
            option.height = 1280;
            option.path = path;
            VideoEntry done = new VideoEntry(100, "longPic", tag, option);
            done.coverInfo = new VideoCoverInfo();
            done.coverInfo.coverPath = FileUtils.getOutPicPath(timestamp);
            EventBus.getDefault().post(done);
        });
        export.start();
        export.join();
        settle(300);
        return path;
    }

    protected static void type(PublishActivity screen, int fieldId, String text) {
        EditText field = screen.findViewById(fieldId);
        field.requestFocus();
        field.getText().insert(field.getSelectionEnd(), text);
    }

    /** Taps publish; waits for the stand-in backend's answer and hands back the story it stored. */
    protected JSONObject publish(PublishActivity screen) throws InterruptedException {
        tap(screen, R.id.publish_btn_anbtv);
        settleUntil("the backend's answer", () -> EventBus.getDefault().getStickyEvent(PublishStickyEvent.class) != null);
        PublishStickyEvent answer = EventBus.getDefault().getStickyEvent(PublishStickyEvent.class);
        assertNull(answer.getError());
        assertNotNull(answer.getStory());
        return answer.getStory();
    }

    protected static void writeJpeg(String path) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    protected static void writeFile(String path, byte[] data) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
