package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the publish jobs rest on: counted lengths, visibility, drafts. */
public class PublishRulesTest extends PublishTestBase {

    @Test
    public void descriptionAndTitleAreCountedByCharacterAndCutToTheirLimits() throws Exception {
        logIn(true);
        PublishActivity screen = open(LONG_VIDEO);
        exportDone();
        String emoji = new String(Character.toChars(0x1F30A));
        type(screen, R.id.video_label_anret, repeat(emoji, 140));
        PublishTextLineView descCounter = screen.findViewById(R.id.ptlv_desc);
        assertFalse("140 counted characters fit", descCounter.isOffLimit());
        type(screen, R.id.video_label_anret, "ab");
        assertTrue(descCounter.isOffLimit());
        type(screen, R.id.video_label_title, repeat("t", 45));
        assertTrue(((PublishTextLineView) screen.findViewById(R.id.ptlv_title)).isOffLimit());
        JSONObject story = publish(screen);
        assertEquals(repeat("t", 40), story.getString("title"));
        String content = story.getString("content");
        assertTrue(content.codePointCount(0, content.length()) <= 140);
    }

    @Test
    public void restrictedVisibilityIsPublished() throws Exception {
        logIn(true);
        PublishActivity screen = open(GIF);
        exportDone();
        tap(screen, R.id.visiable_layout_rl);
        assertEquals(4, publish(screen).getInt("privacy"));
    }

    @Test
    public void draftIsSavedAndReopenedWithItsText() throws Exception {
        DraftModel draft = new DraftModel(timestamp);
        writeFile(draft.getVideoPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        writeJpeg(draft.getCoverPath());
        PublishActivity screen = open(GIF);
        exportDone();
        type(screen, R.id.video_label_anret, "Keep for later #weekend");
        tap(screen, R.id.draft_btn_iv);
        settle(700);
        assertTrue(screen.isFinishing());

        Field instance = DraftManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EventBus.getDefault().postSticky(new DraftEvent(DraftManager.getInstance().getFirstDraft()));
        PublishActivity reopened = open(publishIntent(GIF, 3, 720, 1280));
        assertEquals("Keep for later #weekend", ((EditText) reopened.findViewById(R.id.video_label_anret)).getText().toString());
    }

    private static String repeat(String s, int times) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
