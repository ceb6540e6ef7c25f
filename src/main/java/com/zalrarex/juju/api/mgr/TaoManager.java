/*
 * Process-wide registry mapping names to IBase implementations, created lazily with double-checked
 * locking on a volatile field. On a duplicate key, regist returns false and keeps the first entry.
 */
package com.zalrarex.juju.api.mgr;

import com.zalrarex.juju.api.IBase;

import java.util.Map;
import java.util.TreeMap;

public class TaoManager {
	private static volatile TaoManager gSingleton;
	private Map<String,IBase<?>> mInterfaceMap = new TreeMap<String, IBase<?>>();
	private TaoManager(){}
	public static TaoManager getSingleton(){
		if(gSingleton == null){
			synchronized (TaoManager.class) {
				if(gSingleton == null){
					gSingleton = new TaoManager();
				}
			}
		}
		return gSingleton;
	}
	
	public synchronized boolean regist(String key,IBase<?> interfaceImpl){
		if(mInterfaceMap.containsKey(key)){
			return false;
		}
		mInterfaceMap.put(key, interfaceImpl);
		return true;
	}
	
	/**
	 * Returns null for a key that was never registered.
	 */
	public synchronized IBase<?> get(String key){
		return mInterfaceMap.get(key);
	}
}
