/*
 * Builds paths inside one edit's draft folder from the edit's id, taking the folder from
 * DraftModel. getCoverPath leads through getFramePath and getOutPicPath to getThumbnailPath of
 * getVideoPath, so all the publish picture paths end at the same ".../publish_cover.jpg". The
 * draft's own video and cover come straight from DraftModel.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.model.DraftModel;

import java.io.File;

/**
 * Where the edit screen (FilterActivity) writes the files of one edit, in its draft folder
 * (drafts/id/, the id being the edit's timestamp): the publish video (publish.mp4) with its
 * cover, the first frame it plays (publish_cover.jpg), and the draft's own source video
 * (video.mp4) and cover (cover.jpg).
 */
public class FileUtils {

    private static final String PUBLISH_VIDEO = "publish.mp4";

    private static final String COVER_SUFFIX = "_cover.jpg";

    private static final String HEAD_PHOTO = "head_photo.jpg";

    /**
     * The publish video.
     */
    public static String getVideoPath(String id) {
        return new DraftModel(id).getDraftPath() + "/" + PUBLISH_VIDEO;
    }

    /**
     * The publish video's cover picture.
     */
    public static String getOutPicPath(String id) {
        return getThumbnailPath(getVideoPath(id), 0);
    }

    /**
     * A frame of the publish video as a picture. Only its first frame (index 0) is kept, as the
     * cover.
     */
    public static String getFramePath(String id, int index) {
        return getOutPicPath(id);
    }

    public static String getCoverPath(String id, int index) {
        return getFramePath(id, index);
    }

    /**
     * The draft's cover, which the drafts list shows.
     */
    public static String getThumbPath(String id) {
        return new DraftModel(id).getCoverPath();
    }

    /**
     * The draft's source video, which the GIF is made again from when the draft is opened.
     */
    public static String getGifPath(String id) {
        return new DraftModel(id).getVideoPath();
    }

    /**
     * The cover written beside a video: "a/publish.mp4" gives "a/publish_cover.jpg". Only the
     * first frame (index 0) is kept.
     */
    public static String getThumbnailPath(String videoPath, int index) {
        String path = toLocalPath(videoPath);
        int dot = path.lastIndexOf('.');
        // Only a dot after the last "/" starts an extension: "a.b/video" keeps its name and gives
        // "a.b/video_cover.jpg", while "a/publish.mp4" loses ".mp4".
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        return path + COVER_SUFFIX;
    }

    /**
     * The head photo picked for the edit of this timestamp (SelectHeadPhotoActivity crops it
     * there), in that edit's draft folder, which is made if needed.
     */
    public static String getPathForTimestamp(String id) {
        File folder = new File(new DraftModel(id).getDraftPath());
        // mkdirs leaves an existing folder alone, so repeated calls for the same id are harmless.
        folder.mkdirs();
        return new File(folder, HEAD_PHOTO).getAbsolutePath();
    }

    /**
     * A file path for a path or a file:// url; null stays null.
     */
    public static String toLocalPath(String path) {
        // Only the scheme is cut; the three slashes of a file url leave one, so the path stays
        // absolute, and other schemes pass through unchanged.
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }
}
