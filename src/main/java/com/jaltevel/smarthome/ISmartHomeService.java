/*
 * Lets clients in other processes drive a smart-home service over Binder: account actions, rooms,
 * gateways, scenes, node inclusion and exclusion, device commands and callback registration. Every
 * call returns an int except the two callback methods (void) and isReady (boolean). A caller gets
 * an ISmartHomeService from Stub.asInterface, which gives the service object itself inside its own
 * process and otherwise a Proxy. The Proxy writes the arguments into a Parcel under a transaction
 * code, and Stub.onTransact reads them back in the same order, runs the concrete implementation
 * and writes the reply. The DESCRIPTOR string, the TRANSACTION_ numbers and the per-method
 * argument order are shared state that both sides must match exactly.
 */
package com.jaltevel.smarthome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a Proxy call crosses a process boundary and can
 * fail in transport; a call on a local Stub subclass throws only what its own implementation
 * throws.
 */
public interface ISmartHomeService extends IInterface {

	public int forgotPassword(String email) throws RemoteException;

	public int isFailedNode(String sn, int nodeid) throws RemoteException;

	/**
	 * Parameter order here is also the wire order: the Proxy writes sn, nodeid, zwaveCmdclass,
	 * zwaveCmd and value in this sequence, and onTransact reads them back in the same sequence.
	 */
	public int setDimmerService(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value) throws RemoteException;

	public int setIrControl(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int red, int cmd) throws RemoteException;

	public int setSwitchColor(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int state, int red, int cmd) throws RemoteException;

	public int downloadIrCode(String sn, int nodeid, int zwaveCmdclass, String message, int serviceId) throws RemoteException;

	public int updateGatewayApp(String sn, int nodeid, int notice, String label, String shortcut) throws RemoteException;

	/**
	 * The boolean has no Parcel form of its own here; it travels as an int, 1 or 0.
	 */
	public int setSwitchService(String sn, int nodeid, int zwaveCmdclass, boolean result) throws RemoteException;

	public int updateDevice(String sn, int nodeid, String name) throws RemoteException;

	public int modifyUserInfo(String email, String nickName, String password, String newPass, String createType, int key) throws RemoteException;

	/**
	 * The byte array is copied into the Parcel, so the implementation receives a separate array
	 * rather than the caller's instance.
	 */
	public int transferData(String sn, int nodeid, byte[] data, boolean fastMode) throws RemoteException;

	public int login(String name, String password) throws RemoteException;

	public int register(String name, String email, String pwd) throws RemoteException;

	/**
	 * Only the callback's binder crosses the process boundary; onTransact rebuilds an
	 * IServiceCallBack from it with IServiceCallBack.Stub.asInterface before calling the
	 * implementation.
	 */
	public void registerCallback(IServiceCallBack callBack) throws RemoteException;

	public void unregisterCallback(IServiceCallBack callBack) throws RemoteException;

	/**
	 * Returns boolean rather than int; on the wire it is still an int, read back as true for any
	 * nonzero value.
	 */
	public boolean isReady() throws RemoteException;

	public int getMqttConnectStatus() throws RemoteException;

	public int deleteRoom(String roomId) throws RemoteException;

	public int removeFailedNode(String sn, int mode) throws RemoteException;

	public int addNewRoom(String roomName, String roomType) throws RemoteException;

	public int modifyRoom(String roomId, String roomName, String roomType) throws RemoteException;

	public int logOut() throws RemoteException;

	public int unbindGateway(String sn) throws RemoteException;

	public int bindGateway(String sn, String nickName) throws RemoteException;

	public int getGatewayDetails(String sn) throws RemoteException;

	public int addScene(String sn, String sceneid) throws RemoteException;

	public int getZwaveNetworkParameter(String sn) throws RemoteException;

	public int updateScene(String sn, String sceneid) throws RemoteException;

	public int includeNode(String sn) throws RemoteException;

	public int deleteScene(String sn, String sceneid) throws RemoteException;

	public int includeNodeStop(String sn) throws RemoteException;

	public int runScene(String sn, String sceneid) throws RemoteException;

	public int excludeNode(String sn) throws RemoteException;

	public int excludeNodeStop(String sn) throws RemoteException;

	/**
	 * Receiving side: a service subclasses Stub and supplies all 34 methods, and Binder hands
	 * every incoming call to onTransact. Calls from other processes arrive on Binder threads, so
	 * an implementation may be entered by several callers at once.
	 */
	public static abstract class Stub extends Binder implements ISmartHomeService {

		/**
		 * Written first into every Proxy request and checked first by enforceInterface in
		 * onTransact; it is also the key used by attachInterface and queryLocalInterface. If one
		 * side changes it and the other does not, every call fails that check.
		 */
		private static final String DESCRIPTOR = "com.jaltevel.smarthome.ISmartHomeService";

		/**
		 * FIRST_CALL_TRANSACTION is 1, so codes run from 1 for forgotPassword to 34 for
		 * excludeNodeStop (1 + 33). The code alone tells onTransact which method to run, so a peer
		 * built with different numbering would run the wrong method with misread arguments; new
		 * methods keep older codes intact only if appended after the last one.
		 */
		static final int TRANSACTION_forgotPassword = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_isFailedNode = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setDimmerService = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setIrControl = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setSwitchColor = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_downloadIrCode = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_updateGatewayApp = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_setSwitchService = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_updateDevice = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_modifyUserInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_transferData = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 12;
		/**
		 * The two callback codes (14 and 15) carry a binder instead of plain values and get no int
		 * back.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getMqttConnectStatus = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_deleteRoom = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_removeFailedNode = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_addNewRoom = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_modifyRoom = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_logOut = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_unbindGateway = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_bindGateway = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_getGatewayDetails = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_addScene = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_getZwaveNetworkParameter = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_updateScene = IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_includeNode = IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_deleteScene = IBinder.FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_includeNodeStop = IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_runScene = IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_excludeNode = IBinder.FIRST_CALL_TRANSACTION + 32;
		/**
		 * Last code, 34; onTransact has a case for every constant from forgotPassword to here, and
		 * any other code falls through to Binder's own handling.
		 */
		static final int TRANSACTION_excludeNodeStop = IBinder.FIRST_CALL_TRANSACTION + 33;

		/**
		 * Client side of the interface for a binder living in another process: each method packs
		 * its arguments, blocks on one transact call and unpacks the reply.
		 */
		private static class Proxy implements ISmartHomeService {

			/**
			 * The remote binder handed to asInterface; every call goes through it and nothing else
			 * is stored, so a Proxy holds no per-call state.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			/**
			 * Returns the remote binder rather than this, so passing the proxy onward or comparing
			 * by asBinder refers to the same remote object.
			 */
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Template for every Proxy method: obtain two pooled parcels, write the token and
			 * arguments, transact, read the exception header then the result, and recycle both
			 * parcels.
			 */
			public int forgotPassword(String email) throws RemoteException {
				// Parcels come from a shared pool; each one obtained here is handed back in the
				// finally block and must not be touched after that.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					// The token must precede the arguments because enforceInterface on the
					// receiving side consumes it before any readString or readInt.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(email);
					// Flags 0 make the call synchronous: this thread blocks until the remote
					// onTransact has returned and filled _reply.
					mRemote.transact(TRANSACTION_forgotPassword, _data, _reply, 0);
					// The reply starts with the header written by writeNoException, or with a
					// written exception that is rethrown here; reading the int first would take
					// that header as the result.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Recycling sits in finally so both parcels go back to the pool even when
					// transact or readException throws; the result is returned afterwards because
					// it was already read out into a plain int.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Writes sn as a string and then nodeid as an int; the TRANSACTION_isFailedNode case
			 * reads readString then readInt, so swapping the order on either side alone would
			 * misread both values.
			 */
			public int isFailedNode(String sn, int nodeid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					mRemote.transact(TRANSACTION_isFailedNode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Five values go out in declaration order, one string and four ints, and come back as
			 * _arg0 to _arg4 in onTransact.
			 */
			public int setDimmerService(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value) throws RemoteException {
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
					mRemote.transact(TRANSACTION_setDimmerService, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Six values in declaration order, the string sn followed by five ints; red and cmd
			 * are the last two written.
			 */
			public int setIrControl(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int red, int cmd) throws RemoteException {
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
					mRemote.transact(TRANSACTION_setIrControl, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Seven values, the largest argument list in the interface. Its code is
			 * FIRST_CALL_TRANSACTION + 4, that is 1 + 4 = 5, the number carried by transact below.
			 */
			public int setSwitchColor(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int state, int red, int cmd) throws RemoteException {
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
					mRemote.transact(TRANSACTION_setSwitchColor, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Strings and ints are interleaved (string, int, int, string, int); the receiving case
			 * must use readString and readInt at exactly these positions.
			 */
			public int downloadIrCode(String sn, int nodeid, int zwaveCmdclass, String message, int serviceId) throws RemoteException {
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
					mRemote.transact(TRANSACTION_downloadIrCode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Layout is sn, nodeid, notice, then two strings label and shortcut; notice goes out
			 * as an int.
			 */
			public int updateGatewayApp(String sn, int nodeid, int notice, String label, String shortcut) throws RemoteException {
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
					mRemote.transact(TRANSACTION_updateGatewayApp, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Layout is sn, nodeid, zwaveCmdclass and the boolean result, which the reply's own
			 * int result is unrelated to.
			 */
			public int setSwitchService(String sn, int nodeid, int zwaveCmdclass, boolean result) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeInt(zwaveCmdclass);
					// True is sent as 1 and false as 0; the receiver treats any nonzero value as
					// true.
					_data.writeInt(result ? 1 : 0);
					mRemote.transact(TRANSACTION_setSwitchService, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends sn, nodeid and name; the reply carries only the int status.
			 */
			public int updateDevice(String sn, int nodeid, String name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					_data.writeString(name);
					mRemote.transact(TRANSACTION_updateDevice, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Five strings then one int key, all in declaration order; the receiving case reads
			 * _arg0 to _arg4 as strings and _arg5 as the int.
			 */
			public int modifyUserInfo(String email, String nickName, String password, String newPass, String createType, int key) throws RemoteException {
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
					mRemote.transact(TRANSACTION_modifyUserInfo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Carries a string, an int, a byte array and a boolean; the array is the only
			 * variable-length value in this interface besides strings.
			 */
			public int transferData(String sn, int nodeid, byte[] data, boolean fastMode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(nodeid);
					// writeByteArray writes the length followed by the bytes; a null array is
					// written as length -1 and createByteArray on the other side turns that back
					// into null.
					_data.writeByteArray(data);
					// The boolean follows the array and uses the same 1 or 0 encoding as
					// setSwitchService.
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

			/**
			 * Both name and password are written as Parcel strings in that order; the reply holds
			 * the int status.
			 */
			public int login(String name, String password) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeString(password);
					mRemote.transact(TRANSACTION_login, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Three strings in the order name, email, pwd, read back by the register case as _arg0
			 * to _arg2.
			 */
			public int register(String name, String email, String pwd) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(name);
					_data.writeString(email);
					_data.writeString(pwd);
					mRemote.transact(TRANSACTION_register, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * No return value, so the reply carries only the exception header.
			 */
			public void registerCallback(IServiceCallBack callBack) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder instead of dereferencing it, so the
					// service side receives whatever asInterface makes of null.
					_data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
					mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
					// Even without a result, the header is read so an exception thrown by the
					// remote implementation reaches this caller.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Same layout as registerCallback under its own code; the callback is again identified
			 * only by its binder.
			 */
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

			/**
			 * Sends nothing but the token; the boolean answer comes back as an int.
			 */
			public boolean isReady() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_isReady, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int is read as true, matching the 1 or 0 that the isReady case
					// writes.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * No arguments beyond the token; the service state is read remotely at call time and
			 * not cached here.
			 */
			public int getMqttConnectStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getMqttConnectStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends only roomId; room calls carry no sn, unlike the gateway, node and scene calls.
			 */
			public int deleteRoom(String roomId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomId);
					mRemote.transact(TRANSACTION_deleteRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends sn and mode as a string and an int; no nodeid is written, unlike isFailedNode.
			 */
			public int removeFailedNode(String sn, int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeInt(mode);
					mRemote.transact(TRANSACTION_removeFailedNode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends roomName then roomType; the order matters because both are strings and a swap
			 * would not be caught.
			 */
			public int addNewRoom(String roomName, String roomType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomName);
					_data.writeString(roomType);
					mRemote.transact(TRANSACTION_addNewRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Three strings in the order roomId, roomName, roomType; any reordering passes
			 * unnoticed since all are the same type.
			 */
			public int modifyRoom(String roomId, String roomName, String roomType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(roomId);
					_data.writeString(roomName);
					_data.writeString(roomType);
					mRemote.transact(TRANSACTION_modifyRoom, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Only the token goes out; the int status is the whole reply.
			 */
			public int logOut() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_logOut, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends the single string sn under code 23.
			 */
			public int unbindGateway(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_unbindGateway, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends sn then nickName, both as strings, so their order on both sides must match by
			 * position alone.
			 */
			public int bindGateway(String sn, String nickName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(nickName);
					mRemote.transact(TRANSACTION_bindGateway, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Single-string layout like unbindGateway; only the transaction code tells the two
			 * apart on the wire.
			 */
			public int getGatewayDetails(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getGatewayDetails, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * addScene, updateScene, deleteScene and runScene all send the same two strings sn and
			 * sceneid, so only their codes (26, 28, 30 and 32) select the action.
			 */
			public int addScene(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_addScene, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Sends sn only; the reply is the int result, not the parameter itself.
			 */
			public int getZwaveNetworkParameter(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_getZwaveNetworkParameter, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same (sn, sceneid) layout as addScene under code 28.
			 */
			public int updateScene(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_updateScene, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * includeNode and includeNodeStop send the same single string sn and differ only by
			 * code, 29 and 31.
			 */
			public int includeNode(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_includeNode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same (sn, sceneid) layout under code 30.
			 */
			public int deleteScene(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_deleteScene, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Pairs with includeNode; the same sn string is the only argument.
			 */
			public int includeNodeStop(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_includeNodeStop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Same (sn, sceneid) layout under code 32.
			 */
			public int runScene(String sn, String sceneid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					_data.writeString(sceneid);
					mRemote.transact(TRANSACTION_runScene, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * excludeNode and excludeNodeStop mirror the include pair, sending sn alone under
			 * codes 33 and 34.
			 */
			public int excludeNode(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_excludeNode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Last Proxy method; it uses the highest code, FIRST_CALL_TRANSACTION + 33, which is
			 * 34.
			 */
			public int excludeNodeStop(String sn) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(sn);
					mRemote.transact(TRANSACTION_excludeNodeStop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

		/**
		 * attachInterface records this object under DESCRIPTOR, which is what lets
		 * queryLocalInterface in asInterface return it directly instead of wrapping it in a Proxy.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Picks the direct or the marshalling path for a binder obtained from a service
		 * connection. A null binder gives null, a same-process Stub gives the Stub itself, and a
		 * remote binder gives a fresh Proxy.
		 */
		public static ISmartHomeService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface returns the interface only when obj is a local Binder that
			// attached one under DESCRIPTOR; for a binder from another process it returns null.
			IInterface iin = (IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// The instanceof check guards the cast when a local object attached some other
			// interface under the same descriptor.
			if (((iin != null) && (iin instanceof ISmartHomeService))) {
				return ((ISmartHomeService) iin);
			}
			// A new Proxy is built on every call with no caching, so two calls on the same binder
			// give two distinct wrappers over one mRemote.
			return new Proxy(obj);
		}

		/**
		 * A Stub is its own binder, which is what a service hands out so clients can reach it.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Runs on the receiving side for each incoming transaction. Each case checks the token,
		 * reads arguments in the Proxy's write order, calls the subclass method, then writes the
		 * header and the result, returning true to mark the code as handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// The descriptor query is answered before any enforceInterface because the caller
			// sends no token with it; it lets a client learn which interface a binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// The forgotPassword case shows the pattern repeated in all cases below.
			case TRANSACTION_forgotPassword: {
				// enforceInterface throws SecurityException when the leading token is not
				// DESCRIPTOR, so no argument is read for a mismatched request.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				// If the implementation throws here, writeNoException is never reached and the
				// reply holds no result.
				int _result = forgotPassword(_arg0);
				// The header is written before the int, matching the Proxy's readException
				// followed by readInt.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isFailedNode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _result = isFailedNode(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Reads one string and four ints in the order setDimmerService's Proxy writes them.
			case TRANSACTION_setDimmerService: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _result = setDimmerService(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setIrControl: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				int _result = setIrControl(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSwitchColor: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				int _arg3 = data.readInt();
				int _arg4 = data.readInt();
				int _arg5 = data.readInt();
				int _arg6 = data.readInt();
				int _result = setSwitchColor(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Mirrors the Proxy's interleaving: readString, readInt, readInt, readString, readInt.
			case TRANSACTION_downloadIrCode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				String _arg3 = data.readString();
				int _arg4 = data.readInt();
				int _result = downloadIrCode(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateGatewayApp: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				int _result = updateGatewayApp(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setSwitchService: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _arg2 = data.readInt();
				// Any nonzero int becomes true, matching the 1 or 0 the Proxy writes.
				boolean _arg3 = data.readInt() != 0;
				int _result = setSwitchService(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateDevice: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				String _arg2 = data.readString();
				int _result = updateDevice(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Five strings then an int, in the order modifyUserInfo's Proxy writes them.
			case TRANSACTION_modifyUserInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				int _arg5 = data.readInt();
				int _result = modifyUserInfo(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_transferData: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				// createByteArray returns a new array, or null when the sender wrote a null array
				// as length -1.
				byte[] _arg2 = data.createByteArray();
				boolean _arg3 = data.readInt() != 0;
				int _result = transferData(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_login: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = login(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_register: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _result = register(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				// readStrongBinder yields the caller's callback binder, which asInterface wraps so
				// the implementation can call the client back; a null binder stays null.
				IServiceCallBack _arg0 = IServiceCallBack.Stub.asInterface(data.readStrongBinder());
				registerCallback(_arg0);
				reply.writeNoException();
				// Void method: only the no-exception header is written, which is all the Proxy's
				// readException expects.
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
				// The boolean goes back as 1 or 0 because the Proxy reads an int.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getMqttConnectStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getMqttConnectStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_deleteRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = deleteRoom(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Reads sn and mode as a string and an int, with no nodeid.
			case TRANSACTION_removeFailedNode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _arg1 = data.readInt();
				int _result = removeFailedNode(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addNewRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = addNewRoom(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_modifyRoom: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				int _result = modifyRoom(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_logOut: {
				data.enforceInterface(DESCRIPTOR);
				int _result = logOut();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_unbindGateway: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = unbindGateway(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Reads sn then nickName as two strings, in the same order bindGateway's Proxy writes
			// them.
			case TRANSACTION_bindGateway: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = bindGateway(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getGatewayDetails: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getGatewayDetails(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addScene: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = addScene(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getZwaveNetworkParameter: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = getZwaveNetworkParameter(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_updateScene: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = updateScene(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Single-string case; includeNode, includeNodeStop, excludeNode and excludeNodeStop
			// each read only sn.
			case TRANSACTION_includeNode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = includeNode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_deleteScene: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = deleteScene(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_includeNodeStop: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = includeNodeStop(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_runScene: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				int _result = runScene(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_excludeNode: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = excludeNode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Last case handled here; any code not matched falls out of the switch.
			case TRANSACTION_excludeNodeStop: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				int _result = excludeNodeStop(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// Codes outside this interface go to Binder's own onTransact, which handles its
			// built-in codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

	}

}
