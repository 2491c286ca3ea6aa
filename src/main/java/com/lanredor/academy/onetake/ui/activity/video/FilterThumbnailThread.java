/*
 * Builds the filter screen's frame strip and preview on a worker thread, then sets up the
 * activity's playback and filter state. run() does work only when the activity has videoInfo. In
 * that case it seeks, restores the loop range from draftModel2 when restoring a draft, and opens a
 * DecoderSession. It then decodes either a strip of evenly spaced frames, posted as ImageViews to
 * the UI thread, or just frame 0 as the preview. After that it feeds the surface view, applies
 * filters, marks the screen ready on the UI thread, renders filter thumbnails from previewBitmap
 * and may encode the video. The finally block releases any session it opened.
 */
package com.lanredor.academy.onetake.ui.activity.video;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lanredor.academy.onetake.VideoTools.DecoderSession;
import com.lanredor.academy.onetake.bean.FilterInfo;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.BitmapUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;

import jp.co.cyberagent.android.gpuimage.e;

class FilterThumbnailThread extends Thread {
    final FilterActivity activity;

    FilterThumbnailThread(FilterActivity filterActivity) {
        this.activity = filterActivity;
    }

    @Override
    public void run() {
        DecoderSession foo1 = null;
        try {
            int w;
            // Without videoInfo no session is opened, and finally only calls gc.
            if (this.activity.videoInfo != null) {
                // Widened before the multiplication, so long clips don't overflow int.
                this.activity.videoInfo.seekTo((long) this.activity.totalFrames * 100000);
                if (this.activity.restoreFromDraft) {
                    this.activity.slideLevel = this.activity.draftModel2.getSlideLevel();
                    this.activity.selectedIndex = this.activity.draftModel2.getSelectedIndex();
                    this.activity.unloopStart = this.activity.draftModel2.getUnloopStart();
                    // filterIndex2 is taken from the draft only when it is below the draft's end
                    // value, and that end is clamped to lastFrameIndex - 1. For example, a draft
                    // range of 10..200 with lastFrameIndex 150 becomes 10..149.
                    if (this.activity.draftModel2.getFilterIndex2() < this.activity.draftModel2.getDefaultFilterType()) {
                        this.activity.filterIndex2 = this.activity.draftModel2.getFilterIndex2();
                        // A draft end of zero keeps the activity's current defaultFilterType.
                        if (this.activity.draftModel2.getDefaultFilterType() != 0) {
                            this.activity.defaultFilterType = this.activity.draftModel2.getDefaultFilterType();
                        }
                        if (this.activity.defaultFilterType > this.activity.videoInfo.getLastFrameIndex() - 1) {
                            this.activity.defaultFilterType = this.activity.videoInfo.getLastFrameIndex() - 1;
                        }
                    }
                    // A positive slideLevel replaces that range with a 5-frame window starting at
                    // slideLevel, if the window ends below lastFrameIndex. For example, slideLevel
                    // 40 with 100 frames gives 40..45.
                    if (this.activity.slideLevel > 0 && this.activity.slideLevel + 5 < this.activity.videoInfo.getLastFrameIndex()) {
                        this.activity.filterIndex2 = this.activity.slideLevel;
                        this.activity.defaultFilterType = this.activity.filterIndex2 + 5;
                    }
                    // The loop range is applied only after both adjustments, and looping is then
                    // read back from videoInfo.
                    this.activity.videoInfo.setLoopRange(this.activity.filterIndex2, this.activity.defaultFilterType);
                    this.activity.videoLooping = this.activity.videoInfo.looping;
                }
                foo1 = DecoderSession.create("bitmaps");
                Log.d(FilterActivity.TAG, String.format("foo1: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
                // Tiles are 44dp squares. The decode size keeps the video's aspect ratio, with the
                // shorter side equal to the tile size. For example, a 720x1280 video with a 132px
                // tile decodes at 132x234, after truncation.
                w = ScreenUtil.dpToPx(44.0f);
                float frameWidth;
                float frameHeight;
                if (this.activity.videoHeight > this.activity.videoWidth) {
                    frameWidth = w;
                    frameHeight = (this.activity.videoHeight * frameWidth) / this.activity.videoWidth;
                } else {
                    frameHeight = w;
                    frameWidth = (this.activity.videoWidth * frameHeight) / this.activity.videoHeight;
                }
                e foo = new e();
                if (!this.activity.restoreFromDraft) {
                    // The tile count is the screen width minus 64dp on each side, divided by the
                    // tile width, truncated, plus one. For example, a 1080px screen at 3x density
                    // gives (1080 - 384) / 132 = 5, plus one, so 6 tiles.
                    int count = ((int) ((((float) (this.activity.screenWidth - (ScreenUtil.dpToPx(64.0f) * 2))) * 1.0f) / ((float) w))) + 1;
                    int maxFrame = this.activity.videoInfo.getMaxFrame();
                    for (int i = 0; i < count; i++) {
                        // Positions are spaced evenly over getFrameCount and rounded to the
                        // nearest frame, so 300 frames and 6 tiles give 0, 50, 100 and so on. The
                        // loop stops at the first position past getMaxFrame.
                        int seekPosition = (int) (this.activity.videoInfo.getFrameCount() * i * 1.0f / count + 0.5f);
                        if (seekPosition > maxFrame) {
                            break;
                        }
                        // Each tile is decoded on its own through the shared session with the same
                        // e instance; get(0) takes the single result.
                        Bitmap frame = (Bitmap) this.activity.videoInfo.decodeFrames(foo1, (int) frameWidth, (int) frameHeight, new e[]{foo}, new int[]{seekPosition}, true).get(0);
                        Bitmap cropBitmap = this.activity.cropBitmap(frame);
                        ImageView view = new ImageView(this.activity.getApplicationContext());
                        view.setLayoutParams(new LinearLayout.LayoutParams(w, w));
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(cropBitmap);
                        // Views are built on this thread but attached only on the UI thread, where
                        // the queued tasks run in order.
                        this.activity.runOnUiThread(() -> addFilterView(view));
                        // The first tile's cropped bitmap also serves as the preview.
                        if (i == 0) {
                            this.activity.previewBitmap = cropBitmap;
                        }
                    }
                } else {
                    Log.d(FilterActivity.TAG, String.format("foo2: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
                    // When restoring a draft no strip is built; only frame 0 is decoded and
                    // cropped for the preview.
                    this.activity.previewBitmap = (Bitmap) this.activity.videoInfo.decodeFrames(foo1, (int) frameWidth, (int) frameHeight, new e[]{foo}, new int[]{0}, true).get(0);
                    this.activity.previewBitmap = this.activity.cropBitmap(this.activity.previewBitmap);
                    Log.d(FilterActivity.TAG, String.format("foo3: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
                }
                Log.d(FilterActivity.TAG, String.format("foo4: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
                AppLogger.info(FilterActivity.TAG, (Object) ("filterView start time : " + System.nanoTime()));
                // The surface view gets the frames and the offsets before refreshEffects and
                // applyFilterChain run.
                this.activity.mSurfaceView.setVideoFrames(this.activity.videoInfo);
                this.activity.mSurfaceView.setOffset(this.activity.offsetX, this.activity.offsetY);
                this.activity.refreshEffects();
                this.activity.applyFilterChain();
                Log.d(FilterActivity.TAG, "waiting first frame");
                Log.d(FilterActivity.TAG, "got first frame");
                // showFilterReady is queued only while filterReady is false; it sets the flag
                // itself on the UI thread.
                if (!this.activity.filterReady) {
                    this.activity.runOnUiThread(this::showFilterReady);
                }
                // With fewer than 3 frames the thumbnails are rendered with index 0 selected.
                if (this.activity.videoInfo == null || this.activity.videoInfo.getFrameCount() < 3) {
                    this.activity.renderFilterThumbnails(this.activity.previewBitmap, 0, this.activity.filterInfos.size(), 0);
                } else {
                    // index of the currently selected filter, or 1 when it is not in the list
                    int selectedFilter = 1;
                    for (int i2 = 0; i2 < this.activity.filterInfos.size(); i2++) {
                        if (((FilterInfo) this.activity.filterInfos.get(i2)).name.equals(this.activity.selectedFilterName)) {
                            selectedFilter = i2;
                            break;
                        }
                    }
                    this.activity.renderFilterThumbnails(this.activity.previewBitmap, 0, this.activity.filterInfos.size(), selectedFilter);
                }
                System.gc();
                Log.d(FilterActivity.TAG, String.format("foo5: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
                // The encode runs only when there is no draftModel and both cropType and dataType
                // are 0. It reuses foo1 before the finally block releases it.
                if (this.activity.draftModel == null && this.activity.cropType == 0 && this.activity.dataType == 0) {
                    this.activity.encodeVideo(foo1, false);
                    AppLogger.info("infoinfo", (Object) "first saveVideoAndPreViewForDraft");
                }
                Log.d(FilterActivity.TAG, String.format("foo6: %d", new Object[]{Integer.valueOf(foo1.getSessionId())}));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a failure while restoring a draft the preview bitmap is recycled, so it must not be
            // reused afterwards; otherwise it is still shown by the first strip tile.
            if (this.activity.restoreFromDraft) {
                BitmapUtils.recycle(this.activity.previewBitmap);
            }
        } finally {
            if (foo1 != null) {
                foo1.release();
            }
            System.gc();
        }
    }

    /**
     * Runs on the UI thread and appends each tile to filter_loop_preview_ll in queue order.
     */
    final void addFilterView(ImageView preview) {
        this.activity.filter_loop_preview_ll.addView(preview);
    }

    /**
     * Runs on the UI thread and does nothing if videoInfo is null. Otherwise it restores filter
     * state when a draftModel exists, fades the overlay out over 500 ms, enables save and marks
     * the screen ready.
     */
    final void showFilterReady() {
        if (this.activity.videoInfo != null) {
            if (this.activity.draftModel != null) {
                this.activity.restoreFilterState();
            }
            ViewPropertyAnimator.animate(this.activity.filter_alpha_view).alpha(0.0f).setDuration(500L).start();
            this.activity.mTvSave.setEnabled(true);
            this.activity.mTvSave.setAlpha(1.0f);
            this.activity.filterReady = true;
        }
    }
}
