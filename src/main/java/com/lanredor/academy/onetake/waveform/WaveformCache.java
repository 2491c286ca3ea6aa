/*
 * Keeps waveform samples of media files in memory, one time range per file path, and hands out
 * slices of it through callbacks. Requests are queued on the main thread and run one by one on a
 * single worker thread. The worker always takes on-demand requests before preload tasks. A task
 * reads any missing samples with WaveformAnalyzer in whole one-second chunks, splices them onto
 * the cached range before or after it, and passes the requested slice to the callback. Callbacks
 * therefore run on the worker thread, not the main thread. pause() and resume() hold and release
 * the worker through the worker Thread object's monitor.
 */
package com.lanredor.academy.onetake.waveform;

import android.os.Handler;
import android.os.Looper;

import com.lanredor.academy.onetake.VideoTools.WaveformAnalyzer;
import com.lanredor.academy.onetake.bean.longvideo.LongVideosModel;
import com.lanredor.academy.onetake.common.log.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class WaveformCache {
    private static final String TAG = WaveformCache.class.getSimpleName() ;
    /**
     * On-demand requests. addCacheTask trims this queue from the front, so it keeps only the
     * newest requests.
     */
    private LinkedBlockingDeque<Runnable> cacheTasks = new LinkedBlockingDeque<Runnable>();
    /**
     * While set, the worker blocks before it takes its next task. A task that is already running
     * still completes.
     */
    private boolean paused = false;
    private boolean stopped = false;
    /**
     * Holds the task the worker is currently running. The task is added just before run() and
     * removed just after, under this object's monitor.
     */
    private ArrayList<Runnable> runningTasks = new ArrayList<>();

    //长视频关联cut数据预加载
    private LinkedBlockingDeque<Runnable> preloadTasks = new LinkedBlockingDeque<Runnable>();
    /**
     * One chunk is one second in microseconds. Read starts and cached starts are rounded down to a
     * multiple of it, and splice offsets are counted in whole chunks.
     */
    private int chunkUs = 1000000;

    private int pointCount = 10000;
    /**
     * Samples asked for per chunk. A read of 5,000,000 us asks for 50,000 points, and
     * mergeWaveform assumes this density when it converts chunk counts to array indexes.
     */
    private int pointsPerChunk = 10000 ;

    /**
     * One cached range per file path. getEntry and putEntry guard the map with this object's
     * monitor, the same lock that markRunning uses.
     */
    private HashMap<String , CacheEntry> entries = new HashMap<>() ;

    /**
     * The worker's own monitor is the lock used for wait and notify between the enqueue methods,
     * pause/resume and workerLoop. An interrupt while waiting ends the loop for good.
     */
    private Thread worker = new Thread() {
        @Override
        public void run() {
            try {
                workerLoop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    private static WaveformCache instance;
    /**
     * The first call builds the cache, and building it starts the worker thread.
     */
    public static WaveformCache getInstance() {
        if(instance == null) {
            instance = new WaveformCache();
        }

        return instance;
    }
    public void release() {

    }

    /**
     * The worker starts here, so it is already idle-waiting before any task arrives.
     */
    private WaveformCache() {
        worker.setPriority(Thread.NORM_PRIORITY);
        worker.setName("WaveformCacheUtils");
        worker.start();
    }

    private Runnable pollCacheTask() {
        return cacheTasks.pollFirst() ;
    }
    private void addCacheTask(Runnable runnable) {
        // Drops the oldest pending requests first. With 21 queued, one is dropped and the new one
        // makes 21 again, so at most 21 requests wait at once.
        while (cacheTasks.size() > 20) {
            AppLogger.info(TAG , String.format("putRunnable size > 20 ,  size : %s " , cacheTasks.size()));
            cacheTasks.pollFirst() ;
        }
        cacheTasks.addLast(runnable);
        // Wakes the worker if it is idle-waiting. While paused, the notify is skipped, because the
        // worker is waiting for resume instead.
        if(!paused) {
            synchronized (worker) {
                worker.notify();
            }
        }
    }

    /**
     * Posts to the main looper, so enqueueing always happens on one thread, whatever thread calls
     * the public methods.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) ;
    private synchronized CacheEntry getEntry(String filePath) {
        return entries.get(filePath) ;
    }
    private synchronized void putEntry(String filePath , CacheEntry cacheEntry) {
        entries.put(filePath , cacheEntry) ;
    }

    /**
     * needStartUs, needDurationUs and sumTime are in microseconds. The task is built and queued on
     * the main thread. If the request passes validation, the callback later gets either the slice
     * or a failure, called from the worker thread.
     */
    public void requestWaveform(String filePath , long timeUs , long needStartUs , long needDurationUs , long sumTime ,WaveformCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                WaveformTask task = new WaveformTask(filePath , needStartUs , needDurationUs ,sumTime);
                task.setCallback(callback);
                addCacheTask(task);
            }
        });
    }

    /**
     * The notify lets a worker that is idle-waiting loop round and block in the paused wait
     * instead.
     */
    public void pause() {
        this.paused = true ;
        synchronized (worker) {
            worker.notify();
        }
    }

    /**
     * Clears the flag before notifying, so the worker's while(paused) check sees false and leaves
     * the wait.
     */
    public void resume() {
        this.paused = false ;
        synchronized (worker) {
            worker.notify();
        }
    }

    /**
     * The pause wait loops on the flag, so a stray notify does not end it early. Each pass runs at
     * most one task and then rechecks pause.
     */
    private void workerLoop() throws InterruptedException {
        while (!stopped) {
            if (paused) {
                synchronized (worker) {
                    while (paused)
                        worker.wait();
                }
            }
            // Requests always come before preloads. A preload runs only when the request queue is
            // empty at that moment.
            Runnable tempTask = pollCacheTask();
            if (tempTask != null) {
                markRunning(tempTask);
                tempTask.run();
                markFinished(tempTask) ;
                continue;
            }

            Runnable preTask = pollPreloadTask();
            if (preTask != null) {
                markRunning(preTask);
                preTask.run();
                markFinished(preTask);
                continue;
            }

            // paused is checked again under the lock, so a pause that arrived meanwhile falls
            // through to the paused wait rather than the idle wait.
            if(!paused) {
                synchronized (worker) {
                    if(!paused)
                        worker.wait();
                }
            }
        }
    }

    private synchronized void markRunning(Runnable task) {
        runningTasks.add(task);
    }

    private synchronized void markFinished(Runnable task) {
        runningTasks.remove(task) ;
    }

    /**
     * Samples covering [startTime, startTime + duration) in microseconds. The array can be shorter
     * than duration implies, because a read keeps only the samples the analyzer filled.
     */
    private class CacheEntry {
        long startTime ;
        long duration ;
        float[] data ;

        public CacheEntry(long needStartTime , long needDuration , float[] data) {
            super();
            this.startTime = needStartTime ;
            this.duration = needDuration ;
            this.data = data ;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public float[] getData() {
            return data;
        }

        public void setData(float[] data) {
            this.data = data;
        }
    }

    /**
     * A window of one file to load, given in microseconds, plus an optional callback. Preload
     * tasks have no callback and only fill the cache.
     */
    private class WaveformTask implements Runnable {
        String filePath ;
        long startUs ;
        long durationUs ;
        long totalUs ;
        WaveformCallback callback ;

        public WaveformTask(String filePath , long needStart , long needDuration , long sumTime) {
            this.filePath = filePath ;
            this.startUs = needStart ;
            this.durationUs = needDuration ;
            this.totalUs = sumTime ;
        }

        public void setCallback(WaveformCallback callback) {
            this.callback = callback ;
        }

        /**
         * Equality ignores the callback. Two requests for the same range are equal even when they
         * report to different listeners.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WaveformTask that = (WaveformTask) o;

            if (startUs != that.startUs) return false;
            if (durationUs != that.durationUs) return false;
            if (totalUs != that.totalUs) return false;
            return filePath != null ? filePath.equals(that.filePath) : that.filePath == null;
        }

        @Override
        public int hashCode() {
            int result = filePath != null ? filePath.hashCode() : 0;
            result = 31 * result + (int) (startUs ^ (startUs >>> 32));
            result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
            result = 31 * result + (int) (totalUs ^ (totalUs >>> 32));
            return result;
        }

        @Override
        public void run() {
            AppLogger.info(TAG , String.format("needStartTime : %s , needDurations : %s , sumTime : %s , filePath : %s " ,
                    this.startUs , this.durationUs , totalUs ,filePath));
            // An invalid window returns without calling either callback method, so the caller
            // hears nothing. For example, a start of 3 s, a duration of 6 s and a total of 8 s
            // ends past the file and is dropped.
            if(totalUs == 0 || startUs < 0 || durationUs < 0 || totalUs < 0|| (startUs + durationUs > totalUs)) {
                return  ;
            }
            CacheEntry entry = getEntry(this.filePath);
            if(entry == null) {
                // Cold read: one chunk of margin before the request, aligned down, and at least 5
                // s long. For example, a start of 3.5 s, a duration of 6 s and a total of 20 s
                // give a read start of 2 s. The read end would be 7 s, but 7 s is under 3.5 + 6 +
                // 1 = 10.5 s, so the end is rounded up to 11 s.
                long needStartUs = startUs - chunkUs ;
                if(needStartUs < 0) {
                    needStartUs = 0 ;
                }
                long getStartTime = alignToChunk(needStartUs) ;
                long getEnd = getStartTime + 5000000 ;
                if(getEnd < startUs + durationUs + chunkUs) {
                    if (alignToChunk(startUs + durationUs + chunkUs) != startUs + durationUs + chunkUs) {
                        getEnd = alignToChunk(startUs + durationUs + chunkUs) + chunkUs;
                    } else {
                        getEnd = startUs + durationUs + chunkUs;
                    }
                }
                // Clamping to the file length here means the cached range never runs past the
                // clip's end.
                if(getEnd > totalUs) {
                    getEnd = totalUs ;
                }
                long getDuration = getEnd - getStartTime ;
                AppLogger.info(TAG , String.format("getWaveformDataFromFile needStartUs : %s , durationUs : %s , sumTime : %s , getStartTime : %s , getDuration : %s , getEnd : %s " ,
                        this.startUs , this.durationUs , totalUs ,getStartTime , getDuration , getEnd));
                float[] temp = readWaveformFromFile(filePath , getStartTime , getDuration);
                if(temp != null) {
                    CacheEntry entry1 = new CacheEntry(getStartTime, getDuration , temp);
                    // A fresh entry replaces nothing, since none existed for this path. Later
                    // requests extend this entry instead of making a new one.
                    putEntry(this.filePath, entry1) ;

                    float[] data =sliceWaveform(temp , getStartTime , getDuration , this.startUs , this.durationUs);
                    if(callback != null) {
                        callback.onWaveformLoaded(this.filePath , this.startUs , this.durationUs , data);
                    }

                } else {
                    if(callback != null) {
                        callback.onWaveformFailed(this.filePath , this.startUs , this.durationUs);
                    }
                }
            } else {
                long dataStartTime = entry.getStartTime() ;
                long dataDuration = entry.getDuration() ;
                float[] data = entry.getData() ;
                long dataEnd = dataStartTime + dataDuration ;
                //判断要加载的区间相对于缓存区域的位置。
                //new : 需要的区间，在缓存区域的前面
                //new : 需要的区间，在缓存区域的里面
                //new : 需要的区间，在缓存区域的后面
                long getStartTime = 0l ;
                long getDuration = 0l ;
                long getEnd = 0l ;
                long needStartUs = this.startUs ;
                long needEndUs = needStartUs + this.durationUs ;
                // The request lies inside the cached range, so it is answered from memory with no
                // file read.
                if(this.startUs >= dataStartTime && needEndUs <= dataEnd){
                    float[] needData =sliceWaveform(data , dataStartTime , dataDuration , this.startUs , this.durationUs);
                    if(callback != null) {
                        callback.onWaveformLoaded(this.filePath , this.startUs , this.durationUs , needData);
                    }
                } else if(this.startUs < dataStartTime) {
                    // The read ends two chunks past the cached start, so it overlaps the cache. It
                    // reaches back to 5 seconds before that end (not before 0), or further to one
                    // chunk before the request.
                    getEnd = dataStartTime + chunkUs*2 ;
                    if(getEnd > this.totalUs) {
                        getEnd  = this.totalUs ;
                    }
                    getStartTime = alignToChunk(Math.max(getEnd - 5000000, 0)) ;
                    long temp = this.startUs - chunkUs ;
                    if(temp < 0) {
                        temp = 0 ;
                    }
                    // For example, with a cache of 10–15 s and a request of 7–9 s, the read end is
                    // 12 s and the read start is align(7 s) = 7 s. Since 7 s is past 6 s (the
                    // request start less one chunk), the start moves to 6 s, so the read covers
                    // 6–12 s.
                    if(getStartTime > temp) {
                        getStartTime = alignToChunk(temp) ;
                    }
                    getDuration = getEnd - getStartTime ;
                    AppLogger.info(TAG , String.format("getWaveformDataFromFile needStartUs : %s , durationUs : %s , sumTime : %s , getStartTime : %s , getDuration : %s , getEnd : %s " ,
                            this.startUs , this.durationUs , this.totalUs ,getStartTime , getDuration , getEnd));
                    float[] temp2 = readWaveformFromFile(filePath ,getStartTime , getDuration);
                    // A failed read reports onWaveformFailed, as on a cold read.
                    if(temp2 == null) {
                        if(callback != null) {
                            callback.onWaveformFailed(this.filePath , this.startUs , this.durationUs);
                        }
                        return ;
                    }
                    // mergeWaveform signals its outcome by identity. It returns the new read, the
                    // old array (nothing merged, so the entry range stays as it was), or a new
                    // spliced array.
                    float[] combine = mergeWaveform(data , dataStartTime , dataDuration , temp2 , getStartTime, getDuration);
                    // Spliced, the new duration is the old one plus the gap from the new start to
                    // the old start; the new read taken whole keeps its own range.
                    if(combine == temp2) {
                        entry.setStartTime(getStartTime);
                        entry.setDuration(getDuration);
                    } else if(combine != data) {
                        entry.setStartTime(getStartTime);
                        entry.setDuration(dataStartTime - getStartTime + entry.getDuration());
                    }
                    entry.setData(combine);
                    putEntry(this.filePath , entry) ;
                    float[] needData =sliceWaveform(entry.getData() , entry.getStartTime() , entry.getDuration() , this.startUs , this.durationUs);
                    if(callback != null) {
                        callback.onWaveformLoaded(this.filePath , this.startUs , this.durationUs , needData);
                    }

                } else {
                    // Also covers a request that starts inside the cache and ends past it, or that
                    // starts beyond it. The read always begins two chunks before the cached end,
                    // so it overlaps the cache.
                    getStartTime = dataEnd - chunkUs *2;
                    getStartTime = alignToChunk(getStartTime) ;
                    getEnd = getStartTime + 5000000 ;
                    if(getEnd < needEndUs) {
                        // For example, with a cache of 0–5 s and a request of 6–8 s, the read
                        // covers 3–8 s. A request ending at 10 s would push the end to 11 s.
                        getEnd = needEndUs + chunkUs ;
                    }
                    if(getEnd > totalUs) {
                        getEnd = totalUs ;
                    }
                    getDuration = getEnd - getStartTime ;
                    AppLogger.info(TAG , String.format("getWaveformDataFromFile needStartUs : %s , durationUs : %s , sumTime : %s , getStartTime : %s , getDuration : %s , getEnd : %s " ,
                            this.startUs , this.durationUs , this.totalUs ,getStartTime , getDuration , getEnd));
                    float[] temp2 = readWaveformFromFile(filePath , getStartTime , getDuration);
                    // A failed read reports onWaveformFailed, as on a cold read.
                    if(temp2 == null) {
                        if(callback != null) {
                            callback.onWaveformFailed(this.filePath , this.startUs , this.durationUs);
                        }
                        return ;
                    }
                    float[] combine = mergeWaveform(data , dataStartTime , dataDuration , temp2 , getStartTime, getDuration);
                    // Spliced, the start stays fixed and the range grows by how far the read ends
                    // past the old end; the new read taken whole keeps its own range.
                    if(combine == temp2) {
                        entry.setStartTime(getStartTime);
                        entry.setDuration(getDuration);
                    } else if(combine != data) {
                        // Continuing the 0–5 s example with a 3–8 s read: 3 + 5 − 5 + 5 gives a
                        // duration of 8 s, so the entry becomes 0–8 s.
                        entry.setDuration(getStartTime + getDuration - dataEnd + entry.getDuration());
                    }
                    entry.setData(combine);
                    putEntry(this.filePath , entry) ;
                    float[] needData =sliceWaveform(entry.getData() , entry.getStartTime() , entry.getDuration() , this.startUs , this.durationUs);
                    if(callback != null) {
                        callback.onWaveformLoaded(this.filePath , this.startUs , this.durationUs , needData);
                    }
                }
            }
        }
    }

        /**
         * need and dur echo the task's requested start and duration in microseconds. data is the
         * slice that sliceWaveform made for that window.
         */
        public interface WaveformCallback {
            void onWaveformLoaded(String filePath , long need , long dur , float[] data) ;
            void onWaveformFailed(String filePath , long need , long dur) ;
        }

    private void postToMain(Runnable runnable) {
        if(mainHandler != null)
            mainHandler.post(runnable);
    }

    public void warmUp(final String filePath , final float startTime, final float duration , final long sumTime) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                //no op
            }
        });
    }

    /**
     * Queues one callback-less task per clip. The results only land in the cache for later
     * requests to slice.
     */
    public void preloadWaveforms(final List<LongVideosModel> modelList) {
        if(modelList != null && modelList.size() > 0) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    AppLogger.info(TAG , String.format("preloadWaveDatas start   modelList.size : %s " , modelList.size()));
                    for(LongVideosModel model : modelList) {
                        String filePath = model.mediaPath ;
                        // The model gives milliseconds, and the tasks work in microseconds.
                        long sumTime = model.getTotalDuration() * 1000L ;
                        long needStartTime = model.getStartMs() * 1000L;
                        long needDuration = model.getTrimMs() * 1000L;
                        // never preload more than 5 seconds, or more than the whole clip
                        long maxDuration = 5000000 ;
                        if(sumTime < 5000000) {
                            maxDuration = sumTime ;
                        }
                        if(needDuration >= maxDuration) {
                            needDuration = maxDuration ;
                        }
                        WaveformTask task = new WaveformTask(filePath , needStartTime ,
                                needDuration ,sumTime);
                        addPreloadTask(task);
                    }
                    AppLogger.info(TAG , String.format("preloadWaveDatas end   PreloadImagesWorks.size : %s " , preloadTasks.size()));
                }
            }) ;

        }
    }

    private Runnable pollPreloadTask() {
        return preloadTasks.pollFirst() ;
    }
    /**
     * Unlike addCacheTask, this queue is never trimmed, so every preload task waits until the
     * request queue is empty.
     */
    private void addPreloadTask(Runnable runnable) {
        preloadTasks.addLast(runnable);
        if(!paused) {
            synchronized (worker) {
                worker.notify();
            }
        }
    }

    /**
     * Both ranges are in microseconds and both arrays hold pointsPerChunk samples per chunk. Both
     * splices need the new read to overlap the cached range. Otherwise the method falls back to
     * returning whichever array is returned below.
     */
    private float[] mergeWaveform(float[] result , long resultStartTime , long resultDuration,
                                  float[] temp , long tempStartTime , long tempDistance ) {
        float[] combine = result ;
        int needLength = temp.length ;
        int resultLength = result.length ;
        AppLogger.info(TAG, String.format(
                "saveWaveformToCache start cacheStartTime : %s , cacheDuration : %s , cacheLength : %s , dataStartTime : %s , dataDuration : %s , dataLength :  %s ",
                resultStartTime , resultDuration , resultLength , tempStartTime , tempDistance , needLength));
        long resultEndTime = resultStartTime + resultDuration ;
        long tempEndTime = tempStartTime + tempDistance ;

        // An empty new read always leaves the cached array as the result.
        if(needLength != 0) {
            if(resultLength == 0) {
                combine =  temp ;
            } else if(tempStartTime < resultStartTime && tempStartTime + tempDistance > resultStartTime) {
                // For example, with a cache of 10–15 s (50,000 points) and a read of 6–12 s
                // (60,000 points), test is 4 and offset is 50,000. The cache copy skips its first
                // chunk, giving 40,000 points, so the new read's samples are kept for 10–11 s and
                // the result is 90,000 points.
                long test = (resultStartTime - tempStartTime)/chunkUs ;
                int offset = ((int)test + 1)*pointsPerChunk ;
                int copyLength = resultLength - pointsPerChunk ;
                // The splice is used only if it is at least as long as both inputs. Otherwise the
                // longer new read wins, or the cache stays as it is.
                if(offset + copyLength >= needLength && offset + copyLength >= resultLength) {
                    combine = Arrays.copyOf(temp , offset + copyLength) ;
                    System.arraycopy(result , pointsPerChunk , combine , offset ,copyLength);
                } else if(needLength > resultLength  && needLength > 0){
                    combine = temp ;
                }
            } else if(tempStartTime >= resultStartTime && tempEndTime > resultEndTime &&
                    alignToChunk(resultEndTime) == resultEndTime) {
                // Rounds the cached length down to whole chunks, dropping any partial last chunk,
                // so the appended samples start on a chunk boundary.
                int offset = resultLength - resultLength%pointsPerChunk ;
                // Index in the new read of the cached end; copying resumes there.
                int fromIndex =(int) ((resultEndTime - tempStartTime)/chunkUs)*pointsPerChunk;
                int copyLength = needLength - fromIndex ;
                // For example, with a cache of 0–5 s (50,000 points) and a read of 3–8 s, offset
                // is 50,000, fromIndex is 20,000 and copyLength is 30,000. The result is 80,000
                // points covering 0–8 s.
                if(offset + copyLength >= needLength && offset + copyLength >= resultLength) {
                    combine = Arrays.copyOf(result , offset + copyLength) ;
                    System.arraycopy(temp , fromIndex , combine , offset ,copyLength);
                } else if(needLength > resultLength && needLength > 0){
                    combine = temp ;
                }
            }
        }
        AppLogger.info(TAG , String.format("saveWaveformToCache end  result.length : %s " , combine.length));
        return combine ;
    }
    /**
     * Integer division truncates toward zero, so 3.7 s becomes 3 s and a negative value moves up
     * toward zero.
     */
    private long alignToChunk(long timeInUs) {
        return (timeInUs / chunkUs) * chunkUs;
    }

    private float[] readWaveformFromFile(String filePath , long needStart , long needDuration) {
        float[] need = null ;
        try {
            // pointsPerChunk points per chunk, as the merge offsets count them.
            WaveformAnalyzer analyser = new WaveformAnalyzer(filePath , needStart , needDuration , (int) (needDuration * pointsPerChunk / chunkUs)) ;
            analyser.prepare();
            analyser.analyze();
            float[] data = analyser.getSamples() ;
            int availableCount = analyser.getAvailableCount() ;
            // Keeps only the samples the analyzer filled, so the length can be shorter than asked
            // for.
            need = Arrays.copyOfRange(data , 0 , availableCount);
            AppLogger.info(TAG , String.format("getWaveformDataFromFile startus : %s , durationUs : %s , availableCount : %s , filePath : %s " ,
                    needStart , needDuration , availableCount , filePath));
        } catch (IOException e) {
            //no op
        }
        return need ;
    }

    /**
     * Maps the wanted window to indexes in proportion to the array length rather than by
     * pointsPerChunk, so it also works on short reads.
     */
    private float[] sliceWaveform(float[] waveform , long dataStartTime , long dataDurationUs , long needStartTimeUs , long needDurationUs) {
        AppLogger.info(TAG , String.format("getNeedAreaData dataStartTime : %s , dataDurationUs : %s , needStartTimeUs : %s , needDurationUs : %s " ,
                dataStartTime , dataDurationUs , needStartTimeUs , needDurationUs));
        //如果两者的开始时间和时长一致。直接显示所有波形数据。
        if(dataStartTime == needStartTimeUs && dataDurationUs == needDurationUs ) {
            return waveform;
        } else if(needStartTimeUs >= dataStartTime && needDurationUs <= dataDurationUs){
            float startPercent = (float)(needStartTimeUs - dataStartTime) / dataDurationUs ;
            float endPercent = startPercent + (float)needDurationUs*1.0f / dataDurationUs ;
            if(endPercent > 1) {
                endPercent =1 ;
            }
            if(startPercent < 0) {
                startPercent = 0 ;
            }
            // For example, with data for 0–8 s in 80,000 points and a wanted window of 6–8 s, the
            // percentages are 0.75 and 1.0, which gives indexes 60,000 to 80,000.
            int from =(int)( (float)waveform.length * startPercent);
            int end =(int)( (float)waveform.length * endPercent);
            AppLogger.info(TAG , String.format("getNeedAreaData data.length : %s , from : %s , to : %s " ,
                    waveform.length , from , end));

            return Arrays.copyOfRange(waveform, from, end);
        }

        // A window that starts before the data, or that is longer than it, gets the whole array
        // back unchanged.
        return waveform ;
    }
}
