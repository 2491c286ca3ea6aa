package com.lanredor.academy.onetake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.d.a.a_2;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.common.db.dao.DaoBase;
import com.lanredor.academy.onetake.common.db.dao.DownAudioDao;
import com.lanredor.academy.onetake.data.entity.DownAudioEntity;
import com.lanredor.academy.onetake.support.config.ConfigManager;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.tencent.android.tpush.XGPushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * OneTakeApp.onCreate's start-up duties in the main process, one test each, on the app
 * Robolectric created from the manifest. Where a duty leaves its result only in a private field
 * (no accessor exists), the test reads that field with ReflectionHelpers.
 */
public class OneTakeAppStartTest extends OneTakeTestBase {

    @Test
    public void defaultAudioIsCopiedFromTheAssets() throws Exception {
        byte[] asset = asset("oneminute.wav");
        File copy = new File(StoragePaths.getPromotionWavPath());
        // The test first waits until the copy has the asset's full length, then compares every
        // byte, so an equal size alone cannot pass.
        settleUntil("oneminute.wav copied", () -> copy.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void filtersAreLoadedFromTheConfigWithTheirLuts() throws Exception {
        // The filter load runs as an AsyncTask, so it must be done before the lists are read.
        awaitAsyncTasks();
        List<String> names = new ArrayList<>();
        for (FilterInfo info : OneTakeApp.filterList) {
            names.add(info.name);
        }
        // Each group comes before its sub-filters.
        assertEquals(List.of("Classic", "Warm", "Cool", "Mono", "Silver"), names);
        // Only sub-filters are in the map, keyed by name: Warm, Cool and Silver.
        assertEquals(3, OneTakeApp.filterMap.size());
        for (String sub : List.of("Warm", "Cool", "Silver")) {
            FilterInfo info = OneTakeApp.filterMap.get(sub);
            assertTrue(sub, info.hasLut);
            assertTrue(sub, info.lutReader instanceof LutStreamReader);
        }
        // Sub-filters take their group's folder and labels.
        assertEquals(2, OneTakeApp.filterList.get(0).subFilterCount);
        FilterInfo cool = OneTakeApp.filterMap.get("Cool");
        assertEquals(1, cool.packageId);
        assertEquals("classic", cool.groupKey);
        assertEquals("Classic", cool.groupName);
        assertEquals("经典", cool.groupTitle);
    }

    @Test
    public void embeddedFontsAreCopiedAndTheAppFontsLoaded() throws Exception {
        File font = new File(StoragePaths.getFontFilePath("en", "DejaVuSans", "ttf"));
        // The file is read without waiting, so the font copy must be finished when onCreate
        // returns.
        assertArrayEquals(asset("fonts/fonts-embed/en/DejaVuSans.ttf"), Files.readAllBytes(font.toPath()));
        assertNotNull(OneTakeApp.getDefaultTypeface());
        assertNotNull(OneTakeApp.getIconTypeface());
    }

    @Test
    public void specificCombinationsAreLoadedFromTheAssets() throws Exception {
        settleUntil("combinations loaded", () -> OneTakeApp.specificCombinations.size() == 3);
        assertEquals("Sunny", OneTakeApp.specificCombinations.get(0).getNameEn());
        assertEquals(2, OneTakeApp.specificCombinations.get(1).getCombinationId());
    }

    @Test
    public void pushRegistersWithXgAwayFromXiaomiAndKeepsTheToken() {
        assertFalse(OneTakeApp.isUsingMiPush());
        assertNotNull(XGPushConfig.getToken(app()));
        assertNull(MiPushClient.getRegId(app()));
    }

    @Test
    public void audioTrackSyncSavesAnUnknownAudioFileFromTheBackend() throws Exception {
        settle(500); // lets the sync that onCreate started go first
        File track = new File(StoragePaths.getAudiosDir(), "2002"); // a track the backend knows
        // An empty file named after the track id gives the sync an audio file that has no row yet.
        Files.write(track.toPath(), new byte[0]);
        try {
            // A second initModel runs the audio sync again, now that the file exists.
            app().initModel();
            // The database is a private static field of DaoBase, so it is read by reflection.
            a_2 db = ReflectionHelpers.getStaticField(DaoBase.class, "db");
            settleUntil("track 2002 saved", () -> savedTrack(db, 2002) != null);
            DownAudioEntity row = savedTrack(db, 2002);
            assertEquals("Pier Lights", row.audioNamePinyin); // the track's title
            assertEquals("Harbour Trio", row.audioName);       // the track's artist
            assertEquals(991232, row.audioSize);
            assertTrue(DownAudioDao.containsAudio("2002")); // the next start does not ask again
        } finally {
            // The file is removed even when an assertion fails.
            track.delete();
        }
    }

    @Test
    public void remoteConfigIsFetchedFromTheBackend() throws Exception {
        ConfigManager config = ConfigManager.getInstance();
        // remoteConfig is private and stays null until the fetch answers.
        settleUntil("config fetched", () -> ReflectionHelpers.getField(config, "remoteConfig") != null);
        JSONObject remote = ReflectionHelpers.getField(config, "remoteConfig");
        assertEquals(60, remote.getInt("maxVideoSeconds"));
    }

    @Test
    public void diamondProductsAreListedAfterAHeaderWithTheirSavingsAndPrices() throws Exception {
        List<DiamondPurchaseEntity> list = app().diamondPurchases;
        settleUntil("diamond products listed", () -> list.size() == 4);
        // The first entry has a view type of its own; the three products that follow all share
        // another.
        assertEquals(502, list.get(0).getViewType());
        // 10 for 1.00 is the reference; 60 for 5.00 saves 17 %, 130 for 10.00 saves 23 %.
        int[] savings = {0, 17, 23};
        String[] prices = {"1.00", "5.00", "10.00"};
        for (int i = 0; i < 3; i++) {
            DiamondPurchaseEntity product = list.get(i + 1);
            assertEquals(504, product.getViewType());
            // The saving is read from the field named quantity and the price text from orderNo.
            assertEquals(savings[i], (int) ReflectionHelpers.<Integer>getField(product, "quantity"));
            assertEquals(prices[i], ReflectionHelpers.getField(product, "orderNo"));
        }
    }

    /**
     * Scans the stored rows for the given rowId and returns null when none matches. Any exception
     * becomes an AssertionError, which the BooleanSupplier given to settleUntil is allowed to
     * throw.
     */
    private static DownAudioEntity savedTrack(a_2 db, int trackId) {
        try {
            for (DownAudioEntity row : db.b(DownAudioEntity.class)) {
                if (row.rowId == trackId) {
                    return row;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] asset(String name) throws IOException {
        try (InputStream in = app().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}
