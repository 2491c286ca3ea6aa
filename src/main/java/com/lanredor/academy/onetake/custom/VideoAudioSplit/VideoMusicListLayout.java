/*
 * The constructors do no work; after inflation, onFinishInflate binds a horizontal RecyclerView
 * and the empty-state text, found by id. loadTracks scans files on a TaskExecutor thread into a
 * local list, then posts to the UI thread to replace tracks and refresh. The selection is kept as
 * a file path, not a position, so it survives a reload that adds or reorders files. The adapter
 * reads tracks directly and compares each path with selectedPath when it binds a row. A tap sets
 * the selection, then calls the listener.
 */
package com.lanredor.academy.onetake.custom.VideoAudioSplit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.VideoTools.WaveformAnalyzer;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The music on the phone that may go with the video: the bundled one-minute track (copied to app
 * storage at start-up) and the downloaded tracks in the audio folder, in a row of cards with
 * their lengths. A tap chooses a track (the chosen one is marked) and goes to the listener.
 */
public class VideoMusicListLayout extends LinearLayout {

    /**
     * One piece of music: what it is called, its file and its length in ms (0 when unknown).
     */
    public static class Track {
        public final String name;
        public final String path;
        public final long durationMs;

        public Track(String name, String path, long durationMs) {
            this.name = name;
            this.path = path;
            this.durationMs = durationMs;
        }
    }

    public interface OnMusicSelectedListener {
        void onMusicSelected(Track track);
    }

    /**
     * Shared with the adapter and replaced only on the UI thread; getTracks hands out this same
     * list, so a caller's changes show in the adapter on its next refresh.
     */
    private final List<Track> tracks = new ArrayList<>();
    private final TrackAdapter adapter = new TrackAdapter();
    private TextView emptyView;
    private String selectedPath;
    private OnMusicSelectedListener selectedListener;

    public VideoMusicListLayout(Context context) {
        super(context);
    }

    public VideoMusicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMusicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here and not in a constructor, because the children exist only once inflation
        // has finished.
        RecyclerView list = (RecyclerView) findViewById(R.id.music_list_rv);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.music_list_empty_tv);
    }

    public void setOnMusicSelectedListener(OnMusicSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Marks the track of this file as chosen; null marks none.
     */
    public void setSelectedPath(String path) {
        selectedPath = path;
        // A full refresh rebinds every row, so both the old and the new marked rows update.
        adapter.notifyDataSetChanged();
    }

    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Reads the music files and their lengths off the UI thread, then shows them.
     */
    public void loadTracks() {
        // Read on the calling thread, so the background task needs no access to the view's
        // resources.
        final String defaultName = getResources().getString(R.string.TEXT_MUSIC_DEFAULT);
        TaskExecutor.execute(new PriorityTask(9) {
            @Override
            public void run() {
                final List<Track> found = new ArrayList<>();
                File bundled = new File(StoragePaths.getPromotionWavPath());
                // The bundled track comes first, and only if its file exists; a missing file is
                // left out without notice.
                if (bundled.isFile()) {
                    found.add(new Track(defaultName, bundled.getAbsolutePath(), durationMs(bundled)));
                }
                // listFiles returns null when the folder is missing or cannot be read; only the
                // bundled track is listed then.
                File[] files = new File(StoragePaths.getAudiosDir()).listFiles();
                if (files != null) {
                    // Sorted in File's natural (path) order, so the list keeps the same order
                    // across loads.
                    Arrays.sort(files);
                    for (File file : files) {
                        // Empty files and folders are skipped.
                        if (file.isFile() && file.length() > 0) {
                            String name = file.getName();
                            int dot = name.lastIndexOf('.');
                            // The name drops the last extension ("song.mp3" becomes "song"); dot >
                            // 0 keeps a name that starts with a dot whole.
                            found.add(new Track(dot > 0 ? name.substring(0, dot) : name, file.getAbsolutePath(), durationMs(file)));
                        }
                    }
                }
                // The list is built locally and handed over in one step on the UI thread, so the
                // adapter never sees a half-filled list.
                post(new Runnable() {
                    @Override
                    public void run() {
                        tracks.clear();
                        tracks.addAll(found);
                        emptyView.setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private static long durationMs(File file) {
        // Microseconds to milliseconds by integer division; 61,500,000 µs gives 61,500 ms.
        return WaveformAnalyzer.getDurationUs(file.getAbsolutePath()) / 1000L;
    }

    private class TrackAdapter extends RecyclerView.Adapter<TrackHolder> {
        @Override
        public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_music, parent, false));
        }

        @Override
        public void onBindViewHolder(final TrackHolder holder, int position) {
            Track track = tracks.get(position);
            holder.nameView.setText(track.name);
            long seconds = track.durationMs / 1000;
            // 61,500 ms gives 61 s, shown as "1:01"; Locale.US keeps ASCII digits whatever the
            // device language.
            holder.durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            // Marked by path equality; a null selectedPath marks no row.
            holder.itemView.setSelected(track.path.equals(selectedPath));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, because the list may have changed since
                    // binding; NO_POSITION means the row no longer maps to an item.
                    int clicked = holder.getAdapterPosition();
                    if (clicked == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Track chosen = tracks.get(clicked);
                    setSelectedPath(chosen.path);
                    if (selectedListener != null) {
                        selectedListener.onMusicSelected(chosen);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }
    }

    private static class TrackHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView durationView;

        TrackHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_video_music_name_tv);
            durationView = (TextView) itemView.findViewById(R.id.item_video_music_duration_tv);
        }
    }
}
