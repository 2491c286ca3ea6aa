/*
 * Tells whether the device language is the local one by reading the default locale on each call.
 */
package com.lanredor.academy.onetake.media;

import java.util.Locale;

/**
 * The app shows place names in two languages: the local one (Chinese, the language of the
 * localized names the server sends) and English for every other device language.
 */
public class LanguageUtil {

    /**
     * True when the device language is Chinese.
     */
    public static boolean isLocalLanguage() {
        // Simplified and traditional Chinese locales both report "zh" here.
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
