/*
 * Keeps counts per state in a lazily created instance. getStateCount reads one count, and
 * hasActiveState checks whether any state's count is 1 or 2.
 */
package com.lanredor.academy.onetake.model;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 状态计数器
 */
public class StateCounter {
	
	private HashMap<Integer, Integer> stateCounts;
	
	private HashMap<Integer, Integer> typeCounts;
	
	private static StateCounter instance;
	
	private StateCounter(){
		if(stateCounts == null){
			stateCounts = new HashMap<Integer, Integer>();
		}
		
		if(typeCounts == null){
			typeCounts = new HashMap<Integer, Integer>();
		}
	}
	
	public static StateCounter getInstance(){
		if(instance == null){
			instance = new StateCounter();
		}
		return instance;
	}
	
	public int getStateCount(int state){
		// A state with no entry counts as 0.
		return stateCounts.containsKey(Integer.valueOf(state)) ? stateCounts.get(Integer.valueOf(state)).intValue() : 0;
	}
	
	public boolean hasActiveState() {
		if (stateCounts != null) {
			Iterator iterator = stateCounts.keySet().iterator();
			while (iterator.hasNext()) {
				Integer key = (Integer) iterator.next();
				int count = ((Integer) stateCounts.get(key)).intValue();
				// Only the counts matter here, not the keys, e.g. {7→2} gives true and {7→3} gives
				// false.
				if ((count == 1) || (count == 2)) {
					return true;
				}
			}
		}
		return false;
	}

}
