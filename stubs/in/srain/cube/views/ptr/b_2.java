/* Stand-in for the album UI handler of the app's modified Ultra-Pull-To-Refresh fork (obfuscated
 * as in.srain.cube.views.ptr.b_2), used by PtrAlbumFrameLayout: the five callbacks of d_2
 * (reset, prepare, begin, complete, position change), each a no-op unless overridden. */
package in.srain.cube.views.ptr;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.a.a_2;

public interface b_2 extends d_2 {

    @Override
    default void a(ViewGroup frame) {
    }

    @Override
    default void b(ViewGroup frame) {
    }

    @Override
    default void c(ViewGroup frame) {
    }

    @Override
    default void d(ViewGroup frame) {
    }

    @Override
    default void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 indicator) {
    }
}
