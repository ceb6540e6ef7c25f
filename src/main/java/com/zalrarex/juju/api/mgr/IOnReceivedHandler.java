/*
 * Callback that receives a result, an error code and a message, plus a close signal.
 */
package com.zalrarex.juju.api.mgr;

public interface IOnReceivedHandler<T> {
	void doOnReceived(T users,int error,String msg);
	
	void doClose();
	
}
