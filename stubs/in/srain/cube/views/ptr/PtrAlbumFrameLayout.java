/* Stand-in for PtrAlbumFrameLayout of the app's modified Ultra-Pull-To-Refresh fork
 * (in.srain.cube.views.ptr.PtrAlbumFrameLayout): the album screen's pull-to-refresh container, a
 * PtrFrameLayout whose handlers are b_2's (a(handler) = addPtrUIHandler), h() = autoRefresh. */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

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

    /** autoRefresh: pulls the header out and starts a refresh without a touch. */
    public void h() {
        autoRefresh();
    }
}
