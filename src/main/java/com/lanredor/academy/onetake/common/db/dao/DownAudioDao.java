/*
 * Saves downloaded-audio rows built from an AudioDetailBean and an AudioTrackBean, and answers id
 * lookups from a static cache of all rows that is loaded on first use. saveAudio does not touch
 * the cache, so a row saved after the cache was filled stays invisible to containsAudio until
 * clearCache is called. Failures are printed, never thrown.
 */
package com.lanredor.academy.onetake.common.db.dao;

import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.data.entity.DownAudioEntity;
import com.lanredor.academy.onetake.media.StringUtils;

import java.util.List;

public class DownAudioDao extends DaoBase {

    private static List<DownAudioEntity> audioCache = null;

    public static void saveAudio(AudioDetailBean audioDetail, AudioTrackBean audioTrack) {
        DownAudioEntity audioEntity = new DownAudioEntity();

        audioEntity.trackId = audioDetail.getTrackId();
        audioEntity.trackUrl = audioDetail.getTrackUrl();
        audioEntity.trackPath = audioDetail.getTrackPath();
        audioEntity.trackName = audioDetail.getTrackName();
        audioEntity.trackStatus = audioDetail.getTrackStatus();
        audioEntity.trackCover = audioDetail.getTrackCover();
        audioEntity.trackHash = audioDetail.getTrackHash();

        audioEntity.audioDuration = audioTrack.getDuration();
        audioEntity.audioBitrate = audioTrack.getYear();
        audioEntity.audioAlbum = audioTrack.getData();
        audioEntity.audioCover = audioTrack.getAlbum();
        audioEntity.audioSize = audioTrack.getSize();
        audioEntity.audioName = audioTrack.getArtist();
        // This is the value containsAudio later matches against the requested id.
        audioEntity.rowId = audioTrack.getTrackId();
        audioEntity.audioTag = audioTrack.getCoverUrl();
        audioEntity.audioStyle = audioTrack.getLyrics();
        audioEntity.audioArtist = audioTrack.getUrl();
        audioEntity.audioType = audioTrack.getTrackNumber();
        audioEntity.audioFree = audioTrack.isFavorite();
        audioEntity.audioPath = audioTrack.getPath();
        audioEntity.audioHash = audioTrack.getFileName();
        audioEntity.audioUrl = audioTrack.getDisplayName();
        audioEntity.audioLyric = audioTrack.getMimeType();
        audioEntity.audioNamePinyin = audioTrack.getTitle();

        insertAudio(audioEntity);
    }

    /**
     * A failure is printed and not rethrown, so saveAudio gives its caller no sign of it.
     */
    private static void insertAudio(DownAudioEntity targetAudio) {
        try {
            db.a(targetAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares audioId with each rowId as decimal text: "42" matches rowId 42, but "042" does not.
     * The scan does not stop at the first match. If loading fails the cache stays null, so the
     * next call tries again; a null audioId throws as soon as any row is compared.
     */
    public static boolean containsAudio(String audioId) {
        boolean isContains = false;
        if (audioCache == null) {
            audioCache = loadAllAudio();
        }
        if (audioCache != null) {
            for (DownAudioEntity audioEntity : audioCache) {
                if (audioId.equals(String.valueOf(audioEntity.rowId))) {
                    isContains = true;
                }
            }
        }
        return isContains;
    }

    /**
     * Drops the cache, empty or not, so the next containsAudio reads the table again.
     */
    public static void clearCache() {
        if (audioCache != null) {
            audioCache.clear();
            audioCache = null;
        }
    }

    /**
     * Returns null when the read throws, and containsAudio then treats the table as having no
     * rows.
     */
    private static List<DownAudioEntity> loadAllAudio() {
        List<DownAudioEntity> allAudioList = null;
        try {
            allAudioList =
                    db.b(DownAudioEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allAudioList;
    }
}
