/*
 * Stand-in for the LoopView fork's item class (obfuscated as com.weigan.loopview.a.a_2): one entry
 * of a HorizontalLoopView, with the text it draws, a key and an attached object.
 */
package com.weigan.loopview.a;

public class a_2 {
    private final String text;
    private final String key;
    private final Object data;

    public a_2(String text, String key, Object data) {
        this.text = text;
        this.key = key;
        this.data = data;
    }

    /** The text the view draws for this item. */
    public String a() {
        return text;
    }
}
