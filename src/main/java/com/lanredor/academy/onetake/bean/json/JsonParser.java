/*
 * Every path parses to a JsonElement first and then binds it with one shared Gson. The
 * String-based variants with a listener all end in fromJson(String, Type), so they share its
 * handling of null and empty text.
 */
package com.lanredor.academy.onetake.bean.json;

import com.lanredor.academy.onetake.bean.ParseErrorListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.t;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Gson over the app's beans. The methods taking a ParseErrorListener return null on a parse error
 * and call the listener if it is not null; fromJson(String, Type) and parse(String, Type) throw it
 * to the caller as t.
 */
public class JsonParser {

    /**
     * Gson keeps no per-call state, so one instance serves every caller and thread.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The reader is read to the end but not closed. Any JsonParseException, whether from a
     * malformed document or a type mismatch during binding, goes to the listener.
     */
    public static <T> T fromJson(Reader reader, Type type, ParseErrorListener listener) {
        try {
            return bind(com.google.gson.JsonParser.parseReader(reader), type);
        } catch (JsonParseException e) {
            return onError(listener);
        }
    }

    /**
     * Null or empty text returns null without calling the listener, since fromJson does not throw
     * for it.
     */
    public static <T> T fromJsonString(String json, Type type, ParseErrorListener listener) {
        try {
            return fromJson(json, type);
        } catch (JsonParseException e) {
            return onError(listener);
        }
    }

    /**
     * Same as fromJsonString, as are parseObject and the three-argument parse below.
     */
    public static <T> T parseByType(String json, Type type, ParseErrorListener listener) {
        return fromJsonString(json, type, listener);
    }

    public static <T> T parseObject(String json, Class<T> clazz, ParseErrorListener listener) {
        return fromJsonString(json, clazz, listener);
    }

    public static <T> T parse(String json, Class<T> clazz, ParseErrorListener listener) {
        return fromJsonString(json, clazz, listener);
    }

    public static <T> T parse(String json, Type type) throws t {
        return fromJson(json, type);
    }

    /**
     * Null or empty text gives null.
     */
    public static <T> T fromJson(String json, Type type) throws t {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return bind(com.google.gson.JsonParser.parseString(json), type);
        } catch (JsonSyntaxException e) {
            throw new t(e);
        }
    }

    private static <T> T onError(ParseErrorListener listener) {
        if (listener != null) {
            listener.onParseError();
        }
        return null;
    }

    private static <T> T bind(JsonElement element, Type type) {
        return gson.fromJson(element, type);
    }
}
