/*
 * Binds a music piece by setting the cell width, showing the file name and asking the listener for
 * waveform data over the trimmed range in microseconds. The data comes back through a callback. It
 * is posted to the wave view and shown only if the view's tag still holds the same key, then drawn
 * by WaveDrawable in the name's text color.
 */
package com.lanredor.academy.onetake.ui.adapter.holder.videoedit;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.support.utils.ViewLayoutUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoEditImageEntity;
import com.lanredor.academy.onetake.waveform.WaveformCache;

import java.io.File;

/**
 * A music piece on the music row: its name over the waveform of the part of its file it plays.
 * The cell is cropTop wide; a tap goes to the adapter's item click (it selects the piece).
 */
public class VideoEditAudioHolder extends VideoEditImageHolder2 {

    private final ImageView waveView;
    private final TextView nameView;

    public VideoEditAudioHolder(View itemView, Activity activity, VideoEditImageListener<VideoEditImageEntity> listener) {
        super(itemView, activity, listener);
        waveView = (ImageView) itemView.findViewById(R.id.video_edit_audio_wave_iv);
        nameView = (TextView) itemView.findViewById(R.id.video_edit_audio_name_tv);
    }

    @Override
    public void bind(int position) {
        VideoEditImageEntity entity = listener.getItems().get(position);
        final LongVideosModel model = entity.getLongVideoModel();
        ViewLayoutUtils.setViewWidth(itemView, entity.getCropTop());
        // A null media path shows an empty name instead of reaching new File, which throws on
        // null.
        nameView.setText(model.mediaPath == null ? "" : new File(model.mediaPath).getName());
        // Milliseconds to microseconds, e.g. a start of 1500 ms becomes 1,500,000.
        final long startUs = model.getStartMs() * 1000L;
        final long durationUs = model.getTrimMs() * 1000L;
        // The key ties a request to this path and range, e.g. song.mp3@1500000+3000000; a reused
        // holder rebound to another piece gets a new key, so a late result for the old piece is
        // dropped.
        final String key = model.mediaPath + "@" + startUs + "+" + durationUs;
        waveView.setTag(key);
        // Clears the last piece's waveform so a reused cell never shows it while the new data
        // loads.
        waveView.setImageDrawable(null);
        listener.loadAudioData(model.mediaPath, startUs, startUs, durationUs, model.getTotalDuration() * 1000L, new WaveformCache.WaveformCallback() {
            @Override
            public void onWaveformLoaded(String filePath, long need, long dur, final float[] data) {
                // Posting to the view runs the drawable update on the UI thread, whatever thread
                // delivered the data.
                waveView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(waveView.getTag())) {
                            waveView.setImageDrawable(new WaveDrawable(data, nameView.getCurrentTextColor()));
                        }
                    }
                });
            }

            // On failure the wave stays empty and the name is still shown.
            @Override
            public void onWaveformFailed(String filePath, long need, long dur) {
            }
        });
    }

    /**
     * The samples as bars from the middle, scaled to the loudest.
     */
    static class WaveDrawable extends Drawable {
        private final float[] samples;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int barWidth = ScreenUtil.dpToPx(2.0F);

        WaveDrawable(float[] samples, int color) {
            this.samples = samples;
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (samples == null || samples.length == 0 || bounds.width() <= 0) {
                return;
            }
            float max = 0;
            for (float sample : samples) {
                max = Math.max(max, Math.abs(sample));
            }
            // All-zero samples would divide by zero below, so silence draws nothing.
            if (max == 0) {
                return;
            }
            float middle = bounds.exactCenterY();
            // One bar every two bar widths, e.g. with 4-pixel bars, bars start at x = 0, 8, 16 and
            // so on.
            for (int x = 0; x < bounds.width(); x += barWidth * 2) {
                // Maps x to a sample in proportion, with the product in long so it cannot overflow
                // int; e.g. x = 8 on 200-wide bounds with 50 samples picks sample 2.
                float sample = Math.abs(samples[(int) ((long) x * samples.length / bounds.width())]) / max;
                // At least one pixel each side of the middle, so quiet stretches still show a thin
                // bar.
                float half = Math.max(1, sample * bounds.height() / 2);
                canvas.drawRect(bounds.left + x, middle - half, bounds.left + x + barWidth, middle + half, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because only the bars are painted and the rest stays clear.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
