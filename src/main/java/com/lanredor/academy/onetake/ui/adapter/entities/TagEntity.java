/*
 * Holds one pick of a tag, stamped with the time it was made; the public constructor counts it as
 * a single pick.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import com.d.a.a.a.h;

/**
 * A tag picked on the publish screen, kept in the local "localtag" table (EventPoster), one row
 * each time it is picked: its name, its order from the tag search (id) and its icon (extra).
 * count is how often it was picked, worked out when the tags are read back.
 */
@h(a = "localtag")
public class TagEntity {
    private String name;
    private int sortOrder;
    private String extra;
    private long time;
    /**
     * Java serialization leaves a transient field out; it starts at 1 for a new pick and otherwise
     * holds whatever setCount last gave.
     */
    private transient int count;

    /** For the database, which fills in the fields. */
    private TagEntity() {
    }

    public TagEntity(String name, int sortOrder, String extra) {
        this.name = name;
        this.sortOrder = sortOrder;
        this.extra = extra;
        this.time = System.currentTimeMillis();
        this.count = 1;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the sort order, not a row key.
     */
    public int getId() {
        return sortOrder;
    }

    public String getExtra() {
        return extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
