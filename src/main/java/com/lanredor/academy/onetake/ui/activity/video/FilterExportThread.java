/*
 * Encodes a long video off the UI thread and, when encoding succeeds, publishes the result. run()
 * rounds the adjusted size to even dimensions, picks an output path and calls the activity's
 * encodeLongVideo. The activity's longVideoManager is cleared on success and on failure. On
 * success it posts a sticky VideoEntry with a VideoCoverInfo on the default EventBus, queues
 * notifyVideoSaved on the UI thread and asks for a media scan of the new file.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.FrameIndex;
import com.lanredor.academy.onetake.bean.video.VideoCoverInfo;
import com.lanredor.academy.onetake.media.CaptureModeUtil;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.PermissionChecks;

import de.greenrobot.event.EventBus;

class FilterExportThread extends Thread {
    final FilterActivity activity;
    final int coverHeight;
    final int coverWidth;
    final FrameIndex frameIndex;
    final int height;
    final String musicArtist;
    final String musicTitle;
    final int outputType;
    final long timestamp;
    final String title;
    final int width;

    FilterExportThread(FilterActivity filterActivity, int width, int height, int outputType, long timestamp, FrameIndex frameIndex, int coverWidth, int coverHeight, String title, String musicTitle, String musicArtist) {
        this.activity = filterActivity;
        this.width = width;
        this.height = height;
        this.outputType = outputType;
        this.timestamp = timestamp;
        this.frameIndex = frameIndex;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.title = title;
        this.musicTitle = musicTitle;
        this.musicArtist = musicArtist;
    }

    @Override
    public void run() {
        // The result of adjustSize is read as [width, height].
        int[] adjustedSize = CaptureModeUtil.adjustSize(this.width, this.height, true);
        // round odd dimensions up to the next even value
        int w = adjustedSize[0] + adjustedSize[0] % 2;
        // For example, an adjusted size of 719x1281 becomes 720x1282, and 720x1280 stays as it is.
        int h = adjustedSize[1] + adjustedSize[1] % 2;
        // With storage permission the file goes in the video album directory, joined with no
        // separator; otherwise it goes in the long-video directory after a "/". The name is the
        // current time in milliseconds plus ".mp4".
        String savePath = PermissionChecks.hasStoragePermission() ? StoragePaths.getVideoAlbumDir() + System.currentTimeMillis() + ".mp4" : StoragePaths.getLongVideoDir() + "/" + System.currentTimeMillis() + ".mp4";
        // The encode uses the rounded w and h, not the constructor's width and height.
        if (this.activity.encodeLongVideo(this.outputType, this.timestamp, w, h, this.frameIndex, 20, false, savePath)) {
            this.activity.longVideoManager.clear();
            // VideoEntryOption is an inner class, so it has to be created through an enclosing
            // VideoEntry instance.
            VideoEntry.VideoEntryOption option = new VideoEntry().new VideoEntryOption();
            option.width = w;
            option.height = h;
            option.path = savePath;
            // The entry holds the even encode size and the save path, while the cover info takes
            // coverWidth, coverHeight and the activity's own videoPath and coverPath.
            VideoEntry videoEntry = new VideoEntry(100, "longPic", this.timestamp, option);
            VideoCoverInfo videoCoverInfo = new VideoCoverInfo();
            videoCoverInfo.width = this.coverWidth;
            videoCoverInfo.height = this.coverHeight;
            videoCoverInfo.path = this.activity.videoPath;
            videoCoverInfo.title = this.title;
            videoCoverInfo.musicName = this.musicTitle;
            videoCoverInfo.musicArtist = this.musicArtist;
            videoCoverInfo.coverPath = this.activity.coverPath;
            videoEntry.coverInfo = videoCoverInfo;
            // A sticky post stays on the bus, so a subscriber that registers later still receives
            // this entry.
            EventBus.getDefault().postSticky(videoEntry);
            // The save notice gets the original width and height, not the rounded w and h used for
            // the file.
            this.activity.runOnUiThread(() -> notifyVideoSaved(this.timestamp, this.musicTitle, this.musicArtist, this.width, this.height));
            // The media scan runs on this worker thread, after the UI notice has only been queued.
            FileUtils2.scanFile(this.activity.getSelf(), savePath);
        } else {
            // On failure nothing is posted or scanned.
            this.activity.longVideoManager.clear();
        }
    }

    /**
     * Called on the UI thread from run(); it only forwards to postSaveResult.
     */
    final void notifyVideoSaved(long timestamp, String musicTitle, String musicArtist, int width, int height) {
        this.activity.postSaveResult(timestamp, musicTitle, musicArtist, width, height);
    }
}
