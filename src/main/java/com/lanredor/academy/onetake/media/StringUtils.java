/*
 * Null-tolerant checks: isEmpty covers null, zero-length text and empty collections and maps,
 * while hasText also treats whitespace-only text as empty. The rest are aliases or null tests.
 */
package com.lanredor.academy.onetake.media;

import com.lanredor.academy.onetake.bean.notification.CustomContentBean;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness tests for text, collections and other objects.
 */
public class StringUtils {

    /**
     * True for null, for text (String, Editable, ...) of length 0 and for an empty collection or
     * map; any other object is empty only when null.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        // Arrays and other types are not inspected, so an empty array counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * True when the text holds at least one character that is not whitespace.
     */
    public static boolean hasText(CharSequence text) {
        // Unlike isNotEmpty, "   " gives false here; the loop returns at the first non-whitespace
        // character.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotBlank(CharSequence text) {
        return hasText(text);
    }

    public static boolean hasItems(Collection<?> collection) {
        // Gives the same answer as isNotEmpty for a collection, without the type checks.
        return collection != null && !collection.isEmpty();
    }

    /**
     * True for a missing bean, such as the null that CustomContentBean.parse gives for bad text.
     */
    public static boolean isInvalidBean(CustomContentBean bean) {
        // Only null counts; a bean with empty fields passes.
        return bean == null;
    }
}
