/*
 * Written in the form the aidl tool generates from:
 * interface IMqttCallBack { void update(in com.zalrarex.server.aidl.model.Message msg); }
 */
package com.zalrarex.server.aidl;

/**
 * Binder interface for a single update call that carries one Message, which may be null, to the
 * other side.
 */
public interface IMqttCallBack extends android.os.IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements com.zalrarex.server.aidl.IMqttCallBack {
		/**
		 * Proxy writes this token and onTransact enforces it, so both sides must use the same
		 * string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zalrarex.server.aidl.IMqttCallBack";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.zalrarex.server.aidl.IMqttCallBack interface,
		 * generating a proxy if needed.
		 */
		public static com.zalrarex.server.aidl.IMqttCallBack asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from this process yields the Stub directly; a remote one is wrapped in a
			// Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.zalrarex.server.aidl.IMqttCallBack))) {
				return ((com.zalrarex.server.aidl.IMqttCallBack) iin);
			}
			return new com.zalrarex.server.aidl.IMqttCallBack.Stub.Proxy(obj);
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
			case TRANSACTION_update: {
				data.enforceInterface(DESCRIPTOR);
				com.zalrarex.server.aidl.model.Message _arg0;
				// A leading int says whether a Message follows: 0 means null, and any other value
				// means CREATOR reads the Message's fields next.
				if ((0 != data.readInt())) {
					_arg0 = com.zalrarex.server.aidl.model.Message.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.update(_arg0);
				// Even without a return value, writeNoException is needed so that Proxy's
				// readException sees success.
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.zalrarex.server.aidl.IMqttCallBack {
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
			public void update(com.zalrarex.server.aidl.model.Message msg) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the same presence flag the Stub reads, followed by the Message
					// fields.
					if ((msg != null)) {
						_data.writeInt(1);
						msg.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Synchronous, so this waits until update has run on the other side.
					mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels are recycled in finally, whatever happens.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are scoped per interface, so sharing this value with IMqttAidl's call causes no
		 * clash.
		 */
		static final int TRANSACTION_update = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void update(com.zalrarex.server.aidl.model.Message msg) throws android.os.RemoteException;
}
