/*
 * Keeps a row each time a tag is picked and, on reading, turns those rows into one entry per tag
 * name with a pick count. post writes a row. queryTags reads the rows that match a keyword in the
 * order the query returns them, then folds them by name and keeps the first row seen as the entry.
 * searchLocalTags takes that same folded result and reorders it by count. Because both reads share
 * the folding, they agree on which entries exist and differ only in their order.
 */
package com.lanredor.academy.onetake.location;

import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.common.db.dao.DaoBase;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.TagEntity;
import com.d.a.a.c.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tags the user picked on the publish screen, kept in the local database: each pick adds a
 * row, and reading folds the rows into one tag each, newest pick first, with how often it was
 * picked.
 */
public class EventPoster extends DaoBase {

    private static final String TAG = EventPoster.class.getSimpleName();

    /**
     * Keeps that the tag was picked now; a failure is only logged.
     */
    public static void post(TagEntity tag) {
        try {
            db.a(tag);
        } catch (Exception e) {
            AppLogger.error(TAG, "tag not kept", e);
        }
    }

    /**
     * The picked tags matching keyword as BatchUserDao matches names (every tag for an empty
     * keyword), newest first. Never null.
     */
    public static List<TagEntity> queryTags(String keyword) {
        List<TagEntity> rows;
        try {
            e selector = e.a(TagEntity.class);
            // With an empty keyword no name condition is added, so every kept row is read.
            if (StringUtils.isNotEmpty(keyword)) {
                selector.a("name", "like", BatchUserDao.toLikePattern(keyword));
            }
            rows = db.b(selector.a("time", true));
        } catch (Exception ex) {
            AppLogger.error(TAG, "tags not read", ex);
            // On a failed read the fold below runs over nothing, so the result is an empty list
            // rather than null.
            rows = new ArrayList<>();
        }
        // Insertion order keeps the order of each name's first row: rows A, B, A become A (count
        // 2), B (count 1), in that order.
        Map<String, TagEntity> tags = new LinkedHashMap<>();
        for (TagEntity row : rows) {
            TagEntity tag = tags.get(row.getName());
            if (tag == null) {
                // The first row for a name stands for it; its count is reset to 1 before later
                // rows of that name add to it.
                row.setCount(1);
                tags.put(row.getName(), row);
            } else {
                tag.setCount(tag.getCount() + 1);
            }
        }
        return new ArrayList<>(tags.values());
    }

    /**
     * As queryTags, the most picked first.
     */
    public static List<TagEntity> searchLocalTags(String keyword) {
        List<TagEntity> tags = queryTags(keyword);
        Collections.sort(tags, new Comparator<TagEntity>() {
            @Override
            public int compare(TagEntity a, TagEntity b) {
                // Orders by count, highest first; Collections.sort is stable, so tags picked
                // equally often keep the order queryTags gave them.
                return b.getCount() - a.getCount();
            }
        });
        return tags;
    }
}
