/*
 * Bridges export progress and publishing on the event bus. Export entries become media-ready
 * events for the publish screen, and a publish event becomes one upload. The upload first copies
 * the media and cover into a folder of its own on the posting thread. A background task then
 * builds a JSON body with the files Base64-encoded and posts it. On any outcome it deletes that
 * folder and posts a sticky PublishStickyEvent, and start must be called before the bus delivers
 * anything here.
 */
package com.lanredor.academy.onetake.network.request;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.common.api.UserInfo;
import com.lanredor.academy.onetake.common.event.PublishStickyEvent;
import com.lanredor.academy.onetake.common.event.PublishStoryEvent;
import com.lanredor.academy.onetake.common.event.VideoPreparedEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.model.NewDBLBSDataModel;
import com.lanredor.academy.onetake.model.StoryModel;
import com.lanredor.academy.onetake.ui.activity.video.UploadEntry;
import com.lanredor.academy.onetake.ui.activity.video.VideoEntry;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends published stories to the backend. When the export of an edit starts (the "longVideo"
 * VideoEntry at 20; a long video's screen is open by then, and needs its frame before the
 * export's "longPic" entry comes) and when it is written (the "longPic" VideoEntry at 100), the
 * publish screen is told its media is ready (VideoPreparedEvent; at 100 then UploadEntry with the
 * file written, both kept sticky for a screen that opens after the export is done). A PublishStoryEvent sends the story with its media (POST
 * stories); the answer is posted sticky as a PublishStickyEvent.
 */
public class StoryUploader {

    private static final String TAG = StoryUploader.class.getSimpleName();

    /**
     * Created lazily on the first getInstance, under the class lock, so every caller shares one
     * registered uploader.
     */
    private static StoryUploader instance;

    public static synchronized StoryUploader getInstance() {
        if (instance == null) {
            instance = new StoryUploader();
        }
        return instance;
    }

    private StoryUploader() {
    }

    public void start() {
        OneTakeApp.registerEventBus(this);
    }

    /**
     * On the export's thread.
     */
    public void onEvent(VideoEntry entry) {
        // At 20 the event is posted plainly, so only screens already listening see it. At 100 both
        // events are sticky and the VideoPreparedEvent goes first, so a screen registering later
        // gets both. The UploadEntry carries the path from entry.option.
        if (entry.type == 20 && "longVideo".equals(entry.title)) {
            EventBus.getDefault().post(new VideoPreparedEvent(entry.duration));
        }
        if (entry.type == 100 && "longPic".equals(entry.title) && entry.option != null) {
            EventBus.getDefault().postSticky(new VideoPreparedEvent(entry.duration));
            EventBus.getDefault().postSticky(new UploadEntry(entry.duration, entry.option.path));
        }
    }

    /**
     * On the publishing thread, before the publish screen lets the draft folder go (its
     * StoryUploadEvent deletes it): the media is copied aside here, and sent from the background.
     */
    public void onEvent(PublishStoryEvent event) {
        final StoryModel story = event.getStoryModel();
        // Without a timestamp there is no folder name and no file to find, so nothing is sent and
        // no PublishStickyEvent is posted.
        if (story == null || story.getTimestamp() == null) {
            return;
        }
        final File dir = new File(StoragePaths.getAppFilesDir() + "uploads/" + story.getTimestamp());
        FileUtils2.ensureDirectory(dir);
        // Both copies are made before returning, so they survive the draft folder being deleted. A
        // missing file gives null and the body goes without that part. For a photo, media and
        // cover are the same output picture, copied to the same file.
        final File media = copyAside(mediaPath(story), dir);
        final File cover = copyAside(FileUtils.getOutPicPath(story.getTimestamp()), dir);
        // Encoding and the request run on the executor at priority 5, which keeps the posting
        // thread free.
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                send(story, media, cover, dir);
            }
        });
    }

    /**
     * A photo goes up as its picture, a long video as the file its export wrote, a GIF as the
     * publish video.
     */
    private static String mediaPath(StoryModel story) {
        // A long video without an export result falls through to getPath, as a GIF does: localPath
        // when set, else the timestamp's video path.
        if (story.getMediaType() == 1) {
            return FileUtils.getOutPicPath(story.getTimestamp());
        }
        if (story.getMediaType() == 2 && story.getUploadResult() != null) {
            return story.getUploadResult();
        }
        return story.getPath();
    }

    private static File copyAside(String path, File dir) {
        // The path goes through FileUtils.toLocalPath first. A folder or a missing file gives
        // null, and the copy keeps the source's file name.
        File source = path == null ? null : new File(FileUtils.toLocalPath(path));
        if (source == null || !source.isFile()) {
            return null;
        }
        File copy = new File(dir, source.getName());
        FileUtils2.copyFile(source, copy.getAbsolutePath());
        return copy;
    }

    private void send(final StoryModel story, File media, File cover, final File dir) {
        String body;
        try {
            // When the body cannot be built, for example because a file cannot be read, the upload
            // ends at once with the exception text as its error and no request is sent.
            body = buildBody(story, media, cover).toString();
        } catch (JSONException | IOException e) {
            AppLogger.error(TAG, "story not sent", e);
            finish(story, null, String.valueOf(e), dir);
            return;
        }
        // Each outcome calls finish, so the folder is deleted and one PublishStickyEvent is posted
        // per reply. Server errors report the ErrorBean's message, and other errors the
        // VolleyError's text.
        StoryRequests.publishStory(body, new JsonResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject stored) {
                finish(story, stored, null, dir);
            }

            @Override
            public void onError(VolleyError error) {
                finish(story, null, String.valueOf(error), dir);
            }

            @Override
            public void onError(ErrorBean error) {
                finish(story, null, error.message, dir);
            }
        });
    }

    private void finish(StoryModel story, JSONObject stored, String error, File dir) {
        // Runs on the main thread after a reply, or on the executor when the body failed; deleting
        // the folder through DraftManager removes the copies either way.
        DraftManager.deleteDraft(dir.getAbsolutePath());
        AppLogger.info(TAG, (Object) ("story " + story.getTimestamp() + (stored != null ? " stored" : " not stored: " + error)));
        // Sticky, so a screen that registers after the upload still gets the result; stored is
        // null on failure and error is null on success.
        EventBus.getDefault().postSticky(new PublishStickyEvent(story.getTimestamp(), stored, error));
    }

    static JSONObject buildBody(StoryModel story, File media, File cover) throws JSONException, IOException {
        JSONObject body = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null title, content or location
        // is left out of the body rather than sent as null.
        body.put("timestamp", story.getTimestamp());
        body.put("userId", UserInfo.getUserId());
        body.put("screenName", UserInfo.getScreenName());
        body.put("title", story.getTitle());
        body.put("content", story.getContent());
        body.put("tags", new JSONArray(tagNames(story)));
        body.put("mediaType", story.getMediaType());
        body.put("width", story.getWidth());
        body.put("height", story.getHeight());
        body.put("creationDate", story.getCreationDate());
        if (story.getAlbumIds() != null) {
            body.put("albumIds", new JSONArray(story.getAlbumIds()));
        }
        body.put("privacy", story.getPrivacy());
        body.put("location", location(story));
        if (media != null) {
            // Only a photo is marked image/jpeg; a GIF goes up as video/mp4, like a long video.
            body.put("media", file(media, story.getMediaType() == 1 ? "image/jpeg" : "video/mp4"));
        }
        if (cover != null) {
            body.put("cover", file(cover, "image/jpeg"));
        }
        return body;
    }

    /**
     * The tags given with the story and the official tags chosen, each once.
     */
    private static Set<String> tagNames(StoryModel story) {
        // Insertion order is kept and repeats are dropped. Tags ["sea", "sun"] with official "sun"
        // and "city" give ["sea", "sun", "city"], and invalid official tags are skipped.
        Set<String> names = new LinkedHashSet<>();
        if (story.getTags() != null) {
            names.addAll(story.getTags());
        }
        if (story.getOfficialTags() != null) {
            for (OfficialTagBean tag : story.getOfficialTags()) {
                if (!tag.isInvalid()) {
                    names.add(tag.getName());
                }
            }
        }
        return names;
    }

    /**
     * Hidden (type 1): only that it is hidden. A chosen place (3): its name, address and point.
     * Otherwise the point and its address, or null when the story has no point.
     */
    private static JSONObject location(StoryModel story) throws JSONException {
        // Never null, since getLbsData creates an empty record when the story has none.
        NewDBLBSDataModel lbs = story.getLbsData();
        JSONObject location = new JSONObject();
        if (lbs.locationType == 1) {
            return location.put("type", 1);
        }
        if (lbs.locationType == 3) {
            // A poiId comes only from a chosen PoiList entry; without one the key is left out.
            return location.put("type", 3)
                    .put("name", lbs.poiName)
                    .put("address", lbs.poiAddress)
                    .put("latitude", lbs.poiLatitude)
                    .put("longitude", lbs.poiLongitude)
                    .put("poiId", story.getPoi() != null ? story.getPoi().poiId : null);
        }
        double[] point = parsePoint(lbs.latLng);
        // A type 2 record's own coordinates win over latLng unless both are 0. With latLng
        // "31.2,121.5" and latitude 30.0, longitude 120.0, the body gets 30.0 and 120.0. With both
        // at 0 the parsed pair is kept.
        if (lbs.locationType == 2 && (lbs.latitude != 0 || lbs.longitude != 0)) {
            point = new double[]{lbs.latitude, lbs.longitude};
        }
        // Neither a parsable latLng nor usable coordinates, so the story is sent without a
        // location.
        if (point == null) {
            return null;
        }
        return location.put("type", 2)
                .put("name", lbs.locationName != null ? lbs.locationName : lbs.address)
                .put("address", lbs.address)
                .put("latitude", point[0])
                .put("longitude", point[1])
                .put("altitude", (double) lbs.altitude)
                .put("accuracy", (double) lbs.accuracy)
                .put("timezoneOffset", lbs.timezoneOffset);
    }

    /**
     * "31.2,121.5" as {31.2, 121.5}; null when there is no such pair.
     */
    private static double[] parsePoint(String latLng) {
        if (latLng == null) {
            return null;
        }
        String[] parts = latLng.split(",");
        // " 31.2 , 121.5 " parses after trimming, while "31.2", "31.2,121.5,10", "31.2," or "a,b"
        // give null.
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject file(File file, String contentType) throws JSONException, IOException {
        return new JSONObject()
                .put("name", file.getName())
                .put("contentType", contentType)
                .put("data", Base64.encodeToString(readBytes(file), Base64.NO_WRAP));
    }

    private static byte[] readBytes(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed in finally even when a read fails, and the IOException still
        // reaches send, which ends the upload.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
