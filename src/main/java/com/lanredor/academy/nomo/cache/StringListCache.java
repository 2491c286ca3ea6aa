/*
 * Holds one map from string keys to lists of strings and looks up a single list element by key and
 * index.
 */
package com.lanredor.academy.nomo.cache;

import com.lanredor.academy.nomo.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StringListCache {
    private static StringListCache instance;

    public static StringListCache getInstance() {
        if (instance == null) {
            instance = new StringListCache();
            instance.map = new HashMap<>();
        }
        return instance;
    }

    private StringListCache() {

    }

    private HashMap<String, ArrayList<String>> map;

    public void setCache(HashMap<String, ArrayList<String>> map) {
        if (StringUtil.isNotEmpty(this.map)) {
            this.map.clear();
        }
        this.map.putAll(map);
    }

    /**
     * Returns the element at index source, or an empty string when the map or list is empty or too
     * short. Dashes become underscores, so "a-b" gives "a_b".
     */
    public String getValue(String key, int source) {
        String  string = "";

        if (StringUtil.isNotEmpty(map)) {
            ArrayList<String> values = map.get(key);
            if (StringUtil.isNotEmpty(values) && values.size() > source) {
                string = values.get(source);
            }
        }

        if (StringUtil.isNotEmpty(string)) {
            string = string.replaceAll("-", "_");
        }

        return string;
    }
}
