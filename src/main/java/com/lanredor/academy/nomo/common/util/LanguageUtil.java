/*
 * Reports whether the language of the default locale is Chinese, reading the locale afresh on each
 * call so a change in the system locale is seen.
 */
package com.lanredor.academy.nomo.common.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * True for any Chinese locale, simplified or traditional.
     */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
