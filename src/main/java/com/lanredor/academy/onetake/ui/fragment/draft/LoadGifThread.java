/*
 * Loads a gif-type draft off the main thread. It decodes frames from the draft's video at an
 * even-rounded size, stores them on the fragment and in GlobalConfig, reads the rotation from the
 * file's metadata, and then works like openFilterActivity: it attaches the parsed snapshot, posts
 * a sticky DraftEvent and starts FilterActivity unless releaseOnly is set. It uses
 * DraftsFragment's package-private fields directly.
 */
package com.lanredor.academy.onetake.ui.fragment.draft;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.VideoTools.FrameExtractor;
import com.lanredor.academy.onetake.VideoTools.FrameExtractorFactory;
import com.lanredor.academy.onetake.VideoTools.MediaUtils;
import com.lanredor.academy.onetake.bean.GlobalConfig;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.model.DraftModel;
import com.lanredor.academy.onetake.model.ModelSnapshot;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.event.DraftEvent;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.ui.activity.video.FilterActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.nio.charset.Charset;

class LoadGifThread extends Thread {
    /**
     * model is the picked draft, the same object onDraftSelected stored in the fragment's
     * draftModel.
     */
    final DraftsFragment fragment;
    final DraftModel model;

    LoadGifThread(DraftsFragment fragment, String name, DraftModel model) {
        super(name);
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void run() {
        DebugLogger.log(DraftsFragment.TAG, "loadDraftGifThread start");
        final FrameExtractor extractor = FrameExtractorFactory.create();
        final DecoderSession session = DecoderSession.create("videodecode2");
        try {
            // Returns early when the file has no video format; the finally block below clears
            // fragment.loading and closes the decoder on every way out.
            MediaFormat format = MediaUtils.getVideoFormat(model.getVideoPath());
            if (null == format) {
                DebugLogger.log(DraftsFragment.TAG, "loadDraftVideoThread error:format == null");
                return;
            }
            int width = format.getInteger("width");
            int height = format.getInteger("height");
            long durationMicro = format.getLong("durationUs");
            // Converts microseconds to seconds, e.g. 4,500,000 µs becomes 4.5 s, which is passed
            // as the end of the extraction range that starts at 0.0.
            float duration = durationMicro / 1000000f;
            if (format.containsKey("rotation")) {
                format.getInteger("rotation");
            } else if (format.containsKey("rotation-degrees")) {
                format.getInteger("rotation-degrees");
            }
            AppLogger.info("rroe", format);

            // round the frame size down to even values
            int reqWidth = (width / 2) * 2;
            // Integer division rounds down to even: 721 / 2 * 2 = 720, and an even 720 stays 720.
            int reqHeight = (height / 2) * 2;
            fragment.frames = extractor.extractFrames(session, model.getVideoPath(), reqWidth, reqHeight, 10, 0.0, duration);

            if (null == fragment.frames) {
                DebugLogger.log(DraftsFragment.TAG, "loadDraftVideoThread error:frames == null");
                return;
            }
            AppLogger.info("jdoe", (Object) String.format("video frame's size %s draft", fragment.frames.getFrameCount()));
            GlobalConfig.getInstance().setVideoFrames(fragment.frames);

            // The rotation read here is the one sent in the intent. The catch also covers a
            // missing value, since Integer.parseInt(null) throws NumberFormatException.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int rotation = 0;
            try {
                retriever.setDataSource(model.getVideoPath());
                int orientation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                rotation = orientation;
            } catch (Exception e) {
                // rotation stays 0 when the metadata can't be read
            }

            // If the host is gone, the decoded frames are freed and the retriever released before
            // returning.
            FragmentActivity activity = fragment.getActivity();
            if (null == activity) {
                if (null != fragment.frames) {
                    fragment.frames.stop();
                    fragment.frames.release();
                    fragment.frames = null;
                }

                retriever.release();
                return;
            }

            Intent intent = new Intent(activity, FilterActivity.class);

            // Parses the snapshot with the gif parse configuration.
            String modeSnapshotString = FileUtils2.readString(fragment.draftModel.getSnapshotPath(), Charset.defaultCharset());
            ModelSnapshot modelSnapshot = JsonParser.parse(modeSnapshotString, ModelSnapshot.class, GifSnapshotParseConfig.get());
            fragment.draftModel.setModelSnapshot(modelSnapshot);

            intent.putExtra("OrientationIntent2", rotation);
            intent.putExtra("data_from", 3);
            intent.putExtra("data_type", fragment.getDataType());

            Bundle bundle = new Bundle();

            EventBus.getDefault().postSticky(new DraftEvent(fragment.draftModel));

            intent.putExtra("BundleIntent", bundle);

            intent.putExtra("BeautyIntent", false);
            intent.putExtra("SeilfieIntent", false);
            intent.putExtra("FPS_INTENT", fragment.draftModel.getVideoInfo().getFps());
            intent.putExtra("OffsetXIntent", 0.0f);
            intent.putExtra("OffsetYIntent", 0.0f);

            if (fragment.releaseOnly) {
                if (null != fragment.frames) {
                    fragment.frames.stop();
                    fragment.frames.release();
                    fragment.frames = null;
                }
            } else {
                fragment.startActivity(intent);
            }
            AppLogger.info("rroe", (Object) "shadjk");
        } catch (IOException e) {
            e.printStackTrace();
            DebugLogger.log(DraftsFragment.TAG, "loadDraftVideoThread error" + e.getMessage());
        } finally {
            fragment.loading = false;
            session.stop();
            session.release();
        }
    }
}
