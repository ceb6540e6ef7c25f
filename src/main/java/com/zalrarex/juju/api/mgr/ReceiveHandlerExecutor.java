/*
 * Forwards a Result to a handler. The data is passed only when the state is 200; for any other
 * state the handler gets null, with the result's state and msg.
 */
package com.zalrarex.juju.api.mgr;

public class ReceiveHandlerExecutor {
	
	public static <T> void doHandler(IOnReceivedHandler<T> handler,Result<?> result,T data){
		if(result.state != 200){
			handler.doOnReceived(null, result.state, result.msg);
		}else{
			handler.doOnReceived(data, result.state, result.msg);
		}
	}
	public static <T> void doError(IOnReceivedHandler<T> handler,int error){
		handler.doOnReceived(null, error, "");
	}
}
