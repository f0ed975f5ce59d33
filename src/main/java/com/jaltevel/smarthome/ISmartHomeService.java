package com.jaltevel.smarthome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartHomeService extends IInterface {

	public int getStatus(String email) throws RemoteException;

	public int getLevel(String sn, int nodeid) throws RemoteException;

	public int setSchedule(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value) throws RemoteException;

	public int setTimer(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int red, int cmd) throws RemoteException;

	public int setProfile(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int state, int red, int cmd) throws RemoteException;

	public int setAlarm(String sn, int nodeid, int zwaveCmdclass, String message, int serviceId) throws RemoteException;

	public int setNotice(String sn, int nodeid, int notice, String label, String shortcut) throws RemoteException;

	public int setEnabled(String sn, int nodeid, int zwaveCmdclass, boolean result) throws RemoteException;

	public int setName(String sn, int nodeid, String name) throws RemoteException;

	public int addDeviceDetailed(String email, String nickName, String password, String newPass, String createType, int key) throws RemoteException;

	public int transferData(String sn, int nodeid, byte[] data, boolean fastMode) throws RemoteException;

	public int bindDevice(String name, String password) throws RemoteException;

	public int addDevice(String name, String email, String pwd) throws RemoteException;

	public void registerCallback(IServiceCallBack callBack) throws RemoteException;

	public void unregisterCallback(IServiceCallBack callBack) throws RemoteException;

	public boolean isReady() throws RemoteException;

	public int getCount() throws RemoteException;

	public int removeDevice(String roomId) throws RemoteException;

	public int setPower(String sn, int mode) throws RemoteException;

	public int renameDevice(String roomName, String roomType) throws RemoteException;

	public int updateDevice(String roomId, String roomName, String roomType) throws RemoteException;

	public int getVersion() throws RemoteException;

	public int getDeviceInfo(String sn) throws RemoteException;

	public int getDeviceState(String sn, String nickName) throws RemoteException;

	public int getDeviceName(String sn) throws RemoteException;

	public int sendCommand(String sn, String sceneid) throws RemoteException;

	public int getSensor(String sn) throws RemoteException;

	public int setSensorValue(String sn, String sceneid) throws RemoteException;

	public int reset(String sn) throws RemoteException;

	public int setMode(String sn, String sceneid) throws RemoteException;

	public int getRoom(String sn) throws RemoteException;

	public int setRoom(String sn, String sceneid) throws RemoteException;

	public int removeRoom(String sn) throws RemoteException;

	public int lockDevice(String sn) throws RemoteException;

	public static abstract class Stub extends Binder implements ISmartHomeService {

		private static final String DESCRIPTOR = "com.jaltevel.smarthome.ISmartHomeService";

		static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_getLevel = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setSchedule = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setTimer = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setProfile = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setAlarm = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setNotice = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setName = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_addDeviceDetailed = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_transferData = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_bindDevice = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_addDevice = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_removeDevice = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_setPower = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_renameDevice = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_updateDevice = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_getDeviceState = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_getDeviceName = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_getSensor = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_setSensorValue = IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_getRoom = IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_setRoom = IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_removeRoom = IBinder.FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_lockDevice = IBinder.FIRST_CALL_TRANSACTION + 33;

		private static class Proxy implements ISmartHomeService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public int getStatus(String email) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(email);
					mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getLevel(String sn, int nodeid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					mRemote.transact(TRANSACTION_getLevel, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setSchedule(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					_data.writeInt(zwaveCmd);
					_data.writeInt(value);
					mRemote.transact(TRANSACTION_setSchedule, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setTimer(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int red, int cmd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					_data.writeInt(zwaveCmd);
					_data.writeInt(red);
					_data.writeInt(cmd);
					mRemote.transact(TRANSACTION_setTimer, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setProfile(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int state, int red, int cmd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					_data.writeInt(zwaveCmd);
					_data.writeInt(state);
					_data.writeInt(red);
					_data.writeInt(cmd);
					mRemote.transact(TRANSACTION_setProfile, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setAlarm(String sn, int nodeid, int zwaveCmdclass, String message, int serviceId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					_data.writeString(message);
					_data.writeInt(serviceId);
					mRemote.transact(TRANSACTION_setAlarm, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setNotice(String sn, int nodeid, int notice, String label, String shortcut) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(notice);
					_data.writeString(label);
					_data.writeString(shortcut);
					mRemote.transact(TRANSACTION_setNotice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setEnabled(String sn, int nodeid, int zwaveCmdclass, boolean result) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					_data.writeInt(result ? 1 : 0);
					mRemote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setName(String sn, int nodeid, String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeString(name);
					mRemote.transact(TRANSACTION_setName, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addDeviceDetailed(String email, String nickName, String password, String newPass, String createType, int key) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(email);
					_data.writeString(nickName);
					_data.writeString(password);
					_data.writeString(newPass);
					_data.writeString(createType);
					_data.writeInt(key);
					mRemote.transact(TRANSACTION_addDeviceDetailed, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int transferData(String sn, int nodeid, byte[] data, boolean fastMode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeByteArray(data);
					_data.writeInt(fastMode ? 1 : 0);
					mRemote.transact(TRANSACTION_transferData, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int bindDevice(String name, String password) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeString(password);
					mRemote.transact(TRANSACTION_bindDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int addDevice(String name, String email, String pwd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeString(email);
					_data.writeString(pwd);
					mRemote.transact(TRANSACTION_addDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void registerCallback(IServiceCallBack callBack) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterCallback(IServiceCallBack callBack) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isReady() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isReady, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getCount() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getCount, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int removeDevice(String roomId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomId);
					mRemote.transact(TRANSACTION_removeDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setPower(String sn, int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(mode);
					mRemote.transact(TRANSACTION_setPower, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int renameDevice(String roomName, String roomType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomName);
					_data.writeString(roomType);
					mRemote.transact(TRANSACTION_renameDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int updateDevice(String roomId, String roomName, String roomType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomId);
					_data.writeString(roomName);
					_data.writeString(roomType);
					mRemote.transact(TRANSACTION_updateDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getDeviceInfo(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getDeviceInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getDeviceState(String sn, String nickName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(nickName);
					mRemote.transact(TRANSACTION_getDeviceState, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getDeviceName(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getDeviceName, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int sendCommand(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_sendCommand, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getSensor(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getSensor, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setSensorValue(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_setSensorValue, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int reset(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_reset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setMode(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_setMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getRoom(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setRoom(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_setRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int removeRoom(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_removeRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int lockDevice(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_lockDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ISmartHomeService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISmartHomeService))) {
				return ((ISmartHomeService) iin);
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
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getStatus: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getLevel: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _result = getLevel(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSchedule: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _result = setSchedule(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setTimer: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				int _result = setTimer(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setProfile: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				int _arg6 = data.readInt();
				int _result = setProfile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setAlarm: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				String _arg3 = data.readString();
				int _arg4 = data.readInt();
				int _result = setAlarm(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setNotice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				int _result = setNotice(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setEnabled: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				boolean _arg3 = data.readInt() != 0;
				int _result = setEnabled(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setName: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				String _arg2 = data.readString();
				int _result = setName(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addDeviceDetailed: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				int _arg5 = data.readInt();
				int _result = addDeviceDetailed(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_transferData: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				byte[] _arg2 = data.createByteArray();
				boolean _arg3 = data.readInt() != 0;
				int _result = transferData(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_bindDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = bindDevice(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _result = addDevice(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				IServiceCallBack _arg0 = IServiceCallBack.Stub.asInterface(data.readStrongBinder());
				registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterCallback: {
				data.enforceInterface(DESCRIPTOR);
				IServiceCallBack _arg0 = IServiceCallBack.Stub.asInterface(data.readStrongBinder());
				unregisterCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isReady: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = isReady();
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCount: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_removeDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = removeDevice(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setPower: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _result = setPower(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_renameDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = renameDevice(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _result = updateDevice(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getVersion: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getVersion();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getDeviceInfo(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceState: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = getDeviceState(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceName: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getDeviceName(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_sendCommand: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = sendCommand(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSensor: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getSensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSensorValue: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = setSensorValue(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_reset: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = reset(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setMode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = setMode(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getRoom(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = setRoom(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_removeRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = removeRoom(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_lockDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = lockDevice(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

	}

}
