/*
 * Tests the album's full-screen photo viewer. Each test shoots one photo from the camera screen,
 * opens the album, taps a tile and then checks the viewer. The viewer is a direct child of the
 * album's content view and stays hidden until that tap. Shakes count towards the photo's
 * development. A developed photo is copied to the public media folder and can be handed to the
 * share sheet through a file provider.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.nomo.NomoTestCase;
import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.ui.activity.NomoCameraActivity;
import com.lanredor.academy.nomo.ui.activity.album.NomoAlbumActivity;
import com.olivestonelab.deecon.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class ImageWatcherTest extends NomoTestCase {

    @Test
    public void aTappedPhotoOpensFullScreenAndBackClosesIt() throws Exception {
        NomoCameraActivity camera = startCamera();
        shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        ImageWatcher viewer = viewer(album);
        // Before any tap the viewer is in the layout but gone.
        assertEquals(View.GONE, viewer.getVisibility());

        tap(tile(album, 2));
        settle(500);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The viewer's second child is the pager. It holds a single page because this test shot
        // only one photo.
        ViewPager pages = (ViewPager) viewer.getChildAt(1);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.album_photo_iv).getVisibility());

        // Back is taken by the open viewer first: the viewer hides and the album stays on screen
        // instead of finishing.
        album.onBackPressed();
        settle(1000);
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(album.isFinishing());
    }

    @Test
    public void shakingDevelopsThePhotoItsCoverFadingThenItIsCopiedToThePublicFolder() throws Exception {
        NomoCameraActivity camera = startCamera();
        PhotoEntity photo = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        accelerometer(album);
        ImageWatcher viewer = viewer(album);
        tap(tile(album, 2));
        settle(500);
        View cover = viewer.findViewById(R.id.album_photo_cover_iv);
        View share = viewer.findViewById(R.id.album_share_iv_parent);
        assertEquals(View.GONE, share.getVisibility());

        shake(album, 10);
        settle(500);
        // Each shake counts as 2 s of the 90 s development time, added to the real time since the
        // shot. For example, a photo shot 1 s ago with 10 shakes gives (1000 + 20000) / 90000 ≈
        // 0.233, so the cover's alpha should be about 0.767. The 0.015 tolerance absorbs the half
        // second of settling (0.5 / 90 ≈ 0.006).
        float developed = (System.currentTimeMillis() - photo.getTimestamp() + 10 * 2000) / 90000f;
        assertEquals("10 shakes take 20 s off the 90", 1f - developed, cover.getAlpha(), 0.015f);
        // While the cover is still partly opaque the photo does not count as valid.
        assertFalse(photo.isPhotoIsValid());

        // With 10 + 35 = 45 shakes, 45 × 2 s covers the whole 90 s, so the cover reaches alpha 0
        // and the share button appears.
        shake(album, 35);
        settle(500);
        assertTrue(photo.isPhotoIsValid());
        assertEquals(0f, cover.getAlpha(), 0f);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The public copy is named after the photo's timestamp and placed in the media root.
        String copy = new File(StoragePaths.getMediaRootDir() + photo.getTimestamp() + ".jpg").getAbsolutePath();
        // The copy is not there at once, so the test waits until the media scanner shadow has
        // recorded that exact path.
        await("the developed photo is copied out", () -> ShadowMediaScannerConnection.getSavedPaths().contains(copy));
        // The copy's length must equal the length of the photo's own file.
        assertEquals(new File(photo.getBean().getPath()).length(), new File(copy).length());
    }

    @Test
    public void shareHandsTheDevelopedPhotoToTheShareSheet() throws Exception {
        NomoCameraActivity camera = startCamera();
        PhotoEntity photo = shoot(camera);
        NomoAlbumActivity album = openAlbum(camera);
        accelerometer(album);
        ImageWatcher viewer = viewer(album);
        tap(tile(album, 2));
        settle(500);
        // As in the test above, 45 shakes develop the photo fully, which makes the share button
        // visible.
        shake(album, 45);
        settle(500);

        tap(viewer.findViewById(R.id.album_share_iv));
        // The progress bar shows straight after the tap, before the chooser has started, which is
        // why the chooser is awaited.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.album_share_pb).getVisibility());
        await("the share sheet opens", () -> shadowOf(album).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI of the app's own file provider (package name +
        // ".fileprovider"), not a file path.
        assertEquals(album.getPackageName() + ".fileprovider", stream.getAuthority());
        File exported = new File(StoragePaths.getCacheFile(photo.getTimestamp() + ".jpg"));
        // The shared URI points at the exported cache file, and that file must be as long as the
        // photo's file.
        assertTrue(stream.getPath().endsWith("/.cache/" + exported.getName()));
        assertEquals(new File(photo.getBean().getPath()).length(), exported.length());
    }

    /**
     * Returns the first ImageWatcher among the direct children of the album's content view.
     * Failing with an AssertionError makes a missing viewer a clear test failure rather than a
     * null pointer later on.
     */
    private static ImageWatcher viewer(NomoAlbumActivity album) {
        ViewGroup content = album.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageWatcher) {
                return (ImageWatcher) content.getChildAt(i);
            }
        }
        throw new AssertionError("the album has no viewer");
    }
}
