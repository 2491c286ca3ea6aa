/*
 * Gson builds the list from the JSON array. selected and state start at 0 and are set afterwards.
 */
package com.lanredor.academy.onetake.bean;

import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * One bundled font of the fonts list (fonts/fonts-embed/fonts.json): the file
 * <directory>/<name>.<suffix> under the fonts folder, directory being "cn" or "en".
 */
public class VTFontDesBean {

    public String directory;

    public String name;

    public String suffix;

    /**
     * 1 for the font the text is drawn in; not in the JSON.
     */
    public int selected;

    /**
     * Where the font stands for the font picker, which turns 3 into 4 each time it shows; not in
     * the JSON.
     */
    public int state;

    /**
     * Returns null, after telling the listener, when the list does not parse.
     */
    public static List<VTFontDesBean> parseList(Reader reader, ParseErrorListener listener) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<VTFontDesBean> at run
        // time, so Gson builds beans for the elements rather than maps. The reader is not closed
        // here.
        return JsonParser.fromJson(reader, new TypeToken<ArrayList<VTFontDesBean>>() {
        }.getType(), listener);
    }
}
