/* Stand-in for Fresco 1.x's MediaUtils (obfuscated as com.facebook.common.g.a_2): b(path) =
 * extractMime, the MIME type for the path's file extension (null when unknown or none);
 * a(mime) = isVideo. */
package com.facebook.common.g;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class a_2 {

    public static String b(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1 || path.indexOf('/', dot) >= 0) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static boolean a(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
