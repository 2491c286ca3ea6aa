/*
 * Polls registered photos every 200 ms on a handler and pushes each photo's current cover alpha to
 * the views registered for it. When a photo's alpha reaches exactly 0, polling drops it and it is
 * saved to storage, or parked in savedPhotos until flushSavedPhotos runs if the storage check
 * requests permission instead. Registration and polling both go through the handler.
 */
package com.lanredor.academy.nomo.shake;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.lanredor.academy.nomo.bean.album.photo.PhotoEntity;
import com.lanredor.academy.nomo.common.util.SdCardUtils;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.custom.SafeHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoverImageLoader  implements Handler.Callback{

    private SafeHandler handler;
    private int delay = 200;
    private WeakReference<Activity> activityRef;

    /**
     * Values are weak references, so a registered view can be collected while its photo is still
     * pending; a photo's entry leaves only when its alpha hits 0.
     */
    private HashMap<PhotoEntity, List<WeakReference<AlphaShakeTarget>>> pending = new HashMap<>();

    ArrayList<PhotoEntity> savedPhotos = new ArrayList<>();

    private static class Holder{
        private static CoverImageLoader instance = new CoverImageLoader();
    }


    private CoverImageLoader(){
        handler = new SafeHandler(this);
    }

    public static CoverImageLoader getInstance(){
        return Holder.instance;
    }

    /**
     * Copies then clears first, so savedPhotos is empty as soon as the saves begin and each parked
     * photo is saved by at most one flush.
     */
    public void flushSavedPhotos(){
        ArrayList<PhotoEntity> photos = new ArrayList<>();
        photos.addAll(savedPhotos);
        savedPhotos.clear();

        if(StringUtils.isNotEmpty(photos)){
            for(PhotoEntity photo: photos){
                photo.saveFileToSD();
            }
        }
    }


    private Activity getActivity(){
        if(activityRef != null)
            return activityRef.get();

        return null;
    }

    public void setActivity(WeakReference<Activity> activity){
        this.activityRef = activity;
    }

    public void registerCoverListener(final PhotoEntity photo, final AlphaShakeTarget target){
        handler.postRunnable(new Runnable() {
            @Override
            public void run() {
                List<WeakReference<AlphaShakeTarget>> targets = pending.get(photo);
                if(targets == null){
                    targets = new ArrayList<>();
                    pending.put(photo, targets);
                }

                targets.add(new WeakReference<AlphaShakeTarget>(target));

                // Each registration schedules a poll in 200 ms; handleMessage keeps rescheduling
                // while dispatchCoverAlpha reports photos still pending.
                handler.sendEmptyMessageDelayed(1, delay);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            if(dispatchCoverAlpha())
                handler.sendEmptyMessageDelayed(1, delay);
            return true;
        }

        return false;
    }

    private boolean dispatchCoverAlpha(){
        boolean ret = false;
        if(pending != null && pending.size() > 0){
            Set<PhotoEntity> photos = pending.keySet();
            Set<PhotoEntity> removedPhotos = new HashSet<>();
            for(PhotoEntity photo: photos){
                float coverAlpha = photo.getCoverViewAlpha();
                // Exact float comparison: a photo is finished only at exactly 0, and its views
                // still get this final 0 below before it is removed.
                if(coverAlpha == 0f){
                    removedPhotos.add(photo);
                    if(requestStoragePermission()){
                        photo.saveFileToSD();
                    }else {
                        savedPhotos.add(photo);
                    }
                }
                List<WeakReference<AlphaShakeTarget>> targetRefs = pending.get(photo);
                if(StringUtils.isNotEmpty(targetRefs)) {
                    for(WeakReference<AlphaShakeTarget> targetRef: targetRefs){
                        AlphaShakeTarget target = targetRef.get();
                        // The identity check skips views whose tag has since changed to another
                        // photo.
                        if(target != null && target.getShakeTag() == photo)
                            target.applyAlpha(coverAlpha);
                }
                }

            }

            // Removal waits until after the loop because removing from pending while iterating its
            // keySet would throw ConcurrentModificationException.
            for (PhotoEntity removedPhoto: removedPhotos){
                List<WeakReference<AlphaShakeTarget>> targetRefs = pending.remove(removedPhoto);
                targetRefs.clear();
            }

            ret = pending.size() != 0;
        }

        return ret;
    }

    /**
     * 请求系统读写权限，已有权限时返回 true
     */
    private boolean requestStoragePermission(){
        // True means save now. When SdCardUtils reports unavailable, a permission request with
        // code 102 is made if an activity is still held, and false parks the photo either way.
        boolean result = true;
        if(!SdCardUtils.isSdCardAvailable()) {
            if(getActivity() == null)
                return false;

            ActivityCompat.requestPermissions(getActivity(),new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 102);
            result = false;
        }

        return result;
    }
}
