package com.lanredor.academy.nomo.VideoTools;

import com.lanredor.academy.onetake.VideoTools.VideoFrames;

/**
 * nomo's name for the capture store shared with onetake (VideoFrames): the frames of one capture
 * at width x height, with the orientation they were taken in. The camera screen sets it up for one
 * frame at the picture size (setup(1, w, h)); the shot's picture lands in frame 0 and
 * FrameRenderer draws it through the filter chain.
 */
public class ImageSize extends VideoFrames {
}
