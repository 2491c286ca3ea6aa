/*
 * A single-method task type; execute takes no input and returns nothing.
 */
package com.lanredor.academy.onetake.VideoTools;

/**
 * A piece of rendering work run as a whole, for example on the GL thread.
 */
interface RenderTask {
    void execute();
}
