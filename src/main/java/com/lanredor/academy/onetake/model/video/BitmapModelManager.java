/*
 * Keeps one process-wide list of still pictures, created eagerly with the class; add is
 * synchronized on the instance, so pictures added from several threads are appended one at a time
 * in arrival order.
 */
package com.lanredor.academy.onetake.model.video;

import java.util.ArrayList;
import java.util.List;

/**
 * The still pictures taken for the long video being edited, in the order they were taken.
 */
public class BitmapModelManager {
    private static final BitmapModelManager INSTANCE = new BitmapModelManager();

    private final List<BitmapModel> models = new ArrayList<>();

    public static BitmapModelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(BitmapModel model) {
        models.add(model);
    }
}
