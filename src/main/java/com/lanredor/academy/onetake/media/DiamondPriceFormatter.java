/*
 * Three independent string formatters: locale-grouped integers, keys reduced to lower-case ASCII
 * letters, digits and underscores, and tag text with its separator characters removed.
 */
package com.lanredor.academy.onetake.media;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text helpers for labels and keys: diamond counts, location keys and typed tags.
 */
public class DiamondPriceFormatter {

    /**
     * The count with digit grouping of the current locale, e.g. 1200 gives "1,200".
     */
    public static String formatCount(int count) {
        // Uses the default locale at the time of the call, so a German locale gives "1.200".
        return NumberFormat.getIntegerInstance().format(count);
    }

    /**
     * A name as a key part: lower case, with every run of characters other than ASCII letters and
     * digits made one "_", e.g. "Los Angeles" gives "los_angeles".
     */
    public static String formatKey(String name) {
        // Locale.US keeps "I" from becoming a dotless i under a Turkish locale. Non-ASCII letters
        // and trailing punctuation also become "_", e.g. "Café!" gives "caf_".
        return name.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
    }

    /**
     * Typed tag text without the characters that end a tag: spaces, ideographic spaces and line
     * breaks.
     */
    public static String format(String text) {
        // Tabs and "\r" are kept, and null text throws.
        return text.replace(" ", "").replace("\u3000", "").replace("\n", "");
    }
}
