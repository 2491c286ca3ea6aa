package com.lanredor.academy.onetake.VideoTools;

import java.nio.IntBuffer;
import java.util.concurrent.Semaphore;

public class BufferPool {
    /**
     * Initial capacity in ints, grown only, never shrunk.
     */
    private long capacity = 2073600L;
    private static Semaphore lock = new Semaphore(1);
    private IntBuffer buffer;
    private static BufferPool instance = new BufferPool();

    public static synchronized BufferPool getInstance() {
        return instance;
    }

    private BufferPool() {
        buffer = IntBuffer.allocate((int) capacity);
    }

    public interface BufferConsumer {
        void consume(IntBuffer intBuffer);
    }

    // Grows the shared buffer if needed, then hands it to the consumer while holding the lock
    public void withBuffer(int width, int height, BufferConsumer p) {
        // width * height is computed in int before widening, so it can overflow for large sizes.
        long newCapacity = width * height;
        try {
            lock.acquire();
            try {
                // The resize happens under the semaphore, so it never replaces the buffer while
                // another thread consumes it.
                if (newCapacity > capacity) {
                    capacity = newCapacity;
                    buffer = IntBuffer.allocate((int) capacity);
                }
                buffer.position(0);
                p.consume(buffer);
            } finally {
                lock.release();
            }
        } catch (InterruptedException e) {

        }
    }
}
