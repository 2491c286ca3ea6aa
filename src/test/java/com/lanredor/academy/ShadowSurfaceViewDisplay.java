/*
 * Works out one shown flag on every updateSurface and turns its changes into holder callbacks. Off
 * to on reports created and then the size, a size change while on reports changed, and on to off
 * reports destroyed. created, width and height remember what was last reported, so repeated calls
 * with nothing new report nothing. onDetachedFromWindow forces the flag off before the real detach
 * runs, so destroyed comes while the view is still attached.
 */
package com.lanredor.academy;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's stand-in for the display's side of a SurfaceView, on top of Robolectric's
 * ShadowSurfaceView (whose holder never reports a surface by itself): as on a phone, the surface
 * exists while the view is attached, shown (its own and its window's visibility) and laid out,
 * and the holder's callbacks hear surfaceCreated / surfaceChanged / surfaceDestroyed as that
 * changes. The holder's getSurface stays null (EGL runs on Robolectric's stand-in).
 *
 * Enable it with @Config(shadows = {ShadowSurfaceViewDisplay.class}) on the test class (or
 * shadows=com.lanredor.academy.ShadowSurfaceViewDisplay in robolectric.properties).
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceViewDisplay extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;
    private boolean created;
    /**
     * True only inside onDetachedFromWindow, where isAttachedToWindow still reads true.
     */
    private boolean detaching;
    private int width;
    private int height;

    /**
     * SurfaceView calls this whenever its visibility, its window's or its frame changes.
     */
    @Implementation
    protected void updateSurface() {
        // A zero width or height counts as hidden, so a view not yet laid out gets no surface even
        // when it is attached and visible.
        boolean shown = !detaching && view.isAttachedToWindow()
                && view.getVisibility() == View.VISIBLE
                && view.getWindowVisibility() == View.VISIBLE
                && view.getWidth() > 0 && view.getHeight() > 0;
        FakeSurfaceHolder holder = getFakeSurfaceHolder();
        if (shown && !created) {
            created = true;
            width = view.getWidth();
            height = view.getHeight();
            // The callbacks are copied first so that a callback may add or remove callbacks while
            // they are being told.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        } else if (shown && (view.getWidth() != width || view.getHeight() != height)) {
            // Example: 1080 by 1920 turning into 1920 by 1080 while shown gives one surfaceChanged
            // with the new size and no recreate.
            width = view.getWidth();
            height = view.getHeight();
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
        } else if (!shown && created) {
            // The stored size is kept; the next create reads the view's size again anyway.
            created = false;
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        detaching = true;
        updateSurface();
        // The Direct reflector calls SurfaceView's own onDetachedFromWindow and skips this shadow
        // method, which would otherwise call itself again.
        reflector(SurfaceViewReflector.class, view).onDetachedFromWindow();
        // Reset after the real detach so that a later attach can show the surface again.
        detaching = false;
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
