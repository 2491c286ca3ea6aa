/*
 * No details are passed; the caller only learns that parsing failed.
 */
package com.lanredor.academy.onetake.bean;

/**
 * Called by JsonParser and the beans' parse methods when a JSON text cannot be parsed.
 */
public interface ParseErrorListener {

    void onParseError();
}
