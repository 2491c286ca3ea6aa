/*
 * Holds one step of a combination as read from JSON, with getters only. Every value stays a
 * string, so a caller that needs a number must parse it and deal with null or malformed text
 * itself.
 */
package com.lanredor.academy.onetake.bean.specific;

/**
 * One step of a combination: a type ("Preset" picks the filter named filterName, "Leak" and the
 * other effect types take value, or a random value from valueMin to valueMax). Values are kept as
 * the strings of the JSON.
 */
public class SpecificItem {

    private String type;
    private String filterName;
    private String value;
    private String valueMax;
    private String valueMin;

    @Override
    public String toString() {
        return "SpecificItem{" +
                "type='" + type + '\'' +
                ", filter_name='" + filterName + '\'' +
                ", value='" + value + '\'' +
                ", value_max='" + valueMax + '\'' +
                ", value_min='" + valueMin + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getValue() {
        return value;
    }

    /**
     * getMaxValue and getMinValue return valueMax and valueMin; the names differ from the fields,
     * and toString prints them as value_max and value_min.
     */
    public String getMaxValue() {
        return valueMax;
    }

    public String getMinValue() {
        return valueMin;
    }
}
