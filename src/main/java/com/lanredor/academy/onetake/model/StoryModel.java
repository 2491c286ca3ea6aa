/*
 * Carries one story from the publish screen to the backend and into its draft: the media facts
 * (kind, size, camera, dates), the text the user typed, tags and albums, privacy, share choices,
 * cached tag and location JSON, the export's result and the location record. Most members are
 * plain accessors, and only a few derive a value. getPath prefers a set local path over the video
 * path derived from the timestamp. getLbsData creates an empty location record on first call and
 * keeps it, and clearLocation drops the chosen place but leaves that record. The class is
 * Serializable, so any field added must be of a serializable type or be transient.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.bean.tag.OfficialTagBean;
import com.lanredor.academy.onetake.media.FileUtils;
import com.lanredor.academy.onetake.place.model.PoiList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the publish screen publishes: the edit's id (its timestamp, which is also its draft's id),
 * where it came from (sourceType: the screen's data_from) and its kind (dataType 0 GIF, 1 photo,
 * 2 long video), its size, the title, the description (comment), tags, albums, location and the
 * share choices. It goes to the backend with the PublishStoryEvent and into a draft's header.
 */
public class StoryModel implements Serializable {

    /**
     * The edit's timestamp string is the story's one key: getDraftId returns it, getPath derives
     * the video file from it when no local path is set, and StoryUploader names its upload folder
     * and output picture after it.
     */
    private String timestamp;
    private int sourceType;
    private int dataType;
    private int cameraType;
    private boolean hasAudio;
    private boolean hasVideoLocation;
    private int width;
    private int height;
    private long creationDate;
    private long startTime;
    private long duration;

    /**
     * The user's input. content holds the description and is written through setComment. tags are
     * free text while officialTags are chosen ones, and StoryUploader merges both into one list of
     * names.
     */
    private String title;
    private String content;
    private List<String> tags;
    private ArrayList<OfficialTagBean> officialTags;
    private List<Integer> albumIds;
    private int privacy;
    private boolean localStory;

    /**
     * Share choices: shareLocked overrides the per-app share flags in isShareTextEnabled, whatever
     * those flags say.
     */
    private boolean shareLocked;
    private boolean weChatShare;
    private boolean instagramShare;
    private String weiboToken;
    private String twitterAccessToken;
    private String twitterSecretToken;
    private String shareTitle;
    private String shareText;
    private String shareImagePath;

    /**
     * Cached JSON text kept with the story; requestJson and locationKey describe where the
     * location tags came from and are cleared by clearLocation together with the chosen place.
     */
    private String tagJsonCache;
    private String zhTagJson;
    private String enTagJson;
    private String configJson;
    private String requestJson;
    private String locationKey;

    /**
     * Export results: uploadResult is the file the export wrote, which StoryUploader sends for a
     * long video; localPath, when set, overrides the timestamp-derived path in getPath.
     */
    private String uploadResult;
    private String uploadVideoInfo;
    private String localPath;

    /**
     * lbsData is created lazily by getLbsData, so read it through that getter rather than the
     * field; poi is the place picked from a list and may be null.
     */
    private NewDBLBSDataModel lbsData;
    private PoiList.Poi poi;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The draft folder is named after the edit's timestamp.
     */
    public String getDraftId() {
        return timestamp;
    }

    /**
     * Sets origin and kind together, while setDataType changes the kind alone. For example,
     * setSource(s, 2) followed by setDataType(1) turns a long video into a photo and keeps
     * sourceType s.
     */
    public void setSource(int sourceType, int dataType) {
        this.sourceType = sourceType;
        this.dataType = dataType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 0 GIF, 1 photo, 2 long video.
     */
    public int getMediaType() {
        // The kind is stored as dataType; StoryUploader reads it to choose the media file (1 the
        // picture, 2 the export result) and its content type.
        return dataType;
    }

    /**
     * 2 for the back camera, 1 for the front one.
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    /**
     * The media carries its own location (a long video's or a picture's).
     */
    public void setHasVideoLocation(boolean hasVideoLocation) {
        this.hasVideoLocation = hasVideoLocation;
    }

    /**
     * Reports only whether the media carries its own location, not whether lbsData or a chosen
     * place is set.
     */
    public boolean hasLocation() {
        return hasVideoLocation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Seconds since 1970.
     */
    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The description.
     */
    public String getContent() {
        return content;
    }

    public void setComment(String comment) {
        // Writes the same field getContent reads; there is no field named comment.
        this.content = comment;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public ArrayList<OfficialTagBean> getOfficialTags() {
        return officialTags;
    }

    public void setOfficialTags(ArrayList<OfficialTagBean> officialTags) {
        this.officialTags = officialTags;
    }

    public List<Integer> getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(List<Integer> albumIds) {
        this.albumIds = albumIds;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public boolean isLocalStory() {
        return localStory;
    }

    public void setShareLocked(boolean shareLocked) {
        this.shareLocked = shareLocked;
    }

    public void setWeChatShare(boolean weChatShare) {
        this.weChatShare = weChatShare;
    }

    public void setInstagramShare(boolean instagramShare) {
        this.instagramShare = instagramShare;
    }

    /**
     * The text is copied for pasting when the story is shared to an app that takes no text of its
     * own (WeChat, Instagram) and sharing is not locked.
     */
    public boolean isShareTextEnabled() {
        // Locked sharing wins, so shareLocked true gives false whatever the flags. Unlocked with
        // only the Instagram flag on gives true, and unlocked with both flags off gives false.
        return !shareLocked && (weChatShare || instagramShare);
    }

    /**
     * Null: not shared to Weibo.
     */
    public void setWeiboToken(String weiboToken) {
        this.weiboToken = weiboToken;
    }

    public void setTwitterAccessToken(String twitterAccessToken) {
        this.twitterAccessToken = twitterAccessToken;
    }

    public void setTwitterSecretToken(String twitterSecretToken) {
        this.twitterSecretToken = twitterSecretToken;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public void setTagJsonCache(String tagJsonCache) {
        this.tagJsonCache = tagJsonCache;
    }

    public void setZhTagJson(String zhTagJson) {
        this.zhTagJson = zhTagJson;
    }

    public void setEnTagJson(String enTagJson) {
        this.enTagJson = enTagJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    /**
     * The reverse-geocoded place the location tags were asked for.
     */
    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    /**
     * "lat,lon:accuracy".
     */
    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * The file the export wrote for this edit (UploadEntry.result).
     */
    public String getUploadResult() {
        return uploadResult;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }

    public void setUploadVideoInfo(String uploadVideoInfo) {
        this.uploadVideoInfo = uploadVideoInfo;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The story's video: the file set as its local path, else the publish video the edit screen
     * wrote for its timestamp.
     */
    public String getPath() {
        // With localPath null and timestamp "T", the result is whatever
        // FileUtils.getVideoPath("T") returns; a null timestamp is passed on as it is.
        return localPath != null ? localPath : FileUtils.getVideoPath(timestamp);
    }

    /**
     * Never null: a story without location data gets an empty record.
     */
    public NewDBLBSDataModel getLbsData() {
        // The created record is stored, so a caller that fills in the returned empty record
        // changes this story's location, and later calls return that same object.
        if (lbsData == null) {
            lbsData = new NewDBLBSDataModel();
        }
        return lbsData;
    }

    public void setLbsData(NewDBLBSDataModel lbsData) {
        this.lbsData = lbsData;
    }

    public PoiList.Poi getPoi() {
        return poi;
    }

    public void setPoi(PoiList.Poi poi) {
        this.poi = poi;
    }

    /**
     * Drops the chosen place and the place the story was located at; the location record itself
     * is set apart (setLbsData).
     */
    public void clearLocation() {
        // lbsData is left as it is, so StoryUploader still sends its point or address unless the
        // record is replaced. With poi null, a chosen-place record is sent without a poiId.
        poi = null;
        locationKey = null;
        requestJson = null;
    }
}
