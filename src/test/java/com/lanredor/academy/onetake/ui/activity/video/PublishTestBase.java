package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.media.CaptureModeUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The publish screen as a user reaches it: the edit screen, opened as the capture screen opens it,
 * exports on Next and opens the publish screen with the intent it builds. A logged-out user who
 * publishes is sent to the sign-in screen and signs in there.
 */
public abstract class PublishTestBase extends EditScreenTestBase {

    protected static final int GIF = CaptureModeUtil.TYPE_GIF, PHOTO = CaptureModeUtil.TYPE_PICTURE,
            LONG_VIDEO = CaptureModeUtil.TYPE_LONG_VIDEO;

    /** The edit's timestamp, once a publish screen is open. */
    protected String timestamp;

    /**
     * A capture of that kind edited, then Next: the publish screen the edit screen opens, once the
     * export's result has reached it.
     */
    protected PublishActivity open(int dataType) throws Exception {
        FilterActivity edit = dataType == LONG_VIDEO ? openLongVideo(stills(2))
                : openFromCapture(frames(dataType == PHOTO ? 1 : 20), captureIntent(dataType));
        if (dataType == LONG_VIDEO) {
            // three seconds of each still at 10 frames a second
            settleUntil("the clips' frames made", () -> edit.filterReady && edit.videoInfo.getFrameCount() == 60);
        }
        click(edit.mTvSave);
        Intent publish = awaitPublish(edit);
        timestamp = publish.getStringExtra("TimeStampIntent");
        PublishActivity screen = start(PublishActivity.class, publish);
        settleUntil("the export handed to the publish screen", () -> screen.findViewById(R.id.publish_btn_anbtv).isEnabled());
        return screen;
    }

    protected static void type(PublishActivity screen, int fieldId, String text) {
        EditText field = screen.findViewById(fieldId);
        field.requestFocus();
        field.getText().insert(field.getSelectionEnd(), text);
    }

    /**
     * Taps publish; a logged-out user is sent to sign in, signs in as "tester" and taps publish
     * again. Waits for the stand-in backend's answer and hands back the story it stored.
     */
    protected JSONObject publish(PublishActivity screen) throws InterruptedException {
        tap(screen, R.id.publish_btn_anbtv);
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        if (login != null) {
            shadowOf(screen).receiveResult(login.intent, signIn(login.intent, "tester"), null);
            tap(screen, R.id.publish_btn_anbtv);
        }
        settleUntil("the backend's answer", () -> EventBus.getDefault().getStickyEvent(PublishStickyEvent.class) != null);
        PublishStickyEvent answer = EventBus.getDefault().getStickyEvent(PublishStickyEvent.class);
        assertNull(answer.getError());
        assertNotNull(answer.getStory());
        return answer.getStory();
    }
}
