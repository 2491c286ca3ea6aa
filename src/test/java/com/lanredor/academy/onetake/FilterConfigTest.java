/*
 * Loads filters afresh from series.json files written by the tests and checks the lists OneTakeApp
 * builds from them. Before each test, the lists the start filled are dropped. Each test writes its
 * own config, calls loadFilters and waits for the listener's finish call.
 */
package com.lanredor.academy.onetake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.media.PreferenceUtils;
import com.lanredor.academy.onetake.support.callback.FilterLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The filter config behind OneTakeApp.loadFilters: series.json lists the groups, each group's
 * folder holds its sub-filters' .json and their .dat LUTs. Each test drops what the start loaded
 * and loads afresh from another config (the start's own load: OneTakeAppStartTest).
 */
public class FilterConfigTest extends OneTakeTestBase {

    /**
     * Listener calls in the order they arrive. JUnit creates a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void dropTheFiltersOfTheStart() throws Exception {
        forgetLoadedFilters();
    }

    @Test
    public void aGroupWithoutItsOwnConfigStaysOutOfTheListAndTheFirstOfEachGroupIsADefault() throws Exception {
        PreferenceUtils.putBoolean("phonefirstopencamera", true);
        // Ghost (packageId 77) is listed in series.json but has no group folder of its own.
        useOwnSeries("[{\"packageId\": 1, \"key\": \"classic\", \"name\": \"Classic\"},"
                + " {\"packageId\": 77, \"key\": \"ghost\", \"name\": \"Ghost\"},"
                + " {\"packageId\": 2, \"key\": \"mono\", \"name\": \"Mono\"}]");
        load();

        // Groups and sub-filters in order, without Ghost: Classic with Warm and Cool, then Mono
        // with Silver.
        assertEquals(List.of("Classic", "Warm", "Cool", "Mono", "Silver"), names(OneTakeApp.filterList));
        // Ghost is still among the loaded groups; only the filter list leaves it out.
        assertEquals(List.of("Classic", "Ghost", "Mono"), names(OneTakeApp.loadedFilters));
        // NONE comes first, then the first sub-filter of Classic and of Mono.
        assertEquals(List.of("NONE", "Warm", "Silver"), names(OneTakeApp.defaultFilters));
    }

    @Test
    public void withoutAConfigNothingIsLoadedButTheListenerIsStillTold() throws Exception {
        useOwnSeries(null);
        load();

        // With no series.json the lists are left empty but not null, so the checks here can call
        // isEmpty.
        assertTrue(OneTakeApp.filterList.isEmpty());
        assertTrue(OneTakeApp.filterMap.isEmpty());
        // All three callbacks still arrive, in order, even though nothing was loaded.
        assertEquals(List.of("start", "loaded", "finish"), told);
    }

    /** Replaces the copied series.json (null: removes it) and keeps the assets from being copied again. */
    private static void useOwnSeries(String json) {
        PreferenceUtils.putBoolean("is_need_read_filter", false);
        String series = StoragePaths.getFiltersDir() + "series.json";
        if (json == null) {
            new File(series).delete();
        } else {
            // The test stops here if the write fails, so it never loads a stale config.
            assertTrue(FileUtils2.writeFile(series, json));
        }
    }

    private void load() throws Exception {
        app().loadFilters(0, new FilterLoadListener() {
            @Override
            public void onStart() {
                told.add("start");
            }

            @Override
            public void onLoaded() {
                told.add("loaded");
            }

            @Override
            public void onFinish() {
                told.add("finish");
            }
        });
        // The load finishes off the main thread, so the test settles until onFinish is recorded,
        // failing after ten seconds.
        settleUntil("filters loaded", () -> told.contains("finish"));
    }

    private static List<String> names(List<FilterInfo> filters) {
        List<String> names = new ArrayList<>();
        for (FilterInfo info : filters) {
            names.add(info.name);
        }
        return names;
    }
}
