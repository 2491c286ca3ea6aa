package com.lanredor.academy.onetake.ui.activity.video;

import android.view.View;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.listener.PlaybackListener;

/**
 * Playback callbacks arrive off the UI thread. All view work is posted with runOnUiThread.
 */
class FilterPlaybackListener
        implements PlaybackListener
{
    final FilterActivity this$0;

    FilterPlaybackListener(FilterActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void onLocationUpdate(double progress, double secondaryProgress, boolean flag, long timeStamp)
    {
        this$0.lastPlaybackTime = timeStamp;
        if (this$0.firstPlayback)
        {
            this$0.firstPlayback = false;
        }
        // Visibility 0 is View.VISIBLE. Progress is only pushed while the progress view is
        // showing.
        if (this$0.playbackProgressView != null && this$0.playbackProgressView.getVisibility() == View.VISIBLE)
        {
            this$0.runOnUiThread(() -> updateProgressView(progress, secondaryProgress, flag));
        }
    }

    final void updateProgressView(double progress, double secondaryProgress, boolean flag)
    {
        this$0.playbackProgressView.updateProgress(progress, secondaryProgress, flag);
    }

    @Override
    public void onProgress(double progress)
    {
        this$0.playbackPercent = progress;
        AppLogger.info("playbackPercent", (Object) ("" + this$0.playbackPercent));
        // Values from 0 inclusive up to 1 exclusive are in-progress updates, exactly 1.0 means
        // playback finished, and values outside that range are ignored apart from being recorded.
        if (progress >= 0.0 && progress < 1.0)
        {
            // While the edit panel is visible, progress goes to the edit-progress display instead
            // of the normal one.
            if (this$0.editPanel != null && this$0.editPanel.getVisibility() == View.VISIBLE)
            {
                if (this$0.progressHandler != null)
                {
                    this$0.runOnUiThread(new FilterEditProgressRunnable(this, progress));
                }
            }
            else if (this$0.progressHandler != null)
            {
                this$0.runOnUiThread(new FilterPlaybackProgressRunnable(this, progress));
            }
        }
        else if (progress == 1.0)
        {
            this$0.runOnUiThread(new FilterPlaybackEndRunnable(this));
        }
    }

    @Override
    public void onStart()
    {
        // hasStarted is only set inside the posted task, so several onStart calls made before it
        // runs can each post onFirstStart.
        if (!this$0.hasStarted)
        {
            this$0.runOnUiThread(() -> onFirstStart());
        }
    }

    // Runs once when playback starts for the first time
    final void onFirstStart()
    {
        if (this$0.pendingRestore != null)
        {
            this$0.restorePendingState();
        }
        // Fades the alpha overlay to 0 over 500 ms.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(this$0.filter_alpha_view).alpha(0.0F).setDuration(500L).start();
        if (!this$0.saveDisabled)
        {
            this$0.mTvSave.setEnabled(true);
            this$0.mTvSave.setAlpha(1.0F);
        }
        else
        {
            this$0.mTvSave.setEnabled(false);
            this$0.mTvSave.setAlpha(0.4F);
        }
        // Set last, so a restore that throws leaves the first-start handling eligible to run
        // again.
        this$0.hasStarted = true;
    }

    @Override
    public void onStop()
    {
        this$0.runOnUiThread(new FilterSaveEnableRunnable(this));
        new FilterReapplyThread(this).start();
    }
}
