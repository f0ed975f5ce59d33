/*
 * Static front end to the app's SmartHomeService: bindToService starts and binds the service, and
 * the wrapper methods each forward one call to the bound ISmartHomeService. The interface is kept
 * in the static mService, which ConnectionProxy sets when the service connects and clears when it
 * disconnects; unbindFromService also clears it once no bindings remain. Callers must bind and
 * wait for the connection, announced by a broadcast, before the wrappers act; until then each
 * wrapper only logs an error and returns its default. Most int wrappers fall back to -1,
 * getMqttConnectStatus to 100 and isServiceStarted to false, so a -1 alone does not show whether
 * the service or the fallback produced it.
 */
package com.jaltevel.smarthome.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.ISmartHomeService;
import com.jaltevel.smarthome.SmartHomeService;

import java.util.WeakHashMap;

public class SmartHomeServiceHelper {

    /**
     * Shared by all bindings: the last proxy to connect overwrites it, and it is null whenever no
     * connected service is known.
     */
    private static ISmartHomeService mService = null;
    /**
     * Context from the most recent bindToService call; both connection broadcasts are sent through
     * it.
     */
    private static Context mContext=null;

    /**
     * Maps each binding's ContextWrapper to its proxy so unbindFromService can find it. The keys
     * are weak, but the ServiceBinding holds its wrapper, so an entry lasts while the caller keeps
     * the binding.
     */
    private static final WeakHashMap<Context, ConnectionProxy> mConnectionMap = new WeakHashMap<Context,ConnectionProxy>();

    public static int forgotPassword(String pass){
        int result = -1;
        try {
            // Returns the service's result, or -1 when unbound. A RemoteException, including one
            // for a dead service process, is caught and logged; other runtime exceptions reach the
            // caller.
            if(mService!=null)
                result = mService.forgotPassword(pass);
            else
                DebugLog.logError("[SmartHomeServiceHelper-forgotPassword]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int isFailedNode(String nodeid, int mode){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.isFailedNode(nodeid, mode);
            else
                DebugLog.logError("[SmartHomeServiceHelper-isFailedNode]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    /**
     * Unlike the other control calls, the gateway serial comes first and the node id is an int
     * rather than a String.
     */
    public static int setDimmerService(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.setDimmerService(sn, nodeid, zwaveCmdclass, zwaveCmd, value);
            else
                DebugLog.logError("[SmartHomeServiceHelper-setDimmerService]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static int setIrControl(String nodeid, int params2, int channel, int value, int mode, int parmas5){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.setIrControl(nodeid, params2, channel, value, mode, parmas5);
            else
                DebugLog.logError("[SmartHomeServiceHelper-setIrControl]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static int setSwitchColor(String nodeid,int groupid, int channel, int r,int g,int b, int mode){
        int result = -1;
        try {
            // The red, green and blue values are forwarded as separate ints with no range check
            // here.
            if(mService!=null)
                result = mService.setSwitchColor(nodeid,groupid, channel, r, g, b, mode);
            else
                DebugLog.logError("[SmartHomeServiceHelper-setSwitchColor]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int downloadIrCode(String nodeid, int params2, int channel, String irname, int mode){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.downloadIrCode(nodeid, params2, channel, irname, mode);
            else
                DebugLog.logError("[SmartHomeServiceHelper-downloadIrCode]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int updateGatewayApp(String md5, int params2, int params3, String version, String url){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.updateGatewayApp(md5, params2, params3, version, url);
            else
                DebugLog.logError("[SmartHomeServiceHelper-updateGatewayApp]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int setSwitchService(String nodeid, int params2, int channel,  boolean isOn){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.setSwitchService(nodeid, params2, channel,isOn);
            else
                DebugLog.logError("[SmartHomeServiceHelper-setSwitchService]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int updateDevice(String obj, int mode, String value){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.updateDevice(obj, mode,value);
            else
                DebugLog.logError("[SmartHomeServiceHelper-updateDevice]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static int optionZwaveSendData(String obj, int mode, byte[] value, boolean isOn){
        int result = -1;
        try {
            // Forwards to the service's transferData with the same arguments under a different
            // name.
            if(mService!=null)
                result = mService.transferData(obj, mode,value,isOn);
            else
                DebugLog.logError("[SmartHomeServiceHelper-optionZwaveSendData]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int login(String nodeid, String password){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.login(nodeid, password);
            else
                DebugLog.logError("[SmartHomeServiceHelper-login]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int regist(String nodeid, String password, String inviteCode){
        int result = -1;
        try {
            // Forwards to the service's register method.
            if(mService!=null)
                result = mService.register(nodeid,password,inviteCode);
            else
                DebugLog.logError("[SmartHomeServiceHelper-regist]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int modifyUserInfo(String oldpassword,String newpassword, String phone, String email,String company,
                                     int mode){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.modifyUserInfo(oldpassword,newpassword,phone,email,company,mode);
            else
                DebugLog.logError("[SmartHomeServiceHelper-modifyUserInfo]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    /**
     * Starts the service before binding, so it keeps running after clients unbind, then binds with
     * flag 1 (BIND_AUTO_CREATE). Returns null if binding fails, and nothing is stored then;
     * otherwise the returned ServiceBinding is the handle unbindFromService needs. It also
     * replaces mContext, so every proxy's broadcasts go through the newest caller's context.
     */
    public static ServiceBinding bindToService(Context context, ServiceConnection callback) {
        mContext=context;
        // A fresh wrapper per call gives each binding its own map key, even when the same context
        // binds twice.
        ContextWrapper cw = new ContextWrapper(context);
        cw.startService(new Intent(cw, SmartHomeService.class));
        ServiceBinding b = null;
        ConnectionProxy cp = new ConnectionProxy(callback);
        if (cw.bindService((new Intent()).setClass(cw, SmartHomeService.class), cp, 1)) {
            mConnectionMap.put(cw, cp);
            b = new ServiceBinding(cw);
        }
        return b;
    }

    /**
     * Handle returned by bindToService; pass it back to unbindFromService to release that binding.
     */
    public static final class ServiceBinding {
        public final ContextWrapper wrapper;

        public ServiceBinding(ContextWrapper wrapper){
            this.wrapper=wrapper;
        }
    }

    /**
     * Keeps the service interface, forwards connection events to the caller's
     * connection and broadcasts when the service connects or disconnects.
     */
    private static final class ConnectionProxy implements ServiceConnection {

        /**
         * The caller's own connection, which may be null; connect and disconnect events are passed
         * on to it.
         */
        private final ServiceConnection mConnection;

        public ConnectionProxy (ServiceConnection connection){
            mConnection = connection;
        }

        /**
         * mService is set before the caller is notified, so helper methods already work inside the
         * caller's onServiceConnected; the connected broadcast goes out last.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ISmartHomeService.Stub.asInterface(service);
            if(mConnection != null){
                mConnection.onServiceConnected(name,service);
            }

            if(mContext!=null){
                mContext.sendBroadcast(new Intent("action_broadcast_service_connected"));
            }
        }

        /**
         * The caller learns of the loss while mService still holds the old interface; it is
         * cleared afterwards, and then the disconnected broadcast is sent. The binding itself
         * stays, so the system can reconnect and call onServiceConnected again.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mConnection != null) {
                mConnection.onServiceDisconnected(name);
            }
            mService = null;

            if(mContext!=null){
                mContext.sendBroadcast(new Intent("action_broadcast_service_disconnected"));
            }

        }

    }

    /**
     * smarthome api
     */

    /**
     * 注册回调
     */
    public static void registerCallback(IServiceCallBack cb){
        // A callback passed before the service connects is not kept for later; it is dropped after
        // logging, so registration belongs after the connected broadcast.
        try {
            if(mService!=null)
                mService.registerCallback(cb);
            else
                DebugLog.logError("[SmartHomeServiceHelper-registerCallback]:mService is null");
        } catch (RemoteException e) {
            DebugLog.logError("err = "+e.getMessage());
        }
    }

    public static void unregisterCallback(IServiceCallBack cb){
        // When the service is not bound at this moment, the callback is not removed and only a log
        // line is written.
        try {
            if(mService!=null)
                mService.unregisterCallback(cb);
            else
                DebugLog.logError("[SmartHomeServiceHelper-unregisterCallback]:mService is null");
        } catch (RemoteException e) {
            DebugLog.logError("err = "+e.getMessage());
        }
    }


    public static  void unbindFromService(ServiceBinding b) {
        // A null binding, as bindToService returns after a failed bind, is ignored.
        if (b == null) {
            return;
        }
        ContextWrapper cw = b.wrapper;
        // The entry is removed first, so a second call with the same binding finds no proxy and
        // does nothing.
        ConnectionProxy cp = mConnectionMap.remove(cw);
        if (cp != null) {
            cw.unbindService(cp);
            // mService is cleared only when this was the last binding in the map; with others
            // still open it is left in place.
            if (mConnectionMap.isEmpty()) {
                DebugLog.logError("unbindFromService mService is null");
                mService = null;
            }
        }
    }


    public static boolean isServiceStarted(){
        boolean result = false;
        try {
            // Asks the service whether it is ready; false also when unbound or when the remote
            // call fails.
            if(mService!=null)
                result = mService.isReady();
            else
                DebugLog.logError("[SmartHomeServiceHelper-isServiceStarted]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public  static int getMqttConnectStatus(){
        // Defaults to 100 rather than -1 when the status cannot be read.
        int result = 100;
        try {
            if(mService!=null)
                result = mService.getMqttConnectStatus();
            else
                DebugLog.logError("[SmartHomeServiceHelper-getMqttConnectStatus]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static int deleteRoom(String v){
        int result = -1;
            try {
                if(mService!=null)
                    result = mService.deleteRoom(v);
                else
                    DebugLog.logError("[SmartHomeServiceHelper-deleteRoom]:mService is null");
            } catch (RemoteException e){
                DebugLog.logError("err = "+e.getMessage());
            }
        return result;
    }


    public static int removeFailedNode(String nodeid, int operate){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.removeFailedNode(nodeid, operate);
            else
                DebugLog.logError("[SmartHomeServiceHelper-removeFailedNode]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static   int addNewRoom(String v1, String v2){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.addNewRoom(v1,v2);
            else
                DebugLog.logError("[SmartHomeServiceHelper-addNewRoom]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int modifyRoom(String v1,String v2,String v3){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.modifyRoom(v1,v2,v3);
            else
                DebugLog.logError("[SmartHomeServiceHelper-modifyRoom]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int logOut(){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.logOut();
            else
                DebugLog.logError("[SmartHomeServiceHelper-logOut]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static   int unBindGateway(String sn){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.unbindGateway(sn);
            else
                DebugLog.logError("[SmartHomeServiceHelper-unBindGateway]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static   int bindGateway(String v,String v2){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.bindGateway(v,v2);
            else
                DebugLog.logError("[SmartHomeServiceHelper-bindGateway]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static   int getGatewayDetails(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.getGatewayDetails(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-getGatewayDetails]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    /**
     * Takes the host first, while runScene takes the scene id first.
     */
    public static   int addScene(String host,String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.addScene(host,v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-addScene]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int getZwaveNetworkParameter(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.getZwaveNetworkParameter(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-getzwaveNetworkParameter]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int updateScene(String sceneid, String obj){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.updateScene(sceneid,obj);
            else
                DebugLog.logError("[SmartHomeServiceHelper-updateScene]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int includeNode(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.includeNode(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-includeNode]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public static   int deleteScene(String sceneid, String status){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.deleteScene(sceneid,status);
            else
                DebugLog.logError("[SmartHomeServiceHelper-deleteScene]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int includeNodeStop(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.includeNodeStop(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-includeNodeStop]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }


    public static   int runScene(String sceneid, String host){
        int result = -1;
        try {
            // Argument order is scene id, then host, the reverse of addScene.
            if(mService!=null)
                result = mService.runScene(sceneid,host);
            else
                DebugLog.logError("[SmartHomeServiceHelper-runScene]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public  static int excludeNode(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.excludeNode(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-excludeNode]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }

    public   static int excludeNodeStop(String v){
        int result = -1;
        try {
            if(mService!=null)
                result = mService.excludeNodeStop(v);
            else
                DebugLog.logError("[SmartHomeServiceHelper-excludeNodeStop]:mService is null");
        } catch (RemoteException e){
            DebugLog.logError("err = "+e.getMessage());
        }
        return result;
    }
}
