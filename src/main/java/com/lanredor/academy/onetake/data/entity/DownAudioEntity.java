/*
 * One row of the downloaded-audio table. DownAudioDao.saveAudio fills every field from an
 * AudioDetailBean and an AudioTrackBean, and containsAudio finds rows by rowId.
 */
package com.lanredor.academy.onetake.data.entity;

import com.d.a.a.a.e;
import com.d.a.a.a.f;
import com.d.a.a.a.h;
import com.d.a.a.a.j;

@h(a = "downaudio")
public class DownAudioEntity {

    /**
     * saveAudio fills this from the track bean's getTrackId, and containsAudio compares
     * String.valueOf of it with the requested id.
     */
    @e
    @f
    @j
    public int rowId;
    @com.d.a.a.a.b_2
    public String audioName;
    @com.d.a.a.a.b_2
    public String audioNamePinyin;
    @com.d.a.a.a.b_2
    public String audioCover;
    @com.d.a.a.a.b_2
    public String audioPath;
    @com.d.a.a.a.b_2
    public String audioHash;
    @com.d.a.a.a.b_2
    public String audioUrl;
    @com.d.a.a.a.b_2
    public String audioLyric;
    @com.d.a.a.a.b_2
    public int audioDuration;
    @com.d.a.a.a.b_2
    public String audioArtist;
    @com.d.a.a.a.b_2
    public int audioSize;
    @com.d.a.a.a.b_2
    public String audioAlbum;
    @com.d.a.a.a.b_2
    public int audioBitrate;
    @com.d.a.a.a.b_2
    public int audioType;
    @com.d.a.a.a.b_2
    public String audioTag;
    @com.d.a.a.a.b_2
    public String audioStyle;
    @com.d.a.a.a.b_2
    public boolean audioFree;
    @com.d.a.a.a.b_2
    public String trackName;
    @com.d.a.a.a.b_2
    public int trackId;
    @com.d.a.a.a.b_2
    public String trackPath;
    @com.d.a.a.a.b_2
    public String trackUrl;
    @com.d.a.a.a.b_2
    public String trackCover;
    @com.d.a.a.a.b_2
    public String trackHash;
    @com.d.a.a.a.b_2
    public int trackStatus;
}
