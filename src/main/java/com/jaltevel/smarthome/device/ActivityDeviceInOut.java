/*
 * Runs a fragment flow in main_content, starting on one of two paths chosen by the extra_opid
 * intent value. Fragments steer it through onFragmentAction, where 11 finishes with RESULT_OK and
 * any other code is a fragment id to show. They pass data back through onResultAction. Result code
 * 3 stores the device pid and, when a gateway exists, opens ActivityChooseGateway for request 100.
 * That request's result supplies gatewaySn before fragment 9 is built from gatewaySn, devPid and
 * opId. Service events arrive through a callback registered once the service connects, and each is
 * passed to whichever fragment is current.
 */
package com.jaltevel.smarthome.device;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

public class ActivityDeviceInOut extends MyBaseActivity implements MyBaseFragment.FragmentActionListener {

    FragmentManager fragmentManager = null;
    MyBaseFragment currentFragment = null;
    /**
     * Stays -1 until an intent extra or result code 3 supplies a pid.
     */
    private int devPid = -1;
    private String gatewaySn;
    private int opId;

    private void goBack() {
        // Back navigation only pops the fragment back stack. Ending the activity is left to
        // onFragmentAction code 11 or the result-10 path.
        fragmentManager.popBackStack();
    }

    private DeviceInOutServiceCallback serviceCallback = new DeviceInOutServiceCallback();

    /**
     * Only ids 1 and 9 map to fragments. Any other id leaves currentFragment null, so nothing is
     * shown and service events are dropped until a fragment is set.
     */
    private void showFragment(int id) {
        currentFragment = null;
        switch (id) {
            case 1:
                currentFragment = FragmentInStep1.newInstance();
                break;
            case 9:
                // Reads gatewaySn, devPid and opId when called, so these fields must be set before
                // id 9 is requested.
                currentFragment = FragmentGatewayInOut.newInstance(gatewaySn, devPid, opId);
                break;
        }
        if (currentFragment != null) {
            // The fragment's class name is both its tag and its back-stack entry name. The four
            // animations cover enter, exit, pop-enter and pop-exit.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                    .replace(R.id.main_content, currentFragment, currentFragment.getClass().getName())
                    .addToBackStack(currentFragment.getClass().getName())
                    .commit();

        }
    }

    @Override
    public void onFragmentAction(int resultCode) {
        switch (resultCode) {
            case 11:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                // Codes other than 11 are treated as fragment ids and go through showFragment.
                showFragment(resultCode);
                break;
        }
    }


    @Override
    public void onResultAction(int resultCode, Object data) {
        switch (resultCode) {
            case 3:
                if (data != null) {
                    // data is cast to Integer, so code 3 must carry the device pid as an Integer.
                    devPid = (Integer)data;
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(DatabaseContract.GatewayTable.contentUri,
                            null, null, null, null);
                    if (cursor != null) {
                        // With at least one gateway row, the chooser opens for request 100. With
                        // none, a dialog that cannot be cancelled asks the user to add a gateway
                        // first.
                        if (cursor.getCount() >= 1) {
                            Intent intent = new Intent(this, ActivityChooseGateway.class);
                            startActivityForResult(intent, 100);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(R.string.addgatewayfirst)
                                    .setPositiveButton(R.string.ok, null)
                                    .create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        cursor.close();
                    }
                }
                break;
            case 10:
                if (data != null) {
                    // Expects "sn/devId". For example, "ABC/7" yields sn ABC and devId 7. A
                    // missing or non-numeric second part throws.
                    String[] values = ((String)data).split("/");
                    String sn = values[0];
                    int devId = Integer.parseInt(values[1]);
                    Intent intent = new Intent(this, DeviceEditActivity.class);
                    intent.putExtra("extra_gatewaysn", sn);
                    intent.putExtra("extra_deviceid", devId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                    // Finishing right after starting the edit screen removes this flow, so going
                    // back from the edit screen skips it.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is used. For request 100, the chooser's extra_gateway_sn becomes
        // gatewaySn before fragment 9 is shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    gatewaySn = data.getStringExtra("extra_gateway_sn");
                    showFragment(9);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new DeviceInOutBackStackListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1. Values other than 1 and 2 show no fragment.
            opId = intent.getIntExtra("extra_opid", 1);
            if (opId == 1) {
                showFragment(1);
            } else if (opId == 2) {
                gatewaySn = intent.getStringExtra("extra_gatewaysn");
                devPid = intent.getIntExtra("extra_devpid", -1);
                // With opId 2 but no gateway serial, the flow falls back to fragment 1 rather than
                // building fragment 9 without a gateway.
                if (TextUtils.isEmpty(gatewaySn)) {
                    showFragment(1);
                } else {
                    showFragment(9);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering so the callback is unregistered at most once.
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Events are only delivered after the service connects, which is when the callback is
        // registered.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private class DeviceInOutServiceCallback extends IServiceCallBack.Stub {


        @Override
        public void handlerServiceEvent(int what, int arg1, String arg2) throws RemoteException {
            // Each event is passed on unchanged to the current fragment. Events that arrive while
            // no fragment is shown are discarded.
            MyBaseFragment fragment = currentFragment;
            if (fragment != null) {
                fragment.handleServiceEvent(what, arg1, arg2);
            }
        }
    }
}
