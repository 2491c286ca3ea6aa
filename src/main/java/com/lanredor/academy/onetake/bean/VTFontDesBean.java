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
     * Returns null, after telling the listener, when the list does not parse.
     */
    public static List<VTFontDesBean> parseList(Reader reader, ParseErrorListener listener) {
        return JsonParser.fromJson(reader, new TypeToken<ArrayList<VTFontDesBean>>() {
        }.getType(), listener);
    }
}
