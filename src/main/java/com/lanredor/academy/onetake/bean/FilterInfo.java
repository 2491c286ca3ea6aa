/*
 * Plain public fields, so Gson binds the JSON by name and the loader can set the remaining fields
 * directly. Only the five-argument constructor sets anything by itself.
 */
package com.lanredor.academy.onetake.bean;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter group or one of its sub-filters, as read by Gson from the filter config: series.json
 * lists the groups (packageId, key, name, title, subtitle, outFile), and each group's own .json
 * lists its sub-filters (key, name, title, subtitle). A sub-filter's LUT is the file
 * <key>.dat in its group's folder. The group* fields, hasLut and lutReader are filled in at load
 * time; lutReader is not part of the JSON.
 */
public class FilterInfo {

    /** Unique name; filterMap and the selected-filter state use it. */
    public String name;

    /** Base name of the LUT file. */
    public String key;

    public String title;

    public String subtitle;

    /** Folder id of the group under the filters folder. */
    public int packageId;

    public boolean outFile;

    public boolean loaded;

    public String groupName;

    public String groupKey;

    public String groupTitle;

    public String groupSubtitle;

    /** For a group entry, how many sub-filters follow it in the list. */
    public int subFilterCount;

    public boolean hasLut;

    /**
     * transient keeps Gson from reading or writing this field, so a parsed entry starts with
     * lutReader null until it is set.
     */
    public transient GPUImageFilter lutReader;

    /**
     * For built-in entries such as "NONE", which have no LUT file: their key is their name.
     */
    public FilterInfo(String title, String subtitle, String name, GPUImageFilter lutReader, boolean hasLut) {
        this.title = title;
        this.subtitle = subtitle;
        this.name = name;
        this.key = name;
        this.lutReader = lutReader;
        this.hasLut = hasLut;
    }
}
