/*
 * Drives HomeTabActivity through Robolectric: tab taps, the capture button, back presses, and the
 * events other screens post on the default EventBus. Those events include TabSwitchEvent for the
 * album bar, ActivityEvent for in-app messages and permission results for settings dialogs. settle
 * waits let fades and messages run their course. Album button taps are caught by registering the
 * test itself on the bus. Started screens and dialogs are read back through shadowOf and
 * ShadowDialog.
 */
package com.lanredor.academy.onetake.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.ActivityEvent;
import com.lanredor.academy.onetake.event.AlbumActionEvent;
import com.lanredor.academy.onetake.event.TabSwitchEvent;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen, driven by taps and by the events the rest of the app posts to it.
 */
public class HomeTabActivityTest extends OneTakeTestBase {

    /**
     * ARGB ints as returned by getCurrentTextColor: the selected tab's label is BLACK and the
     * other is TAB_GREY.
     */
    private static final int BLACK = 0xFF000000;
    private static final int TAB_GREY = 0xFF9B9B9B;
    /**
     * Arrays passed straight to onRequestPermissionsResult as the system's answer, paired with the
     * request codes 102 for storage and 104 for location.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /**
     * Filled by onEvent only while the test is registered; each entry is the action, a space, then
     * the name.
     */
    private final List<String> albumActions = new ArrayList<>();

    /**
     * de.greenrobot's EventBus finds handlers by the public method name onEvent and the event's
     * type, so this method must stay public and keep that name.
     */
    public void onEvent(AlbumActionEvent event) {
        albumActions.add(event.action + " " + event.name);
    }

    @Test
    public void tappingATabSelectsIt() {
        HomeTabActivity home = openHome().get();
        tap(home, R.id.tab_explore_layout_rl);
        // currentTab 1 is explore and 0 is following.
        assertEquals(1, home.currentTab);
        assertEquals(BLACK, textColor(home, R.id.tab_explore_tv));
        assertEquals(TAB_GREY, textColor(home, R.id.tab_following_tv));

        tap(home, R.id.tab_following_layout_rl);
        assertEquals(0, home.currentTab);
        assertEquals(BLACK, textColor(home, R.id.tab_following_tv));
        assertEquals(TAB_GREY, textColor(home, R.id.tab_explore_tv));
    }

    @Test
    public void captureOpensTheCameraFromHome() {
        // With the intro marked as shown, the capture tap goes straight to the camera; compare the
        // next test.
        PreferenceUtils.markFirstIntroShown();
        HomeTabActivity home = openHome().get();
        tap(home, R.id.tab_capture_layout_rl);

        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity2.class.getName(), camera.getComponent().getClassName());
        // The camera opens with camera id 0 and a bundle of defaults. SelectedAlbum is read with
        // default -1 to tell 0 from absent, and the tag, user and timestamp are empty strings.
        assertEquals(0, camera.getIntExtra("CameraIdIntent", -1));
        Bundle bundle = camera.getBundleExtra("BundleIntent");
        assertEquals("FromHome", bundle.getString("ActivityFromBundle"));
        assertEquals(0L, bundle.getLong("SelectedAlbum", -1));
        assertEquals("", bundle.getString("TagNameBundle"));
        assertEquals("", bundle.getString("FromUserNameBundle"));
        assertEquals("", bundle.getString("FromCurrentTimeStampBundle"));
        // The camera screen slides up over home.
        assertEquals(R.anim.activity_up_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void captureTappedOverTheIntroClosesTheIntroFirst() throws Exception {
        HomeTabActivity home = openHome().get();
        // Past the fade-in, so the intro is fully shown and takes the tap.
        settle(400);
        tap(home, R.id.tab_capture_layout_rl);
        // The tap only starts closing the intro; the camera starts once the intro is gone, 300 ms
        // later.
        assertNull(shadowOf(home).getNextStartedActivity());

        settle(300);
        assertEquals(View.GONE, home.findViewById(R.id.first_into_app_rl).getVisibility());
        assertEquals(VideoActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNothingOpenMovesTheAppToTheBackground() {
        HomeTabActivity home = openHome().get();
        home.onBackPressed();
        // Moves the task to the back without finishing, so the same activity is kept.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backWithTheAlbumBarOpenKeepsTheAppInFront() throws Exception {
        HomeTabActivity home = openHome().get();
        albumBar(1);
        settle(300);
        // The open album bar takes the back press, so the task stays in front.
        home.onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void theAlbumBarShowsAndHidesWhenTheAlbumSaysSoAndItsButtonsReachTheAlbum() throws Exception {
        HomeTabActivity home = openHome().get();
        View bar = home.findViewById(R.id.album_select_bar_root_rl);
        // Action 1 from FromUser shows the bar, and 300 ms lets its fade-in reach alpha 1.
        albumBar(1);
        settle(300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);

        // Registered only around the taps, and unregistered in finally so the test object is never
        // left on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            tap(home, R.id.album_select_bar_add_rl);
            tap(home, R.id.album_select_bar_save_rl);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Add posts action 1 and save posts action 2, both named FromUser.
        assertEquals(List.of("1 FromUser", "2 FromUser"), albumActions);

        // Action 0 hides the bar.
        albumBar(0);
        settle(300);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theAlbumBarShowsAddingAndSavingWhileTheyRun() {
        HomeTabActivity home = openHome().get();
        View addProgress = home.findViewById(R.id.album_select_bar_add_progress);
        View save = home.findViewById(R.id.album_select_bar_save_rl);
        TextView saveLabel = home.findViewById(R.id.album_select_bar_save_anrtv);

        // Checked with no settling, right after each post. Action 3 shows the add progress in
        // place of the icon, and 2 reverses that.
        albumBar(3);
        assertEquals(View.VISIBLE, addProgress.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.album_select_bar_add_icon_iv).getVisibility());
        albumBar(2);
        assertEquals(View.GONE, addProgress.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.album_select_bar_add_icon_iv).getVisibility());

        // Action 7 shows the save progress, switches the label to TEXT_PREPARING and disables
        // save; 6 hides the progress, restores BUTTON_SAVE_TO_PHONE and enables save.
        albumBar(7);
        assertEquals(View.VISIBLE, home.findViewById(R.id.album_select_bar_save_progress).getVisibility());
        assertEquals(home.getString(R.string.TEXT_PREPARING), saveLabel.getText().toString());
        assertFalse(save.isEnabled());
        albumBar(6);
        assertEquals(View.GONE, home.findViewById(R.id.album_select_bar_save_progress).getVisibility());
        assertEquals(home.getString(R.string.BUTTON_SAVE_TO_PHONE), saveLabel.getText().toString());
        assertTrue(save.isEnabled());
    }

    @Test
    public void onlyTheUsersAlbumDrivesTheBar() throws Exception {
        HomeTabActivity home = openHome().get();
        TabSwitchEvent other = new TabSwitchEvent();
        // The same action as albumBar(1) but from another source, which the bar ignores.
        other.source = "FromOther";
        other.action = 1;
        EventBus.getDefault().post(other);
        settle(300);
        assertEquals(View.GONE, home.findViewById(R.id.album_select_bar_root_rl).getVisibility());
    }

    @Test
    public void shareResultsAndSavedGifsAreToldInAppMessages() throws Exception {
        HomeTabActivity home = openHome().get();
        // Each result shows one message in turn; 2.1 s lets it go before the next. After the last
        // one, no message view is left.
        result(true, R.string.SOCIAL_WEIBO);
        assertEquals("Shared to Weibo", message(home));
        settle(2100);
        result(false, R.string.SOCIAL_TWITTER);
        assertEquals("Could not share to Twitter", message(home));
        settle(2100);
        result(true, R.string.ALERT_GIF_SAVED);
        assertEquals("GIF saved", message(home));
        settle(2100);
        assertNull(home.findViewById(android.R.id.message));
    }

    @Test
    public void aResultArrivingWhileAwayIsToldOnReturn() {
        ActivityController<HomeTabActivity> controller = openHome();
        // While paused, the screen holds the result instead of showing it, and resume shows it.
        controller.pause();
        result(true, R.string.SOCIAL_WEIBO);
        assertNull(controller.get().findViewById(android.R.id.message));

        controller.resume();
        assertEquals("Shared to Weibo", message(controller.get()));
    }

    @Test
    public void deniedStorageOrLocationOffersTheAppSettings() {
        HomeTabActivity home = openHome().get();
        // Each denial opens a dialog with its own title; confirm checks that dialog and opens the
        // settings.
        home.onRequestPermissionsResult(102, STORAGE, DENIED);
        confirm(home, "Storage access");
        home.onRequestPermissionsResult(104, LOCATION, DENIED);
        confirm(home, "Location access");
        // After a trip to the settings, a new denial asks again.
        home.onRequestPermissionsResult(104, LOCATION, DENIED);
        confirm(home, "Location access");
    }

    @Test
    public void grantedStorageAsksNothingButACancelledRequestCountsAsDenied() {
        HomeTabActivity home = openHome().get();
        // A granted storage result shows no dialog.
        home.onRequestPermissionsResult(102, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Empty arrays, as a cancelled request gives, count as a denial and show the dialog.
        home.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aCancelledLocationDialogIsNotShownAgain() {
        HomeTabActivity home = openHome().get();
        home.onRequestPermissionsResult(104, LOCATION, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without opening settings.
        dialog.findViewById(R.id.cancel_layout_fl).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onRequestPermissionsResult(104, LOCATION, DENIED);
        // The count stays at 1: a later location denial shows no new dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * FromUser is the only source the bar follows.
     */
    private static void albumBar(int action) {
        TabSwitchEvent event = new TabSwitchEvent();
        event.source = "FromUser";
        event.action = action;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the result a share or save reports; success picks the wording and messageResId names
     * the subject. For example, true with ALERT_GIF_SAVED shows "GIF saved".
     */
    private static void result(boolean success, int messageResId) {
        ActivityEvent event = new ActivityEvent();
        event.success = success;
        event.messageResId = messageResId;
        EventBus.getDefault().post(event);
    }

    private static String message(HomeTabActivity home) {
        // Call only while a message shows; once it is gone, findViewById returns null.
        return ((TextView) home.findViewById(android.R.id.message)).getText().toString();
    }

    /** The latest dialog has the title; its confirm opens this app's settings page and closes it. */
    private static void confirm(HomeTabActivity home, String title) {
        // Besides the title, checks that confirm opens the settings page of this app's own package
        // through a package: URI.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title_ltv)).getText().toString());
        dialog.findViewById(R.id.confirm_layout_fl).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    private static int textColor(HomeTabActivity home, int id) {
        // Reads the label's current color for comparison with BLACK and TAB_GREY.
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }
}
