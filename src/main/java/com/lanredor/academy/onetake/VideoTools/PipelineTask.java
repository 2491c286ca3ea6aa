/*
 * Adapts a RenderTask to Runnable, so it can be passed wherever a Runnable is expected; run only
 * calls execute.
 */
package com.lanredor.academy.onetake.VideoTools;

final class PipelineTask implements Runnable {
    private final RenderTask pipeline;

    private PipelineTask(RenderTask pipeline) {
        this.pipeline = pipeline;
    }

    public static Runnable of(RenderTask pipeline) {
        return new PipelineTask(pipeline);
    }

    @Override
    public void run() {
        pipeline.execute();
    }
}
