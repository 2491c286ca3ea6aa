package com.lanredor.academy.onetake.common.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.common.db.dao.DaoBase;
import com.lanredor.academy.onetake.common.db.dao.DownAudioDao;
import com.lanredor.academy.onetake.data.entity.DownAudioEntity;
import com.d.a.a_2;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * A downloaded audio file the database does not know is saved from the backend's details at
 * start-up (AudioFileCache), and is then known, so the next start does not ask again.
 */
public class DownAudioDaoTest extends OneTakeTestBase {

    @Test
    public void aSavedTrackIsFoundByItsFileName() throws Exception {
        settle(500); // lets the sync that onCreate started go first
        assertFalse(DownAudioDao.containsAudio("1002"));
        File track = new File(StoragePaths.getAudiosDir(), "1002"); // a track the backend knows
        Files.write(track.toPath(), new byte[0]);
        try {
            app().initModel();
            a_2 db = ReflectionHelpers.getStaticField(DaoBase.class, "db");
            settleUntil("track 1002 saved", () -> saved(db) == 1);
            assertTrue(DownAudioDao.containsAudio("1002"));
        } finally {
            track.delete();
        }
    }

    private static long saved(a_2 db) {
        try {
            return db.b(DownAudioEntity.class).stream().filter(row -> row.rowId == 1002).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
