/*
 * Lists album entries in a grid where each entity chooses its cell type. Type 388 gets a fixed
 * cell that opens picture synthesis, and every other type gets a square video cell with a
 * thumbnail and a duration badge that opens the album video screen. When tapped, the video cell
 * passes the adapter's pickMode and fromPage to ActivityNavigator. formatDuration turns whole
 * seconds into the mm:ss text that DraftsAdapter2 also uses.
 */
package com.lanredor.academy.onetake.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.media.ActivityNavigator;
import com.lanredor.academy.onetake.media.DebugLogger;
import com.lanredor.academy.onetake.media.GradientDrawables;
import com.lanredor.academy.onetake.media.ImageLoaderUtils;
import com.lanredor.academy.onetake.media.ScreenUtil;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.ui.activity.video.VideoActivity2;
import com.lanredor.academy.onetake.ui.adapter.base.BaseRecyclerAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.BaseViewHolder;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GifAlbumAdapter extends BaseRecyclerAdapter<VideoAlbumEntity> {

    private static final String TAG = GifAlbumAdapter.class.getSimpleName();

    private boolean multiSelect = false;

    private int itemSize;

    /**
     * Read when a video cell is clicked, not when it is bound, so the setters also affect cells
     * already on screen.
     */
    private int pickMode;
    private String fromPage;

    public GifAlbumAdapter(Activity activity, List<VideoAlbumEntity> data, int pickMode, String fromPage) {
        super(activity, data);
        // Integer arithmetic: on a 1080-pixel screen where 1 dp is 3 pixels, (1080 - 6) / 3 - 3 =
        // 355 pixels per side.
        itemSize = (ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dpToPx(2.0F)) / 3 - ScreenUtil.dpToPx(1.0F);
        this.pickMode = pickMode;
        this.fromPage = fromPage;
    }


    @Override
    public int getItemViewType(int position) {
        // The entity decides the cell type, and createItemViewHolder switches on that value.
        return getItems().get(position).getViewType();
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            // Only 388 selects the picture-synthesis cell; every other value falls through to the
            // video cell.
            case 388:
                viewHolder = new PictureSynthesisEnterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_picture_synthesis_enter, parent, false));
                break;
            default:
                viewHolder = new VideoAlbumViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_album, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public class PictureSynthesisEnterViewHolder extends BaseViewHolder {

        @InjectView(R.id.enter_content_tv)
        TextView enter_content_tv;
        @InjectView(R.id.enter_right_arrow_iv)
        ImageView enter_right_arrow_iv;

        PictureSynthesisEnterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Tapping anywhere on the cell opens picture synthesis from the host activity.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openPictureSynthesis(getActivity());
                }
            });
            // Dims the label to 30% while pressed and restores it 100 ms after release or cancel.
            // Returning false lets the click listener run.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            enter_content_tv.setAlpha(0.3f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A Handler created here posts to the looper of the thread that
                            // delivers touch events, which is the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enter_content_tv.setAlpha(1.0f);
                                }
                            }, 100);
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * Nothing depends on position; the cell's content comes from its layout.
         */
        @Override
        public void bind(int position) {
        }
    }

    public class VideoAlbumViewHolder extends BaseViewHolder {

        @InjectView(R.id.video_info_layout_rl)
        View video_info_layout_rl;
        @InjectView(R.id.video_thumbnail_sdv)
        SimpleDraweeView video_thumbnail_sdv;
        @InjectView(R.id.video_icon_iv)
        ImageView video_icon_iv;
        @InjectView(R.id.video_duration_anrtv)
        AvenirNextRegularTextView video_duration_anrtv;
        @InjectView(R.id.gradient_view)
        View gradient_view;
        @InjectView(R.id.multiple_select_view)
        View multiple_select_view;

        VideoAlbumEntity entity;

        public VideoAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);


            // Runs once per holder: the icon is tinted white, the info layout is sized itemSize by
            // itemSize, and the selection overlay starts hidden. bind never changes the overlay.
            ImageLoaderUtils.tintIcon(getActivity(), video_icon_iv, R.color.colorWhite);
            video_info_layout_rl.getLayoutParams().width = itemSize;
            video_info_layout_rl.getLayoutParams().height = itemSize;
            multiple_select_view.setVisibility(View.GONE);
            gradient_view.setBackground(GradientDrawables.createGradientDrawable(getActivity().getResources().getColor(R.color.color30Black), 2, 80));
        }


        @Override
        public void bind(int position) {
            // Kept so the click listener opens the entity this cell was last bound to.
            entity = getItems().get(position);

            // Prefer the thumbnail file, fall back to the video file itself
            video_thumbnail_sdv.setController(FrescoControllerFactory.createController("file://"
                    + (StringUtils.isNotEmpty(entity.getThumbnailPath()) ?
                    entity.getThumbnailPath() : entity.getPath()), video_thumbnail_sdv,
                    new com.facebook.drawee.b.c_2<>())
            );
            // Floored to whole seconds. A clip under 1000 ms gives 0, which formatDuration shows
            // as empty text.
            int duration = (int) Math.floor(entity.getDuration() / 1000.f);
            video_duration_anrtv.setText(formatDuration(duration));

            video_info_layout_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a VideoActivity2 host refreshes its preview before the album video
                    // opens; other hosts just navigate.
                    if (null != getActivity() && getActivity() instanceof VideoActivity2) {
                        ((VideoActivity2) getActivity()).refreshPreview();
                    }
                    DebugLogger.log(TAG, String.format("path : %s , duration : %s", entity.getPath(), "" + entity.getDuration()));
                    ActivityNavigator.openAlbumVideo(getActivity(), entity, pickMode, fromPage);

                }
            });
        }
    }

    /**
     * Formats whole seconds as mm:ss with two-digit padding: 7 gives 00:07, 42 gives 00:42, and
     * 125 gives 02:05. Minutes are not split into hours, so 6000 gives 100:00. Zero or negative
     * input gives an empty string.
     */
    public static String formatDuration(int duration) {
        String result = "";
        if (duration <= 0) {
            return result;
        }

        StringBuilder stringBuilder = new StringBuilder("");
        if (duration < 10) {
            stringBuilder.append("00:0").append(duration);
        } else if (duration < 60) {
            stringBuilder.append("00:").append(duration);
        } else {
            // For example, 754 seconds gives second 34 and minute 12, so the text is 12:34.
            int second = duration % 60;
            int minute = duration / 60;
            if (minute < 10) {
                stringBuilder.append("0").append(minute).append(":");
            } else {
                stringBuilder.append(minute).append(":");
            }
            if (second < 10) {
                stringBuilder.append("0").append(second);
            } else {
                stringBuilder.append(second);
            }
        }
        result = stringBuilder.toString();

        return result;
    }

}
