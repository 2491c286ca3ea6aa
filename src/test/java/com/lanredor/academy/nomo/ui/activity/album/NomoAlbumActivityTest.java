/*
 * Covers the album activity that the camera flips into: the flip transition both ways, the grid's
 * layout, selection and deletion, and copying developed photos back to the gallery. Each test
 * first takes photos through the camera, so the grid's contents follow from those shots. In the
 * grid, type 2 sits at both ends, type 3 is the describe tile at position 1 until tapped, and type
 * 1 marks each photo, newest first. The helpers at the end read these types and the photo
 * timestamps back.
 */
package com.lanredor.academy.nomo.ui.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.ui.activity.NomoCameraActivity;
import com.lanredor.academy.nomo.ui.activity.album.adapter.AlbumPhotoAdapter;
import com.lanredor.academy.nomo.ui.activity.flip.Rotate3dAnimation;
import com.olivestonelab.deecon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class NomoAlbumActivityTest extends NomoTestCase {

    @Test
    public void thePreviewIconClosesTheCoverAndFlipsIntoTheAlbum() throws Exception {
        NomoCameraActivity camera = startCamera();
        shoot(camera);

        // Once the album is started, the cover is back at translation 0 and camera_root carries
        // the flip animation.
        tap(camera.findViewById(R.id.camera_preview));
        await("the camera starts the album", () -> shadowOf(camera).peekNextStartedActivity() != null);
        assertEquals(0f, camera.findViewById(R.id.camera_cover_view).getTranslationY(), 0f);
        assertTrue(camera.findViewById(R.id.camera_root).getAnimation() instanceof Rotate3dAnimation);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(NomoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        // Masking checks only this bit, so other flags on the intent don't matter; the flag turns
        // off the system's activity transition, leaving the Rotate3dAnimation on each side as the
        // visible change.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertEquals("from_camera", intent.getStringExtra("data_from"));

        // Started from the captured intent, so data_from and the other extras reach the album as
        // the camera sent them.
        NomoAlbumActivity album = start(NomoAlbumActivity.class, intent);
        assertTrue(album.findViewById(android.R.id.content).getAnimation() instanceof Rotate3dAnimation);
    }

    @Test
    public void theGridHoldsPlaceholdersTheDescribeTileUntilTappedAndThePhotosNewestFirst() throws Exception {
        NomoCameraActivity camera = startCamera();
        PhotoEntity older = shoot(camera);
        PhotoEntity newer = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);

        // Two photos give [2, 3, 1, 1, 2]: type 2 at each end, the describe tile at position 1,
        // then one 1 per photo.
        assertEquals(Arrays.asList(2, 3, 1, 1, 2), viewTypes(album));
        // The later shot comes first.
        assertEquals(Arrays.asList(newer.getTimestamp(), older.getTimestamp()), photoTimestamps(album));

        // Tapping the describe tile at position 1 removes it.
        tap(tile(album, 1));
        assertEquals(Arrays.asList(2, 1, 1, 2), viewTypes(album));
        // A fresh album started from the same intent still lacks the tile, so the dismissal
        // outlives the activity.
        NomoAlbumActivity again = start(NomoAlbumActivity.class, album.getIntent());
        assertEquals(Arrays.asList(2, 1, 1, 2), viewTypes(again));
    }

    @Test
    public void aLongPressSelectsAndDeleteRemovesThePhotoFromGridCacheAndStorage() throws Exception {
        NomoCameraActivity camera = startCamera();
        PhotoEntity kept = shoot(camera);
        PhotoEntity deleted = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        View delete = album.findViewById(R.id.delete_btn);

        // Newest first puts deleted, the later shot, at position 2; performLongClick returns true
        // only when the long click was handled.
        assertTrue(tile(album, 2).performLongClick());
        settle(300);
        assertEquals(View.VISIBLE, tile(album, 2).findViewById(R.id.album_item_select_iv).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.close_btn).getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertTrue(delete.isEnabled());

        tap(delete);
        settle(1000);
        // The delete removes the photo from the grid, from PhotoCache's list for cache 1 and, with
        // its timestamp folder, from disk, while the kept photo's file stays.
        assertEquals(Arrays.asList(kept.getTimestamp()), photoTimestamps(album));
        assertEquals(1, PhotoCache.getInstance().getPhotos(1).size());
        assertFalse(new File(PhotoCache.getCachePath(1) + deleted.getTimestamp()).exists());
        assertTrue(new File(kept.getBean().getPath()).exists());
        assertEquals(View.GONE, delete.getVisibility());
        // With one photo left the album stays open, unlike the last-photo case below.
        assertFalse(album.isFinishing());
    }

    @Test
    public void closeAndBackCancelTheSelectionAndKeepThePhotos() throws Exception {
        NomoCameraActivity camera = startCamera();
        shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        View check = tile(album, 2).findViewById(R.id.album_item_select_iv);

        tile(album, 2).performLongClick();
        settle(300);
        tap(album.findViewById(R.id.close_btn));
        settle(300);
        assertEquals(View.GONE, check.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.delete_btn).getVisibility());

        tile(album, 2).performLongClick();
        settle(300);
        // Back while selecting cancels the selection instead of closing the album.
        album.onBackPressed();
        settle(300);
        assertEquals(View.GONE, tile(album, 2).findViewById(R.id.album_item_select_iv).getVisibility());
        assertFalse(album.isFinishing());
        assertEquals(1, photoTimestamps(album).size());
    }

    @Test
    public void deletingTheLastPhotoFlipsBackToACameraWithoutThumbnail() throws Exception {
        NomoCameraActivity camera = startCamera();
        shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        // Removing the describe tile first makes position 1 the only photo.
        tap(tile(album, 1));

        tile(album, 1).performLongClick();
        settle(300);
        tap(album.findViewById(R.id.delete_btn));

        // Deleting the last photo flips the album root, and the album finishes after that flip.
        assertTrue(album.findViewById(R.id.nomo_album_root).getAnimation() instanceof Rotate3dAnimation);
        await("the album closes after its flip", album::isFinishing);
        uncover(camera);
        // Back on the camera, no thumbnail is shown, matching the now empty cache.
        assertEquals(View.GONE, camera.findViewById(R.id.preview_icon).getVisibility());
        assertTrue(PhotoCache.getInstance().getPhotos(1).isEmpty());
    }

    @Test
    public void theCameraButtonFlipsBackToTheCameraWhichOpensAgain() throws Exception {
        NomoCameraActivity camera = startCamera();
        shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);

        View cameraRoot = camera.findViewById(R.id.camera_root);
        // The animation left on camera_root by the flip into the album, kept so the flip back can
        // be told apart from it.
        Animation flippedAway = cameraRoot.getAnimation();

        tap(album.findViewById(R.id.camera_return_btn));
        assertTrue(album.findViewById(R.id.nomo_album_root).getAnimation() instanceof Rotate3dAnimation);
        await("the album closes after its flip", album::isFinishing);

        uncover(camera);
        // A different Rotate3dAnimation instance shows the camera ran a new flip back in.
        assertNotSame("the camera flips back in", flippedAway, cameraRoot.getAnimation());
        assertTrue(cameraRoot.getAnimation() instanceof Rotate3dAnimation);
        awaitViewfinder(camera);
        // The thumbnail stays, because the photo was not deleted.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.preview_icon).getVisibility());
    }

    @Test
    public void aDevelopedPhotoMissingFromTheGalleryIsCopiedThereAgainWhenTheAlbumOpens() throws Exception {
        NomoCameraActivity camera = startCamera();
        PhotoEntity photo = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        accelerometer(album);
        tap(tile(album, 2));
        settle(500);
        // After the tap on the photo tile and the shake, the copy is expected under the media
        // root, named by the photo's timestamp.
        shake(album, 45);
        File copy = new File(StoragePaths.getMediaRootDir() + photo.getTimestamp() + ".jpg");
        await("the developed photo is copied out", copy::exists);
        settle(500);
        assertTrue(copy.delete());
        // With the copy deleted and the scanner's record reset, only a scan made by the next album
        // start can pass the wait below.
        ShadowMediaScannerConnection.reset();

        start(NomoAlbumActivity.class, album.getIntent());
        await("the photo is copied to the gallery again",
                () -> ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
        // The copy's length equals that of the photo's own file, so the whole photo was copied
        // again.
        assertEquals(new File(photo.getBean().getPath()).length(), copy.length());
    }

    /**
     * Reads the view type the adapter reports at every position, placeholders and the describe
     * tile included.
     */
    private static List<Integer> viewTypes(NomoAlbumActivity album) {
        List<Integer> types = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = grid(album).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private static List<Long> photoTimestamps(NomoAlbumActivity album) {
        List<Long> timestamps = new ArrayList<>();
        for (PhotoEntity item : ((AlbumPhotoAdapter) grid(album).getAdapter()).getItems()) {
            // Keeps only items whose own view type is 1, the photos, in adapter order.
            if (item.getItemViewType() == 1) {
                timestamps.add(item.getTimestamp());
            }
        }
        return timestamps;
    }
}
