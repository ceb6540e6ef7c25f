/*
 * Registers and looks up interface implementations in the shared TaoManager registry, keyed by the
 * interface's fully qualified class name.
 */
package com.zalrarex.juju.api.mgr;

import com.zalrarex.juju.api.IBase;

public class BaseEngineITF {
	protected static <T> void regist(Class<T> itf,IBase<T> base){
		TaoManager.getSingleton().regist(itf.getName(), base);
	}
	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> itf){
		return (T) TaoManager.getSingleton().get(itf.getName()) ;
	}
}
