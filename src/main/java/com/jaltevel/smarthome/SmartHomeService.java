/*
 * Runs a long-lived Android service that keeps a connection to a smart home server through the
 * SmarthomeClient SDK, copies gateway, device and scene data from the server into content-provider
 * tables, and offers control operations to bound clients. onCreate loads the stored user and
 * connects, and once connected the listener logs that user in. Gateway pushes and offline notices
 * reach ServiceHandler as messages; they run on the main thread, where onCreate creates the
 * handler, and they update the tables and notify observers. Bound clients call ServiceBinder,
 * which forwards to private request methods. Those methods return 100 unless state is 102, return
 * 20 when the serial has no registered Gateway, and otherwise hand the request to the SDK and
 * return 18. Results and status changes go back to clients through broadcastToClients.
 */
package com.jaltevel.smarthome;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.gateway.GatewayEntry;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthome.user.User;
import com.jaltevel.smarthomeapi.ClientConfig;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.GatewayManager;
import com.jaltevel.smarthomeapi.RoomApi;
import com.jaltevel.smarthomeapi.SmarthomeClient;
import com.jaltevel.smarthomeapi.UserApi;
import com.jaltevel.smarthomeapi.UserGatewayApi;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.smarthomeapi.command.DeviceCommands;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.command.ZwaveNetworkTasks;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.model.OfflineMsg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务，用于与智能家居服务器建立连接以及数据交互等操作。
 */
public class SmartHomeService extends Service {

	
    /**
     * Message codes dispatched by ServiceHandler.handleMessage; each value must stay distinct
     * because the switch selects on msg.what alone.
     */
    private static final int MSG_CONNECT_RETRY = 0x00;//重连
    private static final int MSG_LOAD_DEVICE = 0x01;//加载设备列表
    private static final int MSG_COMMAND_RECEIVED = 0x02;//指令接收
    private static final int MSG_SYNC_DATA = 3;//同步网关列表、房间数据
    private static final int MSG_GATEWAY_OFFLINE = 4;//网关离线了
    private static final int MSG_SHOW_TOAST = 5;//显示Toast
    private static final int MSG_LOAD_SCENE = 6;//加载场景
	
	
	
	/**
	 * Set in onCreate and used by the table reads and writes in this service, so none of those
	 * methods may run before onCreate.
	 */
	ContentResolver resolver = null;
	
	/**
	 * Passed to connect as its interval argument and multiplied into the retry delays: 10 × 400 =
	 * 4000 ms after a lost connection, and 10 × 1000 = 10000 ms after a connect error.
	 */
	private final int reconnectInterval = 10;
    private SmarthomeClient mqttClient;
    private MqttListener mqttListener;   
    private ConnectivityReceiver connectivityReceiver;

	
    /**
     * Filled from the first row of the user table in onCreate. It stays null when the table is
     * empty; then onConnected skips the automatic login and saveGatewayList writes gateway rows
     * without a username.
     */
    User user;
    /**
     * Connection status shared by the listener and every request method. It is 101 while the first
     * connect is pending, 102 after onConnected, and 100 after a disconnect or connect error.
     * Request methods only send when it equals 102, and getMqttConnectStatus hands it to clients
     * unchanged.
     */
    int state = 100;
    /**
     * True from onCreate until onDestroy. The retry branch of the handler checks it, so a retry
     * message still queued after destruction does not reconnect; isReady reports it to clients.
     */
    private boolean running = false;

    /**
     * Created in onCreate before the listener and SDK start, because connection callbacks post
     * retry messages to it.
     */
    ServiceHandler handler;
    
    //网关管理器
    GatewayManager gatewayRegistry;
    
    /**
     * Holds the client callbacks registered through the binder; RemoteCallbackList drops entries
     * whose process dies, and kill in onDestroy clears the list.
     */
    private final RemoteCallbackList<IServiceCallBack> callbacks = new RemoteCallbackList<>();
	/**
	 * The binder keeps only a weak reference to the service, so a client holding the binder does
	 * not by itself keep the service object reachable.
	 */
	private final IBinder binder = new ServiceBinder(this);

    /**
     * Carries one gateway notification to ServiceHandler as msg.obj of MSG_COMMAND_RECEIVED. It
     * holds the gateway serial, the command class and command that choose the handler branch, and
     * the JSON body that the update methods parse.
     */
    class BroadcastPayload {

        String sn;
        int cmdClass;
        int cmd;
        String jsonData;

        BroadcastPayload(String sn, int cmdClass, int cmd, String jsonData) {
            this.sn = sn;
            this.cmdClass = cmdClass;
            this.cmd = cmd;
            this.jsonData = jsonData;
        }

        @Override
        public String toString() {
            // Prints cmdClass in hex for logs, so a class value of 37 shows as 25; cmd and the
            // JSON are printed as they are.
            return "BroadCastPayload{" +
                    "sn='" + sn + '\'' +
                    ", cmdClass=" + Integer.toHexString(cmdClass) +
                    ", cmd=" + cmd +
                    ", jsonData='" + jsonData + '\'' +
                    '}';
        }
    }
	
    /**
     * Order matters here. The handler and listener exist before connect, so callbacks have
     * somewhere to post. The SDK is initialised before getInstance, and the user row is loaded
     * before connect so that onConnected can log in with it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.logError("SmartHomeService onCreate");
        handler = new ServiceHandler(this);
        resolver = getContentResolver();
        running = true;
        mqttListener = new MqttListener();

        // Builds a config with LAN mode disabled and applies it before the gateway manager is
        // fetched and before connect is called.
        ClientConfig cfg = new ClientConfig.Builder()
                .withLanEnabled(false)
                .build();
        //初始化智能家居客户端sdk
        SmarthomeClient.init(this);
        mqttClient = SmarthomeClient.getInstance();
        //配置一些参数
        mqttClient.applyConfig(cfg);
        //获得网关管理器
        gatewayRegistry = mqttClient.getGatewayManager();
        // Gateway events from the SDK are delivered to GatewayEventCallback, which is given this
        // service.
        gatewayRegistry.setListener(new GatewayEventCallback(this));

        // Only the first row is read and any further rows are ignored; the userName column is
        // stored in mEmail and later used as the login name.
        Cursor cursor = resolver.query(DatabaseContract.UserTable.contentUri, null,null,null,null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				user = new User();
				user.mNickName = cursor.getString(cursor.getColumnIndex("nickName"));
				user.mEmail = cursor.getString(cursor.getColumnIndex("userName"));
				user.mPassword = cursor.getString(cursor.getColumnIndex("password"));
			}
			cursor.close();
		}
		
        //先连接上服务器
        DebugLog.logError("MQTT Openning");
        // Set to 101 before connect, so a client polling getMqttConnectStatus sees a pending
        // connection; onConnected later moves it to 102.
        state = 101;
        mqttClient.connect(mqttListener, reconnectInterval);
        // The connectivity receiver is registered here and unregistered in onDestroy.
        registerNetworkReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logError("SmartHomeService onDestroy");
        // Cleared first so that a retry message delivered during teardown does not reconnect.
        running = false;
        mqttClient.disconnect();
        // kill unregisters every client callback, so later broadcastToClients calls reach no one.
        callbacks.kill();
        unregisterNetworkReceiver();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the intent; the intent is not read here.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client receives the same ServiceBinder instance.
        return binder;
    }
    //连接监听
    private class MqttListener implements SmarthomeClient.ConnectionListener {

        /**
         * Cancels any queued retry, then sets state to 102 before broadcasting so clients that
         * query the status in response already see it. It then logs in with the stored user.
         * loginUser also requires 102, which is why state is set first.
         */
        @Override
        public void onConnected(SmarthomeClient client) {
            DebugLog.logError("MQTT onSuccess");
            handler.removeMessages(MSG_CONNECT_RETRY);
            state = 102;
            broadcastToClients(1012, 102, null);
            DebugLog.logError("mUser:" + user);
            if (user != null) {
				DebugLog.logError("开始登录login...");
				loginUser(user.mEmail, user.mPassword);
			}
            
        }

        /**
         * Marks the connection lost, tells clients with (1012, 100) and schedules a reconnect
         * through MSG_CONNECT_RETRY after 4000 ms.
         */
        @Override
        public void onDisconnected(SmarthomeClient client) {
            DebugLog.logError("MQTT Connect Lost");
            state = 100;
            broadcastToClients(1012, 100, null);
            handler.sendEmptyMessageDelayed(MSG_CONNECT_RETRY, reconnectInterval * 400);
        }

        /**
         * Same as a lost connection, but the retry waits 10000 ms. Each onConnectError schedules
         * another attempt, so retries go on until a connect succeeds or running is cleared.
         */
        @Override
        public void onConnectError(SmarthomeClient client) {
            DebugLog.logError("MQTT Connect Error");
            state = 100;
            broadcastToClients(1012, 100, null);
            handler.sendEmptyMessageDelayed(MSG_CONNECT_RETRY, reconnectInterval * 1000);
        }
    }
    
	private void registerNetworkReceiver() {
		// An existing receiver instance is reused; the filter admits CONNECTIVITY_ACTION
		// broadcasts only.
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
	}
	
	private void unregisterNetworkReceiver() {
		// The null check avoids unregistering twice, and nulling the field lets a later
		// registerNetworkReceiver create a fresh receiver.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
	}
	
	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Works out whether an active network exists and logs the result with the network
			// type; connection state and reconnects stay with the listener and handler.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				DebugLog.logError("网络状态改变");
				boolean hasConnect ;
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// isConnectedOrConnecting also counts a network that is still coming up as
				// connected.
				hasConnect = info != null && info.isConnectedOrConnecting();
				DebugLog.logError("isConnected = " + hasConnect);
				if (info != null) {	
					DebugLog.logError("net type = " + info.getType());
				}
			}
		}
	}
    
    /**
     * 同步网关列表
     */
    private int syncGatewayList() {
        // Requests the gateway list from the server only while connected, and
        // GetGatewayListCallback receives the reply. Returns 18 when the request is sent, 100
        // otherwise.
        int retval = 100;
        if (state == 102) {
        	UserGatewayApi.readGatewayList(new GetGatewayListCallback(this));
            retval = 18;
        }
        return retval;
    }
    
    /**
     * 获取项目中所有房间列表
     */
    private int loadRoomList() {       
        // Unlike the other requests, this one is sent without checking state and always returns
        // 100; the reply goes to GetRoomListCallback.
        RoomApi.readRooms(new GetRoomListCallback(this));
        return 100;
    }
    
    /**
     * 保存网关数据
     */
    void saveGatewayList(JSONObject json) throws JSONException {
    	// Treats the server list as complete. Every registered gateway is disconnected first, then
    	// each listed gateway is registered again, connected and upserted by serial. Finally,
    	// stored rows whose serial was not listed are deleted together with their scenes and
    	// devices. Example: the table holds A and B and the server returns B and C; C is inserted,
    	// B is updated and its devices take B's online value, and A is removed with its scene and
    	// device rows. A missing gateways key or field throws JSONException, and gateways handled
    	// before it stay saved.
    	JSONArray gwList = json.getJSONArray("gateways");    	
    	// Disconnecting everything first means gateways dropped on the server are no longer
    	// connected, while the ones still listed get fresh connections below.
    	mqttClient.getGatewayManager().disconnectAll();
    	ArrayList<String> colGateways = new ArrayList<>();
    	for (int i = 0; i < gwList.length(); i++) {
    		JSONObject jGw = (JSONObject) gwList.get(i);
    		if (jGw == null) {
    			continue;
    		}
    		GatewayEntry gateway = new GatewayEntry();
    		gateway.sn = jGw.getString("sn");
    		gateway.online = jGw.getInt("onLine");    		
    		gateway.connectId = jGw.getInt("connectId");
    		DebugLog.logError("gateway:" + jGw);
    		DebugLog.logError("sn:" + gateway.sn + ", onLine:" + gateway.online + ", connectId:" + gateway.connectId);
    		colGateways.add(gateway.sn);
    		//注册网关
    		Gateway gw = new Gateway(gateway.sn, mqttClient);
    		gatewayRegistry.addGateway(gw);
    		gw.connect(0);
    		ContentValues values = new ContentValues();
    		values.put("sn", gateway.sn);
    		values.put("online", gateway.online);    		
    		values.put("connectId", gateway.connectId);
    		// Without a logged-in user, the row is written without a username.
    		if (user != null)
    		values.put("username", user.mEmail);
    		Cursor cursor = resolver.query(DatabaseContract.GatewayTable.contentUri, null, 
    				"sn =? ", new String[]{gateway.sn}, null);
    		if (cursor != null) {
    			// A count of zero means a new serial and an insert. Otherwise the gateway row is
    			// updated and every device row of that gateway copies its online flag.
    			if (cursor.getCount() == 0) {
    				resolver.insert(DatabaseContract.GatewayTable.contentUri, values);
    			} else {
    				resolver.update(DatabaseContract.GatewayTable.contentUri, values, 
    						"sn =? ", new String[]{gateway.sn});
    				/**
    				 * 设备在线状态与网关在线状态同步
    				 */
    				ContentValues contentValues = new ContentValues();
    				contentValues.put("online", gateway.online);
                    resolver.update(DatabaseContract.DeviceTable.contentUri, contentValues, 
                    		"gatewayid =? ", new String[]{gateway.sn});
                    contentValues.clear();
    			}
    			values.clear();
    			cursor.close();
    			// Observers of both tables are notified once per gateway, and again after the
    			// deletions below.
    			resolver.notifyChange(DatabaseContract.GatewayTable.contentUri, null, false);
                resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
    		}
    	}
    	/**
    	 * 比较数据库中的网关SN列表与网络返回的网关SN列表，
    	 * 删除网络返回列表中不存在的网关数据。
    	 */
    	ArrayList<String> delGateways = new ArrayList<>();
    	// Every stored gateway row is scanned, whatever its username. A stored serial with no
    	// match among this round's serials is queued for deletion.
    	Cursor cursor = resolver.query(DatabaseContract.GatewayTable.contentUri, null, null, null, null);
    	if (cursor != null) {
    		while (cursor.moveToNext()) {
                String sn = cursor.getString(cursor.getColumnIndex("sn"));
                boolean find = false;
                for (int i = 0; i < colGateways.size(); i++)
                {
                 	if (colGateways.get(i).trim().equals(sn))
                 	{
                 		find = true;
                 		break;
                 	}
                }
                if (!find)
                 	delGateways.add(sn);
			}
            cursor.close();
    	}
    	
        // Deletion happens after the cursor is closed. Each removed gateway also loses its scene
        // and device rows, matched by gatewayid.
        for (int i = 0; i < delGateways.size(); i++) {
            String aSn = delGateways.get(i);
            resolver.delete(DatabaseContract.GatewayTable.contentUri, "sn =?", new String[]{aSn});
            resolver.delete(DatabaseContract.SceneTable.contentUri, "gatewayid =? ", new String[]{aSn});
            resolver.delete(DatabaseContract.DeviceTable.contentUri, "gatewayid =? ", new String[]{aSn});
        }
        resolver.notifyChange(DatabaseContract.GatewayTable.contentUri, null, false);
		resolver.notifyChange(DatabaseContract.SceneTable.contentUri, null, false);
		resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);		
    }
	
    //解析json数据
    final void handleSceneJson(String sn, String jsonData) {
        // Parses a scene list reply for gateway sn. Any parse failure leaves jo null, which is
        // logged and ends the call. With result 0, each scene is saved through saveScene and its
        // id collected, then stored scenes of this gateway whose Sceneid is not in that list are
        // deleted. A non-zero result changes nothing. A JSONException from any scene stops the
        // loop and skips the deletion step, after earlier scenes were already saved.
        JSONObject jo = null;
        try {
            jo = new JSONObject(jsonData);
        } catch (Exception e) {
            // 什么都不做
        }
        if (jo == null) {
            DebugLog.logError("handleSceneJsonData error 1111111 = " + jsonData);
            return;
        }
        try {
            int result = jo.getInt("result");
            //SDK成功返回result为0.
            if(result == 0) {
                // An empty scenes array saves nothing, and then deletes every stored scene of this
                // gateway, because no id is collected.
                JSONArray jsonArray = jo.getJSONArray("scenes");	
                if(null != jsonArray) {
                	//删除数据库中服务器已不存在的场景
                    ArrayList<String> sceneids = new ArrayList<>();
                    ArrayList<String> delIds = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject scene = jsonArray.getJSONObject(j);

                        if (scene != null) {
                            saveScene(sn, scene);
                            sceneids.add(scene.getString("id"));                      
                        }
                    }
                   Cursor cursor = resolver.query(DatabaseContract.SceneTable.contentUri, null, 
                		   "gatewayid =? ", new String[]{sn}, null);
                   if (cursor != null) {
               		while (cursor.moveToNext()) {
               			  // Ids are compared as strings, matching the string form collected from
               			  // each scene's id field.
               			  String sceneId = cursor.getString(cursor.getColumnIndex("Sceneid"));
               			  if (!sceneids.contains(sceneId)) {
               				  delIds.add(sceneId);
               			  }
               		}
               		cursor.close();
                   }
                   for(int k = 0; k < delIds.size(); k++) {
                	   String sceneId = delIds.get(k);
                	   resolver.delete(DatabaseContract.SceneTable.contentUri, "Sceneid =? ", new String[]{sceneId});
                   }
                   resolver.notifyChange(DatabaseContract.SceneTable.contentUri, null, false);
                }
            }
        } catch (JSONException e) {
        	DebugLog.logError("readScene 22222222 = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks each gateway marked online in the table for its scene list; GetSceneListCallback
     * receives the reply together with sn and the gateway. Gateways absent from the registry are
     * logged and skipped. Reached through MSG_LOAD_SCENE, which loadDevicesFromDb schedules 2000
     * ms after it sends its device reads.
     */
    private void loadScenes() {
    	Cursor cursor = resolver.query(DatabaseContract.GatewayTable.contentUri, null, 
    			"online =?", 
    			new String[]{"1"}, null);
    	if (cursor != null) {
    		while (cursor.moveToNext()) {
    			final String sn = cursor.getString(cursor.getColumnIndex("sn"));
    			final Gateway gw = gatewayRegistry.findGateway(sn);
    			if (gw != null) {
    				//获取场景列表
    				SceneCommands.listScenes(gw, new GetSceneListCallback(this, sn, gw));
    			} else {
    				DebugLog.logError("getSceneList sn = " + sn + " is null");
    			}
    		}
    		cursor.close();
    	}
    }
    
    /**
     * 保存场景值
     */
    void saveScene(String sn, JSONObject scene) throws JSONException {
    	// Upserts one scene keyed by Sceneid and gatewayid. Events and actions are stored as JSON
    	// text and the whole scene goes into rawdata. The description column is read from the key
    	// descripition, spelled that way. Every value is read before the table is touched, so a
    	// missing required key throws JSONException and writes nothing.
    	JSONArray eventArr = scene.getJSONArray("events");
        JSONArray actionArr = scene.getJSONArray("actions");
        String sceneId = scene.getString("id");
        ContentValues values = new ContentValues();
        values.put("Sceneid", sceneId);
        values.put("name", scene.getString("name"));
        values.put("gatewayid", sn);
        values.put("Type", scene.getInt("type"));
        values.put("enable", scene.getInt("enable"));
        values.put("delay", scene.getInt("delay"));
        values.put("event", eventArr == null ? "" : eventArr.toString());
        values.put("action", actionArr == null ? "" : actionArr.toString());
        values.put("lasttime", scene.getString("lasttime"));
        values.put("createtime", scene.getString("createtime"));
        values.put("description", scene.getString("descripition"));
        values.put("rawdata", scene.toString());

        Cursor cursor = resolver.query(DatabaseContract.SceneTable.contentUri, null, 
        		"Sceneid =? AND gatewayid =?", 
        		new String[]{""+sceneId, sn}, null);
        if (cursor != null) {
        	if (cursor.getCount() == 0) {
        		resolver.insert(DatabaseContract.SceneTable.contentUri, values);
        	} else {
        		resolver.update(DatabaseContract.SceneTable.contentUri, values, 
        				"Sceneid =? AND gatewayid =?", 
        				new String[]{""+sceneId, sn});
        	}
        	cursor.close();
        }
        resolver.notifyChange(DatabaseContract.SceneTable.contentUri, null, false);
    }

    //解析json数据
    void handleDeviceJsonData(String sn, String jsonData, ArrayList<DeviceRecord> cols) {
        // Parses a device list reply for gateway sn. With result 0, it records each device's id
        // and sn in cols before saving the device through saveDevice. cols belongs to the caller
        // and is shared across gateways; loadDevicesFromDb compares table rows against it.
        // Unparsable input is logged and ignored. A JSONException stops at the failing device, and
        // the devices before it stay saved.
        JSONObject jo = null;
        try {
            jo = new JSONObject(jsonData);
        } catch (Exception e) {
            // 什么都不做
        }
        if (jo == null) {
            DebugLog.logError("handleDeviceJsonData error 1111111 = " + jsonData);
            return;
        }
        try {
            int result = jo.getInt("result");
            if(result == 0) {
                // An empty array leaves cols unchanged and saves nothing.
                JSONArray jsonArray = jo.getJSONArray("devices");	
                if (null == jsonArray) {
                	 DebugLog.logError("handleDeviceJsonData devices is null");
                	return;
                }
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject device = jsonArray.getJSONObject(j);

                    if (device != null) {
                    	int devid = device.getInt("id");
                    	//保存设备
                    	DeviceRecord d = new DeviceRecord();
                    	d.devId = devid;
                    	d.gatewayId = sn;
                        cols.add(d);
                        saveDevice(sn, device);
                    }
                }
            }
        } catch (JSONException e) {
        	DebugLog.logError("readDevice 22222222 = " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    //更新数据库中对应的值
    private void updateServiceValue(String sn, String message, int key) {
    	// Used for power meter and temperature updates; the value is read as a double and stored
    	// as a float. For each matching device row, the service array is searched for the first
    	// entry whose servicekey equals key. That entry's param.value and serviceid are
    	// overwritten and the whole array is written back. Example: key 49 with services
    	// [{servicekey 37}, {servicekey 49}] changes only the second entry. Any exception,
    	// including a missing field, is logged and the update is dropped. The cursor is closed in
    	// finally.
    	try {
    		JSONObject jsonObject = new JSONObject(message);    
    		int deviceId = jsonObject.getInt("deviceid");
    		int serviceid = jsonObject.getInt("serviceid");
    		float value = (float) jsonObject.getDouble("value");    		
            Cursor cursor = resolver.query(DatabaseContract.DeviceTable.contentUri, null, 
            		"gatewayid =? AND devid =?", 
            		new String[]{sn, ""+deviceId}, null);
            boolean isfind = false;
            if (cursor != null) {  
            	try {
    			while (cursor.moveToNext()) {  
    				// The service column holds the JSON array text written by saveDevice.
    				String serviceArray = cursor.getString(cursor.getColumnIndex("service"));
    				JSONArray jsonParserService = new JSONArray(serviceArray);
    				for (int i = 0; i < jsonParserService.length(); i++) {
    					JSONObject service = jsonParserService.getJSONObject(i);
    					int serviceKey = service.getInt("servicekey");
    					if(serviceKey == key) {
    						service.getJSONObject("param").put("value", value);
    						service.put("serviceid", serviceid);
    						isfind = true;
    						break;
    					}
    				}    	
    				if (isfind) {
    					ContentValues values = new ContentValues();
    					values.put("service", jsonParserService.toString());    					
    					resolver.update(DatabaseContract.DeviceTable.contentUri, values, 
    							"gatewayid =? AND devid =?",
    			            		new String[]{sn, ""+deviceId});
    					resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
    				}
    			}
    			} finally {
    				cursor.close();
    			}
    		}    		
    	} catch (Exception e) {    		
    		DebugLog.logError("updateServiceValue Error = " + e.getMessage());
    	}
    }
    /**
     * 更新设备服务的值。
     */
    private void handleServiceUpdate(String sn, String message, int key) {
    	// Same search and write-back as updateServiceValue, but the value is read with getInt, so
    	// a message value of 12.7 is stored as 12. Used for the switch and dimmer classes and the
    	// sensor classes.
    	try {
    		JSONObject jsonObject = new JSONObject(message);
    		int deviceId = jsonObject.getInt("deviceid");
    		int serviceid = jsonObject.getInt("serviceid");
    		int value = jsonObject.getInt("value");
            Cursor cursor = resolver.query(DatabaseContract.DeviceTable.contentUri, null, "gatewayid =? AND devid =?", new String[]{sn, ""+deviceId}, null);
            boolean isfind = false;
            if (cursor != null) {  
    			while (cursor.moveToNext()) {  
    				String serviceArray = cursor.getString(cursor.getColumnIndex("service"));
    				JSONArray jsonParserService = new JSONArray(serviceArray);
    				for (int i = 0; i < jsonParserService.length(); i++) {
    					JSONObject service = jsonParserService.getJSONObject(i);
    					int serviceKey = service.getInt("servicekey");
    					if (serviceKey == key) {
    						service.getJSONObject("param").put("value", value);
    						service.put("serviceid", serviceid);
    						isfind = true;
    						break;
    					}
    				}    	
    				if (isfind) {
    					ContentValues values = new ContentValues();
    					values.put("service", jsonParserService.toString());    					
    					resolver.update(DatabaseContract.DeviceTable.contentUri, values, 
    							"gatewayid =? AND devid =?",
    			            		new String[]{sn, ""+deviceId});
    					resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
    				}
    			}
    			cursor.close();
    		}     	
    	} catch (Exception e) {
    		DebugLog.logError("handleServiceUpdate Error = " + e.getMessage());
    	}
    }
    
    /**
     * 设备更新
     */
    private void handleDeviceUpdate(String gatewayId, String message) {
    	// Saves the nested device object of a device update push; a malformed message is logged
    	// and ignored.
    	DebugLog.logError("handleDeviceUpdate = " + gatewayId);
    	try {
    		JSONObject jsonObject = new JSONObject(message);    
    		saveDevice(gatewayId, jsonObject.getJSONObject("device"));	         	
    	} catch (Exception e) {
    		DebugLog.logError("handleDeviceUpdate e = " + e.getMessage());
    		e.printStackTrace();
    	}
    }
    /**
     * 保存设备
     */
    void saveDevice(String sn, JSONObject device) throws JSONException {
        // Upserts one device keyed by devid and gatewayid. productid joins mid and pid with an
        // underscore, so mid 12 and pid 3 give 12_3. services is stored as JSON text and the full
        // object as rawdata. All keys are read first, so a missing required key throws before the
        // table is touched.
        JSONArray serviceArray = device.getJSONArray("services");
        int devid = device.getInt("id");
        int pid = device.getInt("pid");
        int mid = device.getInt("mid");
        String productId = mid + "_" + pid;
        ContentValues values = new ContentValues();

        values.put("devid", devid);
        
        values.put("name", device.getString("name"));
        values.put("visible", device.getInt("visible"));
        values.put("online", device.getInt("online"));
        values.put("listening", device.getInt("listening"));
        values.put("gatewayid", sn);
        values.put("productid", productId);
        values.put("service", serviceArray == null ? "" : serviceArray.toString());
        values.put("rawdata", device.toString());
        Cursor cursor = resolver.query(DatabaseContract.DeviceTable.contentUri, null, 
        		"devid =? AND gatewayid =?", 
        		new String[]{""+devid, sn}, null);
        if (cursor != null) {  
        	if (cursor.getCount() == 0) {
        		resolver.insert(DatabaseContract.DeviceTable.contentUri, values);
        	} else {
        		resolver.update(DatabaseContract.DeviceTable.contentUri, values, 
        				"devid =? AND gatewayid =?", 
        				new String[]{""+devid, sn});
        	}
        	cursor.close();
        }
        resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
    }
	/**
	 * 插入数据到LogTable表中
	 */
	private void insertDeviceLog(BroadcastPayload payload, int cmd) {
		// Adds an unread entry (readed 0) to the device log with the current time in milliseconds
		// and the content {serviceid: cmd, value}; here cmd is the command class passed in by the
		// caller. Only the water sensor branch calls it. Parse failures are logged and no row is
		// written.
		final int deviceid;
		final int value;
		try{
			JSONObject itemObj = new JSONObject(payload.jsonData);
			deviceid = itemObj.getInt("deviceid");
			value = itemObj.getInt("value");
			JSONObject jData = new JSONObject();
			jData.put("serviceid", cmd);
			jData.put("value", value);
			ContentValues values = new ContentValues();
			values.put("devid", deviceid);
			values.put("gatewayid", payload.sn);
			values.put("readed", 0);
			values.put("datetime", System.currentTimeMillis());
			values.put("content", jData.toString());
			resolver.insert(DatabaseContract.DeviceLogTable.contentUri, values);
		}catch (Exception e)
		{
			DebugLog.logError("insertDeviceLog Error = " + e.getMessage());
		}
	}
    /**
     * Created in onCreate without a Looper argument, so it runs on the main thread and runs the
     * table updates it drives one at a time. It holds a strong reference to the service and reads
     * the running flag through it.
     */
    class ServiceHandler extends Handler {

        private final SmartHomeService service;

        public ServiceHandler(SmartHomeService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_CONNECT_RETRY:
                    DebugLog.logError("MQTT Reconnect...");
                    // Skips the reconnect once onDestroy has cleared running.
                    if (service.running)
                    mqttClient.connect(service.mqttListener, reconnectInterval);
                    break;
                case MSG_LOAD_DEVICE:
                    loadDevicesFromDb();
                    break;
                case MSG_COMMAND_RECEIVED:
                    // 网关主动下发通知
                    BroadcastPayload payload = (BroadcastPayload)msg.obj;
                    if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                    	//开关
                    	handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_SWITCH.getValue());
                    } else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
                    	//亮度改变
                    	handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_DIMMER.getValue());
                    } else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue()) {
                    	//电量改变
                    	updateServiceValue(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue());
                    } else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()) {
                    	//温度改变
                    	updateServiceValue(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue());
                    }
                    
                    if (payload.cmdClass == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()) {
                    	//人体传感器
                    	handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue());
					} else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()) {
						//湿度传感器
						handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue());
	                } else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {
	                	//亮度传感器
	                	handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue());
	                } else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) {
	                	//门磁传感器
	                	handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue());
					} else if (payload.cmdClass == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
						//电池电量
						handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_BATTERY.getValue());					
					} else if (payload.cmdClass == EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()) {
						//水浸传感器
						handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue());	
						insertDeviceLog(payload, EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue());
					} else if (payload.cmdClass == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {
						//防拆传感器
						handleServiceUpdate(payload.sn,payload.jsonData, EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue());					
					} else if(payload.cmdClass == EnumCommandClass.COMMAND_CLASS_DEVICE.getValue()) {
	                	// Within the device command class only DEVICE_UPDATE is acted on; other
	                	// commands fall through.
	                	if (payload.cmd == EnumCommandClass.GatewayDeviceCommandClass.DEVICE_UPDATE.getValue()) {
	                		//设备改变
	                		handleDeviceUpdate(payload.sn, payload.jsonData);
	                	}
	                }
                    /**
                     * 网关上线了，就请求整个项目的网关和房间
                     */
                    if (payload.cmdClass == EnumCommandClass.COMMAND_CLASS_SYSTEM_MANAGEMENT.getValue()
                        && payload.cmd == EnumCommandClass.SystemManagementCommandClass.SYSTEM_PING.getValue()) {
                        // A ping marks the gateway online, tells clients with (1029, 103) and
                        // queues MSG_SYNC_DATA to reload the gateway and room lists. Queuing
                        // instead of calling directly lets this message finish first.
                        DebugLog.logError("网关上线了");
                        showToast(payload.sn + getString(R.string.online));
                        broadcastToClients(1029, 103, null);
                        ContentValues values = new ContentValues();
                        values.put("online", 1);
                        resolver.update(DatabaseContract.GatewayTable.contentUri, values,
                        		"sn =? ", new String[]{payload.sn});
                        resolver.notifyChange(DatabaseContract.GatewayTable.contentUri, null,false);
                        handler.sendEmptyMessage(MSG_SYNC_DATA);
                    }
                    break;
                case MSG_SYNC_DATA:
                	// syncGatewayList only sends while connected, whereas loadRoomList sends
                	// regardless.
                	DebugLog.logError("同步网关列表、房间数据");
                	syncGatewayList();
                	loadRoomList();
                	break;
                case MSG_GATEWAY_OFFLINE:
                    String offlineJson = (String)msg.obj;
                    if (offlineJson != null) {
                    	// Gson maps the offline JSON to OfflineMsg. The toast and the (1029, 104)
                    	// broadcast happen for every offline notice, whether or not the row
                    	// changes below.
                    	OfflineMsg offlineMsg = new Gson().fromJson(offlineJson, OfflineMsg.class);                    	 
                    	showToast(offlineMsg.getSn() + getString(R.string.offline));
                    	DebugLog.logError("网关离线了，offlineJson:" + offlineJson);
                    	broadcastToClients(1029, 104, null);
                    	//从数据库中取出对应的网关
                    	GatewayEntry	gateway = DeviceDao.queryGateway(SmartHomeService.this, offlineMsg.getSn());
                    	DebugLog.logError("gateway.connectId:" + gateway.connectId);
                    	// The rows are only marked offline when the stored connectId equals the
                    	// notice's time, so a notice carrying a different value leaves them alone.
                    	// Stored 7 with notice 7 clears online for the gateway and all its
                    	// devices; stored 8 with notice 7 changes neither.
                    	if(gateway.connectId == offlineMsg.getTime()) {
                    		DebugLog.logError("通知界面,网关离线");                    		
                    		ContentValues values = new ContentValues();
                            values.put("online", 0);
                            resolver.update(DatabaseContract.GatewayTable.contentUri, values,
                            		"sn =? ", new String[]{offlineMsg.getSn()});
                            resolver.notifyChange(DatabaseContract.GatewayTable.contentUri, null, false);
                            values.clear();
                            
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("online", 0);
                            resolver.update(DatabaseContract.DeviceTable.contentUri, contentValues, 
                            		"gatewayid =? ", new String[]{offlineMsg.getSn()});
                            resolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
                            contentValues.clear();
                    	}                    	
                    }
                    break;
                case MSG_SHOW_TOAST:
                    String string = (String)msg.obj;
                    // Runs on the handler's thread, so toasts requested from SDK callback threads
                    // still show on the main thread.
                    Toast.makeText(service, string, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_LOAD_SCENE:
                	loadScenes();
                	break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the text as MSG_SHOW_TOAST instead of showing it directly, which lets callers on any
     * thread use it.
     */
    final void showToast(String message) {
        Message msg = handler.obtainMessage();
        msg.what = SmartHomeService.MSG_SHOW_TOAST;
        msg.obj = message;
        handler.sendMessage(msg);
    }
    
    /**
     * Sends a device read to each online gateway found in the registry and passes cols to each
     * ReadDeviceCallback. It then walks every device row and collects into delCols each devid and
     * gatewayid pair not present in cols at that moment, trimming serials on both sides before
     * comparing. Finally it schedules MSG_LOAD_SCENE 2000 ms later, so the scene reads follow the
     * device reads.
     */
    private void loadDevicesFromDb() {
    	ArrayList<DeviceRecord> cols = new ArrayList<>(); 
    	Cursor cursor = resolver.query(DatabaseContract.GatewayTable.contentUri, null, 
    			"online =?", 
    			new String[]{"1"}, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				final String sn = cursor.getString(cursor.getColumnIndex("sn"));
				final Gateway gw = gatewayRegistry.findGateway(sn);
    			if (gw != null) {
    				DeviceCommands.readDevice(gw, new ReadDeviceCallback(this, sn, cols));
    			} else {
    				DebugLog.logError("readZwaveDevice sn = " + sn + " is null");
    			}
	    	}
		cursor.close();
		}
		ArrayList<DeviceRecord> delCols = new ArrayList<>();
		Cursor dbCursor = resolver.query(DatabaseContract.DeviceTable.contentUri, null, null, null, null);
		if (dbCursor != null) {
			while (dbCursor.moveToNext()) {
				boolean isFind = false;
				final int deviceId = dbCursor.getInt(dbCursor.getColumnIndex("devid"));
				final String aSn = dbCursor.getString(dbCursor.getColumnIndex("gatewayid"));
				for(int j = 0; j < cols.size(); j++) {
					DeviceRecord device = cols.get(j);
					if (device.devId == deviceId && device.gatewayId.trim().equals(aSn.trim())) {
						isFind = true;
						break;
					}
				}
				if (!isFind) {
					DeviceRecord d = new DeviceRecord();
					d.devId = deviceId;
					d.gatewayId = aSn;
					delCols.add(d);
				}
			}
			dbCursor.close();
		}
		handler.sendEmptyMessageDelayed(MSG_LOAD_SCENE, 2000);
    }
	/**
	 * The request methods below share one shape. Nothing is sent and 100 is returned unless state
	 * is 102. 20 is returned when the serial has no Gateway in the registry, which is the case
	 * until saveGatewayList registers it. Otherwise the request goes to the SDK and 18 is returned
	 * at once, and the outcome arrives later in the named callback.
	 */
	private int updateGatewayApp(String sn, int zCmd, int serviceId, String label, String shortcut) {
		int retval = 100;
        if (state == 102) {
        	//获取sn对应网关
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                UserGatewayApi.configureGateway(gw, zCmd, serviceId, label, shortcut, new GatewayUpdateCallback(this));
                retval = 18;
            }
        }
        return retval;
		
	}
	
	/**
	 * Binding needs only the server connection, not a registered Gateway; BindGatewayCallback
	 * handles the reply.
	 */
	private int bindGateway(String sn, String nickName) {
		int retval = 100;
        if (state == 102) {
        	//绑定网关
        	UserGatewayApi.bindGateway(sn, nickName, new BindGatewayCallback(this));
            retval = 18;
        }
        return retval;
	}

	/**
	 * The serial is also given to UnbindGatewayCallback, so the reply handler knows which gateway
	 * was unbound.
	 */
	private int unbindGateway(String sn) {
		int retval = 100;
		if (state == 102) {
			UserGatewayApi.unbindGateway(sn, new UnbindGatewayCallback(this, sn));
			retval = 18;
		}
		return retval;
	}
	/**
     * 注销账号
     */
    private int logOut() {
        // Logs out on the server while connected; no local table is touched here.
        int retval = 100;
        if (state == 102) {
        	UserApi.logout(new LogOutCallback(this));
            retval = 18;
        }
        return retval;
    }
	
	/**
     * 注册邮箱
     */
    private int register(String email, String password, String nickName) {
        // Sends password, nickname and email with an empty fourth argument; the callback gets the
        // same three values for use when the reply arrives.
        int retval = 100;
        if (state == 102) {        	 
        	UserApi.registerDetailed(password, nickName, email, "", new RegistCallback(this, password, email, nickName));
            retval = 18;
        }
        return retval;
    }

    /**
     * Returns the raw state field, which is 100, 101 or 102 as set by onCreate and the listener.
     */
    private int getState() {
        return state;
    }
    

    
    /**
     * mode is passed straight to ZwaveNetworkTasks.isFailedNode; removeFailedNode below does the
     * same with its own task.
     */
    private int isFailedNode(String sn, int mode) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ZwaveNetworkTasks.isFailedNode(gw, mode, new IsFailedNodeCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    
    private int removeFailedNode(String sn, int mode) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ZwaveNetworkTasks.removeFailedNode(gw, mode, new RemoveFailedNodeCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    
    /**
     * The callback receives sn, nodeid and cmdClass, which identify the device the reply belongs
     * to.
     */
    private int setDimmerService(String sn, int nodeid, int cmdClass, int cmd, int value) {
        int retval = 100;
        if (state == 102) {
            Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ControlCommands.setDimmerLevel(gw, nodeid, cmdClass, cmd, value, 
                		new SetDimmerServiceCallback(this, sn, nodeid, cmdClass));
                retval = 18;
            }
        }
        return retval;
    }
    
    /**
     * serviceId is not sent to the gateway; only DownloadIrCodeCallback receives it.
     */
    private int downloadIrCode(String sn, int nodeid, int cmdClass, String message, int serviceId) {
        int retval = 100;
        if (state == 102) {
            Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ControlCommands.downloadIrCode(gw, nodeid, cmdClass, message, 
                		new DownloadIrCodeCallback(this, serviceId));
                retval = 18;
            }
        }
        return retval;
    }
    
    private int setIrControl(String sn, int nodeid, int cmdClass, int cmd, int value, int rate) {
        int retval = 100;
        if (state == 102) {
            Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ControlCommands.setIrLibraryItem(gw, nodeid, cmdClass, cmd, value,rate, new SetIrControlCallback(this));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * The state parameter shadows the field, so the connection check reads this.state. The
     * parameter itself is forwarded to the SDK and the callback.
     */
    private int setSwitchColor(String sn, int nodeid, int cmdClass, int cmd, int state,
            int red, int color) {
        int retval = 100;
        if (this.state == 102) {
            Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ControlCommands.setSwitchColor(gw, nodeid, cmdClass, cmd, state, red, color,
                        new SetColorServiceCallback(SmartHomeService.this, sn, nodeid, color, cmd, red, state,
                                cmdClass));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * result is sent as the boolean switch value; the callback gets sn, nodeid and cmdClass.
     */
    private int setSwitchService(String sn, int nodeid, int cmdClass, boolean result) {
        int retval = 100;
        if (state == 102) {
            Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                ControlCommands.setSwitch(gw, nodeid, cmdClass, result, 
                		new SetSwitchServiceCallback(this, sn, nodeid, cmdClass));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * Add and edit callbacks receive sn, while the run and delete callbacks do not.
     */
    private int addScene(String sn, String sceneid) {
		int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                SceneCommands.addScene(gw, sceneid, new SceneAddCallback(this, sn));
                retval = 18;
            }
        }
        return retval;
	}

    private int updateScene(String sn, String sceneid) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                SceneCommands.editScene(gw, sceneid, new SceneUpdateCallback(this, sn));
                retval = 18;
            }
        }
        return retval;
    }
	
    private int runScene(String sn, String sceneid) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                SceneCommands.executeScene(gw, sceneid, new SceneRunCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    
    private int deleteScene(String sn, String sceneid) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                SceneCommands.removeScene(gw, sceneid, new SceneDeleteCallback(this));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * Exposed to clients as getGatewayDetails; it sends syncGateway for the registered gateway.
     */
    private int syncGatewayInfo(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                UserGatewayApi.syncGateway(gw, new GetGatewayDetailsCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    /**
     * Starts inclusion through addNode with a mode of 1; IncludeNetworkCallback receives sn.
     */
    private int includeNode(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);
            if (gw == null) {
                DebugLog.logError("includeNode gateway is null ");
                retval = 20;
            } else {
            	ZwaveNetworkTasks.addNode(gw, 1, new IncludeNetworkCallback(this, sn));
                retval = 18;
            }
        }
        return retval;
    }
    /**
     * Stops inclusion through the addNode overload that takes no mode argument.
     */
    private int stopIncludeNode(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("includeNodeStop gateway is null ");
                retval = 20;
            } else {
            	ZwaveNetworkTasks.addNode(gw, new StopIncludeNetworkCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    /**
     * Reads gateway parameters through UserGatewayApi.queryGateway.
     */
    private int getZwaveNetworkParameter(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
                UserGatewayApi.queryGateway(gw, new GetZwaveNetworkParameterCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
    
    private int stopExcludeNode(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("excludeNodeStop gateway is null ");
                retval = 20;
            } else {
                ZwaveNetworkTasks.stopExcludeNode(gw, new ExcludeNodeStopCallback(this));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * Exclusion and its stop request follow the same shape, each with its own ZwaveNetworkTasks
     * method and callback.
     */
    private int excludeNode(String sn) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("excludeNode gateway is null ");
                retval = 20;
            } else {
                ZwaveNetworkTasks.excludeNode(gw, new ExcludeNodeCallback(this));
                retval = 18;
            }
        }
        return retval;
    }
 
    /**
     * 删除房间
     */
    private int deleteRoom(String roomId) {
        // Room requests need only the server connection, not a gateway; roomId is also given to
        // the callback.
        int retval = 100;
        if (state == 102) {      
            RoomApi.deleteRoom(roomId, new DeleteRoomCallback(this, roomId));
            retval = 18;
        }
        return retval;
    }
    /**
     * 添加房间
     */
    private int addNewRoom(String roomName, String roomType) {
        int retval = 100;
        if (state == 102) {      
            // roomType is not sent to the server; only AddRoomCallback receives it, along with the
            // name.
            RoomApi.addRoom(roomName, new AddRoomCallback(this, roomName, roomType));
            retval = 18;
        }
        return retval;
    }
    /**
     * 修改房间
     */
    private int modifyRoom(String room_id, String roomName, String roomType) {
        int retval = 100;
        if (state == 102) {        	
            // As with adding, roomType reaches only ModifyRoomCallback, which also gets the id and
            // name.
            RoomApi.updateRoom(room_id, roomName, new ModifyRoomCallback(this, roomName, roomType, room_id));
            retval = 18;
        }
        return retval;
    }
    /**
     * 发送数据到网关
     */
    private int sendZwaveRawData(String sn, int nodeid, byte[] data, boolean fastMode) {
        // Sends the byte array to node nodeid of the gateway with fastMode unchanged; clients
        // reach it as transferData.
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("optionZwaveSendData gateway is null ");
                retval = 20;
            } else {
            	//发送数据到指定网关
                DeviceCommands.sendZwaveData(gw, nodeid, data, fastMode, new OptionZwaveSendDataCallback(this));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * 登录
     */
    private int loginUser(String email, String pwd) {
        // Called by clients and by onConnected with the stored user; LoginCallback also receives
        // the email and password.
        int retval = 100;
        if (state == 102) {
            
            UserApi.login(email, pwd, new LoginCallback(this, email, pwd));
            retval = 18;
        }
        return retval;
    }
    /**
     * Sends UserApi.register with only the email, and the reply goes to ForgotPasswordCallback.
     */
    private int forgotPassword(String email) {
        int retval = 100;
        if (state == 102) {
            UserApi.register(email, new ForgotPasswordCallback(this));
            retval = 18;
        }
        return retval;
    }

    /**
     * message is sent through DeviceCommands.updateDevice with 0L and true as fixed extra
     * arguments.
     */
    private int updateDevice(String sn, int nodeid, String message) {
        int retval = 100;
        if (state == 102) {
        	//根据网关sn查询网关信息
        	Gateway gw = mqttClient.getGatewayManager().findGateway(sn);        	
            if (gw == null) {
                DebugLog.logError("gateway is null ");
                retval = 20;
            } else {
            	//修改设备名称
                DeviceCommands.updateDevice(gw, nodeid, message, 0L, true, new UpdateDeviceCallback(this));
                retval = 18;
            }
        }
        return retval;
    }

    /**
     * 修改用户信息
     */
    private int modifyUserInfo(String email, String nickName, String password, String newPass, String createType, int key) {
        // Sends nickname, new password and current password in that order; email, createType and
        // key go only to the callback.
        int retval = 100;
        if (state == 102) {        	
        	 UserApi.updateUserInfo(nickName, newPass, password, 
        			 new ModifyUserInfoCallback(this, key, nickName, password, createType, email));
            retval = 18;
        }
        return retval;
    }
    
    /**
     * 发送回调给app调用。
     */
    void broadcastToClients(int module, int msgId, String data) {
        // beginBroadcast returns the count and must be paired with finishBroadcast. An exception
        // from one client, such as a dead binder, is logged and the loop moves to the next, so the
        // other clients still get the event. finishBroadcast sits outside the try and runs after
        // the loop.
        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                IServiceCallBack callback = callbacks.getBroadcastItem(i);
                callback.handlerServiceEvent(module, msgId, data);
            } catch (Exception e) {
            	DebugLog.logError("broadcastToClient error = " + e.getMessage());
                e.printStackTrace();
                continue;
            }
        }
        callbacks.finishBroadcast();
    }

    /**
     * Each method forwards its arguments by position to a service method and returns that method's
     * code, dereferencing serviceRef.get() directly. Callback registration uses the enclosing
     * instance's list.
     */
    private final class ServiceBinder extends ISmartHomeService.Stub {

        private final WeakReference<SmartHomeService> serviceRef;

        private ServiceBinder(SmartHomeService service) {
            serviceRef = new WeakReference<>(service);
        }

    	@Override
    	public int forgotPassword(String email) throws RemoteException {
    		return serviceRef.get().forgotPassword(email);
    	}

    	/**
    	 * name and gatType arrive as sn and mode.
    	 */
    	@Override
    	public int isFailedNode(String name, int  gatType) throws RemoteException {
    		return serviceRef.get().isFailedNode(name, gatType);
    	}

    	@Override
    	public int setDimmerService(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int value)
    			throws RemoteException {
    		return serviceRef.get().setDimmerService(sn, nodeid, zwaveCmdclass, zwaveCmd, value);
    	}

    	/**
    	 * The last two arguments reach setIrControl as value and rate.
    	 */
    	@Override
    	public int setIrControl(String sn, int nodeid, int zwaveCmdclass, int zwaveCmd, int red, int cmd)
    			throws RemoteException {
    		return serviceRef.get().setIrControl(sn, nodeid, zwaveCmdclass, zwaveCmd, red, cmd);
    	}

    	/**
    	 * red and cmd reach setSwitchColor as red and color.
    	 */
    	@Override
    	public int setSwitchColor(String sn, int nodeid, int zwaveCmdclass,
    			int zwaveCmd, int state, int red, int cmd) throws RemoteException {
    		return serviceRef.get().setSwitchColor(sn, nodeid, zwaveCmdclass, zwaveCmd, state, red, cmd);
    	}

    	@Override
    	public int downloadIrCode(String sn, int nodeid, int zwaveCmdclass, String message, int serviceId) throws RemoteException 
    	{		
    		return serviceRef.get().downloadIrCode(sn, nodeid, zwaveCmdclass, message, serviceId);
    	}

    	/**
    	 * nodeid and notice are forwarded as zCmd and serviceId.
    	 */
    	@Override
    	public int updateGatewayApp(String sn, int nodeid, int notice, String label, String shortcut) throws RemoteException 
    	{		
    		return serviceRef.get().updateGatewayApp(sn, nodeid, notice, label, shortcut);
    	}
    	/**
    	 * 设置开关
    	 */
    	@Override
    	public int setSwitchService(String sn, int nodeid, int zwaveCmdclass,
    			boolean result) throws RemoteException {
    		return serviceRef.get().setSwitchService(sn, nodeid, zwaveCmdclass, result);
    	}
    	/**
    	 * 设置设备名称
    	 */
    	@Override
    	public int updateDevice(String sn, int nodeid, String name) throws RemoteException {
    		return serviceRef.get().updateDevice(sn, nodeid, name);
    	}

    	/**
    	 * Arguments map by position, so room_id becomes the email and roomName becomes the
    	 * nickname.
    	 */
    	@Override
    	public int modifyUserInfo(String room_id, String roomName, String password, String newPass, String createType, int key) throws RemoteException {
    		return serviceRef.get().modifyUserInfo(room_id, roomName, password, newPass, createType, key);
    	} 
    	/**
    	 * 传输数据
    	 */
    	@Override
    	public int transferData(String sn, int nodeid, byte[] data, boolean fastMode)
    			throws RemoteException {
    		return serviceRef.get().sendZwaveRawData(sn, nodeid, data, fastMode);
    	}

    	@Override
    	public int login(String name, String password) throws RemoteException {
    		return serviceRef.get().loginUser(name, password);
    	}

    	/**
    	 * Positional mapping: name becomes the email, email becomes the password, and pwd becomes
    	 * the nickname.
    	 */
    	@Override
    	public int register(String name, String email, String pwd) throws RemoteException {
    		return serviceRef.get().register(name, email, pwd);
    	} 
        @Override
        public void registerCallback(IServiceCallBack callBack) {
            // Null callbacks are ignored.
            if(callBack != null) {
                SmartHomeService.this.callbacks.register(callBack);
            }
        }

        @Override
        public boolean isReady() throws RemoteException {
            // Reports the running flag, which is true between onCreate and onDestroy.
            return serviceRef.get().running;
        }

        @Override
        public int getMqttConnectStatus() throws RemoteException {
            return serviceRef.get().getState();
        }
        /**
         * 删除房间
         */
    	@Override
    	public int deleteRoom(String roomName) throws RemoteException {
    		// The value named roomName is passed on as the room id.
    		return serviceRef.get().deleteRoom(roomName);
    	}

    	@Override
    	public int removeFailedNode(String sn, int mode) throws RemoteException {
    		return serviceRef.get().removeFailedNode(sn, mode);
    	}

    	/**
    	 * room_id becomes the room name and roomName becomes the room type.
    	 */
    	@Override
    	public int addNewRoom(String room_id, String roomName)
    			throws RemoteException {
    		return serviceRef.get().addNewRoom(room_id, roomName);
    	}

    	@Override
    	public int modifyRoom(String room_id, String roomName, String type)
    			throws RemoteException {
    		return serviceRef.get().modifyRoom(room_id, roomName, type);
    	}

        @Override
        public void unregisterCallback(IServiceCallBack callBack) {
            if(callBack != null) {
                SmartHomeService.this.callbacks.unregister(callBack);
            }
        }
        /**
         * 注销
         */
        @Override
        public int logOut() throws RemoteException {
            return serviceRef.get().logOut();
        }
        /**
         * 解绑网关
         */
		@Override
		public int unbindGateway(String sn) throws RemoteException {
			return serviceRef.get().unbindGateway(sn);
		}

		@Override
		public int bindGateway(String sn, String nickName) throws RemoteException {

			return serviceRef.get().bindGateway(sn, nickName);
		}
		/**
		 * 同步指定网关
		 */
		@Override
		public int getGatewayDetails(String sn) throws RemoteException {
			// Maps to syncGatewayInfo.
			return serviceRef.get().syncGatewayInfo(sn);
		}

		@Override
		public int addScene(String sn, String sceneid) throws RemoteException {
			return serviceRef.get().addScene(sn, sceneid);
		}

		@Override
		public int getZwaveNetworkParameter(String sn) throws RemoteException {
			return serviceRef.get().getZwaveNetworkParameter(sn);
		}

		@Override
		public int updateScene(String sn, String senceid) throws RemoteException {
			return serviceRef.get().updateScene(sn, senceid);
		}

		@Override
		public int includeNode(String sn) throws RemoteException {
			return serviceRef.get().includeNode(sn);
		}

		@Override
		public int deleteScene(String sn, String senceid) throws RemoteException {
			return serviceRef.get().deleteScene(sn, senceid);
		}

		@Override
		public int includeNodeStop(String sn) throws RemoteException {
			// Maps to stopIncludeNode.
			return serviceRef.get().stopIncludeNode(sn);
		}

		@Override
		public int runScene(String sn, String senceid) throws RemoteException {
			return serviceRef.get().runScene(sn, senceid);
		}

		@Override
		public int excludeNode(String sn) throws RemoteException {
			return serviceRef.get().excludeNode(sn);
		}

		@Override
		public int excludeNodeStop(String sn) throws RemoteException {
			// Maps to stopExcludeNode.
			return serviceRef.get().stopExcludeNode(sn);
		}
    }

}
