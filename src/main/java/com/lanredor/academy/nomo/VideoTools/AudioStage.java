package com.lanredor.academy.nomo.VideoTools;

/** A {@link SampleSink} that can be started and stopped and reports its position. */
public interface AudioStage extends SampleSink {
    /**
     * Lifecycle of the stage; position is read with getPosition.
     */
    public void start();
    public void stop();
    public long getPosition();

    public int getAvailable();
    public int getHop();
}
