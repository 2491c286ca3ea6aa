/*
 * Holds the edit settings of one video clip in an editor list: filter, crop edges, flip, rotation,
 * colour tweaks, timing, volume, speed, trim and fades, plus a linked LongVideosModel. It is plain
 * state with accessors and no checks or derived values, so the caller keeps values in range and
 * consistent with one another. It extends BaseEntity without overriding writeToParcel, so
 * parcelling it keeps only the base selected flag, view type and loading state.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;

public class VideoEditImageEntity extends BaseEntity {
    private int filterIndex = 0;
    /**
     * Left and top take the default 0, the same value right and bottom are given explicitly, so a
     * new entity has all four crop edges at 0.
     */
    private  int cropLeft ;
    private  int cropTop ;
    private int cropRight = 0;
    private int cropBottom = 0;
    /**
     * Null until setLongVideoModel is called.
     */
    private LongVideosModel longVideoModel;
    private long timestamp;
    private boolean flipped;
    private boolean muted;
    private int rotation;
    private boolean reversed;
    private boolean stabilized;
    private boolean locked;
    private int filterStrength;
    private float contrast;
    private float saturation;
    private float sharpness;
    private float warmth;
    private String filterName;
    private int frameCount;
    private long durationMs;
    private int frameRate;
    /**
     * A fresh entity has volume 0, audio disabled and not muted; speed is the only setting here
     * that starts above 0.
     */
    private float volume = 0;
    private float speed = 1;
    private boolean audioEnabled;
    private boolean trimmed;
    private int trimStart;
    private int trimEnd;
    private int fadeInMs;
    private int fadeOutMs;





    /**
     * Passes the view type to BaseEntity; every edit setting starts at its field default.
     */
    public VideoEditImageEntity(int type) {
        super(type);
    }

    /**
     * Writes the inherited protected field directly, letting an existing item change what
     * getViewType returns, which BaseEntity itself sets only in its constructors.
     */
    public void setViewType(int viewType){
        this.viewType = viewType;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    /**
     * Stored without a range check against any filter list.
     */
    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropRight() {
        return cropRight;
    }

    public void setCropRight(int cropRight) {
        this.cropRight = cropRight;
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public void setCropBottom(int cropBottom) {
        this.cropBottom = cropBottom;
    }
    /**
     * Returns the stored reference, so changes to the model are seen through this entity.
     */
    public LongVideosModel getLongVideoModel() {
        return longVideoModel;
    }

    public void setLongVideoModel(LongVideosModel longVideoModel) {
        this.longVideoModel = longVideoModel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Any int is stored as given; a value such as 450 is not reduced to 90.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isStabilized() {
        return stabilized;
    }

    public void setStabilized(boolean stabilized) {
        this.stabilized = stabilized;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getFilterStrength() {
        return filterStrength;
    }

    /**
     * No clamp. filterStrength and the float colour settings below keep whatever the caller
     * passes, and the floats start at 0.0f.
     */
    public void setFilterStrength(int filterStrength) {
        this.filterStrength = filterStrength;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getWarmth() {
        return warmth;
    }

    public void setWarmth(float warmth) {
        this.warmth = warmth;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Stored without clamping and not tied to muted or audioEnabled.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Any float is accepted, including 0 or negative values.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * Independent of muted; setting one never changes the other.
     */
    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isTrimmed() {
        return trimmed;
    }

    public int getTrimStart() {
        return trimStart;
    }

    /**
     * Neither trim bound is checked against the other or against durationMs.
     */
    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public int getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public int getFadeInMs() {
        return fadeInMs;
    }

    /**
     * Fade lengths are stored as given, with no check that they fit within the clip.
     */
    public void setFadeInMs(int fadeInMs) {
        this.fadeInMs = fadeInMs;
    }

    public int getFadeOutMs() {
        return fadeOutMs;
    }

    public void setFadeOutMs(int fadeOutMs) {
        this.fadeOutMs = fadeOutMs;
    }







}
