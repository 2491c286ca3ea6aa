package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.common.event.LocationChangeEvent;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.widgets.TextView.PublishTextLineView;

import de.greenrobot.event.EventBus;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules the publish jobs rest on: counted lengths, the location carried, drafts. */
public class PublishRulesTest extends PublishTestBase {

    @Test
    public void descriptionAndTitleAreCountedByCharacterAndCutToTheirLimits() throws Exception {
        PublishActivity screen = open(LONG_VIDEO);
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
    public void chosenLocationIsCarriedIntoThePublishedStory() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PublishActivity screen = open(PHOTO);
        PoiList.Poi poi = new PoiList.Poi();
        poi.title = "Bund";
        poi.snippet = "Zhongshan East 1st Rd";
        poi.latitude = 31.24;
        poi.longitude = 121.49;
        EventBus.getDefault().post(new LocationChangeEvent("Bund", 2, 31.24, 121.49, poi));
        assertEquals("Bund", ((TextView) screen.findViewById(R.id.location_label_anrtv)).getText().toString());
        JSONObject location = publish(screen).getJSONObject("location");
        assertEquals(3, location.getInt("type"));
        assertEquals("Bund", location.getString("name"));
        assertEquals(121.49, location.getDouble("longitude"), 1e-6);
    }

    @Test
    public void hiddenLocationAndRestrictedVisibilityArePublished() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PublishActivity screen = open(GIF);
        EventBus.getDefault().post(new LocationChangeEvent("", 0, 0, 0, null));
        tap(screen, R.id.visiable_layout_rl);
        JSONObject story = publish(screen);
        assertEquals(1, story.getJSONObject("location").getInt("type"));
        assertEquals(4, story.getInt("privacy"));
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
        assertEquals(timestamp, draft.getDraftId());
        assertEquals("Keep for later #weekend", draft.getStoryModel().getContent());
    }

    private static String repeat(String s, int times) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < times; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
