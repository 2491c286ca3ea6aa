/*
 * Runs a pager of full-screen photo pages over the activity's content. Builder attaches it once,
 * hidden. show then builds a fresh page adapter and jumps to the tapped photo, and the page's
 * transition calls back into the viewer to fade in the backdrop and start the shake dispatcher.
 * Back, when no transition is running, animates the shown card to its grid cell, and hide then
 * clears the adapter, photos and grid and restores the decor flags saved at show. The showing and
 * loading flags gate show, back and shakes across this sequence, and onResume and onPause restart
 * and stop the dispatcher.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanredor.academy.nomo.analytics.ActivityTracker;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.shake.ShakeDispatcher;
import com.olivestonelab.deecon.R;

import java.util.List;

/**
 * Full-screen photo viewer laid over the activity's content. show() opens it on one photo, whose
 * card zooms out of its grid cell; back closes it into the cell of the photo then shown. While it
 * is open, each shake takes time off the development of the photo on screen.
 */
public class ImageWatcher extends FrameLayout implements ImageWatcherPagerAdapter.PagerCallback,
        ViewPager.OnPageChangeListener, ShakeDispatcher.ShakeCallback {

    public interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Supplies images for the pages by path and reports each one through the callback.
     */
    public interface ImageLoader {
        void load(Context context, String path, ImageLoadCallback callback);
    }

    /**
     * The grid behind the viewer. Positions passed in are photo positions; getAdapterPosition turns
     * one into the grid's adapter position.
     */
    public interface ImageWatcherAnimatedItemViews extends ImageLoader {
        void scrollToPosition(int position);

        void scrollBy(int dx, int dy);

        /**
         * The grid cell of a photo, or null when that row is not laid out.
         */
        View getItemView(int position);

        int getAdapterPosition(int position);
    }

    /**
     * Collects the activity, offset and grid; with is the only way in, since the constructor is
     * private.
     */
    public static class Builder {
        private Activity activity;
        private int offset;
        private ImageWatcherAnimatedItemViews loader;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(Activity activity) {
            return new Builder(activity);
        }

        /**
         * Pixels between the top of the screen and the top of the activity's content, taken off
         * the cells' screen positions.
         */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLoader(ImageWatcherAnimatedItemViews loader) {
            this.loader = loader;
            return this;
        }

        /**
         * Adds the viewer, hidden, on top of the activity's content view, so it must run after
         * setContentView.
         */
        public ImageWatcher build() {
            ImageWatcher imageWatcher = new ImageWatcher(activity, offset, loader);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageWatcher;
        }
    }

    /**
     * Uses the simple name of the runtime class, so subclasses log under their own name.
     */
    private String logTag = getClass().getSimpleName();
    private Activity activity;
    private int offset;
    private ImageWatcherAnimatedItemViews loader;
    private View backgroundView;
    private ViewPager viewPager;
    private AlbumPhotoWatcherAdapter adapter;
    private List<PhotoEntity> photos;
    private RecyclerView recyclerView;
    private ShakeDispatcher shakeDispatcher;
    /**
     * True from show until hide, including the close animation. It stops show from reopening and
     * makes back and shakes do nothing while the viewer is closed.
     */
    private boolean showing;
    /**
     * Set by the pages' transitions and by the close animation; while it is true, back is
     * swallowed without closing.
     */
    private boolean loading;
    /**
     * Decor flags saved at show and put back by hide, because the pages change them through
     * setSystemUiFlags.
     */
    private int systemUiFlags;

    private ImageWatcher(Activity activity, int offset, ImageWatcherAnimatedItemViews loader) {
        super(activity);
        this.activity = activity;
        this.offset = offset;
        this.loader = loader;

        // Black backdrop behind the pager; its alpha fades in with the open and out with the
        // close.
        backgroundView = new View(activity);
        backgroundView.setBackgroundColor(Color.BLACK);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(activity);
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Taps on the open viewer never reach the grid below.
        setClickable(true);
        // Hidden until show, and hidden again by hide.
        setVisibility(View.GONE);
    }

    /**
     * Requires a non-null dispatcher. This viewer becomes its callback, and it is only started
     * once the viewer is shown.
     */
    public void setShakeDispatcher(ShakeDispatcher shakeDispatcher) {
        this.shakeDispatcher = shakeDispatcher;
        shakeDispatcher.setCallback(this);
    }

    /**
     * Opens the viewer on photos.get(position). info holds the tapped cell's size and screen
     * position, where the card starts from.
     */
    public void show(ImageTransformInfo info, int position, List<PhotoEntity> photos, RecyclerView recyclerView) {
        // A second show while the viewer is open, or while the close animation runs, is ignored.
        if (showing) {
            return;
        }
        showing = true;
        this.photos = photos;
        this.recyclerView = recyclerView;
        // Read before any page changes the flags, so hide can restore the screen as it was.
        systemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();

        // The pages take the size of the content view the viewer fills.
        View parent = (View) getParent();
        // A new adapter for each show. The page size is the parent's laid-out size, which is 0 if
        // show runs before the content view has been measured.
        adapter = new AlbumPhotoWatcherAdapter(photos, parent.getWidth(), parent.getHeight(), null, this, position, offset, loader, recyclerView);
        // The tapped cell's transform info is where the opening card animates from.
        adapter.setStateInfo(info);

        // The backdrop starts transparent, and onTransitionPrepared fades it in.
        backgroundView.setAlpha(0f);
        setVisibility(View.VISIBLE);
        viewPager.setAdapter(adapter);
        // Jumps without smooth scrolling, so no neighbouring photos flash past on the way to the
        // tapped one.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Returns true when the viewer was open and took the back press: it closes, or goes on with a
     * transition already running.
     */
    public boolean handleBackPressed() {
        if (!showing) {
            return false;
        }
        // While a transition runs, the press is swallowed and no second close animation starts.
        if (!loading) {
            close();
        }
        return true;
    }

    public void onResume() {
        if (showing) {
            if (shakeDispatcher != null) {
                shakeDispatcher.start();
            }
            // Resetting the share views here clears the progress left over from a share made
            // before the pause.
            restoreShareViews();
        }
    }

    public void onPause() {
        // Stops whether or not the viewer is open; it is only restarted in onResume while showing,
        // or when a show completes.
        if (shakeDispatcher != null) {
            shakeDispatcher.stop();
        }
    }

    /**
     * A share leaves its page showing the progress in place of the share icon; back from it, the
     * icon is shown again.
     */
    private void restoreShareViews() {
        if (adapter == null) {
            return;
        }
        // Only pages the adapter still keeps in itemViews are visited.
        for (int i = 0; i < adapter.itemViews.size(); i++) {
            ImageWatcherItemViews itemViews = adapter.itemViews.valueAt(i);
            if (itemViews instanceof PhotoWatcherHolder) {
                View progressBar = itemViews.getContentView().findViewById(R.id.album_share_pb);
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    ((PhotoWatcherHolder) itemViews).getShareIcon().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Animates the shown card back into its grid cell and hides the viewer at the end. With the
     * cell off screen the card goes to the origin state it was given when its page was made.
     */
    private void close() {
        // The pager index is the photo position that the loader maps to a grid cell.
        int position = viewPager.getCurrentItem();
        ImageWatcherItemViews itemViews = adapter.itemViews.get(position);
        // With no kept page or no card for this position, there is no animation and the viewer
        // just hides.
        View card = itemViews != null ? itemViews.getBackgroundView() : null;
        ValueAnimator animator = null;
        if (card != null) {
            View cell = loader.getItemView(position);
            if (cell != null) {
                // A cell cut off by the grid's edge is scrolled fully into view first.
                if (cell.getTop() < 0) {
                    // Scrolls before the location is read, so the card lands where the cell ends
                    // up. For example, a cell top of -30 scrolls by -30, and a bottom of 1900 in
                    // an 1800 px grid scrolls by 100.
                    loader.scrollBy(0, cell.getTop());
                } else if (cell.getBottom() > recyclerView.getHeight()) {
                    loader.scrollBy(0, cell.getBottom() - recyclerView.getHeight());
                }
                int[] location = new int[2];
                cell.getLocationOnScreen(location);
                // Rewrites the origin state with the cell's current size and position, measured
                // from the content top, at full alpha and scale. For example, a cell at screen y
                // 400 with an offset of 72 gives translationY 328.
                ImageTransformInfo.obtain(card, R.id.state_origin).width(cell.getWidth()).height(cell.getHeight())
                        .translationX(location[0]).translationY(location[1] - offset)
                        .alpha(1f).scaleX(1f).scaleY(1f);
            }
            // The animator may be null, which leads to an immediate hide.
            animator = ImageTransformInfo.animateToState(card, R.id.state_origin).getAnimator();
        }
        if (animator == null) {
            hide();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks loading so that back presses during the close are swallowed.
                setLoading(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onOriginShown();
            }
        });
        // The backdrop fades over the card's own duration, so both finish together.
        backgroundView.animate().alpha(0f).setDuration(animator.getDuration()).start();
        animator.start();
    }

    private void hide() {
        // Clearing both flags lets the next show and back run normally.
        showing = false;
        loading = false;
        if (shakeDispatcher != null) {
            shakeDispatcher.stop();
        }
        // Detaching the adapter drops the pages; the references are cleared so the closed viewer
        // holds no photos or grid.
        viewPager.setAdapter(null);
        adapter = null;
        photos = null;
        recyclerView = null;
        setVisibility(View.GONE);
        // Restores the flags saved at show, undoing whatever the pages set.
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    /**
     * Takes the shake off the wait of the photo on screen, while it is still developing.
     */
    @Override
    public void onShake(int shakeTimes) {
        // photos is null after hide, so shakes that arrive after closing stop here.
        if (!showing) {
            return;
        }
        PhotoEntity photo = photos.get(viewPager.getCurrentItem());
        // Only a photo not yet marked valid collects shakes. Each batch adds shakeTimes to its
        // count and is tracked once.
        if (!photo.isPhotoIsValid()) {
            photo.setShakeCount(photo.getShakeCount() + shakeTimes);
            ActivityTracker.trackShake();
        }
    }

    @Override
    public void onOriginShown() {
        // Only the close animates to the origin state, so its end hides the viewer.
        hide();
    }

    @Override
    public void onTransitionPrepared(View origin, View content, View background) {
        // Fades the backdrop in over 200 ms while the page's opening transition plays.
        backgroundView.animate().alpha(1f).setDuration(200).start();
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    /**
     * The viewer is up: shaking now develops its photo.
     */
    @Override
    public void onShowComplete() {
        if (shakeDispatcher != null) {
            shakeDispatcher.start();
        }
    }

    @Override
    public void setSystemUiFlags(int flags) {
        // Pages set decor flags directly; hide restores the ones saved at show.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public int computeOffset(int position) {
        // Pages use this to find the grid cell of a photo; the loader does the mapping from photo
        // to adapter position.
        return loader.getAdapterPosition(position);
    }

    /**
     * Nothing under the viewer is hidden at the open: the backdrop covers the grid.
     */
    @Override
    public void onHideComplete() {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the cell of the photo on screen in the grid, for the close to land on.
     */
    @Override
    public void onPageSelected(int position) {
        Logger2.info(logTag, String.format("onPageSelected position : %s ", position));
        // Keeping the cell in view means getItemView has a laid-out cell for the close to land on.
        loader.scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
