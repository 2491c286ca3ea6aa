/*
 * Stateless, so one instance can serve every caller.
 */
package com.lanredor.academy.onetake.common.id;

/**
 * Turns an id that a push payload carries as text into the numeric id. Null, empty or non-numeric
 * text gives 0, which the callers take as "no target".
 */
public class IdConverter {

    public long decode(String encodedId) {
        if (encodedId == null) {
            return 0;
        }
        try {
            // Surrounding spaces are dropped: " 42 " gives 42, "-5" gives -5, and a number beyond
            // the long range gives 0.
            return Long.parseLong(encodedId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
