/*
 * Shows the elapsed recording time as mm:ss, refreshing it and calling onTick once a second
 * through a Runnable that reposts itself on the view's queue. startTimer and stopTimer begin and
 * end that loop, and the running flag lets a run that is already pending end it.
 */
package com.lanredor.academy.onetake.widgets.TextView;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The recording clock of a long video: once started it shows the time since startTimer as
 * mm:ss, and tells its listener at the start and on every tick (each second) until stopTimer.
 */
public class TimerTextView extends AvenirNextRegularTextView {
    private static final long TICK_MS = 1000L;

    public interface TimerTextViewListener {
        void onTick();
    }

    private TimerTextViewListener listener;
    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A run that fires after stopTimer ends the loop without updating the text.
            if (!running) {
                return;
            }
            showElapsed();
            if (listener != null) {
                listener.onTick();
            }
            // Reposting from the end of each run lets the ticks drift, but the text is computed
            // from startTime each time, so the shown time does not.
            postDelayed(this, TICK_MS);
        }
    };

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerTextViewListener(TimerTextViewListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the clock at 00:00; a clock already running starts over. May be called from any
     * thread: the text changes on the UI thread.
     */
    public void startTimer() {
        // Dropping any queued tick first keeps a restart from running two loops.
        removeCallbacks(tick);
        startTime = SystemClock.elapsedRealtime();
        running = true;
        post(tick);
    }

    /**
     * Stops the clock; the time it reached stays shown.
     */
    public void stopTimer() {
        running = false;
        removeCallbacks(tick);
    }

    /**
     * Milliseconds since startTimer.
     */
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    private void showElapsed() {
        // Truncates to whole seconds: 125400 ms is 125 s, shown as 02:05. Past 99 minutes the
        // minutes field simply grows wider.
        long seconds = getElapsedTime() / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
