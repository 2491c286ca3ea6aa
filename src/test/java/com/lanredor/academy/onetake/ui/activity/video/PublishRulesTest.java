/*
 * Checks the publish screen's counted text limits, restricted visibility and draft saving through
 * its widgets, reading what the publish job sends as JSON. Lengths count code points, so an emoji
 * that takes two chars counts once, and an overlong title or description is cut when published.
 * The draft test resets DraftManager's singleton to read the saved draft back as a new process
 * would.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules the publish jobs rest on: counted lengths, visibility, drafts. */
public class PublishRulesTest extends PublishTestBase {

    @Test
    public void descriptionAndTitleAreCountedByCharacterAndCutToTheirLimits() throws Exception {
        PublishActivity screen = open(LONG_VIDEO);
        // A code point above 0xFFFF, which takes two chars in a Java string.
        String emoji = new String(Character.toChars(0x1F30A));
        type(screen, R.id.video_label_anret, repeat(emoji, 140));
        PublishTextLineView descCounter = screen.findViewById(R.id.ptlv_desc);
        // 140 of them are 280 chars but only 140 code points.
        assertFalse("140 counted characters fit", descCounter.isOffLimit());
        // The asserts expect this typing to add to the text, so 142 counted characters go past the
        // limit.
        type(screen, R.id.video_label_anret, "ab");
        assertTrue(descCounter.isOffLimit());
        type(screen, R.id.video_label_title, repeat("t", 45));
        assertTrue(((PublishTextLineView) screen.findViewById(R.id.ptlv_title)).isOffLimit());
        JSONObject story = publish(screen);
        // 45 characters were typed and 40 are kept.
        assertEquals(repeat("t", 40), story.getString("title"));
        String content = story.getString("content");
        assertTrue(content.codePointCount(0, content.length()) <= 140);
    }

    @Test
    public void restrictedVisibilityIsPublished() throws Exception {
        PublishActivity screen = open(GIF);
        tap(screen, R.id.visiable_layout_rl);
        // One tap on the row publishes privacy 4.
        assertEquals(4, publish(screen).getInt("privacy"));
    }

    @Test
    public void draftIsSavedWithItsText() throws Exception {
        PublishActivity screen = open(GIF);
        type(screen, R.id.video_label_anret, "Keep for later #weekend");
        tap(screen, R.id.draft_btn_iv);
        settle(700);
        assertTrue(screen.isFinishing());

        // as a new process reads the drafts
        ReflectionHelpers.setStaticField(DraftManager.class, "instance", null);
        DraftModel draft = DraftManager.getInstance().getFirstDraft();
        // The draft is keyed by the story's timestamp.
        assertEquals(timestamp, draft.getDraftId());
        assertEquals("Keep for later #weekend", draft.getStoryModel().getContent());
    }

    @Test
    public void aPhotoStoryIsNotReportedAsADraftAndTheScreenStaysOpen() throws Exception {
        // A photo story lacks the video, thumbnail and GIF files a draft is saved from.
        PublishActivity screen = open(PHOTO);
        tap(screen, R.id.draft_btn_iv);
        settle(700);
        // Publish stays enabled and the draft button still shows.
        assertFalse("closed as if saved", screen.isFinishing());
        assertTrue(screen.findViewById(R.id.publish_btn_anbtv).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.draft_btn_iv).getVisibility());
    }

    private static String repeat(String s, int times) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
