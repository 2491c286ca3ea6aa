/*
 * Gson fills the four private fields by reflection. Any key absent from an entry stays null, so
 * callers must check it before reading a value as a number.
 */
package com.lanredor.academy.nomo.bean.combination;

/**
 * One step of a combination: an effect type, and either a fixed value or a range to pick a random
 * value from. Values are kept as the strings of the JSON.
 */
public class SpecificsBean {

    private String type;
    private String value;
    private String valueMax;
    private String valueMin;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValueMax() {
        return valueMax;
    }

    public String getValueMin() {
        return valueMin;
    }
}
