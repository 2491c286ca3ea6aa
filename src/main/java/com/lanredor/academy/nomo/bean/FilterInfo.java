/*
 * Holds one entry of the filter lists, either a group or a filter. Its public fields are filled by
 * Gson from the config files and by the loader later. The filter field is transient, so Gson
 * neither reads nor writes it. equailFilterGroup compares only the fields that come from
 * series.json.
 */
package com.lanredor.academy.nomo.bean;

import android.text.TextUtils;

import jp.co.cyberagent.android.gpuimage.e;

/**
 * A filter group or one of its filters, as read by Gson from the filter config: series.json lists
 * the groups (filter_id, filename, name_en/chs/cht, isBnW), and each group's own .json lists its
 * filters (filename, name_en/chs/cht). A filter's LUT is <filename>.dat in its group's folder. The
 * group fields, count, filter and isDownloadFromStore are filled in at load time.
 */
public class FilterInfo {

    /** Folder id of the group under the filters folder. */
    public int filter_id;

    /** Base name of the group's .json, or of the filter's .dat. */
    public String filename;

    public String name_en;

    public String name_chs;

    public String name_cht;

    public boolean isBnW;

    public boolean isGroup;

    public String group;

    public String groupNameEn;

    public String groupNameChs;

    public String groupNameCht;

    /** For a group entry, how many filters follow it in the list. */
    public int count;

    public boolean isDownloadFromStore;

    /** The filter's LUT; not part of the JSON. */
    public transient e filter;

    /**
     * For built-in entries such as "NONE", which have no LUT file: their filename is their
     * English name.
     */
    public FilterInfo(String name_chs, String name_cht, String name_en, e filter, boolean isDownloadFromStore) {
        this.name_chs = name_chs;
        this.name_cht = name_cht;
        this.name_en = name_en;
        this.filename = name_en;
        this.filter = filter;
        this.isDownloadFromStore = isDownloadFromStore;
    }

    /**
     * True when both describe the same group the same way: id, file and the three names, and the
     * black-and-white flag.
     */
    public boolean equailFilterGroup(FilterInfo other) {
        // TextUtils.equals treats two nulls as equal, so two groups that both lack name_cht still
        // match. isGroup, group, count, filter and isDownloadFromStore are not compared, so
        // entries that differ only there count as equal.
        return other != null
                && filter_id == other.filter_id
                && isBnW == other.isBnW
                && TextUtils.equals(filename, other.filename)
                && TextUtils.equals(name_en, other.name_en)
                && TextUtils.equals(name_chs, other.name_chs)
                && TextUtils.equals(name_cht, other.name_cht);
    }
}
