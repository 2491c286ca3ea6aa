/*
 * Wraps one shared Gson instance, which is thread-safe, so the static methods can run on any
 * thread. JsonSyntaxException and JsonIOException both extend JsonParseException, so malformed
 * text and read failures take the same error path.
 */
package com.lanredor.academy.nomo.bean.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanredor.academy.nomo.bean.IExceptionCallback;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson over lists of the app's beans. On a parse error the methods return null and call the
 * callback if it is not null.
 */
public class JsonParserUtil {

    private static final Gson gson = new Gson();

    public static <T> T parseList(String json, Type type, IExceptionCallback callback) {
        try {
            // For null or empty text Gson returns null without throwing, and the callback is not
            // called then.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return onError(callback);
        }
    }

    public static <T> T parseList(Reader reader, Type type, IExceptionCallback callback) {
        try {
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            return onError(callback);
        }
    }

    public static String fromList(List<?> list, IExceptionCallback callback) {
        try {
            return gson.toJson(list);
        } catch (JsonParseException e) {
            return onError(callback);
        }
    }

    /**
     * Returns null typed as the caller's T, so one helper serves all three methods.
     */
    private static <T> T onError(IExceptionCallback callback) {
        if (callback != null) {
            callback.doException();
        }
        return null;
    }
}
