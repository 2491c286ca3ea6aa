/*
 * Hosts three tab pages and owns the album state that helper classes fill in. ImageLoaderCallbacks
 * groups the image scan into the folder and picture lists on a worker thread, and loadVideos fills
 * the video lists on its own thread. ClearSelectionThread resets the selection, and
 * OpenPictureThread is started with a tapped photo. Nothing is built or loaded until the first
 * showPage call. Event-bus registration follows attach and detach, and detaching also clears
 * loadActive so a running scan stops. Worker results come back to the main thread through
 * OneTakeApp.postToMain.
 */
package com.lanredor.academy.onetake.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.GifAlbumLoader;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.AlbumViewEvent;
import com.lanredor.academy.onetake.event.EntityFlagEvent;
import com.lanredor.academy.onetake.event.SelectionCountEvent;
import com.lanredor.academy.onetake.fresco.helper.controller.FrescoControllerFactory;
import com.lanredor.academy.onetake.location.DraftManager;
import com.lanredor.academy.onetake.ui.adapter.GifAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.PhotoAlbumAdapter;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumFolderEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;
import com.lanredor.academy.onetake.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.onetake.widgets.XLPullToRefresh.PtrOneTakeFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album panel the capture screen shows in its album_ptr_layout: three pages, the drafts
 * (DraftsFragment, hosted by the screen in capture_drafts_fl), the device's videos
 * (GifAlbumAdapter) and its photos (PhotoAlbumAdapter) with a list of their folders. A tapped
 * photo is decoded into frames and opened in the edit screen, or in SelectHeadPhotoActivity when
 * the panel picks a head photo (pickerSource 1 or 2). Pulling the photo grid down loads it again (the
 * pull's refresh ends by itself).
 */
public class DisplayAlbumView extends FrameLayout {

    /**
     * Page indexes; they must match the order of the pages and tabs arrays built in the
     * constructor.
     */
    public static final int PAGE_DRAFTS = 0;
    public static final int PAGE_VIDEOS = 1;
    public static final int PAGE_PHOTOS = 2;

    /** At most this many photos can be selected at once. */
    public static final int MAX_SELECTION = 9;

    /** Cleared when the panel goes, so a running scan stops. */
    boolean loadActive = true;
    /** 1: Camera Roll and the per-folder lists; 0 and 2: the summaries. */
    int albumMode = 1;
    /**
     * Scratch counter used only inside one buildAlbumList pass to tell whether a picture matched
     * an existing folder.
     */
    int folderCounter;
    /**
     * pictureFolders holds the folders that got pictures in the latest scan, and allFolders every
     * folder, with Camera Roll first in mode 1. ImageLoaderCallbacks clears and refills both on a
     * worker thread.
     */
    final List<AlbumFolderEntity> pictureFolders = new ArrayList<>();
    final List<AlbumFolderEntity> allFolders = new ArrayList<>();
    /**
     * Rebuilt from allFolders on every scan; modes 0 and 2 show these in the folder list.
     */
    final List<AlbumFolderEntity> summaryFolders = new ArrayList<>();
    final List<AlbumFolderEntity> secondarySummaryFolders = new ArrayList<>();
    /**
     * Every photo kept by the latest scan, newest first; the grid shows this list until a folder
     * is opened.
     */
    final List<AlbumPictureEntity> allPictures = new ArrayList<>();
    /**
     * latestVideos holds at most the first loaded video, and allVideos all of them; the scan reads
     * both to pick title covers.
     */
    final List<VideoAlbumEntity> latestVideos = new ArrayList<>();
    final List<VideoAlbumEntity> allVideos = new ArrayList<>();
    /**
     * Taken from the adapter in buildGrids and null before it; ClearSelectionThread checks for
     * null.
     */
    List<AlbumPictureEntity> selectedPictures;

    RecyclerView recyclerView;
    FolderAdapter folderAdapter;
    View overlayView;
    PhotoAlbumAdapter selectionController;

    long creationDate;
    /** 1: the head photo of the own profile ("FromMeAvatar"), 2: of the avatar flow ("FromAvatar"). */
    int pickerSource;
    String currentTimeStamp;
    /**
     * canClick and isStartingActivity gate the tap handler so a second tap is ignored while a
     * photo opens; showPage resets both.
     */
    boolean canClick = true;
    boolean hasJumpedToFilter;
    boolean isStartingActivity;

    /**
     * Backs the video adapter: a synthesis entry at index 0, then the loaded videos. The span
     * lookup reads it by position.
     */
    private final List<VideoAlbumEntity> videoItems = new ArrayList<>();
    private final View[] pages;
    private final TextView[] tabs;
    private final RecyclerView folderList;
    private final TextView folderName;
    private final TextView selectButton;
    private final View loadingView;
    private final PtrOneTakeFrameLayout photoPtr;
    private GifAlbumAdapter videoAdapter;
    /**
     * Set by the first showPage, so later calls only switch pages.
     */
    private boolean loaded;

    public DisplayAlbumView(Context context) {
        this(context, null);
    }

    public DisplayAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view, so every findViewById below searches the layout just added.
        LayoutInflater.from(context).inflate(R.layout.layout_display_album, this);
        // Element order must follow PAGE_DRAFTS, PAGE_VIDEOS and PAGE_PHOTOS; buildGrids casts the
        // video page to RecyclerView.
        pages = new View[]{findViewById(R.id.capture_drafts_fl), findViewById(R.id.album_video_rv), findViewById(R.id.album_photo_page)};
        tabs = new TextView[]{findViewById(R.id.album_tab_drafts_tv), findViewById(R.id.album_tab_video_tv), findViewById(R.id.album_tab_photo_tv)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, so each listener keeps its own page index.
            final int page = i;
            tabs[i].setOnClickListener(v -> showPage(page));
        }
        recyclerView = findViewById(R.id.album_photo_rv);
        folderList = findViewById(R.id.album_folder_rv);
        folderName = findViewById(R.id.album_folder_name_tv);
        selectButton = findViewById(R.id.album_select_tv);
        overlayView = findViewById(R.id.album_overlay_view);
        loadingView = findViewById(R.id.album_loading_pb);
        photoPtr = findViewById(R.id.album_photo_ptr);
        photoPtr.getPtrClassicHeader().setType(1);
        // Pulled down and let go: the photos are loaded again.
        photoPtr.setPtrUIHandler(new in.srain.cube.views.ptr.d_2() {
            @Override
            public void a(ViewGroup frame) {
            }

            @Override
            public void b(ViewGroup frame) {
            }

            @Override
            public void c(ViewGroup frame) {
                loadPhotos();
            }

            @Override
            public void d(ViewGroup frame) {
            }

            @Override
            public void a(ViewGroup frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.a.a_2 indicator) {
            }
        });
        // Tapping the folder name shows or hides the folder list.
        folderName.setOnClickListener(v -> folderList.setVisibility(folderList.getVisibility() == VISIBLE ? GONE : VISIBLE));
        selectButton.setOnClickListener(v -> toggleSelection());
        // Tapping the overlay clears the selection, but only toggleSelection changes the adapter's
        // multiple mode.
        overlayView.setOnClickListener(v -> new ClearSelectionThread(this, recyclerView).start());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OneTakeApp.registerEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before unregistering, so a scan thread in buildAlbumList returns at its next
        // row.
        loadActive = false;
        OneTakeApp.unregisterEventBus(this);
        super.onDetachedFromWindow();
    }

    public AbstractAppCompatActivity getActivity() {
        // Assumes the view's context is that activity; any other context throws
        // ClassCastException.
        return (AbstractAppCompatActivity) getContext();
    }

    /**
     * Reads the head-photo flow from the screen's BundleIntent: "FromMeAvatar" picks source 1,
     * "FromAvatar" source 2, with the flow's timestamp; anything else picks a photo to edit.
     */
    public void setPickerSource(Bundle bundle) {
        String from = bundle.getString("ActivityFromBundle");
        // A missing key gives null, which matches neither string, so pickerSource becomes 0.
        pickerSource = "FromMeAvatar".equals(from) ? 1 : "FromAvatar".equals(from) ? 2 : 0;
        currentTimeStamp = bundle.getString("FromCurrentTimeStampBundle");
    }

    /**
     * Shows a page; the videos and photos are loaded the first time the panel opens.
     */
    public void showPage(int page) {
        // Loading happens once. buildGrids must come first, because the posted video result and
        // the scan's refresh use the adapters it creates.
        if (!loaded) {
            loaded = true;
            buildGrids();
            loadVideos();
            loadPhotos();
        }
        // Every call, even for the page already shown, reopens taps and makes the grid selectable
        // again.
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? VISIBLE : GONE);
            tabs[i].setSelected(i == page);
        }
        canClick = true;
        isStartingActivity = false;
        if (selectionController != null) {
            selectionController.setSelectable(true);
        }
    }

    private void buildGrids() {
        FragmentActivity activity = getActivity();
        // The Camera Roll title is passed to the adapter, and the scan uses the same string to
        // name its all-pictures folder.
        selectionController = new PhotoAlbumAdapter(activity, allPictures, getResources().getString(R.string.TITLE_CAMERA_ROLL));
        // Both callbacks share one handler, since only the size of the list matters to it.
        selectionController.setSelectionListener(new PhotoAlbumAdapter.SelectionListener() {
            @Override
            public void onItemsSelected(List<AlbumPictureEntity> items) {
                onSelectionChanged(items);
            }

            @Override
            public void onItemsDeselected(List<AlbumPictureEntity> items) {
                onSelectionChanged(items);
            }
        });
        selectedPictures = selectionController.getSelectedItems();
        // Three columns for the photo grid; the video grid below uses three as well.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(selectionController);
        folderAdapter = new FolderAdapter();
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(folderAdapter);
        videoAdapter = new GifAlbumAdapter(activity, videoItems, 0, "capture");
        RecyclerView videoGrid = (RecyclerView) pages[PAGE_VIDEOS];
        GridLayoutManager videoLayout = new GridLayoutManager(activity, 3);
        // The picture-synthesis entry spans the row.
        videoLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the entry loadVideos puts first, so it takes all 3 spans and each
                // video after it takes 1.
                return videoItems.get(position).getViewType() == 388 ? 3 : 1;
            }
        });
        videoGrid.setLayoutManager(videoLayout);
        videoGrid.setAdapter(videoAdapter);
    }

    /**
     * Loads the photos (loader 2, every image, newest first); ImageLoaderCallbacks groups them.
     */
    void loadPhotos() {
        // Set again here because detaching clears it, so a reload after reattaching scans every
        // row.
        loadActive = true;
        loadingView.setVisibility(VISIBLE);
        // restartLoader drops any earlier load with id 2 and hands the new result to fresh
        // callbacks, whose scan fills this view's lists.
        getActivity().getSupportLoaderManager().restartLoader(2, null, new ImageLoaderCallbacks(this));
    }

    /**
     * Lists the device's videos off the main thread, the picture-synthesis entry first.
     */
    void loadVideos() {
        // The thread holds only the application context, not the activity.
        final Context context = getContext().getApplicationContext();
        new Thread("albumVideos") {
            @Override
            public void run() {
                final List<VideoAlbumEntity> videos = GifAlbumLoader.loadVideos(context);
                // All list changes and the adapter refresh happen on the main thread.
                OneTakeApp.postToMain(() -> {
                    allVideos.clear();
                    allVideos.addAll(videos);
                    latestVideos.clear();
                    if (!videos.isEmpty()) {
                        latestVideos.add(videos.get(0));
                    }
                    videoItems.clear();
                    // A fresh synthesis entry is put first each time. The list was cleared just
                    // before, so reloads never add a second one.
                    videoItems.add(new VideoAlbumEntity() {
                        {
                            viewType = 388;
                        }
                    });
                    videoItems.addAll(videos);
                    videoAdapter.notifyDataSetChanged();
                });
            }
        }.start();
    }

    /**
     * Called off the main thread by the photo scan with the folders of this mode.
     */
    void showPtrAlbumView(final List<AlbumFolderEntity> folders) {
        // Copied before posting because the scan clears and refills the source lists on the next
        // load.
        final List<AlbumFolderEntity> shown = new ArrayList<>(folders);
        OneTakeApp.postToMain(() -> {
            // Before buildGrids there is no folder adapter, and the list is dropped.
            if (folderAdapter != null) {
                folderAdapter.setData(shown);
                folderAdapter.notifyDataSetChanged();
            }
        });
    }

    void hideLoadingView() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Shows one folder's photos in the grid.
     */
    void openFolder(AlbumFolderEntity folder) {
        folderList.setVisibility(GONE);
        folderName.setText(folder.getName());
        // A folder whose pictures are null falls back to every photo.
        selectionController.setItems(folder.getPictures() != null ? folder.getPictures() : allPictures);
        selectionController.notifyDataSetChanged();
    }

    /**
     * Select mode: taps select photos (up to MAX_SELECTION) instead of opening them.
     */
    void toggleSelection() {
        // The overlay's visibility serves as the mode flag: when it is hidden, select mode is
        // being turned on now.
        boolean multiple = overlayView.getVisibility() != VISIBLE;
        selectionController.setMultipleMode(multiple);
        selectionController.setPreviewOnClick(!multiple);
        overlayView.setVisibility(multiple ? VISIBLE : GONE);
        // Leaving select mode clears the selection on a worker thread, which then refreshes the
        // grid.
        if (!multiple) {
            new ClearSelectionThread(this, recyclerView).start();
        } else {
            selectionController.notifyDataSetChanged();
        }
    }

    void onSelectionChanged(List<AlbumPictureEntity> items) {
        // Example: at 9 items, 9 < 9 is false, so further selection is blocked, and dropping to 8
        // allows it again. The count event is posted on every change.
        selectionController.setSelectable(items.size() < MAX_SELECTION);
        SelectionCountEvent event = new SelectionCountEvent();
        event.count = items.size();
        EventBus.getDefault().post(event);
    }

    /**
     * After the selection was cleared: the grid shows every photo unselected again.
     */
    void recycleViewHolder(View view) {
        // Runs after ClearSelectionThread has emptied selectedPictures, so the posted count is 0.
        // The view must be the photo RecyclerView that its callers pass in.
        selectionController.setSelectable(true);
        onSelectionChanged(selectedPictures);
        ((RecyclerView) view).getAdapter().notifyDataSetChanged();
    }

    /**
     * A photo of the grid was tapped (PhotoAlbumAdapter posts it): it is read and opened, once.
     */
    public void onEventMainThread(EntityFlagEvent event) {
        // Taps are dropped until showPage resets canClick. It is cleared before the thread starts,
        // so a quick double tap opens only one picture.
        if (event.item == null || !canClick || isStartingActivity) {
            return;
        }
        canClick = false;
        new OpenPictureThread(this, event.item, new File(event.item.getPath())).start();
    }

    /**
     * The drafts changed (DraftsFragment, hosted here): with none left, the photos are shown.
     */
    public void onEventMainThread(AlbumViewEvent event) {
        // While any other page is showing, the event changes nothing.
        if (pages[PAGE_DRAFTS].getVisibility() == VISIBLE && DraftManager.getInstance().getFirstDraft() == null) {
            showPage(PAGE_PHOTOS);
        }
    }

    void setNoGPSdata(AlbumPictureEntity picture) {
        picture.setChecked(false);
    }

    /**
     * An EXIF GPS value "d/1,m/1,s/100" with its reference (N, S, E, W) as signed degrees;
     * throws IllegalArgumentException when it is not of that form.
     */
    float parseGpsCoordinate(String value, String ref) {
        String[] parts = value.split(",");
        if (parts.length != 3) {
            throw new IllegalArgumentException("GPS value " + value);
        }
        double degrees = 0;
        for (int i = 0; i < 3; i++) {
            String[] fraction = parts[i].trim().split("/");
            try {
                // A part without a slash counts as a whole number. A zero denominator gives an
                // infinite or NaN result rather than an exception.
                double part = Double.parseDouble(fraction[0]) / (fraction.length > 1 ? Double.parseDouble(fraction[1]) : 1);
                // The three parts are degrees, minutes and seconds, divided by 60⁰, 60¹ and 60².
                // Example: "40/1,26/1,4620/100" gives 40 + 26/60 + 46.2/3600 ≈ 40.446.
                degrees += part / Math.pow(60, i);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("GPS value " + value, e);
            }
        }
        // Any other reference, including null, keeps the value positive, so with "W" the example
        // above becomes ≈ -40.446.
        return (float) ("S".equals(ref) || "W".equals(ref) ? -degrees : degrees);
    }

    /**
     * The folder list: each row a folder's cover, name and count; a tap shows its photos.
     */
    class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced by setData with a copy, so later changes to the caller's list do not reach the
         * rows.
         */
        private List<AlbumFolderEntity> data = new ArrayList<>();

        void setData(List<AlbumFolderEntity> folders) {
            data = new ArrayList<>(folders);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous holder; the row's views are looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_folder, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AlbumFolderEntity folder = data.get(position);
            SimpleDraweeView cover = holder.itemView.findViewById(R.id.album_folder_cover_sdv);
            if (folder.getCoverImagePath() != null) {
                cover.setController(FrescoControllerFactory.createController("file://" + folder.getCoverImagePath(), cover, new com.facebook.drawee.b.c_2<>()));
            }
            ((TextView) holder.itemView.findViewById(R.id.album_folder_name_anrtv)).setText(folder.getName());
            ((TextView) holder.itemView.findViewById(R.id.album_folder_count_anrtv)).setText(String.valueOf(folder.sortOrder));
            // The listener captures this row's folder and is replaced on every bind of a recycled
            // row.
            holder.itemView.setOnClickListener(v -> openFolder(folder));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
