package com.lanredor.academy.onetake.widgets.VideoView.LongVideo;

/**
 * State of the full-screen video player that screens read and set around it.
 */
public class VideoPlayerConfig {

    /**
     * True while a player is shown full screen; JZVideoPlayer sets it when it starts one and
     * clears it when that player closes. The publish screen also clears it when back closes no
     * player.
     */
    public static boolean active;

    /**
     * Set by the publish screen before it opens its video full screen; cleared when that player
     * closes.
     */
    public static boolean fromPublish;
}
