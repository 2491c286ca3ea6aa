package com.lanredor.academy.nomo.VideoTools;

/** Receives blocks of 16-bit samples tagged with a position.
 */
public interface SampleSink {
	/**
	 * Position tags the first sample of buffer[offset .. offset+length).
	 */
	public void write(long position, short[] buffer, int offset, int length);
	public void flush();
	/**
	 * Clears per-stream state so the next write starts a new timeline.
	 */
	public void reset();
}
