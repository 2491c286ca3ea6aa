/*
 * Routes callers to screens through static methods. Each method either builds an Intent and starts
 * it, or, for a screen the app lacks, logs the request and returns without starting anything. The
 * three openLogin forms share one intent builder, so they carry the same target and extra and
 * differ only in how they start it. The other methods each build their own intent or player call.
 * Nothing is returned and nothing is kept between calls.
 */
package com.lanredor.academy.onetake.media;

import android.app.Activity;
import android.content.Intent;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.place.model.PoiList;
import com.lanredor.academy.onetake.ui.activity.video.LocationPickerActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayer;
import com.lanredor.academy.onetake.widgets.VideoView.LongVideo.JZVideoPlayerStandard;

import java.util.ArrayList;

/**
 * Starts the app's screens with their extras. A step whose screen this app does not have is
 * logged and leaves the caller where it is.
 */
public class ActivityNavigator {

    private static final String TAG = "ActivityNavigator";

    /**
     * The login step of the sign-in service (not part of this app; the build's stand-in is
     * signin.SignInActivity). Found by class name, so the app does not depend on it.
     */
    private static final String LOGIN_ACTIVITY = "signin.SignInActivity";

    /**
     * The album video screen (one video of the album grid) is not in this app.
     */
    public static void openAlbumVideo(Activity activity, VideoAlbumEntity entity, int pickMode, String fromPage) {
        // entity is read for the log, so it must not be null even though no screen opens.
        AppLogger.info(TAG, "no album video screen in this app, video " + entity.getPath());
    }

    /**
     * The picture synthesis screen (a GIF made from photos) is not in this app.
     */
    public static void openPictureSynthesis(Activity activity) {
        AppLogger.info(TAG, "no picture synthesis screen in this app");
    }

    /**
     * Sends a logged-out user to the login step.
     */
    public static void openLogin(Activity activity) {
        // The same as openLogin(activity, false).
        activity.startActivity(loginIntent(activity, false));
    }

    /**
     * As openLogin; fromPublish is handed on as the extra "from_publish".
     */
    public static void openLogin(Activity activity, boolean fromPublish) {
        activity.startActivity(loginIntent(activity, fromPublish));
    }

    /**
     * As openLogin, for a result under requestCode.
     */
    public static void openLogin(Activity activity, int requestCode, boolean fromPublish) {
        activity.startActivityForResult(loginIntent(activity, fromPublish), requestCode);
    }

    private static Intent loginIntent(Activity activity, boolean fromPublish) {
        Intent intent = new Intent();
        // The target is named by a string and paired with the caller's package, so it is looked up
        // only when the intent is started.
        intent.setClassName(activity, LOGIN_ACTIVITY);
        intent.putExtra("from_publish", fromPublish);
        return intent;
    }

    /**
     * The drafts list: the capture screen, which hosts it, opens with its drafts panel up. A
     * capture screen already below the caller is closed with the screens above it and opened
     * anew.
     */
    public static void openDrafts(Activity activity) {
        Intent intent = new Intent(activity, VideoActivity2.class);
        // Without FLAG_ACTIVITY_SINGLE_TOP an existing capture screen is finished and recreated,
        // so it receives "open_drafts" in its new starting intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("open_drafts", true);
        activity.startActivity(intent);
    }

    /**
     * Plays the video full screen over the caller (the app has no separate preview screen).
     * The clip range, media type and source are not needed for that: the file is the finished
     * video.
     */
    public static void openPreview(Activity activity, int position, String videoPath, String thumbnailUrl,
                                   long startTime, long duration, int mediaType, String from, String cacheKey) {
        // Only videoPath, thumbnailUrl and cacheKey reach the player; position, the clip range,
        // mediaType and from are dropped.
        JZVideoPlayer.startFullscreen(activity, 0, thumbnailUrl, cacheKey, JZVideoPlayerStandard.class, null, videoPath);
    }

    /**
     * The place picker: nearby places, invisible or coordinates-only location. The current choice
     * is handed on by its name and place; the picker needs no city code.
     */
    public static void openLocationPicker(Activity activity, String locationName, String cityCode, PoiList.Poi poi) {
        Intent intent = new Intent(activity, LocationPickerActivity.class);
        intent.putExtra(LocationPickerActivity.EXTRA_LOCATION_NAME, locationName);
        // The place travels as an extra of its own type so the picker can show the current choice;
        // cityCode is never put.
        intent.putExtra(LocationPickerActivity.EXTRA_POI, poi);
        activity.startActivity(intent);
    }

    /**
     * The album chooser is not in this app.
     */
    public static void openAlbumChooser(Activity activity) {
        AppLogger.info(TAG, "no album chooser screen in this app");
    }

    /**
     * The album page is not in this app.
     */
    public static void openAlbumDetail(Activity activity, long albumId, boolean editable) {
        // albumId and editable only reach the log, and no screen is started.
        AppLogger.info(TAG, "no album screen in this app, album " + albumId);
    }

    /**
     * The cover editor is not in this app.
     */
    public static void openCoverEditor(Activity activity, VideoCoverInfo coverInfo, ArrayList<LongVideosModel> longVideos,
                                       LongVideosModel longVideosModel) {
        AppLogger.info(TAG, "no cover editor screen in this app");
    }

    /**
     * The change-tags screen is not in this app.
     */
    public static void startChangeOfficialTag(Activity activity, ArrayList<OfficialTagBean> officialTags,
                                              ArrayList<OfficialTagBean> recommendedTags, ArrayList<OfficialTagBean> gpsTags,
                                              ArrayList<OfficialTagBean> localTags) {
        // The four tag lists are dropped; the caller stays where it is.
        AppLogger.info(TAG, "no change-tags screen in this app");
    }

    /**
     * The user profile is not in this app.
     */
    public static void openUserProfile(Activity activity, String userPath) {
        // userPath is not used, not even in the log.
        AppLogger.info(TAG, "no user profile screen in this app");
    }

    /**
     * A screen that finishes slides down over the one below, which stays still.
     */
    public static void applyExitAnimation(Activity activity) {
        // This works only when called right after finish() or startActivity(); at any other time
        // the transition is left unchanged.
        activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }
}
