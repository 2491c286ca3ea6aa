/*
 * Holds one compiled pattern for finding hashtags and mentions: "#trip@amy" yields "#trip" and
 * "@amy", and a lone "#" matches nothing.
 */
package com.lanredor.academy.onetake.media;

import java.util.regex.Pattern;

/**
 * Patterns of the words a story's text marks: a hashtag ("#word") or a mention ("@name"), the
 * sign in its half-width or full-width form, up to the next space or sign.
 */
public class TagPatterns {

    public static final Pattern TAG = Pattern.compile("[#＃@＠][^\\s#＃@＠]+");
}
