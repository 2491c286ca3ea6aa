/* Stand-in for PtrUIHandler of the app's modified Ultra-Pull-To-Refresh fork (obfuscated as
 * in.srain.cube.views.ptr.d_2). In this fork the callbacks take the frame as a ViewGroup:
 * a = onUIReset, b = onUIRefreshPrepare, c = onUIRefreshBegin, d = onUIRefreshComplete,
 * a(frame, underTouch, status, indicator) = onUIPositionChange. Status: 1 init, 2 prepare,
 * 3 loading, 4 complete. */
package in.srain.cube.views.ptr;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.a.a_2;

public interface d_2 {

    void a(ViewGroup frame);

    void b(ViewGroup frame);

    void c(ViewGroup frame);

    void d(ViewGroup frame);

    void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 indicator);
}
