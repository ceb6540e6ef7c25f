/*
 * Delivers results from any thread to the Looper thread this Handler is bound to. doOnReceived
 * packs the data, error and message into a private holder and posts it, and handleMessage unpacks
 * it into the subclass's onReceived. doClose removes pending posts, and anything handled after it
 * is ignored.
 */
package com.zalrarex.juju.api.mgr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class OnReceivedHandler<T> extends Handler implements IOnReceivedHandler<T>{
	private int MESSAGE_WHAT = 123;
	
	private static class MessageHolder<T>{
		public T data;
		public int error;
		public String msg;
		MessageHolder(T data,int error,String msg){
			this.data = data;
			this.error = error;
			this.msg = msg;
		}
	}
	
	protected Message obtainMessage(T data,int error,String msg){
		// The message code is set to this handler's hashCode on each post, and doClose removes
		// messages by that same code.
		MESSAGE_WHAT = this.hashCode();
		Message message = obtainMessage();
		message.what = MESSAGE_WHAT;
		message.obj = new MessageHolder<T>(data,error,msg);
		return message;
	}
	
	

	@SuppressWarnings("unchecked")
	@Override
	public void doOnReceived(T data,int error,String msg) {
		Message message = obtainMessage(data,error,msg);
		sendMessage(message);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	private boolean mIsClose = false;
	@Override
	public void doClose(){
		mIsClose = true;
		removeMessages(MESSAGE_WHAT);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// This check runs on the handler's thread, so messages posted after doClose are dropped
		// here rather than delivered.
		if(mIsClose){
			Log.v(OnReceivedHandler.class.getSimpleName(),"close");
			return ;
		}
		if(msg.what == MESSAGE_WHAT && msg.obj != null){
			MessageHolder<T> msgHolder = (MessageHolder<T>) msg.obj;
			onReceived((T)msgHolder.data,msgHolder.error,msgHolder.msg);
		}else{
			// A message without the expected code or holder reaches onReceived as null data with
			// error 65537 and an empty message.
			onReceived(null, 65537, "");
		}
	}
	
	
	
	public abstract void onReceived(T data,int error,String msg);

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
