/*
 * Keeps the drafts as one in-memory list, built once from disk and ordered newest first.
 * getInstance creates the singleton lazily, so the folder scan runs on the first caller's thread.
 * saveDraftHeader writes a header and updates the list; removeDraft drops matching entries and
 * deletes the folder. Saving matches drafts by draft id, while removing matches them by draft
 * path.
 */
package com.lanredor.academy.onetake.location;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.bean.json.JsonParser;
import com.lanredor.academy.onetake.media.FileUtils2;
import com.lanredor.academy.onetake.model.DraftModel;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The saved drafts. The first getInstance() reads the header of every folder in the drafts folder;
 * folders without a readable header are left out. The list is newest first, and it is the same list
 * object the drafts screen shows, so removing a draft here removes it there.
 */
public class DraftManager {

    private static DraftManager instance;

    private final List<DraftModel> drafts = new ArrayList<>();

    private DraftManager() {
        loadDrafts();
    }

    public static synchronized DraftManager getInstance() {
        if (instance == null) {
            instance = new DraftManager();
        }
        return instance;
    }

    private void loadDrafts() {
        File[] folders = new File(StoragePaths.getDraftsDir()).listFiles();
        // listFiles gives null when the drafts folder is missing or unreadable, which leaves the
        // list empty.
        if (folders == null) {
            return;
        }
        final List<File> headers = new ArrayList<>();
        for (File folder : folders) {
            File header = new File(folder, DraftModel.HEADER_FILE_NAME);
            // Plain files in the drafts folder and folders without a header are skipped.
            if (folder.isDirectory() && header.isFile()) {
                headers.add(header);
            }
        }
        // newest saved first
        File[] sorted = headers.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort by header time descending, the same order
                // saveDraftHeader keeps by adding new drafts at index 0.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File header : sorted) {
            String json = FileUtils2.readString(header.getAbsolutePath(), Charset.forName("UTF-8"));
            DraftModel model = JsonParser.fromJsonString(json, DraftModel.class, null);
            // A header that cannot be parsed, or one without a draft id, is left out, since
            // saveDraftHeader matches drafts by id.
            if (model != null && model.getDraftId() != null) {
                drafts.add(model);
            }
        }
    }

    /**
     * The newest draft, or null when there is none.
     */
    public synchronized DraftModel getFirstDraft() {
        return drafts.isEmpty() ? null : drafts.get(0);
    }

    public List<DraftModel> getVisibleDrafts() {
        return drafts;
    }

    /**
     * Takes the draft with this folder path out of the list and deletes its files, so it does not
     * come back on the next start.
     */
    public synchronized void removeDraft(String path) {
        // Walking backwards lets remove(i) run without shifting entries not yet checked, so every
        // entry with this path is removed.
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i).getDraftPath().equals(path)) {
                drafts.remove(i);
            }
        }
        // The folder is deleted even when no listed draft had this path.
        deleteDraft(path);
    }

    /**
     * Deletes the draft folder and everything in it.
     */
    public static void deleteDraft(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete fails on a folder that still holds files.
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the draft's header into its folder. A new draft goes to the top of the list; one
     * already listed is replaced in place.
     */
    public synchronized void saveDraftHeader(DraftModel model) {
        // mkdirs makes the draft folder and any missing parents, and does nothing when the folder
        // already exists.
        new File(model.getDraftPath()).mkdirs();
        FileUtils2.writeFile(model.getHeaderPath(), JsonParser.toJson(model));
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i).getDraftId().equals(model.getDraftId())) {
                drafts.set(i, model);
                return;
            }
        }
        drafts.add(0, model);
    }
}
