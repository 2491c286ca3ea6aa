/*
 * Routes analytics through one static facade: init configures the UMConfigure SDK, the lifecycle
 * and page hooks forward straight to c_2, and each track method hands onEvent a fixed event id
 * together with the application context from NomoApp, so callers need no Context of their own.
 */
package com.lanredor.academy.nomo.analytics;

import android.app.Activity;
import android.content.Context;

import com.lanredor.academy.nomo.NomoApp;
import com.umeng.a.c_2;
import com.umeng.commonsdk.UMConfigure;

public class ActivityTracker {

    /**
     * Turns SDK logging off before init, then passes the phone device type with a null third
     * argument.
     */
    public static void init(Context context){
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume(Activity context){
        c_2.b(context);
    }

    public static void onPause(Activity context){
        c_2.a(context);
    }

    public static void onPageStart(String name){
        c_2.a(name);
    }

    public static void onPageEnd(String name){
        c_2.b(name);
    }

    /**
     * Every track helper below funnels through here with its id string unchanged, so editing one
     * of those strings changes the id that is sent.
     */
    public static void onEvent(Context context, String eventId){
        c_2.a(context, eventId);
    }

    /**
     * 点击拍摄按钮
     */
    public static void trackCameraBtnClick(){
        onEvent(NomoApp.getAppContext(), "CameraBtnClick");
    }

    /**
     * 打开闪光灯，后置相机
     */
    public static void trackOpenFlashRearCamera(){
        onEvent(NomoApp.getAppContext(), "OpenFlashRearCamera");
    }

    /**
     * 后置相机
     */
    public static void trackRearCamera(){
        onEvent(NomoApp.getAppContext(), "RearCamera");
    }

    /**
     * 打开闪光灯，前置相机
     */
    public static void trackOpenFlashFrontCamera(){
        onEvent(NomoApp.getAppContext(), "OpenFlashFrontCamera");
    }

    /**
     * 前置相机
     */
    public static void trackFrontCamera(){
        onEvent(NomoApp.getAppContext(), "FrontCamera");
    }


    /**
     * 更多按钮点击
     */
    public static void trackMoreButtonClick(){
        onEvent(NomoApp.getAppContext(), "MoreButtonClick");
    }



    /**
     * 摇一摇
     */
    public static void trackShake(){
        onEvent(NomoApp.getAppContext(), "shake");
    }



}
