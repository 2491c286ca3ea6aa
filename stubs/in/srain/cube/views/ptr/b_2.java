/* Stand-in for the album UI handler of the app's modified Ultra-Pull-To-Refresh fork (obfuscated
 * as in.srain.cube.views.ptr.b_2), used by PtrAlbumFrameLayout. Same five callbacks as d_2
 * (reset, prepare, begin, complete, position change), each a no-op unless overridden. */
package in.srain.cube.views.ptr;

import android.view.ViewGroup;

import in.srain.cube.views.ptr.a.a_2;

public interface b_2 {

    default void a(ViewGroup frame) {
    }

    default void b(ViewGroup frame) {
    }

    default void c(ViewGroup frame) {
    }

    default void d(ViewGroup frame) {
    }

    default void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 indicator) {
    }
}
