/*
 * Feeds album photos into the image watcher pager. Each page is inflated at the display size and
 * shows a 2:3 photo card, loaded from the preview file or else the original path. Below it sits
 * either a share button or a fading cover, depending on whether the photo is valid. getItemView
 * maps a pager position through callback.computeOffset to a cell of the backing RecyclerView.
 * computeOriginState and computeDefaultState both describe a centred card that is screen width
 * minus 80dp wide at 2:3. Tapping share exports the photo through PhotoCache and hands the file to
 * FileSaver, but only when checkStoragePermission returns true.
 */
package com.lanredor.academy.nomo.widgets.imagewatcher;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanredor.academy.nomo.analytics.ActivityTracker;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.common.storage.FileSaver;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.common.image.ImageLoadHelper;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.SdCardUtils;
import com.lanredor.academy.nomo.common.util.StringUtil;
import com.lanredor.academy.onetake.media.ViewTouchUtil;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.shake.CoverImageLoader;
import com.lanredor.academy.nomo.widgets.photocover.CoverImageView;
import com.lanredor.academy.onetake.widgets.CircularProgressBar.OneTakeProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.olivestonelab.deecon.R;

import java.util.List;

public class AlbumPhotoWatcherAdapter extends ImageWatcherPagerAdapter<PhotoEntity> {

    /**
     * Tag for Logger2 output; it is the runtime simple class name, so subclasses log under their
     * own name.
     */
    private String logTag = getClass().getSimpleName();
    /**
     * List whose cells the watcher animates from; getItemView looks up views in it by adapter
     * position.
     */
    private RecyclerView recyclerView;

    /**
     * The super constructor takes the same values in a different order, with the start position
     * and offset before the animator.
     */
    public AlbumPhotoWatcherAdapter(List<PhotoEntity> data, int displayOriginalWidth, int displayOriginalHeight, ValueAnimator animator, PagerCallback callback, int initialCurrentPosition, int offsetWidth, ImageWatcher.ImageWatcherAnimatedItemViews animatedItemViews, RecyclerView recyclerView) {
        super(data, initialCurrentPosition, offsetWidth, animator, callback, displayOriginalWidth, displayOriginalHeight, animatedItemViews);
        this.recyclerView = recyclerView;
    }

    @Override
    ImageWatcherItemViews createItemViews(ViewGroup parent, final PhotoEntity item, final int index) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_album_watcher, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Fallback for when inflation set no params; both sizes are overwritten with the watcher's
        // display size right after.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = displayOriginalWidth;
        layoutParams.height = displayOriginalHeight;
        itemView.setLayoutParams(layoutParams);

        View photoParent = itemView.findViewById(R.id.album_photo_cv);
        CoverImageView coverIv = (CoverImageView) itemView.findViewById(R.id.album_photo_cover_iv);
        SimpleDraweeView photoIv = (SimpleDraweeView) itemView.findViewById(R.id.album_photo_iv);
        View shareParentView = itemView.findViewById(R.id.album_share_iv_parent);
        View shareIcon = shareParentView.findViewById(R.id.album_share_iv);
        OneTakeProgressBar progressBar = (OneTakeProgressBar) shareParentView.findViewById(R.id.album_share_pb);

        shareParentView.setOnTouchListener(ViewTouchUtil.createAlphaTouchListener());

        int screenWidth = DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);

        // Card width is half the screen after 40dp of margins, and height is 3:2 of that: on a
        // 1080px screen where dp2px(40f) gives 120, the card is 480 x 720.
        int width = (screenWidth - DensityUtil.dp2px(40f)) / 2;
        int height = width * 3 / 2;

        ViewGroup.LayoutParams photoParentLayoutParams = photoParent.getLayoutParams();
        photoParentLayoutParams.width =  width;
        photoParentLayoutParams.height = height;
        photoParent.setLayoutParams(photoParentLayoutParams);

        // The share button sits centred in the gap below a card that is screen width minus 80dp
        // wide at 2:3. With a 1080 x 1920 screen at 3px per dp, the card is 840 x 1260, the gap is
        // 330, and the margin is (330 - 132) / 2 = 99.
        int shareParentContainerWidth = screenWidth - DensityUtil.dp2px(80f);
        int shareParentContainerHeight = shareParentContainerWidth * 3 / 2;
        FrameLayout.LayoutParams shareParentViewLayoutParams = (FrameLayout.LayoutParams) shareParentView.getLayoutParams();
        int bottomMargin = (screenHeight - shareParentContainerHeight) / 2;
        int shareViewHeight = DensityUtil.dp2px(44f);
        Logger2.info(logTag, String.format("screenHeight : %s , height : %s , bottomEmptyHeight : %s , shareIvHeight : %s ", screenHeight, height, bottomMargin, shareViewHeight));
        shareParentViewLayoutParams.bottomMargin = (bottomMargin - shareViewHeight) / 2;
        shareParentView.setLayoutParams(shareParentViewLayoutParams);

        ImageLoadHelper.loadInto(photoIv, "file://" + (StringUtil.isNotEmpty(item.getBean().getPreviewPath()) ? item.getBean().getPreviewPath() : item.getBean().getPath()) , width, height);

        final PhotoWatcherHolder photoWatcherHolder = new PhotoWatcherHolder(itemView, photoParent, photoIv, shareParentView, shareIcon, coverIv, progressBar);
        // The entity becomes the holder's tag value, which getShakeTag returns.
        photoWatcherHolder.setTagValue(item);

        // Valid photos show the share button at once. Other photos show the cover at the entity's
        // stored alpha and leave the share button hidden until the holder sees alpha reach 0.
        if (item.isPhotoIsValid()) {
            coverIv.setVisibility(View.GONE);
            shareParentView.setVisibility(View.VISIBLE);
        } else {
            shareParentView.setVisibility(View.GONE);
            float coverAlpha = item.getCoverViewAlpha();
            coverIv.setAlpha(coverAlpha);
            // A cover already faded to 0 is neither shown nor registered with the cover loader.
            if (coverAlpha > 0.0F) {
                coverIv.setTag(item);
                coverIv.setVisibility(View.VISIBLE);
                CoverImageLoader.getInstance().registerCoverListener(item, photoWatcherHolder);
            }
        }

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTracker.trackMoreButtonClick();
                // Swaps the icon for the progress bar before the permission check, so the swap
                // happens whether or not the export starts.
                progressBar.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.GONE);
                if (checkStoragePermission()) {
                    PhotoCache.getInstance().exportPhoto(item, new PhotoCache.ExportCallback() {
                        @Override
                        public void onExported(String filePath) {
                            Logger2.info(logTag, String.format("filePath : %s ", filePath));
                            FileSaver.save(context, filePath);
                        }
                    });
                }
            }
        });

        return photoWatcherHolder;
    }

    /**
     * Reports true when SdCardUtils says storage is mounted. Otherwise it asks the callback's
     * activity for WRITE_EXTERNAL_STORAGE with request code 102 and reports false, so the export
     * is skipped for this tap.
     */
    private boolean checkStoragePermission() {
        boolean hasPermission = true;

        if (!SdCardUtils.isMounted()) {
            ActivityCompat.requestPermissions(callback.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            hasPermission = false;
        }

        return hasPermission;
    }

    @Override
    View getItemView(int watcherPos, List<PhotoEntity> list) {
        Logger2.info(logTag, String.format("watcherPos : %s ", watcherPos));
        // Pager positions and list adapter positions differ by an offset the callback computes. A
        // null result means the cell is not currently laid out, since
        // findViewHolderForAdapterPosition returns null then.
        int correctPos = callback.computeOffset(watcherPos);
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(correctPos);
        return viewHolder == null ? null : viewHolder.itemView;
    }

    @Override
    ImageTransformInfo computeOriginState(View view, int index, PhotoEntity item) {
        // Overrides the captured size with the centred card size, and the translations centre it
        // in the display area: width 840 in 1080 gives translationX 120. The division is integer,
        // so an odd difference drops half a pixel.
        int width = DensityUtil.getScreenWidth(view.getContext()) - DensityUtil.dp2px(80f);
        int height = width * 3 / 2;

        Logger2.info(logTag, String.format("width : %s , height : %s ", width, height));

        return ImageTransformInfo.captureState(view, R.id.state_thumb)
                .setWidth(width).setHeight(height)
                .setTranslationX((displayOriginalWidth - width) / 2)
                .setTranslationY((displayOriginalHeight - height) / 2);
    }

    @Override
    ImageTransformInfo computeDefaultState(View view, int index, PhotoEntity item) {
        int width = DensityUtil.getScreenWidth(view.getContext()) - DensityUtil.dp2px(80f);
        int height = width * 3 / 2;

        Logger2.info(logTag, String.format("width : %s , height : %s ", width, height));

        return ImageTransformInfo.captureState(view, R.id.state_default)
                .setWidth(width).setHeight(height)
                .setTranslationX((displayOriginalWidth - width) / 2)
                .setTranslationY((displayOriginalHeight - height) / 2);
    }

    @Override
    String getImageUrl(PhotoEntity item) {
        return item.getBean().getPath();
    }
}
