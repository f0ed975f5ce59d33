/*
 * Hosts the bottom-tab screen: it swaps one of three fragments into the main content area and
 * relays service events to them. Once the base class binding connects, it registers an AIDL
 * callback and shows the message banner if the MQTT status query returns 100. Callback events
 * arrive on a binder thread. Result code 1012 is copied into a message 7 for the main-thread
 * handler, which toggles the banner by id, and every event is also forwarded directly to the
 * current fragment. The callback is unregistered in onDestroy, and two back presses within one
 * second close the screen.
 */
package com.jaltevel.smarthome.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.device.FragmentDevice;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.dashboard.FragmentDashboard;
import com.jaltevel.smarthome.member.FragmentMember;
import com.jaltevel.smarthome.monitor.FragmentCameraAddLanSearch;
import com.jaltevel.smarthome.monitor.FragmentCameraDetail;
import com.jaltevel.smarthome.scenes.FragmentScene;
import com.jaltevel.smarthome.room.FragmentRoom;

import java.lang.ref.WeakReference;

/**
 * 底部选项卡主页面
 *
 */
public class MainActivity extends MyBaseActivity implements
        MyBaseFragment.FragmentActionListener {
    private FragmentManager fragmentManager = null;
    private MainHandler handler = new MainHandler(this);
    private ServiceCallback serviceCallback = new ServiceCallback();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * The fragment that receives forwarded service events. showTab replaces it on each tab switch,
     * and the callback reads it from the binder thread.
     */
    private MyBaseFragment currentFragment = null;
    /**
     * Banner view found in onCreate. Both the handler and onServiceConnected change its
     * visibility.
     */
    private TextView messageView;

    private static class MainHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MainActivity activity = activityRef.get();
            switch (message.what) {

                // Unpacks what ServiceCallback packed: arg1 is the result code, arg2 the id and
                // obj the content string. Only code 1012 acts. Id 102 hides the banner, id 100
                // shows it, and any other id leaves it unchanged.
                case 7: {

                    int resultCode = message.arg1;
                    int id = message.arg2;
                    String resultContent = (String) message.obj;
                    switch (resultCode) {
                        case 1012:
                            switch (id) {
                                case 102:
                                    activity.messageView.setVisibility(View.GONE);
                                    break;
                                case 100:
                                    activity.messageView.setVisibility(View.VISIBLE);
                                    break;
                            }
                            break;
                    }
                }


                default:
                    break;
            }

        }
    }

    private class ServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int resultCode, int id,
                                        String resultContent) throws RemoteException {

            // Only 1012 is marshalled to the main thread. For example, event (1012, 102, s)
            // becomes what=7, arg1=1012, arg2=102, and the handler then hides the banner.
            if (resultCode == 1012) {
                final Message message = handler.obtainMessage();
                message.what = 7;
                message.arg1 = resultCode;
                message.arg2 = id;
                message.obj = resultContent;
                handler.sendMessage(message);
            }
            // Every event, including 1012, also reaches the current fragment directly on the
            // calling binder thread. When no tab is shown, the event is dropped.
            if (currentFragment != null)
                currentFragment.onServiceEvent(resultCode, id, resultContent);
        }


    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        // These helper calls need the connection, so they wait for this callback rather than
        // onCreate. A status of 100 here shows the banner at once, the same result as the
        // handler's id 100 case.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
        //查询mqtt连接状态
        int mqttStatus = SmartHomeServiceHelper.getMqttConnectStatus();
        DebugLog.logError( "checkMqttConnect = " + mqttStatus);

        if (mqttStatus == 100) {
            messageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }


    private void setupTabListener() {

        RadioGroup group = (RadioGroup) this.findViewById(R.id.radio_tab);
        group.setOnCheckedChangeListener(new TabCheckListener(this));
    }

    /**
     * Maps the tab index to a fresh fragment instance on every call. An index outside 0 to 5
     * leaves currentFragment null, so nothing is committed and later service events are not
     * forwarded.
     */
    final void showTab(int idx) {
        currentFragment = null;
        switch (idx) {
            case 0:
                currentFragment = FragmentDevice.newInstance();
                break;
            case 1:
                currentFragment = FragmentRoom.newInstance();
                break;
            case 2:
                currentFragment = FragmentMember.newInstance();
                break;
            case 3:
                currentFragment = new FragmentScene();
                break;
            case 4:
                currentFragment = FragmentCameraAddLanSearch.newInstance();
                break;
            case 5:
                currentFragment = new FragmentDashboard();
                break;
        }
        if (currentFragment != null) {
            // replace removes the previous fragment. The tag is the class's toString, for example
            // "class com.jaltevel.smarthome.room.FragmentRoom".
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in,
                    R.anim.fade_out).replace(R.id.main_content, currentFragment, currentFragment.getClass().toString()).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        messageView= (TextView) findViewById(R.id.tv_message);

        // fragmentManager must be set before showTab(0), which uses it. The listener is attached
        // afterwards, so the first tab is shown without going through the radio group.
        this.fragmentManager = this.getSupportFragmentManager();

        showTab(0);
        this.setupTabListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is nulled after unregistering, so a repeated pass skips it.
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Presses 800 ms apart finish the screen. Presses 1500 ms apart show the toast again
            // and reset the timestamp. In both cases the back key is consumed.
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                Toast.makeText(MainActivity.this, R.string.msg_presstwoexit,
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The mine tab's pages: 3 scenes, 4 camera search, 5 dashboard; the tabs lead back.
     */
    @Override
    public void onFragmentAction(int checkedid) {
        showTab(checkedid);
    }

    /**
     * The mine tab's camera row: data holds the camera's device id and name.
     */
    @Override
    public void onResultAction(int type, Object data) {
        String[] camera = (String[]) data;
        currentFragment = FragmentCameraDetail.newInstance(camera[0], camera[1]);
        fragmentManager.beginTransaction().replace(R.id.main_content, currentFragment).commit();
    }
}
