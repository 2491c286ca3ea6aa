/* Stand-in for the app's obfuscated GPUImage fork class jp.co.cyberagent.android.gpuimage.f: the
 * filter group in the fork's e hierarchy (FilterChainBuilder). a(filter) = addFilter; it takes any
 * GPUImageFilter, including e's and the in-app filters. Drawn like GPUImageFilterGroup: each filter
 * reads the previous one's output; with no filters it passes the image through. */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class f extends e {
    private final List<GPUImageFilter> filters = new ArrayList<>();
    private final FilterChain chain = new FilterChain();

    /** addFilter. */
    public void a(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void a() {
        super.a();
        chain.init(filters);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chain.destroy(filters);
    }

    @Override
    public void m() {
        super.m();
        chain.discard(filters);
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        chain.sizeChanged(filters, width, height);
    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (filters.isEmpty()) {
            super.a(textureId, cubeBuffer, textureBuffer);
            return;
        }
        // pending uniform writes target this filter's own program
        GLES20.glUseProgram(k_2);
        n();
        if (!r) {
            return;
        }
        chain.draw(filters, textureId, cubeBuffer, textureBuffer);
    }
}
