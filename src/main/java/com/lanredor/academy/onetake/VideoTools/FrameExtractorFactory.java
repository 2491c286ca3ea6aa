/*
 * Makes a new FrameExtractor on every call; nothing is shared between them.
 */
package com.lanredor.academy.onetake.VideoTools;

/**
 * Gives the frame extractor that turns a saved clip back into frames.
 */
public class FrameExtractorFactory {

    public static FrameExtractor create() {
        return new FrameExtractor();
    }
}
