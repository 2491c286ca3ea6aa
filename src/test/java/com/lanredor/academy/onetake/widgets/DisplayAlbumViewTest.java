/*
 * Fills the shadow media store through MediaStoreRows, opens the capture screen's album panel, and
 * checks what DisplayAlbumView lists and what a tapped photo starts. Each test begins from an
 * empty store, no AlbumTest folder on storage and no AlbumLoader instance, so nothing one test
 * loaded shows up in the next. A picked photo goes through OpenPictureThread. Its EXIF reading,
 * its decoding and the screen it opens are checked through the intents the capture screen starts,
 * the shared frames and LocationService.
 */
package com.lanredor.academy.onetake.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanredor.academy.onetake.AlbumLoader;
import com.lanredor.academy.onetake.MediaStoreRows;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.ui.activity.video.CaptureTestBase;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.SelectHeadPhotoActivity;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumFolderEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The album panel of the capture screen (its album entry, with no drafts saved): the device's
 * photos by folder, their selection, a photo picked for the edit screen or as a head photo, the
 * video grid, and the newest photo on the entry.
 */
public class DisplayAlbumViewTest extends CaptureTestBase {

    @Before
    public void emptyMediaStore() throws Exception {
        MediaStoreRows.install();
        deleteTree(new File(StoragePaths.externalStorageRoot + "/AlbumTest"));
        // Clears the static instance field of AlbumLoader by reflection, so the loader of an
        // earlier test is not reused.
        Field instance = AlbumLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void deleteTree(File file) {
        // Children are deleted first, since File.delete fails on a directory that is not empty.
        // listFiles gives null for a plain or missing file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** Opens the panel by the album entry; it shows the photos, all of them loaded. */
    private DisplayAlbumView openAlbum(VideoActivity2 capture, int photos) throws InterruptedException {
        View entry = capture.findViewById(R.id.capture_iv_draft_rl);
        settleUntil("the album entry shows", () -> entry.getVisibility() == View.VISIBLE);
        tap(capture, R.id.capture_iv_draft_rl);
        DisplayAlbumView album = capture.findViewById(R.id.capture_album_dav);
        // The number of cells in the grid must reach the number of photos expected, so each caller
        // states how many photos the panel lists.
        settleUntil("the photos are listed", () -> album.recyclerView.getChildCount() == photos);
        return album;
    }

    private static void tapCell(RecyclerView grid, int position, int viewId) {
        // Scrolls to the cell and runs the main looper so the cell is laid out; otherwise the view
        // holder could be null for a cell off screen.
        grid.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static List<String> folders(DisplayAlbumView album) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < album.folderAdapter.getItemCount(); i++) {
            AlbumFolderEntity folder = album.allFolders.get(i);
            // Each folder is given as name:sortOrder, in the adapter's order.
            names.add(folder.getName() + ":" + folder.sortOrder);
        }
        return names;
    }

    private Intent awaitStarted(VideoActivity2 capture, Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Polls the started activities until one appears, then checks that it is the screen
        // expected.
        settleUntil(screen.getSimpleName() + " opens", () -> (started[0] = shadowOf(capture).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void thePhotosAreBrowsedByFolderAndASelectionIsCleared() throws Exception {
        // The GIF d.gif is not listed: three cells are expected from four rows, and Shots lists
        // one photo.
        MediaStoreRows.addPhoto("AlbumTest/Camera", "a.jpg", 100, 64, 48);
        MediaStoreRows.addPhoto("AlbumTest/Camera", "b.jpg", 300, 64, 48);
        MediaStoreRows.addPhoto("AlbumTest/Shots", "c.jpg", 200, 64, 48);
        MediaStoreRows.addPhoto("AlbumTest/Shots", "d.gif", 400, 64, 48);
        DisplayAlbumView album = openAlbum(openCapture(), 3);
        assertEquals(List.of("Camera Roll:3", "Camera:2", "Shots:1"), folders(album));

        // The folder list: a tap shows that folder's photos.
        album.findViewById(R.id.album_folder_name_tv).performClick();
        settle(100);
        RecyclerView folderList = album.findViewById(R.id.album_folder_rv);
        // Position 2 of the folder list is Shots, whose one listed photo is c.jpg.
        folderList.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(100);
        assertEquals(1, album.recyclerView.getChildCount());
        assertTrue(album.selectionController.getItems().get(0).getPath().endsWith("c.jpg"));

        // Select mode: a tap selects; the overlay clears the selection.
        album.findViewById(R.id.album_select_tv).performClick();
        settle(100);
        // In select mode a tap on the cell selects it instead of opening it.
        tapCell(album.recyclerView, 0, R.id.video_info_layout_rl);
        assertEquals(1, album.selectedPictures.size());
        album.overlayView.performClick();
        settleUntil("the selection is cleared", () -> album.overlayView.getVisibility() == View.GONE);
        assertTrue(album.selectedPictures.isEmpty());
        assertEquals(0, album.selectionController.getItems().get(0).selected);

        // Loaded again (pulled down): the folders are not counted twice.
        album.loadPhotos();
        settle(500);
        assertEquals(List.of("Camera Roll:3", "Camera:2", "Shots:1"), folders(album));
    }

    @Test
    public void aPickedPhotoIsReadAndOpensTheEditScreen() throws Exception {
        String path = MediaStoreRows.addPhoto("AlbumTest/Camera", "gps.jpg", 100, 64, 48);
        ExifInterface exif = new ExifInterface(path);
        // Latitude 31 deg 12 min 0 s N gives 31 + 12/60 = 31.2. Longitude 121 deg 30 min 0 s W
        // gives -(121 + 30/60) = -121.5. These are the values checked against LocationService
        // below.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "31/1,12/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "121/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        // ROTATE_90 is stored on the picture as 270, reversed as in OpenPictureThread.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        VideoActivity2 capture = openCapture();
        DisplayAlbumView album = openAlbum(capture, 1);
        tapCell(album.recyclerView, 0, R.id.video_info_layout_rl);

        Intent edit = awaitStarted(capture, FilterActivity.class);
        // data_from 1 is what OpenPictureThread sets for FilterActivity, and
        // HasVideoLocationContent is true because the GPS values parsed.
        assertEquals(1, edit.getIntExtra("data_from", -1));
        assertTrue(edit.getBundleExtra("BundleIntent").getBoolean("HasVideoLocationContent"));
        assertEquals(270, album.allPictures.get(0).orientation);
        assertNotNull(GlobalConfig.getInstance().getVideoFrames());
        assertEquals(31.2, LocationService.getInstance().getLatestPoint().getLatitude(), 1e-4);
        assertEquals(-121.5, LocationService.getInstance().getLatestPoint().getLongitude(), 1e-4);
        // A second tap while the edit screen opens does nothing.
        tapCell(album.recyclerView, 0, R.id.video_info_layout_rl);
        settle(300);
        // startFilterOnMainThread cleared canClick and setSelectable before starting the screen,
        // and no second start may follow.
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void aPickedPhotoThatCannotBeDecodedTakesTheSpinnerAwayAndOpensNothing() throws Exception {
        String path = MediaStoreRows.addPhoto("AlbumTest/Camera", "broken.jpg", 100, 64, 48);
        // The file's bytes are replaced with text, so decoding gives no frames and
        // OpenPictureThread hides the dialog instead of starting a screen.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("not a picture".getBytes());
        }
        VideoActivity2 capture = openCapture();
        DisplayAlbumView album = openAlbum(capture, 1);
        tapCell(album.recyclerView, 0, R.id.video_info_layout_rl);

        // The spinner is the latest Dialog; it must first show and then go, with no screen
        // started.
        settleUntil("the spinner shows", () -> ShadowDialog.getLatestDialog() != null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        settleUntil("the spinner goes", () -> !spinner.isShowing());
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void inTheHeadPhotoFlowAPickedPhotoOpensTheCrop() throws Exception {
        String path = MediaStoreRows.addPhoto("AlbumTest/Camera", "me.jpg", 100, 64, 48);
        Intent intent = captureIntentFromHome();
        android.os.Bundle bundle = new android.os.Bundle();
        // The capture intent carries the head-photo bundle. The expected extras are those
        // OpenPictureThread writes when pickerSource is 2: the path, FromAvatar and the timestamp
        // 777.
        bundle.putString("ActivityFromBundle", "FromAvatar");
        bundle.putString("FromCurrentTimeStampBundle", "777");
        intent.putExtra("BundleIntent", bundle);
        // Permissions are granted before the capture screen starts, and 350 ms then let it settle.
        shadowOf(app()).grantPermissions(CAPTURE_PERMISSIONS);
        VideoActivity2 capture = startCapture(intent);
        settle(350);
        DisplayAlbumView album = openAlbum(capture, 1);
        tapCell(album.recyclerView, 0, R.id.video_info_layout_rl);

        Intent crop = awaitStarted(capture, SelectHeadPhotoActivity.class);
        assertEquals(path, crop.getStringExtra(SelectHeadPhotoActivity.selectPicturePathKey));
        assertEquals("FromAvatar", crop.getBundleExtra("BundleIntent").getString("ActivityFromBundle"));
        assertEquals("777", crop.getBundleExtra("BundleIntent").getString("FromCurrentTimeStampBundle"));
    }

    @Test
    public void theVideoGridShowsThePictureSynthesisEntryThenTheVideosOfTwoSecondsOrMore() throws Exception {
        // The last argument is the length in ms. 5000 ms is kept, while 1500 ms is under two
        // seconds and left out.
        MediaStoreRows.addVideo("AlbumTest/Movies", "v.mp4", 100, 5000);
        MediaStoreRows.addVideo("AlbumTest/Movies", "short.mp4", 200, 1500);
        DisplayAlbumView album = openAlbum(openCapture(), 0);
        album.findViewById(R.id.album_tab_video_tv).performClick();
        RecyclerView grid = album.findViewById(R.id.album_video_rv);
        // Two cells are expected: the picture synthesis entry at position 0, then v.mp4.
        settleUntil("the videos are listed", () -> grid.getChildCount() == 2);

        assertNotNull(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.enter_content_tv));
        TextView duration = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_duration_anrtv);
        // 5000 ms shows as minutes and seconds, 00:05.
        assertEquals("00:05", duration.getText().toString());
    }

    @Test
    public void theAlbumEntryShowsTheNewestPhoto() throws Exception {
        MediaStoreRows.addPhoto("AlbumTest/Camera", "old.jpg", 100, 64, 48);
        // The third argument orders the photos: 200 is newer than 100, so new.jpg comes first.
        String newest = MediaStoreRows.addPhoto("AlbumTest/Camera", "new.jpg", 200, 64, 48);
        VideoActivity2 capture = openCapture();
        View entry = capture.findViewById(R.id.capture_iv_draft_rl);
        settleUntil("the album entry shows", () -> entry.getVisibility() == View.VISIBLE);
        assertEquals(newest, AlbumLoader.getInstance().getFirstPhotoAlbum().getPath());
        // No video was added, so there is no first video album.
        assertNull(AlbumLoader.getInstance().getFirstVideoAlbum());
    }

    @Test
    public void atMostNinePhotosCanBeSelected() throws Exception {
        // Ten photos, one more than MAX_SELECTION lets through.
        for (int i = 0; i < 10; i++) {
            MediaStoreRows.addPhoto("AlbumTest/Camera", i + ".jpg", i, 16, 16);
        }
        DisplayAlbumView album = openAlbum(openCapture(), 10);
        album.findViewById(R.id.album_select_tv).performClick();
        settle(100);
        for (int i = 0; i < 10; i++) {
            // The tenth tap finds the limit reached and leaves that photo unselected.
            tapCell(album.recyclerView, i, R.id.multiple_select_view);
        }
        assertEquals(DisplayAlbumView.MAX_SELECTION, album.selectedPictures.size());
        assertEquals(0, album.selectionController.getItems().get(9).selected);
        // One let go: another can be selected.
        tapCell(album.recyclerView, 0, R.id.multiple_select_view);
        tapCell(album.recyclerView, 9, R.id.multiple_select_view);
        assertEquals(1, album.selectionController.getItems().get(9).selected);
    }

    @Test
    public void aGpsValueOfAnotherFormIsRefused() {
        try {
            // Only two parts are given, degrees and minutes, where the three-part form of the EXIF
            // values above is expected. OpenPictureThread catches this exception and marks the
            // photo as having no GPS data.
            new DisplayAlbumView(app()).parseGpsCoordinate("12/1,3/1", "N");
            throw new AssertionError("two parts read");
        } catch (IllegalArgumentException expected) {
            // a value of another form
        }
    }
}
