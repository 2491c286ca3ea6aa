/*
 * Keeps a list of long-video file paths to delete later. addCachePaths records paths, and
 * removeCachedPaths takes paths back off the list. deleteCachedFiles hands the current list to a
 * PriorityTask run by TaskExecutor, which deletes each file, and the list starts again empty.
 */
package com.lanredor.academy.onetake.model;

import android.os.Environment;

import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;
import com.lanredor.academy.onetake.media.FileUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 长视频数据
 */
public class LongVideoCache {
	
	private static LongVideoCache instance;
	
	private List<String> pendingPaths = new ArrayList<String>();
	
	private LongVideoCache(){}
	
	public static LongVideoCache getInstance(){
		if(instance == null){
			instance = new LongVideoCache();
		}
		return instance;
	}
	
	public void removeCachedPaths(List<LongVideosModel> list) {
		if (pendingPaths != null) {
			int pathsSize = pendingPaths.size();
			if (pathsSize > 0 && list != null) {
				int listSize = list.size();
				if (pathsSize > 0) {
					// The outer loop repeats the whole inner pass once per pending entry. Since
					// remove drops only the first match, a path listed twice in pendingPaths is
					// gone after two passes.
					for (int i = pathsSize - 1; i >= 0; i--) {
						for (int j = 0; j < listSize; j++) {
							if (pendingPaths.contains(list.get(j).path)) {
								pendingPaths.remove(list.get(j).path);
							}
						}
					}
				}
			}
		}
	}

	public void addCachePaths(List<LongVideosModel> list) {
		if (list != null && list.size() > 0) {
			for (LongVideosModel onetakeBean : list) {
				String path = onetakeBean.path;
				// The root is read again for each item. A path is kept when it does not contain
				// that root text anywhere.
				String rootPath = Environment.getExternalStorageDirectory().getPath();
				if (path != null && !path.contains(rootPath)) {// 只记录不在外部存储下的路径
					pendingPaths.add(onetakeBean.path);
				}
			}
		}
	}
	
	/**
	 * Deletion runs on a task with priority 5. It removes entries from the end of a copy of the
	 * list taken when the call was made.
	 */
	public void deleteCachedFiles(){
		if (pendingPaths != null && pendingPaths.size() > 0) {
			// The list is copied and cleared before the task runs, so paths added afterwards go to
			// the next batch rather than this one.
			final List<String> paths = new ArrayList<String>(pendingPaths);
			pendingPaths.clear();
			final int pathsSize = paths.size();
			TaskExecutor.execute(new PriorityTask(5) {
				@Override
				public void run() {
					for (int i = pathsSize - 1; i >= 0; i--) {
						FileUtils2.deleteFile(paths.remove(i));
					}
					paths.clear();
				}
			});
		}
	}


}
