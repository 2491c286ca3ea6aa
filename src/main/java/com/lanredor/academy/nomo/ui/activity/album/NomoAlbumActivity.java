/*
 * Shows the album's photos in a two-column grid, lets the user select and delete them, and opens a
 * full-screen viewer on tap. loadPhotos builds two lists from the photo cache: photos holds only
 * real photos, and displayItems wraps them with placeholder rows and an optional describe row; the
 * adapter and grid are built on displayItems. The adapter reports edit and selection changes
 * through the SelectionCallback methods, which slide the close and delete buttons in, while
 * deleting or cancelling slides them out. When opened with source "from_camera", a 3D flip plays
 * on entry and on exit, and deletions are announced through EventBus.
 */
package com.lanredor.academy.nomo.ui.activity.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.nomo.base.AbstractAppCompatActivity;
import com.lanredor.academy.nomo.base.EditableAdapter;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.cache.PhotoCache;
import com.lanredor.academy.nomo.common.device.ActivityHelper;
import com.lanredor.academy.nomo.common.event.CameraReturnEvent;
import com.lanredor.academy.nomo.common.event.PhotoChangedEvent;
import com.lanredor.academy.nomo.common.image.ImageLoadHelper;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.notch.NotchHelper;
import com.lanredor.academy.nomo.shake.ShakeDispatcher;
import com.lanredor.academy.nomo.common.util.DensityUtil;
import com.lanredor.academy.nomo.common.util.FeatureToggle;
import com.lanredor.academy.nomo.common.util.SdCardUtils;
import com.lanredor.academy.nomo.ui.activity.album.adapter.AlbumPhotoAdapter;
import com.lanredor.academy.nomo.ui.activity.flip.FlipHelper;
import com.lanredor.academy.nomo.ui.decoration.SpaceItemDecoration;
import com.lanredor.academy.nomo.widgets.imagewatcher.ImageTransformInfo;
import com.lanredor.academy.nomo.widgets.imagewatcher.ImageWatcher;
import com.olivestonelab.deecon.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NomoAlbumActivity extends AbstractAppCompatActivity implements EditableAdapter.SelectionCallback {


    /**
     * Root layout bound by ButterKnife; the exit flip in onBackPressed turns this view, while the
     * entry flip turns rootView.
     */
    @InjectView(R.id.nomo_album_root)
    View       nomo_album_root;

    /**
     * Value of the "data_from" extra; only "from_camera" turns on the flips, the EventBus posts
     * and the disabled finish transition.
     */
    private String                           source;
    /**
     * From the "camera_index" extra, default 1; only the value 1 sets a background on the camera
     * button.
     */
    private int                              cameraIndex;
    /**
     * Notch height in pixels, added to the buttons' top margins and to the top bar's height.
     */
    private int                              notchHeight;
    /**
     * Guards the entry flip so it plays at most once.
     */
    private boolean                          entryAnimated;
    private View                             rootView;
    @InjectView(R.id.camera_return_btn)
    ImageButton cameraReturnBtn;
    @InjectView(R.id.top_parent)
    RelativeLayout   top_parent;
    private ImageButton                      closeBtn;
    private ImageButton                      deleteBtn;
    private Handler                          handler;
    /**
     * Set by the first deletion; read when leaving toward the camera to post PhotoChangedEvent,
     * then cleared.
     */
    boolean deleted  = false;
    /**
     * Only real photos, held in a new list rather than the cache's own; it is handed to the
     * viewer, so indexes into it are photo positions.
     */
    private List<PhotoEntity> photos;
    /**
     * Rows the adapter shows: photos plus placeholder and describe rows, so adapter positions
     * index this list.
     */
    private List<PhotoEntity> displayItems;
    private AlbumPhotoAdapter adapter;
    private ImageWatcher      imageWatcher;
    private ShakeDispatcher   shakeDispatcher;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras() {
        Intent intent = getIntent();
        source = intent.getStringExtra("data_from");
        cameraIndex = intent.getIntExtra("camera_index", 1);
        entryAnimated = false;

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_nomo_album);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        rootView = findViewById(android.R.id.content);
        ButterKnife.inject(this);
        // Runs before the first frame is drawn, and only once because the listener removes itself;
        // when opened from the camera it flips the content from 90 to 0 degrees.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                if ("from_camera".equals(source) && !entryAnimated) {
                    entryAnimated = true;
                    FlipHelper.rotateIn(getContext(), rootView, getWindowManager());
                }
                // Returning true lets this frame draw.
                return true;
            }
        });

        // The screen size bounds the decoded bitmap for the viewer.
        final int widthPx = DensityUtil.getScreenWidth(getContext());
        final int heightPx = DensityUtil.getScreenHeight(getContext());
        // The viewer's loader works in photo positions; each callback maps them to grid rows with
        // toAdapterPosition before touching the RecyclerView.
        imageWatcher = ImageWatcher.Builder.with(NomoAlbumActivity.this)
                .setOffset(0)
                .setLoader(new ImageWatcher.ImageWatcherAnimatedItemViews() {

                    @Override
                    public void load(Context context, String path, final ImageWatcher.ImageLoadCallback imageLoadCallback) {
                        // Paths are local files, so they are loaded as file URIs.
                        String uri = "file://" + path;
                        ImageLoadHelper.loadBitmap(uri, context ,widthPx,heightPx, new ImageLoadHelper.ImageLoadCallback() {
                            // On failure the viewer's callback is never called.
                            @Override
                            public void onFailure(String url) {

                            }

                            @Override
                            public void onSuccess(String uri, Bitmap bitmap) {
                                imageLoadCallback.onBitmapLoaded(bitmap);
                            }
                        });
                    }

                    @Override
                    public void scrollToPosition(int position) {
                        int adapterPos = getAdapterPosition(position);
                        recyclerView.scrollToPosition(adapterPos);
                    }

                    @Override
                    public void scrollBy(int dx, int dy) {
                        recyclerView.scrollBy(dx, dy);
                    }

                    @Override
                    public View getItemView(int position) {
                        int adapterPos = getAdapterPosition(position);
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(adapterPos);
                        // Null when the row is not laid out, for example when it is scrolled off
                        // screen.
                        if (viewHolder == null) {
                            return null;
                        }
                        return viewHolder.itemView;
                    }

                    @Override
                    public int getAdapterPosition(int position) {
                        return toAdapterPosition(position);
                    }

                })
                .build();

        shakeDispatcher = new ShakeDispatcher(getContext());
        imageWatcher.setShakeDispatcher(shakeDispatcher);
    }

    @Override
    protected void loadPhotos() {
        // A null result from the cache leaves photos empty.
        List<PhotoEntity> p = PhotoCache.getInstance().getPhotos(1);

        photos = new ArrayList<>();
        if (p != null) {
            photos.addAll(p);
        }

        displayItems = new ArrayList<>();
        boolean sdIsEnable = SdCardUtils.isAvailable();

        // Every real photo is reset to view type 1 and unselected, and its file is checked only
        // when the SD card is available.
        for (PhotoEntity item : photos) {
            item.setItemViewType(1);
            item.setSelected(false);
            if (sdIsEnable) {
                item.checkSDisExist();
            }
        }

        // Stays false until the describe row is first tapped in selectItem, so the describe row
        // (type 3) is added until then; with three photos the rows are [placeholder, describe, A,
        // B, C, placeholder].
        boolean clickToggle = FeatureToggle.getBoolean("isClickDescribeItem", false);

        // leading placeholder, optional describe item, photos, trailing placeholder
        displayItems.add(new PhotoEntity(2));
        if (!clickToggle) {
            displayItems.add(new PhotoEntity(3));
        }
        displayItems.addAll(photos);
        displayItems.add(new PhotoEntity(2));

        // Used by hideControls for its delayed hide.
        handler = new Handler();

    }

    /**
     * Skips the leading placeholder and, when present, the describe row: photo 0 is row 2 with the
     * describe row and row 1 without it.
     */
    private int toAdapterPosition(int position) {
        return (hasDescribeItem() ? 2 : 1) + position;
    }

    /**
     * Inverse of toAdapterPosition; with the describe row present, row 3 is photo 1.
     */
    private int toPhotoPosition(int adapterPos) {
        return adapterPos - (hasDescribeItem() ? 2 : 1);
    }

    /**
     * The describe row can only sit at index 1, right after the leading placeholder; the size
     * check keeps get(1) in range.
     */
    private boolean hasDescribeItem() {
        return displayItems != null && displayItems.size() >= 2 && displayItems.get(1).getItemViewType() == 3;
    }

    /**
     * Buttons and grid are laid out only once the notch height is known, because their top offsets
     * add it; initRecyclerView also needs displayItems from loadPhotos to exist.
     */
    @Override
    protected void initNotchHeight() {
        notchHeight = NotchHelper.getInstance().getNotchHeight(this);
        Logger2.log(String.format("notchHeight : %s ",notchHeight));
        initLayout();
    }

    private void initLayout() {
        initCameraButton(cameraIndex);
        initCloseButton();
        initDeleteButton();
        initRecyclerView();
    }

    private void initDeleteButton() {
        deleteBtn = (ImageButton) findViewById(R.id.delete_btn);

        // Integer math in dp: on a 360 dp wide screen, (180 - 20) / 2 - 22 = 58, so the right
        // margin becomes 58 + 15 = 73 dp.
        final int widthOfButton = (DensityUtil.px2dp(DensityUtil.getScreenWidth(getApplicationContext())) / 2 - 20) / 2 - 22;
        RelativeLayout.LayoutParams deleteBtnLayoutParams = (RelativeLayout.LayoutParams) deleteBtn.getLayoutParams();
        deleteBtnLayoutParams.height = DensityUtil.dp2px(44);
        deleteBtnLayoutParams.width = DensityUtil.dp2px(44);
        // Top margin is 26 dp plus the notch height in pixels.
        deleteBtnLayoutParams.setMargins(0, DensityUtil.dp2px(26)+notchHeight, DensityUtil.dp2px(widthOfButton+15), 0);
        // Hidden until animateActionButtons shows it.
        deleteBtn.setVisibility(View.GONE);
        // Scales the button down on press and back on release; returning false passes the event on
        // so the click listener still fires.
        deleteBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shrinkView(deleteBtn);
                        break;
                    case MotionEvent.ACTION_UP:
                        restoreView(deleteBtn);
                        break;
                }
                return false;
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result hides the buttons at once; otherwise they hide after a delay.
                boolean toCamera = deleteSelected();
                hideControls(toCamera);
            }
        });
    }

    private void initCloseButton() {
        closeBtn = (ImageButton) findViewById(R.id.close_btn);

        final int widthOfButton = (DensityUtil.px2dp(DensityUtil.getScreenWidth(getApplicationContext())) / 2 - 20) / 2 - 22;
        RelativeLayout.LayoutParams closeBtnLayoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        closeBtnLayoutParams.height = DensityUtil.dp2px(44);
        closeBtnLayoutParams.width = DensityUtil.dp2px(44);
        // Uses the same width formula as the delete button, applied as a left margin instead of a
        // right one.
        closeBtnLayoutParams.setMargins(DensityUtil.dp2px(widthOfButton+15), DensityUtil.dp2px(26)+notchHeight, 0, 0);
        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shrinkView(closeBtn);
                        break;
                    case MotionEvent.ACTION_UP:
                        restoreView(closeBtn);
                        break;
                }
                return false;
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode and clears every selection.
                cancelSelection();
            }
        });
    }

    private void initCameraButton(int index) {

        // Only index 1 sets a background; other values keep the layout's own.
        switch (index) {
            case 1:
                cameraReturnBtn.setBackgroundResource(R.drawable.white_camera);
                break;
        }


        RelativeLayout.LayoutParams cameraReturnBtnLayoutParams = (RelativeLayout.LayoutParams) cameraReturnBtn.getLayoutParams();
        // The button's top margin and the top bar's height both grow by the notch height.
        cameraReturnBtnLayoutParams.topMargin = DensityUtil.dp2px(15) + notchHeight;
        cameraReturnBtnLayoutParams.height = DensityUtil.dp2px(66);
        cameraReturnBtnLayoutParams.width = DensityUtil.dp2px(66);


        FrameLayout.LayoutParams top_parentLayoutPara = (FrameLayout.LayoutParams) top_parent.getLayoutParams();
        top_parentLayoutPara.height = DensityUtil.dp2px(96) + notchHeight;

        top_parent.setLayoutParams(top_parentLayoutPara);
        cameraReturnBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shrinkView(cameraReturnBtn);
                        break;
                    case MotionEvent.ACTION_UP:
                        restoreView(cameraReturnBtn);
                        break;
                }
                return false;
            }
        });
        cameraReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is turned off first so that onBackPressed takes the exit path instead
                // of only cancelling the selection.
                restoreView(cameraReturnBtn);
                if (adapter.isEditable()) {
                    adapter.setEditable(false);
                }
                onBackPressed();
            }
        });
    }

    /**
     * Presses the view down to 90% of its size over 100 ms; restoreView plays the same animation
     * in reverse.
     */
    private void shrinkView(View view) {
        ObjectAnimator scaleXanim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        scaleXanim.setDuration(100);
        ObjectAnimator scaleYanim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
        scaleYanim.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXanim, scaleYanim);
        set.start();
    }

    private void restoreView(View view) {
        ObjectAnimator scaleXanim = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
        scaleXanim.setDuration(100);
        ObjectAnimator scaleYanim = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
        scaleYanim.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXanim, scaleYanim);
        set.start();
    }

    /**
     * Disables delete at once so further taps are ignored; when the last photo alone was deleted,
     * the buttons hide immediately, otherwise after 350 + 100 = 450 ms.
     */
    private void hideControls(boolean toCamera) {
        deleteBtn.setEnabled(false);
        if (!toCamera) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideActionButtons();
                }
            }, 350 + 100);
        } else {
            hideActionButtons();
        }
    }

    /**
     * Removes the selected items; returns true when exactly one item was removed
     * and it was the last photo.
     */
    private boolean deleteSelected() {
        int deletedCount = 0;
        boolean toCamera = false;
        // Size before removals: index size - 2 is the last photo, just before the trailing
        // placeholder.
        int size = displayItems.size();
        int index = 0;
        // index tracks each item's position in the shrinking list, so notifyItemRemoved gets the
        // current row.
        for (Iterator<PhotoEntity> iterator = displayItems.iterator();
             iterator.hasNext(); ) {
            PhotoEntity item = iterator.next();
            if (item.isSelected()) {
                iterator.remove();
                PhotoCache.getInstance().removePhoto(item, 1);
                photos.remove(item);
                adapter.notifyItemRemoved(index);
                // True only when the last photo is removed with no earlier removal, because each
                // removal shifts later indexes down by one.
                if (index == size - 2) {
                    toCamera = true;
                }

                if (!deleted) {
                    deleted = true;
                }
                // Cancels the increment below, since the next item now occupies this index; with
                // [placeholder, describe, A, B, placeholder] and only B selected, B is removed at
                // index 3 = 5 - 2.
                --index;
                ++deletedCount;
            }
            ++index;
        }

        // After the loop, index equals the number of rows left, so 2 means only two rows remain,
        // such as the two placeholders; the screen then leaves edit mode and goes back.
        if (index == 2) {
            adapter.setEditable(false);
            onBackPressed();
        }

        // In the example above, removing only B returns true; removing both A and B returns false.
        return toCamera && deletedCount == 1;
    }


    /**
     * Clears the selection on every row, placeholders included, and redraws the whole grid.
     */
    private void cancelSelection() {
        hideActionButtons();
        for (PhotoEntity photo : displayItems) {
            photo.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * In the two-column grid, the first and last rows, which loadPhotos fills with placeholders,
     * span both columns and every other row spans one. The adapter is created only when none
     * exists, with this activity as its SelectionCallback.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.album_photo_rlv);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i == 0 || i == displayItems.size() - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        if (adapter == null) {
            adapter = new AlbumPhotoAdapter(this, displayItems, this);
        }
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(5.0f)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves edit mode and slides both buttons 200 px up over 100 ms, hiding them when the slide
     * ends.
     */
    private void hideActionButtons() {
        adapter.setEditable(false);
        ObjectAnimator closeBtnAnimator1 = ObjectAnimator.ofFloat(closeBtn, "translationY", 0f, -200f);
        closeBtnAnimator1.setDuration(100);
        ObjectAnimator deleteBtnAnimator1 = ObjectAnimator.ofFloat(deleteBtn, "translationY", 0f, -200f);
        deleteBtnAnimator1.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(closeBtnAnimator1, deleteBtnAnimator1);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    private void animateActionButtons() {
        // Delete ends up enabled only if some row is selected: the loop disables it for each
        // unselected row and stops at the first selected one, while an empty list leaves its state
        // as it was.
        boolean flag = false;
        for (PhotoEntity photo : displayItems) {
            if (photo.isSelected()) {
                deleteBtn.setEnabled(true);
                flag = true;
            }
            if (flag) {
                break;
            }
            deleteBtn.setEnabled(false);
        }

        // Slides both buttons down into place over 150 ms, then reports the start of editing to
        // ActivityHelper.
        closeBtn.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);
        ObjectAnimator closeBtnAnimator1 = ObjectAnimator.ofFloat(closeBtn, "translationY", -200f, 0f);
        closeBtnAnimator1.setDuration(150);
        ObjectAnimator deleteBtnAnimator1 = ObjectAnimator.ofFloat(deleteBtn, "translationY", -200f, 0f);
        deleteBtnAnimator1.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(closeBtnAnimator1, deleteBtnAnimator1);
        set.start();
        ActivityHelper.onEditStart(getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log(String.format("NomoAlbumActivity onResume"));
        imageWatcher.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log(String.format("NomoAlbumActivity onPause"));
        imageWatcher.onPause();
    }

    /**
     * Back is handled in order: an open viewer consumes it first, then edit mode is cancelled, and
     * only after that is the screen left.
     */
    @Override
    public void onBackPressed() {
        if(imageWatcher.handleBackPressed())
            return;
        if (adapter.isEditable()) {
            cancelSelection();
        } else {
            // From the camera, the change events are posted before the flip starts; the screen
            // closes when the flip ends, through AlbumFlipListener.
            if ("from_camera".equals(source)) {
                if(deleted) {
                    EventBus.getDefault().post(new PhotoChangedEvent());
                    deleted = false;
                }
                EventBus.getDefault().post(new CameraReturnEvent());
                FlipHelper.rotateOutReverse(getContext(), nomo_album_root, getWindowManager(),AlbumFlipListener.create(this));
            } else {
                super.onBackPressed();
            }
        }
    }

     /**
      * Calls the base back handling directly, skipping this class's override, so the flip listener
      * can close the screen without starting another flip.
      */
     final void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The flip has already animated the exit, so the window transition is turned off.
        if ("from_camera".equals(source)) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called through SelectionCallback; shows the close and delete buttons.
     */
    @Override
    public void exitEdit() {
        animateActionButtons();
    }

    /**
     * Enables or disables only the delete button.
     */
    @Override
    public void setEditable(boolean flag) {
        deleteBtn.setEnabled(flag);
    }

    /**
     * i is an adapter row. The first tap on the describe row removes that row for good by setting
     * the toggle; any other tap opens the viewer at the photo index given by toPhotoPosition.
     */
    @Override
    public void selectItem(int i) {
        final int count = displayItems.size();
        if (i >= 0 && i < count) {
            Logger2.log("adapterPos : %s", i);
            // Once the toggle is set, loadPhotos no longer adds the describe row.
            if (displayItems.get(i).getItemViewType() == 3 && !FeatureToggle.getBoolean("isClickDescribeItem")) {
                displayItems.remove(i);
                adapter.notifyItemRemoved(i);
                FeatureToggle.putBoolean("isClickDescribeItem", true);
            } else {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                final View itemView = vh.itemView;
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                int width = itemView.getWidth();
                int height = itemView.getHeight();
                // The row's size and on-screen position are passed to the viewer, tagged with the
                // state_origin id.
                ImageTransformInfo info = ImageTransformInfo.of(R.id.state_origin).width(
                        width).height(
                        height).left(
                        location[0]).top(
                        location[1]
                );

                imageWatcher.show(info, toPhotoPosition(i), photos, recyclerView);
            }
        }
    }
}
