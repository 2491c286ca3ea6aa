/*
 * A 64dp camera preview icon that cuts a photo to a per-camera mask shape and slides it into
 * place. setCameraIndex must run first: it picks the frame and mask drawables for a camera index,
 * sizes the inner parents and icon views, and fills the bottom and shadow layers with masked black
 * and white. showPhoto or loadPreview then decodes the photo with Glide, masks it and posts it to
 * the main thread, where showBitmap starts the slide. When the slide ends, the bitmap moves to the
 * static icon view and the optional AnimEndListener is notified. The cover shadow follows the
 * photo only when its cover alpha is above 0.
 */
package com.lanredor.academy.nomo.widgets.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.cache.StringListCache;
import com.lanredor.academy.nomo.shake.CoverImageLoader;
import com.lanredor.academy.nomo.filter.CacheManager;
import com.lanredor.academy.nomo.listener.ListenerAdapter;
import com.lanredor.academy.nomo.common.util.AnimUtil;
import com.lanredor.academy.nomo.common.util.BitmapUtil;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.DrawableUtils;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.widgets.photocover.PreviewCoverImageView;
import com.olivestonelab.deecon.R;

public class PreviewIconView extends FrameLayout {
    
    private ImageView borderView, animIconView, iconView, bottomView;
    private PreviewCoverImageView shadowIconView , shadowAnimIconView;
    /**
     * alphaResId and frameResId are resolved per camera index, and animOffset is the distance in
     * px that the moving views start above their resting place.
     */
    private int alphaResId, frameResId, animOffset;
    /**
     * This mask's alpha defines the icon shape, and its size is the size of every masked bitmap.
     * It is null until setCameraIndex runs, and applyMask returns null while it is.
     */
    private Bitmap maskBitmap;
    
    /**
     * showPhoto sets this when the photo's cover alpha is above 0. It is read only when the slides
     * start and end, so it reflects the latest showPhoto call at that moment.
     */
    private boolean hasCoverAlpha = false;
    private LinearLayout shadowParent;
    private LinearLayout shadowAnimParent;
    /**
     * The photo last passed to showPhoto, compared at the end of the slide to decide whether the
     * moving shadow's tag is cleared.
     */
    private PhotoEntity photo;
    private LinearLayout animParent;
    
    public PreviewIconView(@NonNull Context context) {
        this(context, null);
    }
    
    public PreviewIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PreviewIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    private void initViews() {
        // The layout is inflated into this FrameLayout, so each findViewById below searches the
        // inflated children.
        inflate(getContext(), R.layout.layout_preview_icon_view, this);
        
        setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(64.0F), DensityUtil.dpToPx(64.0F)));
        borderView = (ImageView) findViewById(R.id.preview_icon_border);
        animIconView = (ImageView) findViewById(R.id.preview_anim_icon);
        iconView = (ImageView) findViewById(R.id.preview_icon);
        animParent = (LinearLayout) findViewById(R.id.preview_anim_parent);
        bottomView = (ImageView) findViewById(R.id.preview_bottom);
        shadowParent = (LinearLayout) findViewById(R.id.preview_shadow_parent);
        shadowAnimParent = (LinearLayout) findViewById(R.id.preview_shadow_anim_parent);
        shadowIconView = (PreviewCoverImageView) findViewById(R.id.preview_shadow_icon);
        shadowAnimIconView = (PreviewCoverImageView) findViewById(R.id.preview_shadow_anim_icon);
    }
    
    /**
     * Looks up two strings for this camera index in StringListCache, resolves them to drawable
     * ids, and rebuilds the border, mask and layer bitmaps. It must run before any photo is shown,
     * because applyMask and the Glide callback read maskBitmap.
     */
    public void setCameraIndex(int index) {
        
        String frameId = StringListCache.getInstance().getValue("blk-album-frame", index);
        String alphaId = StringListCache.getInstance().getValue("blk-album-alpha", index);
        
        frameResId = DrawableUtils.getResId(frameId);
        alphaResId = DrawableUtils.getResId(alphaId);
        
        borderView.setImageResource(frameResId);
        
        // The decoded mask sets the size of every bitmap built below and of each photo bitmap
        // later.
        maskBitmap = BitmapFactory.decodeResource(getResources(), alphaResId);
        
        ViewGroup.LayoutParams lp = animParent.getLayoutParams();
        
        Bitmap blackBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        blackBitmap.eraseColor(Color.BLACK);
        // The inner parents are about 0.668 of the 64dp size, less 2px. At 3x density, 192px gives
        // (int)128.34 - 2 = 126px and an animOffset of 129px, so a view shifted up by animOffset
        // starts just past the parent's full height.
        lp.width = (int) (DensityUtil.dpToPx(64.0F) * 0.6684492f) - 2;
        lp.height = (int) (DensityUtil.dpToPx(64.0F) * 0.6684492f) - 2;
        animOffset = lp.height + 3;
        animParent.setLayoutParams(lp);
        
        ViewGroup.LayoutParams lp2 = shadowParent.getLayoutParams();
        lp2.width = lp.width;
        lp2.height =  lp.height;
        shadowParent.setLayoutParams(lp2);
        
        ViewGroup.LayoutParams lp3 = shadowAnimParent.getLayoutParams();
        lp3.width = lp.width;
        lp3.height = lp.height;
        shadowAnimParent.setLayoutParams(lp3);

        // The icon views stay 64dp wide inside the smaller parents, and the negative left margin
        // centres them: -(192 - 126) / 2 = -33px.
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) animIconView.getLayoutParams();
        lp4.width = DensityUtil.dpToPx(64.0F);
        lp4.height = DensityUtil.dpToPx(64.0F);
        lp4.leftMargin = -(DensityUtil.dpToPx(64.0F) - lp.width) / 2;
        animIconView.setLayoutParams(lp4);

        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) shadowIconView.getLayoutParams();
        lp5.width = DensityUtil.dpToPx(64.0F);
        lp5.height = DensityUtil.dpToPx(64.0F);
        lp5.leftMargin = -(DensityUtil.dpToPx(64.0F) - lp.width) / 2;
        shadowIconView.setLayoutParams(lp5);

        LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) shadowAnimIconView.getLayoutParams();
        lp6.width = lp5.width;
        lp6.height = lp5.height;
        lp6.leftMargin = -(DensityUtil.dpToPx(64.0F) - lp.width) / 2;
        shadowAnimIconView.setLayoutParams(lp6);

        
        // Masking a solid black bitmap and a solid white bitmap gives the icon shape in flat
        // colour. Black goes to the bottom layer, and white goes to both shadow views, which share
        // one bitmap.
        Bitmap whiteBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        whiteBitmap.eraseColor(Color.WHITE);
        
        bottomView.setImageBitmap(applyMask(blackBitmap));
        Bitmap shadowBitmap = applyMask(whiteBitmap);
        shadowIconView.setImageBitmap(shadowBitmap);
        shadowAnimIconView.setImageBitmap(shadowBitmap);
        // The shadows start hidden, and the slide listeners show them only for photos with a cover
        // alpha.
        shadowIconView.setVisibility(View.GONE);
        shadowAnimIconView.setVisibility(View.GONE);
    }
    
    /**
     * Records the photo, tags the moving shadow with it, sets the shadow's alpha and marks it with
     * setCanChange(false) until its slide starts, then loads the photo's file path.
     */
    public void showPhoto(PhotoEntity photoEntity, int duration, boolean animate) {
        Logger2.log("loadNextPreview,duration" + duration);
        float alpha = photoEntity.getCoverViewAlpha();
        photo = photoEntity;
        shadowAnimIconView.setTag(photoEntity);
        shadowAnimIconView.setAlpha(alpha);
        shadowAnimIconView.setCanChange(false);
        hasCoverAlpha = false;
        if (alpha > 0) {
            hasCoverAlpha = true;
        }
        loadPreview(photoEntity.getBean().getPath(), duration, animate);
    }
    
    public void loadPreview(String path, final int duration, final boolean animate) {
        // Returns without loading when there is no context or the Activity is destroyed, because
        // Glide.with rejects a destroyed Activity.
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
        }
        final Uri uri = Uri.parse("file://" + path);
        
        Glide.with(getContext()).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                // Scales the photo to the mask width and keeps its aspect ratio. A 4000x3000 photo
                // with a 300px-wide mask becomes 300 x (300 * 3000 / 4000) = 300x225, and
                // applyMask then crops or pads it to the mask's size.
                Bitmap bitmap = BitmapUtil.scaleBitmap(result, maskBitmap.getWidth(),maskBitmap.getWidth() * result.getHeight() / result.getWidth());
                bitmap = applyMask(bitmap);
                postShowBitmap(bitmap, duration, animate);
            }
            
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }
    
    /**
     * Hands the masked bitmap to the main thread through a ShowBitmapRunnable, which calls
     * showBitmap there.
     */
    private void postShowBitmap(Bitmap bitmap, int time, boolean animate) {
        NomoApp.postToMain(ShowBitmapRunnable.create(this, bitmap, time, animate));
    }
    
    /**
     * Puts the bitmap on the moving icon view before its slide starts. The method is
     * package-private so that ShowBitmapRunnable can call it.
     */
    final void showBitmap(final Bitmap bitmap, final int duration, boolean animate) {

        animIconView.setImageBitmap(bitmap);
        animateIn(bitmap, duration, animate);
    }
    
    /**
     * Both moving views first jump to the offset below with zero duration, then slide to 0. When
     * animate is set, the polaroid sound plays first and the slide waits 450ms.
     */
    private void animateIn(final Bitmap bitmap,final int duration, boolean animate) {
        AnimUtil.translate(animIconView, 0.0F, -animOffset, 0, null);
        AnimUtil.translate(shadowAnimIconView, 0.0F, -animOffset, 0, null);
        int t = 0;
        if (animate) {
            NomoApp.postToMain(ReleaseRunnable.getInstance());
            t = 450;
        }
        NomoApp.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Both slides use the same duration and start in the same posted runnable, so the
                // shadow moves with the photo.
                AnimUtil.translateTo(shadowAnimIconView, 0.0F, 0.0F, duration, new ListenerAdapter() {
                    @Override
                    public void onAnimStart(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimStart(animation);
                        // With a cover alpha, the moving shadow gets the alpha of its shake tag,
                        // is registered with CoverImageLoader and is shown, or is hidden when
                        // there is no tag. Without a cover alpha it stays hidden. The moving icon
                        // becomes visible in either case.
                        if (hasCoverAlpha) {
                            PhotoEntity tag = (PhotoEntity) shadowAnimIconView.getShakeTag();
                            shadowAnimIconView.setCanChange(true);
                            if (tag != null) {
                                float alpha = tag.getCoverViewAlpha();
                                shadowAnimIconView.setAlpha(alpha);
                                CoverImageLoader.getInstance().registerCoverListener(tag, shadowAnimIconView);
                                shadowAnimIconView.setVisibility(View.VISIBLE);
                            } else {
                                shadowAnimIconView.setVisibility(View.GONE);
                            }
                            animIconView.setVisibility(View.VISIBLE);
                        } else {
                            shadowAnimIconView.setVisibility(View.GONE);
                            animIconView.setVisibility(View.VISIBLE);
                        }
                    }
                    
                    @Override
                    public void onAnimEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimEnd(animation);
                        // Passes the cover state from the moving shadow to the static shadow,
                        // which is shown only when that alpha is above 0, and then hides the
                        // moving shadow.
                        if (hasCoverAlpha) {
                            PhotoEntity tag1 = (PhotoEntity) shadowAnimIconView.getShakeTag();
                            if (tag1 != null) {
                                float alpha = tag1.getCoverViewAlpha();
                                shadowIconView.setTag(tag1);
                                shadowIconView.setCanChange(true);
                                shadowIconView.setAlpha(alpha);
                                if (alpha > 0) {
                                    shadowIconView.setVisibility(View.VISIBLE);
                                    CoverImageLoader.getInstance().registerCoverListener(tag1, shadowIconView);
                                }
                            } else {
                                shadowIconView.setVisibility(View.GONE);
                            }
                            shadowAnimIconView.setVisibility(View.GONE);
                            // The tag is cleared only when it equals the current photo field by
                            // PhotoEntity.equals. A null tag or a null photo leaves it as it is.
                            Object tag = shadowAnimIconView.getTag();
                            if (photo != null && tag != null && photo.equals((PhotoEntity) tag)) {
                                shadowAnimIconView.setTag(null);
                            }
                            shadowAnimIconView.setCanChange(false);
                        }
                    }
                });
                AnimUtil.translateTo(animIconView, 0.0F, 0.0F, duration, new ListenerAdapter() {
                    @Override
                    public void onAnimEnd(com.nineoldandroids.animation.Animator animation) {
                        super.onAnimEnd(animation);
                        // The finished photo is copied to the static icon, and the moving icon is
                        // made INVISIBLE rather than GONE so that it keeps its place in the parent
                        // layout.
                        iconView.setImageBitmap(bitmap);
                        iconView.setVisibility(View.VISIBLE);
                        animIconView.setVisibility(View.INVISIBLE);
                        // Fires once for each completed icon slide, and a null listener means
                        // nothing is notified.
                        if (animEndListener != null) {
                            animEndListener.onAnimEnd();
                        }
                    }
                });
            }
        }, t);
    }
    
    /**
     * This method is static so that the shared ReleaseRunnable can call it without a view
     * instance.
     */
    static void releaseCache() {
        CacheManager.getInstance().playPolaroid();
    }
    
    /**
     * Returns a new mask-sized bitmap that holds the input scaled to the mask width and clipped to
     * the mask shape, or null when either bitmap is null. The mask is drawn first, and SRC_IN then
     * keeps the photo's colours only where the mask has alpha, weighted by that alpha. Rows below
     * a short photo stay transparent, and the extra rows of a tall photo are cut off.
     */
    public Bitmap applyMask(Bitmap bitmap) {
        if (maskBitmap == null || bitmap == null) {
            return null;
        }
        
        bitmap = BitmapUtil.scaleBitmap(bitmap, maskBitmap.getWidth(),maskBitmap.getWidth() * bitmap.getHeight() / bitmap.getWidth());
        Bitmap finalBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        
        // The set flags, 3, equal Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG and smooth the
        // drawing of the scaled bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        
        // The scaled bitmap is recycled after drawing, so callers must use only the returned
        // bitmap.
        bitmap.recycle();
        return finalBitmap;
    }
    
    /**
     * Hides the static icon and its shadow, and leaves the border, the bottom layer and the moving
     * views as they are.
     */
    public void hideIcons() {
        iconView.setVisibility(View.GONE);
        shadowIconView.setVisibility(View.GONE);
    }

    public void hideShadow() {
        shadowIconView.setVisibility(View.GONE);
    }

    /**
     * A single listener, replaced by each setOnAnimEnd call.
     */
    private AnimEndListener animEndListener;
    
    public void setOnAnimEnd(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }
    
    public interface AnimEndListener {
        void onAnimEnd();
    }
}
