/*
 * One start-up test. It steps the looper until the Application has filled its filter list, found
 * its Polaroid combination and loaded its string cache. It then checks the files copied to the
 * filters directory, the filters' names and order, that every filter that is not a group carries a
 * LutStreamReader, and the loaded combination and skin values.
 */
package com.lanredor.academy.nomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanredor.academy.nomo.bean.FilterInfo;
import com.lanredor.academy.nomo.bean.combination.SpecificCombination;
import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.common.util.DrawableUtils;
import com.lanredor.academy.onetake.VideoTools.LutStreamReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NomoAppTest extends NomoTestCase {

    @Test
    public void startUpCopiesTheFiltersParsesTheirLutsAndLoadsCombinationsAndSkins() {
        assertTrue(app() instanceof NomoApp);
        // The three conditions together mark the end of start-up's loading; without this wait the
        // assertions below would race it.
        await("filters, combinations and skins are loaded", () -> NomoApp.allFilters.size() == 5
                && polaroid() != null && !StringListCache.getInstance().getValue("NOMO_135_B", 1).isEmpty());

        String filters = StoragePaths.getFiltersDir();
        for (String copied : new String[]{"series.json", "1/classic.json", "1/c1.dat", "1/c2.dat", "2/mono.json", "2/m1.dat"}) {
            assertTrue(copied, new File(filters + copied).isFile());
        }
        List<String> names = new ArrayList<>();
        for (FilterInfo filter : NomoApp.allFilters) {
            names.add(filter.name_en);
            // The filter's name is the failure message, so a failing check names its filter.
            assertTrue(filter.name_en, filter.isGroup || filter.filter instanceof LutStreamReader);
        }
        assertEquals(Arrays.asList("Classic", "Warm", "Cool", "Mono", "Silver"), names);
        assertTrue(NomoApp.filterNameMap.get("Silver").isBnW);

        assertEquals(10, polaroid().getSpecifics().size());
        assertEquals("NOMO 135 B", StringListCache.getInstance().getValue("NOMO_135_B", 1));
        assertNotEquals(0, DrawableUtils.getDrawableRes(StringListCache.getInstance().getValue("blk-viewfinder-frame", 1)));
    }

    /**
     * Returns null when no combination has the English name Polaroid, which keeps the await above
     * waiting instead of throwing.
     */
    private static SpecificCombination polaroid() {
        for (SpecificCombination combination : NomoApp.specificCombinations) {
            if ("Polaroid".equals(combination.getName_en())) {
                return combination;
            }
        }
        return null;
    }
}
