/*
 * Receives playback events and turns them into UI updates on FilterActivity, reading and writing
 * its fields directly. onLocationUpdate and onProgress record the latest time and percent at once,
 * then post view changes. onStart posts the first-start setup until hasStarted is set. onStop
 * posts a save-button check and also starts a separate thread that reapplies the current filter.
 * Several posted tasks read activity state again when they run, because that state can change
 * between posting and running.
 */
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
    /**
     * The activity whose fields every callback reads and writes; it also provides runOnUiThread.
     */
    final FilterActivity activity;

    FilterPlaybackListener(FilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationUpdate(double progress, double secondaryProgress, boolean flag, long timeStamp)
    {
        // Recorded before any check, so the time still updates when the progress view is hidden or
        // null.
        activity.lastPlaybackTime = timeStamp;
        if (activity.firstPlayback)
        {
            activity.firstPlayback = false;
        }
        // Visibility 0 is View.VISIBLE. Progress is only pushed while the progress view is
        // showing.
        if (activity.playbackProgressView != null && activity.playbackProgressView.getVisibility() == View.VISIBLE)
        {
            // The lambda captures the three arguments as they are at this call, so a later update
            // cannot change what this posted task shows.
            activity.runOnUiThread(() -> updateProgressView(progress, secondaryProgress, flag));
        }
    }

    final void updateProgressView(double progress, double secondaryProgress, boolean flag)
    {
        activity.playbackProgressView.updateProgress(progress, secondaryProgress, flag);
    }

    @Override
    public void onProgress(double progress)
    {
        // Stored and logged for every value, in range or not. For example, 1.2 is kept here even
        // though no task is posted for it.
        activity.playbackPercent = progress;
        AppLogger.info("playbackPercent", (Object) ("" + activity.playbackPercent));
        // Values from 0 inclusive up to 1 exclusive are in-progress updates, exactly 1.0 means
        // playback finished, and values outside that range are ignored apart from being recorded.
        if (progress >= 0.0 && progress < 1.0)
        {
            // While the edit panel is visible, progress goes to the edit-progress display instead
            // of the normal one.
            if (activity.editPanel != null && activity.editPanel.getVisibility() == View.VISIBLE)
            {
                // Neither branch posts anything while progressHandler is null, so progress values
                // that arrive then are dropped, not queued.
                if (activity.progressHandler != null)
                {
                    activity.runOnUiThread(new FilterEditProgressRunnable(this, progress));
                }
            }
            else if (activity.progressHandler != null)
            {
                activity.runOnUiThread(new FilterPlaybackProgressRunnable(this, progress));
            }
        }
        else if (progress == 1.0)
        {
            activity.runOnUiThread(new FilterPlaybackEndRunnable(this));
        }
    }

    @Override
    public void onStart()
    {
        // hasStarted is only set inside the posted task, so several onStart calls made before it
        // runs can each post onFirstStart.
        if (!activity.hasStarted)
        {
            activity.runOnUiThread(() -> onFirstStart());
        }
    }

    // Runs once when playback starts for the first time
    final void onFirstStart()
    {
        if (activity.pendingRestore != null)
        {
            activity.restorePendingState();
        }
        // Fades the alpha overlay to 0 over 500 ms.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(activity.filter_alpha_view).alpha(0.0F).setDuration(500L).start();
        if (!activity.saveDisabled)
        {
            activity.mTvSave.setEnabled(true);
            activity.mTvSave.setAlpha(1.0F);
        }
        else
        {
            activity.mTvSave.setEnabled(false);
            activity.mTvSave.setAlpha(0.4F);
        }
        // Set last, so a restore that throws leaves the first-start handling eligible to run
        // again.
        activity.hasStarted = true;
    }

    @Override
    public void onStop()
    {
        // These two steps are not ordered against each other. The save check runs whenever the UI
        // thread reaches it, while applyCurrentFilter starts at once on the new thread.
        activity.runOnUiThread(new FilterSaveEnableRunnable(this));
        new FilterReapplyThread(this).start();
    }
}
