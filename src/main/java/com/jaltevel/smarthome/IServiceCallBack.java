/*
 * Hand-written Binder interface with a single one-way call that delivers a request type, a result
 * code and a string to a callback, possibly in another process. A Stub receives transactions and
 * dispatches them to handlerServiceEvent. asInterface gives callers either the local Stub or a
 * Proxy that marshals the three arguments into a Parcel.
 */
package com.jaltevel.smarthome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallBack extends IInterface {

	public void handlerServiceEvent(int requestType,int ResultCode, String strdata) throws RemoteException;

	public static abstract class Stub extends Binder implements IServiceCallBack {

		private static class Proxy implements IServiceCallBack {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public void handlerServiceEvent(int requestType,int ResultCode, String strdata) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.jaltevel.smarthome.IServiceCallBack");
					_data.writeInt(requestType);
					_data.writeInt(ResultCode);
					_data.writeString(strdata);
					// FLAG_ONEWAY with a null reply makes the caller return at once without
					// waiting for the receiver.
					mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, 
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

		}

		public Stub() {
			attachInterface(this, "com.jaltevel.smarthome.IServiceCallBack");
		}

		public static IServiceCallBack asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process, the Stub registered by attachInterface is returned directly,
			// skipping parceling.
			IInterface iin = (IInterface) obj
					.queryLocalInterface("com.jaltevel.smarthome.IServiceCallBack");
			if (((iin != null) && (iin instanceof IServiceCallBack))) {
				return ((IServiceCallBack) iin);
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.jaltevel.smarthome.IServiceCallBack");
				return true;
			}
			case FIRST_CALL_TRANSACTION: {
				// Fields are read in the order the Proxy wrote them: two ints, then the string.
				data.enforceInterface("com.jaltevel.smarthome.IServiceCallBack");
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				String _arg3 = data.readString();
				handlerServiceEvent(_arg1,_arg2,_arg3);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}

}
