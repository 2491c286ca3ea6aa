/*
 * Counts text for length limits, either by code points or with ASCII weighted at half, and every
 * entry gives 0 for null. count, countLength and getLength are aliases of countChars.
 */
package com.lanredor.academy.onetake.media;

/**
 * Lengths of user text as the app limits them.
 */
public class TextCounter {

    /**
     * Characters, one for each character outside the 16-bit range (emoji) too; the count of
     * VTContainerView.splitCharacters(text, true).
     */
    public static int countChars(String text) {
        if (text == null) {
            return 0;
        }
        // A surrogate pair counts once, so "a" followed by one emoji gives 2 where length() gives
        // 3.
        return text.codePointCount(0, text.length());
    }

    public static int count(String text) {
        return countChars(text);
    }

    public static int countLength(String text) {
        return countChars(text);
    }

    public static int getLength(String text) {
        return countChars(text);
    }

    /**
     * Characters where two ASCII characters (letters, digits, punctuation, spaces) count as one
     * and any other character as one, rounded up: "abc" counts 2, a Chinese character 1.
     */
    public static int countWeighted(String text) {
        if (text == null) {
            return 0;
        }
        int ascii = 0;
        int other = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint < 0x80) {
                ascii++;
            } else {
                other++;
            }
            // Steps by the code point's width, so the two halves of a surrogate pair are not
            // counted twice.
            i += Character.charCount(codePoint);
        }
        // Rounds the ASCII half up: 3 ASCII characters and 1 other give 1 + 2 = 3.
        return other + (ascii + 1) / 2;
    }
}
