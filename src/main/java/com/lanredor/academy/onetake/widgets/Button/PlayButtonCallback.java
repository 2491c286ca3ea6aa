/*
 * Callbacks for a three-part play button: a left tap, a right tap, and a middle tap that reports
 * the new play state.
 */
package com.lanredor.academy.onetake.widgets.Button;

/**
 * Hears FilterPlayButton's three parts.
 */
public interface PlayButtonCallback {

    void onLeftClick();

    void onRightClick();

    /**
     * The middle part was tapped; playing is the state after the tap.
     */
    void onPlayClick(boolean playing);
}
