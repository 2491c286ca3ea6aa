/*
 * A lazily created instance keeps the latest color and state pair set for the process.
 */
package com.lanredor.academy.onetake.model;

import com.lanredor.academy.onetake.common.log.AppLogger;

/**
 * 记录当前颜色和状态
 */
public class ColorStateHolder {
	
	private static ColorStateHolder instance;
	
	private int color;
	
	/**
	 * -1 until the first setColorAndState call.
	 */
	private int state = -1;
	
	private ColorStateHolder(){};
	
	public static ColorStateHolder getInstance(){
		if(instance == null){
			instance = new ColorStateHolder();
		}
		return instance;
	}
	
	/**
	 * Logs the pair before storing it, so each update shows both values in the log.
	 */
	public void setColorAndState(int color, int state){
		String record = "color : " + color + " , " + "state : " + state;
		AppLogger.info("lookforcolorandstate", (Object) record);
		this.color = color;
		this.state = state;
	}

}
