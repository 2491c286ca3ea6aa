/*
 * Plain holder of seven public int settings for an effect's numeric range.
 */
package com.lanredor.academy.onetake.bean.filter;

public class FilterEffectRange {
    public int min;
    public int max;
    public int defaultValue;
    public int step;
    public int precision;
    public int offset;
    public int scale;
}
