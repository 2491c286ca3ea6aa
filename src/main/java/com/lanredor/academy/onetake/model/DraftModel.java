package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.StoragePaths;

import java.io.File;

/**
 * One saved draft: a folder named after the draft id in the drafts folder, holding the header
 * (this object as JSON), the story data, the location snapshot, the cover and the video. The
 * header carries the draft's kind: shootInfo.type and synthesisInfo.type are 0 for a GIF and 2 for
 * a video, with the durations and frame rate beside them.
 */
public class DraftModel {

    public static class ShootInfo {
        public int type;
    }

    public static class SynthesisInfo {
        public int type;
    }

    public static class GifInfo {
        private long durationMs;

        public long getDurationMs() {
            return durationMs;
        }
    }

    public static class VideoInfo {
        private long durationMs;
        private float fps;

        public long getDurationMs() {
            return durationMs;
        }

        public float getFps() {
            return fps;
        }
    }

    public static final String HEADER_FILE_NAME = "header.json";

    private String draftId;

    private ShootInfo shootInfo = new ShootInfo();

    private SynthesisInfo synthesisInfo = new SynthesisInfo();

    private GifInfo gifInfo = new GifInfo();

    private VideoInfo videoInfo = new VideoInfo();

    /** Read from the snapshot file when the draft is opened; not part of the header. */
    private transient ModelSnapshot modelSnapshot;

    /** For Gson, which fills in the header's fields. */
    private DraftModel() {
    }

    public DraftModel(String draftId) {
        this.draftId = draftId;
    }

    public String getDraftId() {
        return draftId;
    }

    /**
     * The draft's folder, without a trailing slash.
     */
    public String getDraftPath() {
        return StoragePaths.getDraftsDir() + draftId;
    }

    public String getHeaderPath() {
        return getDraftPath() + "/" + HEADER_FILE_NAME;
    }

    public String getDataPath() {
        return getDraftPath() + "/data.json";
    }

    public String getSnapshotPath() {
        return getDraftPath() + "/snapshot.json";
    }

    public String getCoverPath() {
        return getDraftPath() + "/cover.jpg";
    }

    public String getVideoPath() {
        return getDraftPath() + "/video.mp4";
    }

    /**
     * Changes whenever the cover file is rewritten, so a cached cover image is not shown after it.
     */
    public String getCacheKey() {
        return draftId + "_" + new File(getCoverPath()).lastModified();
    }

    public ShootInfo getShootInfo() {
        return shootInfo;
    }

    public SynthesisInfo getSynthesisInfo() {
        return synthesisInfo;
    }

    public GifInfo getGifInfo() {
        return gifInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setModelSnapshot(ModelSnapshot modelSnapshot) {
        this.modelSnapshot = modelSnapshot;
    }

    /**
     * Lets go of what was read when the draft was opened; the files stay.
     */
    public void release() {
        modelSnapshot = null;
    }
}
