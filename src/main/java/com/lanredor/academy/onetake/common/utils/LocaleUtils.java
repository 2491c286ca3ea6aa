/*
 * Picks simplified Chinese or English from LanguageUtil.isLocalLanguage() and writes it into the
 * Resources configuration in place.
 */
package com.lanredor.academy.onetake.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.lanredor.academy.onetake.media.LanguageUtil;

import java.util.Locale;

/**
 * The app speaks the local language (Chinese) on a Chinese device and English on any other.
 */
public class LocaleUtils {

    /**
     * Points the resources at the app's language for the device language.
     */
    public static void applyLocale(Resources resources) {
        Locale locale = LanguageUtil.isLocalLanguage() ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        Configuration config = resources.getConfiguration();
        // Compares with the current locale first, so a repeat call with the language already set
        // makes no configuration update.
        if (!locale.equals(config.locale)) {
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
