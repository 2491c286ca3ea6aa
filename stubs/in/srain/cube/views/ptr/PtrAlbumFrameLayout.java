/* Stand-in for PtrAlbumFrameLayout of the app's modified Ultra-Pull-To-Refresh fork
 * (in.srain.cube.views.ptr.PtrAlbumFrameLayout): the album screen's pull-to-refresh container.
 * It works like PtrFrameLayout but takes b_2 handlers: a(b_2) = addPtrUIHandler,
 * h() = autoRefresh. */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.a.a_2;

public class PtrAlbumFrameLayout extends PtrFrameLayout {

    public PtrAlbumFrameLayout(Context context) {
        super(context);
    }

    public PtrAlbumFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrAlbumFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** addPtrUIHandler for album handlers. */
    public void a(final b_2 handler) {
        if (handler == null) {
            return;
        }
        a(new d_2() {
            @Override
            public void a(ViewGroup frame) {
                handler.a(frame);
            }

            @Override
            public void b(ViewGroup frame) {
                handler.b(frame);
            }

            @Override
            public void c(ViewGroup frame) {
                handler.c(frame);
            }

            @Override
            public void d(ViewGroup frame) {
                handler.d(frame);
            }

            @Override
            public void a(ViewGroup frame, boolean isUnderTouch, byte status, a_2 indicator) {
                handler.a(frame, isUnderTouch, status, indicator);
            }
        });
    }

    /** autoRefresh: pulls the header out and starts a refresh without a touch. */
    public void h() {
        autoRefresh();
    }
}
