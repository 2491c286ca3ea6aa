package com.lanredor.academy.nomo.common.util;

import com.lanredor.academy.onetake.media.StringUtils;

/**
 * nomo's name for onetake's emptiness tests (isEmpty, isNotEmpty for text, collections and maps).
 */
public class StringUtil extends StringUtils {
}
