/*
 * Drives the home screen's first-run intro and its discover hint through timed settles, taps and
 * events. Both are checked again on a second HomeTabActivity opened in the same test, which shows
 * that a stored preference, not the activity's own state, keeps each one away once it has been
 * closed, hidden or made moot by signing in.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.DiscoverAlertEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import signin.SignInActivity;

/**
 * The first-run intro and the discover hint of the home screen, and the preference flags that
 * keep them from coming back.
 */
public class HomeFirstRunTest extends OneTakeTestBase {

    @Test
    public void theIntroFadesInOnTheFirstStartOnlyAndCloses() throws Exception {
        HomeTabActivity first = openHome().get();
        // 400 ms is past the fade-in, so the intro is fully opaque.
        settle(400);
        View intro = first.findViewById(R.id.first_into_app_rl);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertEquals(1f, intro.getAlpha(), 0f);

        tap(first, R.id.first_close_iv);
        // 300 ms lets the close run to GONE.
        settle(300);
        assertEquals(View.GONE, intro.getVisibility());

        // A second home opened in the same test reads the flag the close stored and keeps the
        // intro hidden.
        HomeTabActivity second = openHome().get();
        settle(400);
        assertEquals(View.GONE, second.findViewById(R.id.first_into_app_rl).getVisibility());
    }

    @Test
    public void theIntroCannotBeClosedWhileItFadesIn() throws Exception {
        HomeTabActivity home = openHome().get(); // the fade-in has begun
        // The tap lands during the fade-in and is ignored; 400 ms later the intro is still shown.
        tap(home, R.id.first_close_iv);
        settle(400);
        assertEquals(View.VISIBLE, home.findViewById(R.id.first_into_app_rl).getVisibility());
    }

    @Test
    public void theDiscoverHintShowsForLoggedOutUsersUntilTheAlbumHidesIt() throws Exception {
        HomeTabActivity home = openHome().get();
        View hint = home.findViewById(R.id.alert_discover_rl);
        // Without a sign-in, the hint shows as soon as home opens.
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Posting DiscoverAlertEvent on the default EventBus is how the album side hides the hint.
        EventBus.getDefault().post(new DiscoverAlertEvent());
        settle(300);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void loggedInUsersNeverSeeTheHintNotEvenAfterLoggingOut() {
        // Signing in as tester keeps home from showing the hint.
        signIn(new Intent(app(), SignInActivity.class), "tester");
        assertEquals(View.GONE, openHome().get().findViewById(R.id.alert_discover_rl).getVisibility());
        // the sign-in service's sign-out, which its stand-in does not offer
        app().getSharedPreferences("login_state_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("login_state", false).commit();
        // Still gone with login_state false, so signing in turns the hint off for good.
        assertEquals(View.GONE, openHome().get().findViewById(R.id.alert_discover_rl).getVisibility());
    }

    @Test
    public void tappingExploreDismissesTheHintForGood() throws Exception {
        HomeTabActivity home = openHome().get();
        // The explore tab dismisses the hint on its own, without any event.
        tap(home, R.id.tab_explore_layout_rl);
        settle(300);
        assertEquals(View.GONE, home.findViewById(R.id.alert_discover_rl).getVisibility());

        // A fresh home keeps it hidden, so the dismissal is stored.
        assertEquals(View.GONE, openHome().get().findViewById(R.id.alert_discover_rl).getVisibility());
    }
}
