/*
 * Opens a picked album picture for editing, on a worker thread. It shows the loading dialog, sends
 * the picture's EXIF tags, reads its orientation and GPS point from EXIF, and starts a location
 * lookup at that point. It then decodes the bitmap into VideoFrames, which it stores in
 * GlobalConfig, and hands an intent to the main thread to open either the head-photo picker or the
 * filter screen. State is shared with the DisplayAlbumView through its fields, which this thread
 * reads and writes directly.
 */
package com.lanredor.academy.onetake.widgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.media.ExifInterface;

import com.amap.api.services.core.LatLonPoint;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.PictureDecoder;
import com.lanredor.academy.onetake.VideoTools.VideoFrames;
import com.lanredor.academy.onetake.controller.TagApi;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.exif.ExifHelper;
import com.lanredor.academy.onetake.location.LocationService;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;
import com.lanredor.academy.onetake.ui.activity.video.SelectHeadPhotoActivity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;

import java.io.File;
import java.io.IOException;

/**
 * One instance serves one picture; albumView is the album screen whose creationDate, flags and
 * selection controller the run writes.
 */
class OpenPictureThread extends Thread {
    final DisplayAlbumView albumView;
    final AlbumPictureEntity picture;
    final File file;

    OpenPictureThread(final DisplayAlbumView albumView1, final AlbumPictureEntity picture, final File file) {
        super();
        albumView = albumView1;
        this.picture = picture;
        this.file = file;
    }

    @Override
    public void run() {
        super.run();

        // This method runs on a worker thread; the dialog itself is shown on the main thread.
        if (albumView.getActivity() != null) {
            albumView.getActivity().showLoadingDialog();
        }

        // An IOException here is only printed, and the tags are still sent from whatever the
        // helper holds.
        try {
            ExifHelper.getInstance().setFilePath(picture.getPath());
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        TagApi.sendTags(ExifHelper.getInstance().toJson());
        long lastModifiedTime = file.lastModified();
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // Only the four codes below set picture.orientation; any other code, including
            // ORIENTATION_UNDEFINED, leaves the entity's earlier value. Note that ROTATE_90 maps
            // to 270 and ROTATE_270 to 90.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (ExifInterface.ORIENTATION_NORMAL == orientation) {
                picture.orientation = 0;
            } else if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                picture.orientation = 270;
            } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                picture.orientation = 90;
            } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                picture.orientation = 180;
            }
            // All four GPS tags must be present; if any is missing, the picture gets no location
            // and is left unchecked.
            if (latitude == null || latitudeRef == null
                    || longitude == null || longitudeRef == null) {
                albumView.setNoGPSdata(picture);
            } else {
                try {
                    float latitudeF = albumView.parseGpsCoordinate(latitude, latitudeRef);
                    float longitudeF = albumView.parseGpsCoordinate(longitude, longitudeRef);
                    LatLonPoint point = new LatLonPoint(latitudeF, longitudeF);
                    // The file's age is counted in whole seconds and compared with 10800, which is
                    // three hours. A file modified four hours ago gives 14400 > 10800, so the
                    // place is refreshed. One modified 10800.9 s ago truncates to 10800, which is
                    // not greater, so a fresh lookup starts.
                    if (((System.currentTimeMillis() - lastModifiedTime) / 1000) > 3600 * 3) {
                        LocationService.getInstance().refreshLocationAt(point);
                    } else {
                        LocationService.getInstance().startLocationAt(point);
                    }
                    // The checked flag marks that a location was found; it later becomes the
                    // HasVideoLocationContent extra.
                    picture.setChecked(true);
                } catch (IllegalArgumentException exception) {
                    albumView.setNoGPSdata(picture);
                    exception.printStackTrace();
                }
            }
        } catch (IOException exception) {
            DebugLogger.logException("PtrAlbumViewLayout", exception);
            albumView.setNoGPSdata(picture);
            exception.printStackTrace();
        }
        // creationDate is kept in seconds, for example 7250 ms becomes 7.
        albumView.creationDate = lastModifiedTime / 1000;
        AppLogger.info("creation_date", (Object) String.format("lastModifiedTime : %s , mCreationDate : %s ", lastModifiedTime, albumView.creationDate));
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        PictureDecoder decoder = new PictureDecoder(bitmap, 2, picture.orientation);
        DecoderSession session = DecoderSession.create("videodecode");
        VideoFrames frames = decoder.decode(session);
        // The bitmap is recycled as soon as the decoder has produced its frames, since only the
        // frames are used after this point.
        BitmapUtils.recycleBitmap(bitmap);
        // The frames are stored globally even when they are null; the screen started below reads
        // them from there.
        GlobalConfig.getInstance().setVideoFrames(frames);
        session.stop();
        session.release();

        // If decoding gives no frames, nothing is opened and the loading dialog goes.
        if (frames != null) {
            Intent intent;
            Bundle bundle = new Bundle();
            // pickerSource 1 and 2 both open the head-photo picker with the picture's path. They
            // differ only in the ActivityFromBundle value written below.
            boolean pickingAvatar = albumView.pickerSource == 1 || albumView.pickerSource == 2;
            if (pickingAvatar) {
                intent = new Intent(albumView.getActivity(), SelectHeadPhotoActivity.class);
                intent.putExtra("data_from", 2);
                intent.putExtra(SelectHeadPhotoActivity.selectPicturePathKey, picture.getPath());
            } else {
                intent = new Intent(albumView.getActivity(), FilterActivity.class);
                intent.putExtra("data_from", 1);
            }

            // Landscape frames are sent with rotation 90 and others with 0. For example, 1920x1080
            // gives 90, and a square picture gives 0.
            intent.putExtra("OrientationIntent", frames.width > frames.height ? 90 : 0);
            intent.putExtra("TransformIntent", 0);
            if (albumView.pickerSource == 1) {
                bundle.putString("ActivityFromBundle", "FromMeAvatar");
                bundle.putString("FromUserNameBundle", UserInfo.getScreenName());
                bundle.putString("FromCurrentTimeStampBundle", albumView.currentTimeStamp);
            }

            bundle.putBoolean("HasVideoLocationContent", picture.isChecked());
            if (albumView.pickerSource == 2) {
                bundle.putString("ActivityFromBundle", "FromAvatar");
                bundle.putString("FromUserNameBundle", UserInfo.getScreenName());
                bundle.putString("FromCurrentTimeStampBundle", albumView.currentTimeStamp);
            }

            intent.putExtra("data_type", 1);
            intent.putExtra("BundleIntent", bundle);
            intent.putExtra("BeautyIntent", false);
            intent.putExtra("SeilfieIntent", false);
            intent.putExtra("FPS_INTENT", 10.0f);
            intent.putExtra("IS_SQUARE_INTENT", false);
            intent.putExtra("VIDEO_ROTATION", 0);
            intent.putExtra("OffsetXIntent", 0.0f);
            intent.putExtra("OffsetYIntent", 0.0f);
            intent.putExtra("intent_key_creation_date", albumView.creationDate);
            AppLogger.warn("startFilter", "child thread");
            // startActivity and the album view's flags must be touched on the main thread, so the
            // launch is posted there.
            OneTakeApp.postToMain(() -> startFilterOnMainThread(intent));
        } else if (albumView.getActivity() != null) {
            albumView.getActivity().hideLoadingDialog();
        }
    }

    /**
     * Before starting the next screen, this blocks further clicks and selection in the album view
     * and records that the jump happened.
     */
    final void startFilterOnMainThread(Intent intent) {
        AppLogger.warn("startFilter", "main thread");
        albumView.canClick = false;
        albumView.hasJumpedToFilter = true;
        albumView.isStartingActivity = true;
        albumView.selectionController.setSelectable(false);
        albumView.getActivity().startActivity(intent);
    }
}
