/*
 * Hosts the sign-in and onboarding screens as fragments in one container, chosen by the integer
 * "extra_typeid" at launch and later by action IDs that fragments report through onFragmentAction.
 * onCreate must run first, because it picks the layout, sets fragmentManager and shows the first
 * fragment. Fragments pile up on the back stack. Back or Up either pops one or, on
 * FragmentAddFirstDevice, closes the activity. Service events go to the fragment on top of the
 * back stack.
 */
package com.jaltevel.smarthome.user;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.gateway.ActivityAddGateway;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

public class ActivityUser extends MyBaseActivity implements MyBaseFragment.FragmentActionListener {
    /**
     * onActivityResult uses this as a switch case label, so it must stay a final field with a
     * constant initializer.
     */
    private final int addGatewayRequest = 110;
    /**
     * Assigned in onCreate, and every pop and transaction goes through it, so none of them can run
     * before onCreate.
     */
    FragmentManager fragmentManager = null;
    /**
     * showFragment assigns this, and BackStackListener sets it to the top fragment after a pop.
     * goBack and the service callback both read it.
     */
    MyBaseFragment currentFragment = null;

    // 0: go back, 8: add a gateway, 13: open the main screen; any other action selects a fragment
    @Override
    public void onFragmentAction(int actionID) {
        switch (actionID) {
            case 0:
                fragmentManager.popBackStack();
                break;
            case 13:
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                // Finishing takes this activity off the stack, so pressing back on the main screen
                // does not return here.
                finish();
                break;
            case 8:
                intent = new Intent(this, ActivityAddGateway.class);
                startActivityForResult(intent, addGatewayRequest);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            default:
                showFragment(actionID);
                break;
        }
    }

    @Override
    public void onResultAction(int mode, Object param) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than a cancel, including custom codes, counts as success for the
        // gateway request.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case addGatewayRequest:
                // This reuses action 13, so a finished gateway setup opens the main screen and
                // closes this activity.
                onFragmentAction(13);
                break;
        }
    }

    private void goBack() {
        // The first-device screen acts as the root here, so back closes the whole activity instead
        // of popping it.
        if (currentFragment instanceof FragmentAddFirstDevice) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    private void showFragment(int actionType) {
        // Clearing first means an unmapped ID, such as 5 or -1, commits nothing and also drops the
        // old reference.
        currentFragment = null;
        switch (actionType) {
            case 1:
                currentFragment = FragmentLoginOrSignup.newInstance();
                break;
            case 3:
                currentFragment = FragmentSignIn.newInstance();
                break;
            case 2:
                currentFragment = FragmentSignup.newInstance();
                break;
            case 4:
                currentFragment = FragmentForgotPassword.newInstance();
                break;
            case 6:
                currentFragment = FragmentAddFirstDevice.newInstance();
                break;
        }

        if (currentFragment != null) {
            // The tag and the back-stack name are both the class name. Even the first fragment
            // goes on the back stack, so popping it empties the stack and BackStackListener
            // closes the activity.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(
                            R.anim.push_left_in,
                            R.anim.push_left_out,
                            R.anim.push_right_in,
                            R.anim.push_right_out)
                    .replace(R.id.main_content, currentFragment, currentFragment.getClass().getName())
                    .addToBackStack(currentFragment.getClass().getName())
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is -1 when the extra is absent. That takes the toolbar layout, and
        // showFragment then shows nothing.
        final int actionType = getIntent().getIntExtra("extra_typeid", -1);
        switch (actionType) {
            case 1:
            case 6:
                setContentView(R.layout.activity_common_notoolbar);
                break;
            default:
                setContentView(R.layout.activity_common);
                final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                break;
        }

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(
                new BackStackListener(this));

        if (savedInstanceState == null) {
            showFragment(actionType);
        } else {
            currentFragment = (MyBaseFragment) fragmentManager.findFragmentById(R.id.main_content);
        }
    }

    private UserServiceCallback serviceCallback = new UserServiceCallback();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        // Back is handled here; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard();
                goBack();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Service events reach fragments only after this registration.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private class UserServiceCallback extends IServiceCallBack.Stub {
        @Override
        public void handlerServiceEvent(int eventID, int error, String jsonContent) throws RemoteException {
            // This runs on whatever thread the service calls from, which is a binder thread for a
            // remote caller. There is no hand-off to the UI thread, so onServiceEvent must post
            // any view work itself.
            final MyBaseFragment fragment = currentFragment;
            if (fragment != null) {
                fragment.onServiceEvent(eventID, error, jsonContent);
            }
        }
    }
}
