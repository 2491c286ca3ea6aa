/*
 * Holds an in-memory list of photo entries for source 1, built by scanning per-photo folders in a
 * cache directory on disk. getPhotos loads that list on first use and hands out the live list
 * itself. addPhoto, removePhoto, updatePath and loadPhotos then change that list in place. Any
 * other source value gets a null list, an empty path and no list changes. exportPhoto and
 * clearCacheDir run their file work as background TaskExecutor tasks and return before it
 * finishes.
 */
package com.lanredor.academy.nomo.cache;

import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.bean.album.photo.PhotoBean;
import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.nomo.common.util.StringUtil;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoCache {


    /**
     * Created together with its empty list, so photos is not null once getInstance returns.
     */
    private static PhotoCache instance;

    public static PhotoCache getInstance() {
        if (instance == null) {
            synchronized (PhotoCache.class) {
                if (instance == null) {
                    instance = new PhotoCache();
                    instance.photos = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    private PhotoCache() {

    }

    private List<PhotoEntity> photos;

    /**
     * Returns the cached list itself rather than a copy, and rebuilds it from disk first when
     * StringUtil reports it empty. Returns null for any source but 1.
     */
    public List<PhotoEntity> getPhotos(int source) {
        List<PhotoEntity> entities = null;
         if (source == 1) {
            if (!StringUtil.isNotEmpty(photos)) {
                photos = new ArrayList<>();
                loadPhotos(source);
            }
             entities = photos;
        }
        return entities;
    }

    public void removePhoto(PhotoEntity entity, int source) {

        // The photo's folder is deleted for any source, even though only source 1 updates the list.
        FilterFileUtil.deleteDirectory(getCachePath(source) + entity.getTimestamp());

        if (source == 1) {
            photos.remove(entity);
        }

    }

    /**
     * Inserts at index 0, so a newly added photo appears first without sorting again.
     */
    public void addPhoto(PhotoEntity entity, int source) {
        if (source == 1) {
            photos.add(0, entity);
        }
    }

    /**
     * When the list is non-empty it is cleared and refilled in place, so lists already returned by
     * getPhotos see the new contents. Otherwise a fresh list replaces it.
     */
    public void loadPhotos(int source) {

        List<PhotoEntity> entities = null;

        if (source == 1) {

            if (StringUtil.isNotEmpty(photos)) {
                photos.clear();
            } else {
                photos = new ArrayList<>();
            }

            entities = photos;

        }


        if (entities != null) {

            File cacheDir = new File(getCachePath(source));
            if (!cacheDir.isDirectory()) {
                return;
            }

            File[] paths = cacheDir.listFiles();
            if (paths == null || paths.length == 0) {
                return;
            }
            else {   //获取本地图片缓存的data
                // Each subfolder is one photo named by its timestamp. For example, folder 123456
                // holding preview, origin and path.jpg yields an entry with timestamp 123456.
                for (File file : paths) {
                    String targetName = file.getName() + ".jpg";
                    if (file.isDirectory()) {
                        File[] childFiles = file.listFiles();
                        if (childFiles != null && childFiles.length > 0) {
                            PhotoEntity entity = new PhotoEntity();
                            PhotoBean photoBean = new PhotoBean();
                            // Folder names must parse as a long. Any other name makes Long.valueOf
                            // throw NumberFormatException, which ends the scan.
                            entity.setTimestamp(Long.valueOf(file.getName()));
                            boolean hasImage = false;
                            for (File childFile : childFiles) {
                                if ("preview".equals(childFile.getName())) {
                                    photoBean.setPreviewPath(childFile.getAbsolutePath());
                                } else if ("origin".equals(childFile.getName())) {
                                    photoBean.setOriginPath(childFile.getAbsolutePath());
                                } else if ("path.jpg".equals(childFile.getName())) {
                                    hasImage = true;
                                    // Prefers the saved copy named after the folder in the save
                                    // directory, such as 123456.jpg, and falls back to the
                                    // folder's own path.jpg.
                                    File target = findPhotoFile(targetName, source);
                                    if (target != null && target.exists()) {
                                        photoBean.setPath(target.getAbsolutePath());
                                    } else {
                                        photoBean.setPath(childFile.getAbsolutePath());
                                    }
                                }
                                photoBean.setCameraId(source);
                            }
                            entity.setBean(photoBean);
                            // Folders without a path.jpg are skipped even when they hold a preview
                            // or an origin.
                            if (hasImage){
                                entities.add(entity);
                            }

                        }
                    }
                }
            }

        }

        if (StringUtil.isNotEmpty(entities)) {
            // The order comes from PhotoEntity's own compareTo.
            Collections.sort(entities);
        }

    }


    /**
     * Lists the whole save directory on every call, so a scan of n folders lists it up to n times.
     * Returns null when the directory is missing or empty, or when no file has the name.
     */
    private File findPhotoFile(String fname, int source) {// looks up a file by name in the save directory
        File result = null;

        String dirPath = getSavePath(source);

        File dir = new File(dirPath);

        File [] files = dir.listFiles();

        if (files != null && files.length>0)
        {
            for (File file:files
                    ) {
                if (fname.equals(file.getName())) {
                    result = file;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * For source 1, returns the media root with a trailing slash and creates it if absent. For
     * other sources, returns an empty string and touches nothing.
     */
    public static String getSavePath(int source) {
        String path = "";

            if (source == 1) {
                path = StoragePaths.getMediaRootDir() + "/";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

        return path;
    }


    /**
     * Follows the same pattern as getSavePath, but for the white/ folder under the photo directory
     * that loadPhotos scans and removePhoto deletes from.
     */
    public static String getCachePath(int source) {
        String path = "";
            if (source == 1) {
                path = StoragePaths.getPhotoDir() + "white/";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

        return path;
    }

    /**
     * Copies the path into every cached entry whose timestamp matches and leaves their other
     * fields alone. Does nothing when the list is empty or the source is not 1.
     */
    public void updatePath(PhotoEntity entity, int source) {
        if (source == 1) {
            if (StringUtil.isNotEmpty(photos)) {
                for (PhotoEntity photo :
                        photos) {
                    if (photo.getTimestamp() == entity.getTimestamp()) {
                        photo.getBean().setPath(entity.getBean().getPath());
                    }
                }
            }
        }
    }



    /**
     * Deletion runs on a priority-5 task, so the directory may still exist when this returns.
     */
    public void clearCacheDir() {

        TaskExecutor.execute(new PriorityTask(5) {

            @Override
            public void run() {


                FilterFileUtil.deleteDirectory(StoragePaths.getCacheDir());

            }

        });

    }


    /**
     * Copies the photo file into the cache (if not already there) on a background
     * thread and passes the cached file path to the callback.
     * @param entity
     * @param callback
     */

    public void exportPhoto(final PhotoEntity entity, final ExportCallback callback) {

        if (entity != null && entity.getBean() != null) {

            String sourcePath = entity.getBean().getPath();

            if (!StringUtil.isEmpty(sourcePath)) {

                final String path = sourcePath;

                TaskExecutor.execute(new PriorityTask(5) {

                    @Override
                    public void run() {
                        File file = new File(path);

                        Logger2.info(String.format("filePath : %s ", file));

                        // The cache file name comes from the timestamp alone, so an existing file
                        // with that name is reused and the copy is skipped.
                        String targetName = StoragePaths.getCacheFile(String.valueOf(entity.getTimestamp()) + ".jpg");

                        File target = new File(targetName);

                        String absolutePath = target.getAbsolutePath();
                        if (!target.exists()) {
                            FilterFileUtil.copyFile(file, absolutePath);
                        }

                        // The callback gets the path from inside the background task, with no
                        // check that the file now exists.
                        if (callback != null) {
                            callback.onExported(absolutePath);
                        }

                    }

                });

            }

        }

    }



    public interface ExportCallback {

        void onExported(String targetPath);

    }

}
