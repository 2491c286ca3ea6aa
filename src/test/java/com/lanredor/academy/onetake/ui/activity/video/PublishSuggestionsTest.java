/*
 * Types into the description and checks the suggestion lists that the publish screen fills as it
 * searches. A # opens the tag list and an @ opens the user list. names reads each row's tag name
 * or user path, and footer reads the list's private footer to see whether more pages remain.
 * Picking a row replaces the typed fragment with the full name and a space, and the pick is stored
 * locally.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.location.EventPoster;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.widgets.loading.FooterController;
import com.lanredor.academy.onetake.widgets.loading.PageFooterListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Hashtag and @mention suggestions: typed in the description, searched on the stand-in backend. */
public class PublishSuggestionsTest extends PublishTestBase {

    @Test
    public void hashtagIsSearchedPickedAndKeptInTheLocalTags() throws Exception {
        PublishActivity screen = open(GIF);
        type(screen, R.id.video_label_anret, "Morning #trav");
        ListView list = screen.findViewById(R.id.publish_function_one_lv);
        // At least three rows: the typed name and two tags.
        settleUntil("tags found", () -> list.getAdapter().getCount() >= 3);
        // the typed name first, then the backend's tags holding it by count, each once; one page
        assertEquals("[trav, travelgram, travel]", names(list));
        assertEquals(FooterController.FooterState.TheEnd, footer(list));
        // Row 2 is travel; the click replaces #trav with it.
        list.performItemClick(null, 2, 2);
        assertEquals("Morning #travel ", text(screen, R.id.video_label_anret));
        // The tag is stored later, so the check waits for it.
        settleUntil("the picked tag kept", () -> !EventPoster.searchLocalTags("travel").isEmpty());
    }

    @Test
    public void mentionIsSearchedWithTheFollowingFirstAndPagedByTheBackend() throws Exception {
        PublishActivity screen = open(GIF);
        // @n matches three users, and the Idle footer shows that the list can load more.
        type(screen, R.id.video_label_anret, "With @n");
        ListView list = screen.findViewById(R.id.user_following_plistview);
        settleUntil("users found", () -> list.getAdapter().getCount() >= 3);
        assertEquals("[anna_lens, annika, ben_frames]", names(list));
        assertEquals("more pages on the backend", FooterController.FooterState.Idle, footer(list));

        // The asserts expect this to extend the query to @na, which matches two users with no more
        // pages.
        type(screen, R.id.video_label_anret, "a");
        settleUntil("users found", () -> names(list).equals("[anna_lens, hannah.takes]"));
        assertEquals("the backend's last page", FooterController.FooterState.TheEnd, footer(list));
        list.performItemClick(null, 0, 0);
        assertEquals("With @anna_lens ", text(screen, R.id.video_label_anret));
        // The picked user's data is stored in the users table.
        assertTrue(BatchUserDao.loadAllUserItems().toString(), BatchUserDao.loadAllUserItems().size() > 0);
    }

    private static String text(PublishActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Tag rows give their tagName and user rows their path; other items are skipped.
            if (item instanceof com.lanredor.academy.onetake.bean.tag.PublishTagBean) {
                names.add(((com.lanredor.academy.onetake.bean.tag.PublishTagBean) item).tagName);
            } else if (item instanceof com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity) {
                names.add(((com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity) item).getPath());
            }
        }
        return names.toString();
    }

    private static FooterController.FooterState footer(ListView list) {
        try {
            // The footer field is private to PageFooterListView, so it is read by reflection.
            Field footer = PageFooterListView.class.getDeclaredField("footer");
            footer.setAccessible(true);
            return ((FooterController) footer.get(list)).getState();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of passing unnoticed.
            throw new AssertionError(e);
        }
    }
}
