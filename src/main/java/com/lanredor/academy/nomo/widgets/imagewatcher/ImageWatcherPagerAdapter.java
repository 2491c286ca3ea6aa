/*
 * Builds the pages of an image viewer pager from a list of items, with each page's views coming
 * from subclass hooks and cached in itemViews by position until the page is destroyed. When a page
 * is created, its transformed view is placed over the matching on-screen origin view and given
 * that view's size. It is then either animated from its origin state, which happens only for the
 * page at currentIndex and only once, or set to that state directly. The bitmap is then requested
 * through imageLoader, and when it arrives the default state is recomputed and applied. A
 * PagerCallback receives loading, transition and completion events along the way.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanredor.academy.onetake.common.log.AppLogger;
import com.olivestonelab.deecon.R;

import java.util.List;

public abstract class ImageWatcherPagerAdapter<T> extends PagerAdapter {

    public interface PagerCallback {
        void onOriginShown();
        void onTransitionPrepared(View origin,View content,View background);
        void setLoading(boolean isLoading);
        void onShowComplete();
        void setSystemUiFlags(int flags);
        int computeOffset(int firstStart);
        void onHideComplete();
        Activity getActivity();
    }

    /**
     * Taken from the runtime subclass name, so log lines show the concrete adapter.
     */
    String TAG = getClass().getSimpleName();
    private List<T> items;
    /**
     * The page opened first; only this position can get the entry animation and the stateInfo
     * override.
     */
    private int currentIndex;
    /**
     * Subtracted from the origin view's on-screen Y when positioning a page.
     */
    private int offsetY;
    /**
     * Becomes true once the entry animation has started, and is passed to setupItemView as
     * isRendered so no later page animates again.
     */
    private boolean initialLoaded;
    /**
     * At most one transform animation runs at a time, because startAnimation cancels the previous
     * one before replacing it.
     */
    private ValueAnimator animator;
    protected PagerCallback callback;
    protected int displayOriginalWidth;
    protected int displayOriginalHeight;
    private final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Keyed by pager position; filled in instantiateItem and emptied in destroyItem, so it holds
     * only pages the pager currently keeps.
     */
    public final SparseArray<ImageWatcherItemViews> itemViews = new SparseArray<>();
    /**
     * Must be set before the page at currentIndex is instantiated with an origin view, because
     * setupItemView reads its fields for that page.
     */
    private ImageTransformInfo stateInfo;
    private ImageWatcher.ImageLoader imageLoader;

    public ImageWatcherPagerAdapter(List<T> items, int currentIndex, int offsetY,
                                    ValueAnimator animator, PagerCallback callback, int displayOriginalWidth, int displayOriginalHeight,
                                    ImageWatcher.ImageLoader imageLoader) {
        this.items = items;
        this.currentIndex = currentIndex;
        this.offsetY = offsetY;
        this.animator = animator;
        this.callback = callback;
        this.displayOriginalWidth = displayOriginalWidth;
        this.displayOriginalHeight = displayOriginalHeight;
        this.imageLoader = imageLoader;
    }

    public void setStateInfo(ImageTransformInfo info) {
        this.stateInfo = info;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned.
        container.removeView((View) object);
        itemViews.remove(position);

        AppLogger.info(TAG, (Object) String.format("destroyItem position : %s ", position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        AppLogger.info(TAG, (Object) String.format("instantiateItem position : %s ", position));

        // The root view is added and cached, but setupItemView receives the background view, so
        // the transforms below act on that view.
        ImageWatcherItemViews itemViews = createItemViews(container, items.get(position), position);

        View contentView = itemViews.getContentView();
        container.addView(contentView);
        this.itemViews.put(position, itemViews);

        // 只播放一次
        if (setupItemView(itemViews, itemViews.getBackgroundView(), position, initialLoaded)) {

            // setupItemView returns true only when it started the entry animation; after that,
            // every later call passes true and skips it.
            initialLoaded = true;
        }

        // isViewFromObject matches pages by identity against this returned view.
        return contentView;
    }

    /**
     * Returns the on-screen view a page grows from, or null; with null the page is not positioned
     * and only its origin state is applied.
     */
    abstract View getItemView(int position, List<T> itemUrls);

    abstract ImageWatcherItemViews createItemViews(ViewGroup container, T item, int position);

    abstract ImageTransformInfo computeOriginState(View contentView, int position, T item);

    abstract String getImageUrl(T item);

    /**
     * Does nothing here; it is called with (position, false, false) each time a bitmap arrives.
     */
    void refreshItem(int position, boolean computeNewState, boolean firstStart) {
    }

    abstract ImageTransformInfo computeDefaultState(View contentView, int position, T item);

    /**
     * Shared by every animator that startAnimation creates, so the loading flag stays on for the
     * length of each animation.
     */
    final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (callback != null) {
                callback.setLoading(true);
                callback.setSystemUiFlags(7);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (callback != null)
                callback.setLoading(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (callback != null)
                callback.setLoading(false);
        }
    };

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns true only when an origin view exists, isRendered is false and position equals
     * currentIndex, which is the case that starts the entry animation.
     */
    private boolean setupItemView(final ImageWatcherItemViews itemViews, final View contentView, final int position, boolean isRendered) {


        boolean startAnimation = false;


        // The origin state starts at alpha 0 and 1.5x scale; the later width, height and
        // translation calls add to this same state.
        ImageTransformInfo.obtain(contentView, R.id.state_origin).alpha(0f).scaleX(1.5f).scaleY(1.5f);
        final boolean firstStart;
        // When position is past the list size, firstStart stays false and origin positioning is
        // skipped.
        if (position < items.size()) {
            View originAnimateViews = getItemView(position, items);



            if (originAnimateViews != null) {

                firstStart = !isRendered && position == currentIndex;


                if (firstStart) {
                    startAnimation = true;

                    View stickyView = null;
                    if (callback != null) {
                        // Only animated item views carry a sticky view; it is hidden here, passed
                        // to onTransitionPrepared, and faded in when the entry animation ends.
                        if (itemViews instanceof ImageWatcherAnimatedItemViews) {
                            stickyView = ((ImageWatcherAnimatedItemViews) itemViews).getStickyView();
                            stickyView.setAlpha(0);
                        }

                        callback.onTransitionPrepared( originAnimateViews,contentView, stickyView);
                    }
                }

                // For example, an origin at screen (40, 300) with offsetY 80 gives translation
                // (40, 220).
                final int[] location = new int[2];
                originAnimateViews.getLocationOnScreen(location);
                //获取原图相对于屏幕的位置
                contentView.setTranslationX(location[0]);
                contentView.setTranslationY(location[1] - offsetY);

                int originAnimateViewRefWidth= originAnimateViews.getWidth();


                // Giving the page the origin view's size makes it start exactly over the origin
                // view.
                contentView.getLayoutParams().width = originAnimateViewRefWidth;


                int originAnimateViewRefHeight= originAnimateViews.getHeight();



                contentView.getLayoutParams().height = originAnimateViewRefHeight;



                AppLogger.info(TAG,
                         (Object) String.format("location[0] : %s , location[1] : %s  , originAnimateViewRefWidth : %s ,  originAnimateViewRefHeight : %s "
                        ,location[0],location[1],originAnimateViewRefWidth,originAnimateViewRefHeight));

                ImageTransformInfo.obtain(contentView, R.id.state_origin).width(originAnimateViewRefWidth).height(originAnimateViewRefHeight);

                // For the first-opened page, stateInfo replaces the measured size and position in
                // the origin state.
                if (position == currentIndex) {
                    ImageTransformInfo.obtain(contentView, R.id.state_origin).width(stateInfo.width).height(stateInfo.height).translationX(stateInfo.translationX).translationY(stateInfo.translationY);
                }
                // The stateId of the returned state is either animated to (on first start) or
                // applied at once.
                ImageTransformInfo state2 = computeOriginState(contentView, position, items.get(position));

                if (firstStart) {
                    startAnimation(itemViews, contentView, state2);
                } else {
                    ImageTransformInfo.apply(contentView, state2.stateId);
                }
            } else {
                firstStart = false;
                ImageTransformInfo originState = computeOriginState(contentView, position, items.get(position));
                ImageTransformInfo.apply(contentView, originState.stateId);
            }
        } else {
            firstStart = false;
        }
        // Snapshots the view's current properties as the default state before the subclass
        // computes its own default.
        ImageTransformInfo.captureState(contentView, R.id.state_default);

        computeDefaultState(contentView, position, items.get(position));



        // The callback may run later, so it uses only the final captures and recomputes state when
        // it runs.
        imageLoader.load(contentView.getContext(), getImageUrl(items.get(position)), new ImageWatcher.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {


                int  bitmapWidth= bitmap.getWidth();

                int  bitmapHeight= bitmap.getHeight();



                final String orientation = "vertical";





                // The orientation tag is always "vertical".
                contentView.setTag(R.id.image_orientation, orientation);

                itemViews.getImageView().setImageBitmap(bitmap);
                ImageWatcherPagerAdapter.this.refreshItem(position, false, false);


                // During first start this state is not applied, so the running entry animation is
                // not overridden.
                ImageTransformInfo state3 = computeDefaultState(contentView, position, items.get(position));

                if (!firstStart) {
                    ImageTransformInfo.apply(contentView, state3.stateId);

                }
            }
        });
        // These fire right after the animation starts and the load is requested, not when either
        // one finishes.
        if (firstStart && callback != null) {
            callback.onShowComplete();
            callback.onHideComplete();
        }
        return startAnimation;
    }

    /**
     * Animates the view toward fromState's stateId and attaches listeners for the loading flag,
     * onOriginShown and the sticky fade-in.
     */
    private void startAnimation(final ImageWatcherItemViews item, View contentView, ImageTransformInfo fromState) {
        if (contentView == null) {
            return;
        }

        if (animator != null) {
            animator.cancel();
        }
        // The shared loading listener is attached here; when no animator comes back, the method
        // returns without starting anything.
        animator = ImageTransformInfo.animateToState(contentView, fromState.stateId).addListener(animatorListener).getAnimator();
        if (animator == null) {
            return;
        }

        // onOriginShown fires only when the target state is state_origin.
        if (fromState.stateId == R.id.state_origin) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null)
                        callback.onOriginShown();
                }
            });
        }
        if (item != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    View backgroundView = null;
                    if (item instanceof ImageWatcherAnimatedItemViews) {
                        backgroundView = ((ImageWatcherAnimatedItemViews) item).getStickyView();

                        AppLogger.info(TAG,
                                 (Object) String.format("ImageWatcherPagerAdapter firstStart"
                                ));

                        // Brings the sticky view, hidden in setupItemView, back to full opacity
                        // over 200 ms.
                        ViewCompat.animate(backgroundView).alpha(1).setDuration(200).start();
                    }
                }
            });
        }
        // Started only after every listener is attached, so each end callback fires.
        animator.start();
    }
}
