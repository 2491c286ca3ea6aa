/*
 * Holds one Bitmap for the whole process, created lazily. setBitmap only swaps the reference; the
 * held bitmap is recycled through BitmapUtils only by clearBitmap, which also drops it.
 */
package com.lanredor.academy.onetake.model;

import android.graphics.Bitmap;

import com.lanredor.academy.onetake.media.BitmapUtils;

/**
 * 持有Bitmap的单例
 */
public class BitmapHolder {
	
	private static BitmapHolder instance;
	
	private Bitmap bitmap;
	
	private BitmapHolder(){}
	
	public static BitmapHolder getInstance(){
		if(instance == null){
			instance = new BitmapHolder();
		}
		return instance;
	}
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void clearBitmap(){
		BitmapUtils.recycle(bitmap);
		this.bitmap = null;
	}

}
