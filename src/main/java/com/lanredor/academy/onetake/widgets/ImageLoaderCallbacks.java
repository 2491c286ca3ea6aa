/*
 * Runs the image media-store query for DisplayAlbumView and turns the result into its folder,
 * summary and picture lists. onCreateLoader builds the query, and onLoadFinished starts an
 * AlbumScanThread on the cursor. buildAlbumList writes straight into the album view's lists and
 * does not run on the main thread. Results go back through showPtrAlbumView, a TitleChangedEvent
 * with two cover paths, and a posted refreshAlbumViews or hide-loading runnable. albumMode and
 * loadActive, both held by the album view, decide which list is shown and whether a scan keeps
 * going.
 */
package com.lanredor.academy.onetake.widgets;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.StaleDataException;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;

import com.lanredor.academy.onetake.AlbumLoader;
import com.lanredor.academy.onetake.OneTakeApp;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.event.TitleChangedEvent;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumFolderEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.onetake.ui.adapter.entities.VideoAlbumEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader callbacks for the image media store: id 2 loads every image, id 1 only paths containing
 * args "path", both newest first by date_added.
 */
class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
   /**
    * One column list serves both queries, and its entries also name the columns that are read
    * back.
    */
   private final String[] projection;
   final DisplayAlbumView albumView;

   ImageLoaderCallbacks(final DisplayAlbumView albumView1) {
      albumView = albumView1;
      // Order matters: indexes 0 to 4 are read by position below as path, name, date, width and
      // height.
      projection = (new String[]{"_data", "_display_name", "date_added", "width", "height", "_id"});
   }

   @Override
   public void onLoadFinished(Loader loader, Object data) {
      // The raw Object is cast to Cursor, the type the loaders from onCreateLoader deliver.
      this.startCursorProcessing(loader, (Cursor) data);
   }

   /**
    * Sorting by date_added DESC puts the newest image first, so the first kept picture later
    * becomes the Camera Roll cover.
    */
   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Any other id returns null. For id 1, args must carry "path", since it is wrapped in %
      // wildcards for a LIKE match on _data.
      return id == 2 ? new CursorLoader(this.albumView.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, null, null, this.projection[2] + " DESC") : (id == 1 ? new CursorLoader(this.albumView.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, this.projection[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, this.projection[2] + " DESC") : null);
   }

   /**
    * Nothing is released here. A reset CursorLoader closes its cursor, and the scan's isClosed
    * checks and caught IllegalStateException cover that.
    */
   @Override
   public void onLoaderReset(Loader loader) {
   }

   /**
    * Each load starts a new thread; the threads take turns on the album view's shared lists.
    */
   public void startCursorProcessing(Loader<Cursor> loader, Cursor cursor) {
      (new  AlbumScanThread(this, cursor)).start();
   }

   /**
    * Groups image rows into folders by parent directory name, then builds the summary lists and
    * posts a UI refresh. All three exits post hideLoadingView to the main thread.
    */
   final void buildAlbumList(Cursor cursor) {
      // A null or closed cursor takes the last branch and only hides the loading view.
      if (cursor != null && !cursor.isClosed()) {
         List<AlbumPictureEntity> picturesList = new ArrayList<>();
         // A count of 0 skips all grouping, leaving the album view's lists as they were.
         int totalPictures = !cursor.isClosed() ? cursor.getCount() : 0;
         if (totalPictures > 0) {
            try {
               // Both folder lists are rebuilt on every load.
               this.albumView.pictureFolders.clear();
               this.albumView.allFolders.clear();
               // On a cursor with rows this lands on row 0, which the loop condition accepts.
               cursor.moveToFirst();
               int cursorColumnCount = cursor.getColumnCount();
               // These indexes are looked up once before the loop; the path index is looked up
               // again on each row.
               int ind = cursor.getColumnIndexOrThrow(this.projection[1]);
               int indDate = cursor.getColumnIndexOrThrow(this.projection[2]);
               int indWidth = cursor.getColumnIndexOrThrow(this.projection[3]);
               int indHeight = cursor.getColumnIndexOrThrow(this.projection[4]);
               // The loop checks again that the cursor is still open on each pass, since it can be
               // closed from elsewhere while this thread runs.
               while (!cursor.isClosed() && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                  // Returning here skips the final post, so the loading view stays until something
                  // else hides it.
                  if (!this.albumView.loadActive) {
                     return;
                  }

                  if (cursor.isClosed()) {
                     // Reached only if the cursor closed between the loop check and here.
                     break;
                  }

                  try {
                     String path = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[0]));

                     // Every skip must advance the cursor first, or the loop would read the same
                     // row forever.
                     if (!AlbumLoader.isValidPhotoPath(path)) {
                        cursor.moveToNext();
                        continue;
                     }

                     if (ind >= cursorColumnCount || ind < 0) {
                        cursor.moveToNext();
                        continue;
                     }

                     String name = cursor.getString(ind);
                     if (indDate >= cursorColumnCount || indDate < 0) {
                        cursor.moveToNext();
                        continue;
                     }

                     long date = cursor.getLong(indDate);
                     if (indWidth >= cursorColumnCount || indWidth < 0) {
                        cursor.moveToNext();
                        continue;
                     }

                     int width = cursor.getInt(indWidth);
                     if (indHeight >= cursorColumnCount || indHeight < 0) {
                        cursor.moveToNext();
                        continue;
                     }

                     int height = cursor.getInt(indHeight);
                     // Rows with zero width or height are dropped, but they are still logged.
                     if (width != 0 && height != 0) {
                        // The fields come in query order, and rows are appended as read, so
                        // picturesList stays newest first.
                        picturesList.add(new AlbumPictureEntity(path, name, date, width, height));
                     }

                     AppLogger.info("kdp", (Object) ("path : " + path + ",name = " + name + ",width = " + width + ",height = " + height));
                  } catch (IllegalStateException e) {
                     // A row that throws while being read is skipped, and the cursor still
                     // advances.
                     cursor.moveToNext();
                     continue;
                  }

                  cursor.moveToNext();
               }
            } catch (StaleDataException e) {
               // A stale, closed or overrun cursor ends the loop early, but the pictures read so
               // far are still grouped below.
               e.printStackTrace();
            } catch (IllegalStateException e) {
               e.printStackTrace();
            } catch (CursorIndexOutOfBoundsException e) {
               e.printStackTrace();
            }

            // With no picture kept, grouping is skipped: the folder lists stay empty, allPictures
            // keeps the previous load, and only the refresh is posted.
            if (StringUtils.isNotEmpty(picturesList)) {
               int albumIndex;
               for (albumIndex = 0; albumIndex < picturesList.size(); ++albumIndex) {
                  AlbumPictureEntity entity = picturesList.get(albumIndex);
                  File file = new File(entity.getPath());
                  // The folder key is the parent directory's name; its full path is kept only as
                  // the description.
                  File dirFile = file.getParentFile();
                  String dirPath = dirFile.getAbsolutePath();
                  AppLogger.info("jsmith", (Object) ("foldPath = " + dirPath));
                  String category = dirFile.getName();
                  int folderCount = this.albumView.allFolders.size();
                  // folderCounter is set to the size before the search and bumped only on a match,
                  // so an unchanged count means no folder matched.
                  this.albumView.folderCounter = folderCount;

                  for (int folderIndex = 0; folderIndex < this.albumView.allFolders.size(); ++folderIndex) {
                     // Any exception from get ends the search, and that counts as no match, so the
                     // next step creates a new folder.
                     if (folderIndex < this.albumView.allFolders.size()) {
                        AlbumFolderEntity entity2;
                        String path1;
                        try {
                           entity2 = (AlbumFolderEntity) this.albumView.allFolders.get(folderIndex);
                           path1 = entity2.coverPath;
                        } catch (Exception e) {
                           break;
                        }

                        AppLogger.info("jsmith", (Object) (" list path = " + path1));
                        // Folders match on coverPath, which holds the directory name, not the full
                        // path. Two directories with the same name therefore merge into one
                        // folder.
                        if ((category != null) && (path1).equals(category)) {
                           if (entity2.pictures == null) {
                              entity2.pictures = new ArrayList();
                           }

                           // Appending at the end keeps each folder's pictures newest first.
                           entity2.pictures.add(entity2.pictures.size(), entity);
                           // sortOrder counts the pictures in the folder. It stays 0 only for
                           // folders that got no pictures in this load.
                           ++entity2.sortOrder;
                           if (!this.albumView.pictureFolders.contains(entity2)) {
                              this.albumView.pictureFolders.add(entity2);
                           }

                           ++this.albumView.folderCounter;
                           break;
                        }
                     }
                  }

                  // No existing folder matched, so a new one is created for this picture
                  if (folderCount == this.albumView.folderCounter) {
                     AlbumFolderEntity entity1 = new AlbumFolderEntity();
                     entity1.pictures = new ArrayList();
                     entity1.pictures.add(entity);
                     entity1.description = dirPath;
                     entity1.coverPath = category;
                     entity1.setName(category);
                     // A new folder's first picture is its newest, given the sort order, and
                     // becomes its cover.
                     entity1.setCoverImagePath(entity.getPath());
                     ++entity1.sortOrder;
                     this.albumView.allFolders.add(entity1);
                     this.albumView.pictureFolders.add(entity1);
                  }
               }

               String firstFolderName;
               if (this.albumView.allFolders.size() != 0) {
                  firstFolderName = ((AlbumFolderEntity) this.albumView.allFolders.get(0)).getName();
               } else {
                  firstFolderName = "";
               }

               AlbumFolderEntity entity;
               // A Camera Roll entry holding every picture is added at the front, but only in
               // album mode 1. If it is already first, its pictures are replaced and its count
               // goes up.
               if (!firstFolderName.equals(OneTakeApp.getAppResources().getString(R.string.TITLE_CAMERA_ROLL))) {
                  // The entry holds every kept picture, with the newest as its cover and both
                  // count and sortOrder set to the total. In other modes it is built but never
                  // inserted, so it appears in no list.
                  entity = new AlbumFolderEntity();
                  entity.setName(OneTakeApp.getAppResources().getString(R.string.TITLE_CAMERA_ROLL));
                  if (picturesList.size() != 0) {
                     entity.setCoverImagePath(picturesList.get(0).getPath());
                  }

                  entity.setCount(picturesList.size());
                  entity.pictures = new ArrayList();
                  entity.pictures.addAll(picturesList);
                  entity.sortOrder = picturesList.size();
                  if (this.albumView.albumMode == 1) {
                     this.albumView.allFolders.add(0, entity);
                  }
               } else {
                  ((AlbumFolderEntity) this.albumView.allFolders.get(0)).pictures = new ArrayList();
                  ((AlbumFolderEntity) this.albumView.allFolders.get(0)).pictures.addAll(picturesList);
                  AlbumFolderEntity folder = (AlbumFolderEntity) this.albumView.allFolders.get(0);
                  // count is added to, not reset, so repeated loads raise this total each time.
                  folder.count += picturesList.size();
                  ((AlbumFolderEntity) this.albumView.allFolders.get(0)).sortOrder = picturesList.size();
               }

               // Both summaries are rebuilt from allFolders on every load.
               this.albumView.summaryFolders.clear();
               this.albumView.secondarySummaryFolders.clear();

               for (albumIndex = 0; albumIndex < this.albumView.allFolders.size(); ++albumIndex) {
                  entity = (AlbumFolderEntity) this.albumView.allFolders.get(albumIndex);
                  if (entity != null) {
                     // Folders with no pictures in this pass go into both summaries unchanged.
                     // Index 0 is left out of the copies, so Camera Roll is not listed twice.
                     if (entity.sortOrder == 0) {
                        this.albumView.summaryFolders.add(entity);
                        this.albumView.secondarySummaryFolders.add(entity);
                     } else if (entity.count > 0 && albumIndex != 0) {
                        // Copies take the source folder's name, count, cover and pictures;
                        // sortOrder is not set on them here.
                        AlbumFolderEntity entity1 = new AlbumFolderEntity();
                        entity1.setName(entity.getName());
                        entity1.setCount(entity.count);
                        entity1.setCoverImagePath(entity.getCoverImagePath());
                        entity1.setPictures(entity.getPictures());
                        this.albumView.summaryFolders.add(entity1);
                        this.albumView.secondarySummaryFolders.add(entity1);
                     }
                  }
               }

               // Mode 2 shows the secondary summary, mode 0 the summary, and any other mode the
               // per-folder list.
               if (this.albumView.albumMode == 2) {
                  this.albumView.showPtrAlbumView(this.albumView.secondarySummaryFolders);
               } else if (this.albumView.albumMode == 0) {
                  this.albumView.showPtrAlbumView(this.albumView.summaryFolders);
               } else {
                  this.albumView.showPtrAlbumView(this.albumView.pictureFolders);
               }

               albumIndex = this.albumView.allFolders.size();
               AppLogger.info("jsmith", (Object) ("fold size = " + albumIndex));
               // Refilled with this load's pictures; the grid reads this list while Camera Roll is
               // shown.
               this.albumView.allPictures.clear();
               AppLogger.info("jsmith222", (Object) ("size = " + (albumIndex == 0? 0 : (this.albumView.allFolders.get(0) == null || ((AlbumFolderEntity) this.albumView.allFolders.get(0)).pictures == null ? 0 : ((AlbumFolderEntity) this.albumView.allFolders.get(0)).pictures.size()))));
               this.albumView.allPictures.addAll(picturesList);
               String currentPath;
               // Title cover order: newest video thumbnail or path, then any video, then the first
               // picture. otherPath puts pictures first.
               if (this.albumView.latestVideos.size() > 0) {
                  // A video whose thumbnail path is empty falls back to its file path; the same
                  // rule applies to allVideos below.
                  if (StringUtils.isNotEmpty(((VideoAlbumEntity) this.albumView.latestVideos.get(0)).getThumbnailPath())) {
                     currentPath = ((VideoAlbumEntity) this.albumView.latestVideos.get(0)).getThumbnailPath();
                  } else {
                     currentPath = ((VideoAlbumEntity) this.albumView.latestVideos.get(0)).getPath();
                  }
               } else if (this.albumView.allVideos.size() > 0) {
                  if (StringUtils.isNotEmpty(((VideoAlbumEntity) this.albumView.allVideos.get(0)).getThumbnailPath())) {
                     currentPath = ((VideoAlbumEntity) this.albumView.allVideos.get(0)).getThumbnailPath();
                  } else {
                     currentPath = ((VideoAlbumEntity) this.albumView.allVideos.get(0)).getPath();
                  }
               } else if (this.albumView.allPictures.size() > 0) {
                  currentPath = ((AlbumPictureEntity) this.albumView.allPictures.get(0)).getPath();
               } else {
                  currentPath = "";
               }

               String otherPath;
               if (this.albumView.allPictures.size() > 0) {
                  otherPath = ((AlbumPictureEntity) this.albumView.allPictures.get(0)).getPath();
               } else if (this.albumView.allVideos.size() > 0) {
                  if (StringUtils.isNotEmpty(((VideoAlbumEntity) this.albumView.allVideos.get(0)).getThumbnailPath())) {
                     otherPath = ((VideoAlbumEntity) this.albumView.allVideos.get(0)).getThumbnailPath();
                  } else {
                     otherPath = ((VideoAlbumEntity) this.albumView.allVideos.get(0)).getPath();
                  }
               } else {
                  otherPath = "";
               }

               // Posted from the scan thread; subscribers receive it on whatever thread their
               // EventBus handler method names.
               EventBus.getDefault().post(new TitleChangedEvent(currentPath, otherPath));
            }

            // Posted after any load that had rows, even if every row was skipped.
            OneTakeApp.postToMain(this::refreshAlbumViews);
         } else {
            OneTakeApp.postToMain(new  EmptyCursorHideLoadingRunnable( this));
         }
      } else {
         OneTakeApp.postToMain(new  ClosedCursorHideLoadingRunnable(this));
      }
   }

   /**
    * Runs on the main thread. The picture grid is refreshed only in mode 1, but the folder adapter
    * always gets allFolders.
    */
   final void refreshAlbumViews() {
      // The loading view is hidden first, so it goes even when nothing below is refreshed.
      this.albumView.hideLoadingView();
      RecyclerView.Adapter adapter = this.albumView.recyclerView.getAdapter();
      if (adapter != null && this.albumView.albumMode == 1) {
         adapter.notifyDataSetChanged();
      }

      if (this.albumView.folderAdapter != null) {
         // setData takes a copy, so the scan's next clear of allFolders leaves these rows
         // unchanged until the next refresh.
         this.albumView.folderAdapter.setData(this.albumView.allFolders);
         this.albumView.folderAdapter.notifyDataSetChanged();
      }

   }
}
