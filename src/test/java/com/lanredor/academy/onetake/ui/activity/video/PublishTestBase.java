/*
 * Drives a capture or a long-video edit to an open publish screen, then through publishing, for
 * subclasses that test that screen. open picks the path by kind. A long video starts from two
 * stills made ready in the edit screen. The other kinds go from the home screen's capture tab
 * through the shutter to the edit screen. Both then tap Next, wait for the publish intent, keep
 * its timestamp in the field and start the publish screen from it. publish taps publish, answers a
 * sign-in request if one was started, and reads the result from the sticky PublishStickyEvent.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.ui.activity.main.HomeTabActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The publish screen as a user reaches it: a capture from the launcher (a long video: its stills
 * handed to the edit screen as the capture screen hands its clips), the edit screen's Next, its
 * export, and the publish screen opened with the intent the edit screen builds. A logged-out user
 * who publishes is sent to the sign-in screen and signs in there.
 */
public abstract class PublishTestBase extends EditScreenTestBase {

    /**
     * The capture kinds as CaptureModeUtil numbers them, for subclasses to pass to open. Any value
     * but LONG_VIDEO goes the home-screen way, and only PHOTO switches the capture screen to its
     * picture tab, so a GIF is the capture screen's default kind.
     */
    protected static final int GIF = CaptureModeUtil.TYPE_GIF, PHOTO = CaptureModeUtil.TYPE_PICTURE,
            LONG_VIDEO = CaptureModeUtil.TYPE_LONG_VIDEO;

    /** The edit's timestamp, once a publish screen is open. */
    protected String timestamp;

    /**
     * A capture of that kind edited, then Next: the publish screen the edit screen opens, once the
     * export's result has reached it. A GIF or a photo is taken from the launcher: Capture, the
     * kind's tab, the shutter.
     */
    protected PublishActivity open(int dataType) throws Exception {
        // A long video never passes through the capture screen here.
        FilterActivity edit = dataType == LONG_VIDEO ? editStills() : captureFromHome(dataType);
        // mTvSave is the edit screen's Next; awaitPublish then waits for the intent it starts.
        click(edit.mTvSave);
        Intent publish = awaitPublish(edit);
        // Null if the intent carries no TimeStampIntent extra, and the field stays unset until
        // open has run.
        timestamp = publish.getStringExtra("TimeStampIntent");
        PublishActivity screen = start(PublishActivity.class, publish);
        // The publish button's enabled state is used as the sign that the screen has the export,
        // so the screen is only handed back once it can publish.
        settleUntil("the export handed to the publish screen", () -> screen.findViewById(R.id.publish_btn_anbtv).isEnabled());
        return screen;
    }

    private FilterActivity editStills() throws Exception {
        // openLongVideo and stills come from the base class; two stills give the 60 frames awaited
        // below, 2 × 3 s × 10 fps.
        FilterActivity edit = openLongVideo(stills(2));
        // three seconds of each still at 10 frames a second
        settleUntil("the clips' frames made", () -> edit.filterReady && edit.videoInfo.getFrameCount() == 60);
        return edit;
    }

    private FilterActivity captureFromHome(int dataType) throws Exception {
        // Granted before the capture screen starts, with the same list CaptureTestBase grants for
        // its own captures.
        shadowOf(app()).grantPermissions(CaptureTestBase.CAPTURE_PERMISSIONS);
        HomeTabActivity home = openHome().get();
        tap(home, R.id.tab_capture_layout_rl);
        // Under Robolectric the tab only records the intent it starts; the capture screen is built
        // from that intent by start.
        VideoActivity2 capture = start(VideoActivity2.class, shadowOf(home).getNextStartedActivity());
        CaptureTestBase.awaitPreview(capture);
        // A short settle after the preview before any tab or the shutter is touched.
        settle(350);
        if (dataType == PHOTO) {
            CaptureTestBase.chooseKind(capture, R.id.filter_tag_pic_anrtv);
        }
        CaptureTestBase.tapShutter(capture);
        // A one-slot array lets the lambda below keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] toEdit = new Intent[1];
        settleUntil("the edit screen opens",
                () -> (toEdit[0] = startedActivity(capture, FilterActivity.class.getName())) != null);
        FilterActivity edit = start(FilterActivity.class, toEdit[0]);
        // Both the frames and the screen's start are awaited, because open taps Next on the
        // returned screen at once.
        settleUntil("the frames are ready to edit", () -> edit.filterReady && edit.hasStarted);
        return edit;
    }

    /**
     * Inserts at the cursor instead of replacing, so any text already in the field is kept.
     */
    protected static void type(PublishActivity screen, int fieldId, String text) {
        EditText field = screen.findViewById(fieldId);
        field.requestFocus();
        // Focus is requested first so the selection is where a user's typing would go.
        field.getText().insert(field.getSelectionEnd(), text);
    }

    /**
     * Taps publish; a logged-out user is sent to sign in, signs in as "tester" and taps publish
     * again. Waits for the stand-in backend's answer and hands back the story it stored.
     */
    protected JSONObject publish(PublishActivity screen) throws InterruptedException {
        tap(screen, R.id.publish_btn_anbtv);
        // Null when nothing was started for a result, which is taken as a signed-in user;
        // otherwise the started intent is treated as the sign-in request.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        if (login != null) {
            // signIn's return value is fed back as the sign-in screen's result code, with no data
            // intent.
            shadowOf(screen).receiveResult(login.intent, signIn(login.intent, "tester"), null);
            // Tapped again because the first tap only led to sign-in.
            tap(screen, R.id.publish_btn_anbtv);
        }
        // The answer is a sticky event, so it is polled here instead of being subscribed to.
        settleUntil("the backend's answer", () -> EventBus.getDefault().getStickyEvent(PublishStickyEvent.class) != null);
        PublishStickyEvent answer = EventBus.getDefault().getStickyEvent(PublishStickyEvent.class);
        // A non-null error fails here, before the story is looked at.
        assertNull(answer.getError());
        assertNotNull(answer.getStory());
        return answer.getStory();
    }
}
