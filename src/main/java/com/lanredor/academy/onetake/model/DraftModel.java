/*
 * Describes a saved draft and derives every file path inside its folder from the draft id. Gson
 * writes and reads this object as the header, filling the nested info objects and publishData. The
 * snapshot stays out of the header: it is attached with setModelSnapshot after the draft is opened
 * and dropped by release.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

import java.io.File;
import java.util.List;

/**
 * One saved draft: a folder named after the draft id in the drafts folder, holding the header
 * (this object as JSON, with the publish screen's story when it saved the draft), the effects
 * (data file), the location snapshot, the cover and the video. The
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

        public void setDurationMs(long durationMs) {
            this.durationMs = durationMs;
        }
    }

    public static class VideoInfo {
        private long durationMs;
        /**
         * Frames per second are kept as a float, so fractional rates such as 29.97 survive.
         */
        private float fps;

        public long getDurationMs() {
            return durationMs;
        }

        public float getFps() {
            return fps;
        }

        public void setDurationMs(long durationMs) {
            this.durationMs = durationMs;
        }

        public void setFps(float fps) {
            this.fps = fps;
        }
    }

    /**
     * Where the edit screen left the draft: the loop range (loopStart to loopEnd, frame indexes), a
     * stacked-frames start (slideLevel, 0 when off), the loop mode (selectedIndex 0 loop, 1 play
     * once from unloopStart) and the filter; a long video's pieces too. The effects are in the
     * draft's data file.
     */
    public static class EditInfo {
        private int slideLevel;
        private int selectedIndex;
        private int unloopStart;
        private int loopStart;
        private int loopEnd;
        private int filterIndex;
        private String filterName;
        /**
         * Null until setLongVideos is called.
         */
        private List<LongVideosModel> longVideos;

        public int getSlideLevel() {
            return slideLevel;
        }

        public void setSlideLevel(int slideLevel) {
            this.slideLevel = slideLevel;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getUnloopStart() {
            return unloopStart;
        }

        public void setUnloopStart(int unloopStart) {
            this.unloopStart = unloopStart;
        }

        /**
         * The loop's first frame.
         */
        public int getFilterIndex2() {
            return loopStart;
        }

        /**
         * The loop's last frame, 0 when no loop was set.
         */
        public int getDefaultFilterType() {
            return loopEnd;
        }

        /**
         * Both ends are set together, so an end from an earlier range is never kept with a new
         * start.
         */
        public void setLoopRange(int loopStart, int loopEnd) {
            this.loopStart = loopStart;
            this.loopEnd = loopEnd;
        }

        public int getFilterIndex() {
            return filterIndex;
        }

        public void setFilterIndex(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public List<LongVideosModel> getLongVideos() {
            return longVideos;
        }

        public void setLongVideos(List<LongVideosModel> longVideos) {
            this.longVideos = longVideos;
        }
    }

    public static final String HEADER_FILE_NAME = "header.json";

    /**
     * Names the draft's folder, so every path below changes with it.
     */
    private String draftId;

    /**
     * Set here and kept by the no-argument constructor that Gson uses, so a header without
     * shootInfo still gives a ShootInfo with type 0, the GIF kind.
     */
    private ShootInfo shootInfo = new ShootInfo();

    private SynthesisInfo synthesisInfo = new SynthesisInfo();

    private GifInfo gifInfo = new GifInfo();

    private VideoInfo videoInfo = new VideoInfo();

    private EditInfo editInfo = new EditInfo();

    /** What the publish screen kept for this draft; null for a draft saved from the edit screen. */
    private StoryModel publishData;

    /** Read from the snapshot file when the draft is opened; not part of the header. */
    private transient ModelSnapshot modelSnapshot;

    /** For Gson, which fills in the header's fields. */
    private DraftModel() {
    }

    /**
     * Builds a fresh draft whose info objects hold their defaults; publishData starts null, so
     * getStoryModel reports a draft from the edit screen.
     */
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
        // Plain concatenation: the drafts dir string must end with a separator for the folder to
        // sit inside it, so a dir ending in "drafts/" and the id "d1" give a path ending in
        // "drafts/d1".
        return StoragePaths.getDraftsDir() + draftId;
    }

    public String getHeaderPath() {
        // Every file path appends "/" and a fixed name to the folder path.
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
        // lastModified is 0 while the cover file does not exist, so the key is then the id plus
        // "_0", and it changes once a cover is written.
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

    /**
     * The field itself is returned, so changes made through it change this draft.
     */
    public EditInfo getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(EditInfo editInfo) {
        // Replaces the whole edit state; passing null makes getEditInfo return null.
        this.editInfo = editInfo;
    }

    public void setModelSnapshot(ModelSnapshot modelSnapshot) {
        // Until this is called getLocation returns null, because Gson does not fill a transient
        // field.
        this.modelSnapshot = modelSnapshot;
    }

    /**
     * The location the draft was saved at (its snapshot file, read when the draft is opened), or
     * null.
     */
    public ModelSnapshot getLocation() {
        return modelSnapshot;
    }

    /**
     * The story kept with the draft's header when it is saved from the publish screen
     * (DraftManager.saveDraftHeader writes it, and reads it back with the header).
     */
    public void setPublishData(StoryModel publishData) {
        this.publishData = publishData;
    }

    /**
     * The draft's story, or null when the draft was not saved from the publish screen.
     */
    public StoryModel getStoryModel() {
        return publishData;
    }

    /**
     * Where the official tags of a reopened draft come from when its story kept none: the
     * current ones.
     */
    public OfficialTagManager getTagManager() {
        // Nothing is stored with the draft; every call returns the shared current instance.
        return OfficialTagManager.getInstance();
    }

    /**
     * Lets go of what was read when the draft was opened; the files stay.
     */
    public void release() {
        // Clears only the in-memory snapshot; the header fields and paths stay usable, and
        // getLocation gives null until setModelSnapshot is called again.
        modelSnapshot = null;
    }
}
