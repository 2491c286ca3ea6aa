/* Stand-in for GPUImage 1.x's GPUImageFilterGroup (jp.co.cyberagent.android.gpuimage.
 * GPUImageFilterGroup): runs its filters one after another, each reading the previous one's output.
 * The fork exposes the filter list as the public field a (DeviceUtils compares groups by it). With no
 * filters it draws as a pass-through. */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    /** The filters, in drawing order. */
    public List<GPUImageFilter> a = new ArrayList<>();
    private final FilterChain chain = new FilterChain();

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            a.add(filter);
        }
    }

    @Override
    public void a() {
        super.a();
        chain.init(a);
    }

    @Override
    protected void onDestroy() {
        chain.destroy(a);
    }

    @Override
    public void m() {
        super.m();
        chain.discard(a);
    }

    @Override
    public void a(int width, int height) {
        super.a(width, height);
        chain.sizeChanged(a, width, height);
    }

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (a.isEmpty()) {
            super.a(textureId, cubeBuffer, textureBuffer);
            return;
        }
        // pending uniform writes target this filter's own program
        GLES20.glUseProgram(k_2);
        n();
        if (!r) {
            return;
        }
        // Nested groups each draw through their own chain, while the library first flattens them
        // into one merged filter list.
        chain.draw(a, textureId, cubeBuffer, textureBuffer);
    }
}
