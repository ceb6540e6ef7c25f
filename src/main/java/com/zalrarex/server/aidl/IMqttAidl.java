/*
 * Written in the form the aidl tool generates from:
 * interface IMqttAidl { boolean addMqttCallBack(com.zalrarex.server.aidl.IMqttCallBack callBack); }
 */
package com.zalrarex.server.aidl;

/**
 * Binder interface with a single call that hands a callback binder to the other side and gets back
 * a boolean.
 */
public interface IMqttAidl extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.zalrarex.server.aidl.IMqttAidl {
		/**
		 * Proxy writes this string as the interface token and onTransact checks it with
		 * enforceInterface, so both sides must agree on it.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zalrarex.server.aidl.IMqttAidl";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.zalrarex.server.aidl.IMqttAidl interface,
		 * generating a proxy if needed.
		 */
		public static com.zalrarex.server.aidl.IMqttAidl asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process, queryLocalInterface returns the Stub itself, so calls skip
			// marshalling. Otherwise a Proxy wraps the remote binder.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.zalrarex.server.aidl.IMqttAidl))) {
				return ((com.zalrarex.server.aidl.IMqttAidl) iin);
			}
			return new com.zalrarex.server.aidl.IMqttAidl.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_addMqttCallBack: {
				data.enforceInterface(DESCRIPTOR);
				com.zalrarex.server.aidl.IMqttCallBack _arg0;
				// The callback arrives as a binder and is turned back into an IMqttCallBack, a
				// Proxy if it came from another process. A null binder gives null.
				_arg0 = com.zalrarex.server.aidl.IMqttCallBack.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.addMqttCallBack(_arg0);
				reply.writeNoException();
				// The boolean travels as an int, 1 or 0, and Proxy reads it back by comparing with
				// zero.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.zalrarex.server.aidl.IMqttAidl {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public boolean addMqttCallBack(com.zalrarex.server.aidl.IMqttCallBack callBack) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
					// A flags value of 0 makes the call synchronous, so it blocks until the other
					// side replies.
					mRemote.transact(Stub.TRANSACTION_addMqttCallBack, _data, _reply, 0);
					// Rethrows here any exception the remote side wrote in place of a result.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Both pooled parcels are returned in finally, even when transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Transaction codes start at FIRST_CALL_TRANSACTION, and this interface uses only that
		 * one.
		 */
		static final int TRANSACTION_addMqttCallBack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public boolean addMqttCallBack(com.zalrarex.server.aidl.IMqttCallBack callBack) throws android.os.RemoteException;
}
