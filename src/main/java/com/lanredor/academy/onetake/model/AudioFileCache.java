/*
 * Keeps a list of the files in the audio storage directory and makes sure each one has a local
 * download record. syncTrackFiles reads the directory into fileNames and picks the names
 * DownAudioDao does not contain. It hands them to requestTrackDetails, which clears the DAO cache,
 * asks AudioDownloadApi for their details and saves one record per returned track. The single
 * instance is created lazily under a class lock.
 */
package com.lanredor.academy.onetake.model;

import android.util.SparseIntArray;

import com.lanredor.academy.onetake.StoragePaths;
import com.lanredor.academy.onetake.controller.AudioDownloadApi;
import com.lanredor.academy.onetake.bean.audio.AudioDetailBean;
import com.lanredor.academy.onetake.bean.audio.AudioDownloadInfoBean;
import com.lanredor.academy.onetake.bean.audio.AudioTrackBean;
import com.lanredor.academy.onetake.common.db.dao.DownAudioDao;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioFileCache {

	private static final String TAG = AudioFileCache.class.getSimpleName();

	private static AudioFileCache instance;

	/**
	 * Names found in the audio directory by the last syncTrackFiles call; each sync replaces the
	 * whole content.
	 */
	private ArrayList<String> fileNames = new ArrayList<String>();

	private SparseIntArray uploadCounts = new SparseIntArray();

	private SparseIntArray downloadCounts = new SparseIntArray();

	public static AudioFileCache getInstance() {
		if (instance == null) {
			synchronized (AudioFileCache.class) {
				if (instance == null) {
					instance = new AudioFileCache();
				}
			}
		}
		return instance;
	}

	private AudioFileCache() {
	}

	/**
	 * f.list() gives null if the directory is missing or cannot be read; that is treated as an
	 * empty directory.
	 */
	public void syncTrackFiles() {
		String dirPath = StoragePaths.getAudiosDir();
		File f = new File(dirPath);
		String[] names = f.list();
		List<String> list = names == null ? new ArrayList<String>() : Arrays.asList(names);
		fileNames.clear();
		fileNames.addAll(list);

		AppLogger.info(TAG, (Object) fileNames.toString());
		if (StringUtils.isNotEmpty(fileNames)) {

			List<String> cacheList = new ArrayList<>();
			// 收集本地记录中没有的文件名
			for (String id : fileNames) {
				// A file name serves as the audio id checked against the DAO, so a name goes to
				// the server only if no record with that id exists.
				if (!DownAudioDao.containsAudio(id)) {
					cacheList.add(id);
				}
			}

			if (StringUtils.isNotEmpty(cacheList)) {
				requestTrackDetails(cacheList);
			}

		}

	}

	private void requestTrackDetails(List<String> cacheList) {
		// The DAO cache is cleared before the request is sent, whatever the request's outcome.
		DownAudioDao.clearCache();

		// Builds the query part by repeating the id parameter, e.g. names 12 and 34 give
		// "&track_ids[]=12&track_ids[]=34".
		StringBuilder str2 = new StringBuilder();
		for (String s : cacheList) {
			str2.append("&track_ids[]=").append(s);
		}
			
		AudioDownloadApi.fetchAudioDownloads(str2.toString(), new ResponseCallback<List<AudioDownloadInfoBean>>() {
			@Override
			public void onSuccess(final List<AudioDownloadInfoBean> audios, String message, long code, boolean timeout) {
				super.onSuccess(audios, message, code, timeout);

				if (StringUtils.isNotEmpty(audios)) {
					for (AudioDownloadInfoBean info : audios) {
						List<AudioTrackBean> audiobeans = info.getTracks();
						if (StringUtils.isNotEmpty(audiobeans)) {
							// One detail bean holds the audio's shared fields and is saved with
							// each of its tracks, so an audio with three tracks is saved three
							// times with the same bean; audios whose track list fails isNotEmpty
							// are skipped.
							AudioDetailBean audio = new AudioDetailBean();
							audio.setName(info.getName());
							audio.setArtist(info.getArtist());
							audio.setCover(info.getCover());
							audio.setId(info.getId());
							audio.setDuration(info.getDuration());
							audio.setCategory(info.getCategory());
							audio.setDescription(info.getDescription());
							for (AudioTrackBean audiobean : audiobeans) {
								DownAudioDao.saveAudio(audio, audiobean);
							}
						}
					}

				}
			}
		});
	}

}
