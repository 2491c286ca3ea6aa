/* Stand-in for KLog's JsonLog (obfuscated as com.g.a.a.b_2): pretty-prints a JSON object or array
 * with org.json (indent 4) and logs it at debug level under the header line; text that is not JSON
 * is logged as it is. */
package com.g.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {

    public static void a(String tag, String msg, String headString) {
        String text = msg == null ? "null" : msg;
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // not valid JSON: log the text unchanged
        }
        // This stub logs one message; KLog frames the JSON with border lines.
        a_2.a(2, tag, (headString == null ? "" : headString) + "\n" + text);
    }
}
