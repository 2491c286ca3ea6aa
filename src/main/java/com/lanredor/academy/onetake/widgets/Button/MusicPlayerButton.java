/*
 * Compound button that inflates a layout holding a circular progress ring, a loading spinner and a
 * control image, and binds them with ButterKnife. It starts with the control image visible and the
 * spinner gone. A touch listener dims the control image while it is pressed and restores it
 * shortly after release.
 */
package com.lanredor.academy.onetake.widgets.Button;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.CircleProgressBar;

public class MusicPlayerButton extends FrameLayout {

    @InjectView(R.id.music_player_progress_cpb)
    CircleProgressBar music_player_progress_cpb;
    @InjectView(R.id.music_player_loading_pb)
    ProgressBar music_player_loading_pb;
    @InjectView(R.id.music_player_control_iv)
    ImageView music_player_control_iv;

    public MusicPlayerButton(@NonNull Context context) {
        this(context, null);
    }

    public MusicPlayerButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {

        // The order matters. Inflation must come before ButterKnife.inject can find the views, and
        // injection must come before showPlayControl, which uses the bound fields.
        LayoutInflater.from(context).inflate(R.layout.layout_music_player_fl, this, true);
        ButterKnife.inject(this);

        showPlayControl();
        // Returning false leaves every event to the view's normal touch handling. This listener
        // only changes the control image's alpha.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Dims the control image to 30% opacity as soon as the press starts.
                        music_player_control_iv.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Restores full opacity 100 ms after UP or CANCEL. The Handler uses the
                        // Looper of the current thread, which for touch events is the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                music_player_control_iv.setAlpha(1.0f);
                            }
                        }, 100);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * GONE removes the spinner from layout entirely, so it takes no space while the control image
     * shows.
     */
    public void showPlayControl() {
        music_player_control_iv.setVisibility(View.VISIBLE);
        music_player_loading_pb.setVisibility(View.GONE);
    }
}
