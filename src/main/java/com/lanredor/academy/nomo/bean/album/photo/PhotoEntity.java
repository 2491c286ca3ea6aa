/*
 * Wraps a PhotoBean with a capture timestamp and a shake count, which together drive a countdown.
 * The photo counts as ready once 90 s minus 2 s per shake have passed, and the progress and alpha
 * getters express the same countdown as fractions. Entities sort newest first. Saving copies the
 * bean's file on a background task to the media root as "<timestamp>.jpg" and passes the copy to
 * the media scanner. checkSDisExist does this only for a ready photo whose file is missing.
 */
package com.lanredor.academy.nomo.bean.album.photo;

import android.media.MediaScannerConnection;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.lanredor.academy.nomo.NomoApp;
import com.lanredor.academy.nomo.StoragePaths;
import com.lanredor.academy.nomo.common.log.Logger2;
import com.lanredor.academy.nomo.bean.adapter.BaseEntity;
import com.lanredor.academy.nomo.common.util.FilterFileUtil;
import com.lanredor.academy.nomo.common.util.StringUtil;
import com.lanredor.academy.onetake.common.task.PriorityTask;
import com.lanredor.academy.onetake.common.task.TaskExecutor;

import java.io.File;

public class PhotoEntity extends BaseEntity implements Parcelable, Comparable<PhotoEntity> {
    private int shakeCount;

    private static final int TIME_ONCE_REDUCE = 2 * 1000;

    private static final long NEED_WAIT_TIME = 90 * 1000;     //默认90S  如果有摇一摇机会，每个摇一摇减少2s

    public boolean isPhotoIsValid() {
        // For example, shakeCount 5 gives 90000 - 10000 = 80000 ms, so a photo taken 80 s ago is
        // valid.
        long needWaitTime = NEED_WAIT_TIME - shakeCount * TIME_ONCE_REDUCE;
        long nowTime = System.currentTimeMillis();
        return nowTime - timestamp >= needWaitTime;
    }

    public float getProgressPercent() {
        long nowTime = System.currentTimeMillis();
        // Adds the shake credit to the elapsed time, so progress reaches 1.0 exactly when
        // isPhotoIsValid turns true. For example, 40 s elapsed with 5 shakes gives (40000 + 10000)
        // / 90000 ≈ 0.56. The value is not clamped here.
        float progress = (nowTime - timestamp + (shakeCount * TIME_ONCE_REDUCE)) * 1.0f / NEED_WAIT_TIME;
        return progress;
    }

    public float getCoverViewAlpha() {
        float progress = getProgressPercent();
        progress = progress < 0 ? 0 : progress;
        progress = progress > 1 ? 1 : progress;
        // Clamped progress is inverted so the cover fades from 1 to 0, and the 0.56 example gives
        // alpha ≈ 0.44.
        float alpha = 1 - progress;
        return alpha;
    }

    public int getShakeCount() {
        return shakeCount;
    }

    public void setShakeCount(int shakeCount) {
        this.shakeCount = shakeCount;
    }

    private PhotoBean bean;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PhotoBean getBean() {
        return bean;
    }

    public void setBean(PhotoBean bean) {
        this.bean = bean;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    private long timestamp;

    public PhotoEntity() {
        super();
    }

    public PhotoEntity(int itemViewType) {
        super(itemViewType);
    }

    @Override
    public int compareTo(@NonNull PhotoEntity o) {
        // The arguments are swapped so larger (newer) timestamps sort first.
        return Long.compare(o.getTimestamp(), getTimestamp());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base view type goes first so that super(in) in the Parcel constructor reads it at
        // the right position, and only bean and timestamp follow.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.bean, flags);
        dest.writeLong(this.timestamp);
    }

    protected PhotoEntity(Parcel in) {
        super(in);
        this.bean = in.readParcelable(PhotoBean.class.getClassLoader());
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel source) {
            return new PhotoEntity(source);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };


    private boolean playSaveSound;

    public void setPlaySaveSound(boolean playSaveSound) {
        this.playSaveSound = playSaveSound;
    }

    public boolean isPlaySaveSound() {
        return playSaveSound;
    }

    /**
     * 检查本地的文件是否可用
     */
    public void checkSDisExist() {
        // Nothing is restored while the countdown is running or when there is no bean.
        if (getBean() == null || !isPhotoIsValid()) {
            return;
        }

        String fileName = getTimestamp() + ".jpg";
        // The name is appended to the root directory string with no separator added. It is the
        // same name that saveFileToSD writes, so an existing file means the photo was already
        // saved.
        String outputPath = StoragePaths.getMediaRootDir() + fileName;
        final File target = new File(outputPath);
        if (target.exists()) {
            return;
        }
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                //不存在则重新执行保存操作
                String path = PhotoEntity.this.getBean().getPath();
                File filePath = new File(path);
                String outPath = target.getAbsolutePath();
                FilterFileUtil.copyFile(filePath, outPath);
                // Registers the copy with the media store, passing no MIME types and no completion
                // callback.
                MediaScannerConnection.scanFile(
                        NomoApp.getAppContext(),
                        new String[]{outPath}, null, null);
            }
        });
    }

    /**
     * 本地保存
     */
    public void saveFileToSD() {
        if (getBean() == null) {
            return;
        }
        // The path is captured before queuing, while the timestamp used for the target name is
        // read inside the task.
        final String path = getBean().getPath();
        if (StringUtil.isEmpty(path)) {
            return;
        }
        TaskExecutor.execute(new PriorityTask(5) {
            @Override
            public void run() {
                File filePath = new File(path);
                Logger2.info(String.format("filePath : %s ", filePath));
                String fileName = PhotoEntity.this.getTimestamp() + ".jpg";
                String outputPath = StoragePaths.getMediaRootDir() + fileName;
                String outPath = new File(outputPath).getAbsolutePath();
                FilterFileUtil.copyFile(filePath, outPath);
                MediaScannerConnection.scanFile(
                        NomoApp.getAppContext(),
                        new String[]{outPath}, null, null);
            }
        });
    }

}
