/*
 * Stand-in for the LoopView fork's item class (obfuscated as com.weigan.loopview.a.a_2): one entry
 * of a HorizontalLoopView and the text it draws. The app also passes a key and an attached object
 * but never reads them back, so they are not kept.
 */
package com.weigan.loopview.a;

public class a_2 {
    private final String text;

    public a_2(String text, String key, Object data) {
        this.text = text;
    }

    /** The text the view draws for this item. */
    public String a() {
        return text;
    }
}
