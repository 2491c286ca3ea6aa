/*
 * Stand-in for Gson's JsonSyntaxException under its obfuscated name com.google.gson.t, which
 * UserBean and PublishTagBean catch around the app's JsonParser. The real JsonSyntaxException is
 * final, so this extends its superclass JsonParseException instead. Real Gson never throws it:
 * JsonParser must wrap Gson's JsonSyntaxException in it (the Throwable constructor).
 */
package com.google.gson;

public class t extends JsonParseException {

    public t(Throwable cause) {
        super(cause);
    }
}
