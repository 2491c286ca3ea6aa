/*
 * Copies text, trimmed of leading and trailing whitespace, to the system clipboard; when
 * StringUtils.isNotEmpty rejects the text the clipboard keeps its previous content.
 */
package com.lanredor.academy.onetake.media;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具
 */

public class ClipboardUtil {

    /**
     * Copy to clipboard.
     */
    public static void copyToClipboard(Context context, String text) {
        if (StringUtils.isNotEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text.trim());
        }
    }
}
