/*
 * Runs a multi-step add-gateway wizard by swapping fragments in one container, pushing each onto
 * the back stack under its class name. Fragments drive navigation through onFragmentAction, which
 * takes step ids, and onResultAction, which takes step ids with data. The activity keeps that data
 * in fields until the next fragment is built from it. onBackStackChanged keeps the fragment field
 * on the top fragment, and ServiceEventForwarder sends service events there once the service
 * connects. Emptying the back stack ends the activity as cancelled, while action 15 ends it with
 * RESULT_OK.
 */
package com.jaltevel.smarthome.gateway;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.util.List;

public class ActivityAddGateway extends MyBaseActivity implements FragmentManager.OnBackStackChangedListener, MyBaseFragment.FragmentActionListener {

	private FragmentManager fragmentManager = null;
	private MyBaseFragment fragment = null;
	private String snPin;
	private List<GatewayInfo> gatewayList;
	private String channel;
	private String password;
	private String ssid;

	private ServiceEventForwarder serviceCallback = new ServiceEventForwarder();

	/**
	 * Popping the last entry makes onBackStackChanged finish the activity with RESULT_CANCELED, so
	 * going back from the first step exits.
	 */
	private void goBack() {
		hideKeyboard();
		fragmentManager.popBackStack();
	}

	private void showFragment(int fragmentId){
		int animation_1 = R.anim.push_left_in;
		int animation_2 = R.anim.push_left_out;
		int animation_3 = R.anim.push_right_in;
		int animation_4 = R.anim.push_right_out;

		// Cleared first so that an id missing from the switch shows nothing and leaves the field
		// null, which stops event forwarding until the back stack changes again.
		fragment = null;

		switch (fragmentId){

			case 7:
				fragment = FragmentSearchGateways.newInstance();
				break;

			case 8:
				fragment = FragmentAddGatewayStep1.newInstance();
				break;

			case 9:
				fragment = FragmentAddGatewayWired.newInstance();
				break;

			case 10:
				// The SN/PIN value is used only once: clearing it means that coming back to this
				// step without onResultAction(10) builds the fragment with null.
				fragment = FragmentAddGatewayEnterSnPin.newInstance(snPin);
				snPin = null;
				break;

			case 11:
				fragment = FragmentAddGatewayWireless_1.newInstance();
				break;

			case 12:
				fragment = FragmentAddGatewayWireless_2.newInstance();
				break;

			case 13:
				fragment = FragmentAddGatewayWireless_3.newInstance(ssid,password,channel);
				break;

			case 14:
				fragment = FragmentAddGatewayList.newInstance(gatewayList);
				break;
		}


		// The class name serves as both the tag and the back-stack name, and onBackStackChanged
		// relies on this to find the fragment from the entry name.
		if(fragment != null){
			fragmentManager.beginTransaction()
					.setCustomAnimations(animation_1, animation_2, animation_3, animation_4)
					.replace(R.id.main_content, fragment, fragment.getClass().getName())
					.addToBackStack(fragment.getClass().getName())
					.commitAllowingStateLoss();
		}
	}

	@Override
	public void onFragmentAction(int flagFragmentAction) {
		switch (flagFragmentAction) {

			case 8:
				// clear the whole back stack and start again from the first step
				fragmentManager.removeOnBackStackChangedListener(this);
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.addOnBackStackChangedListener(this);
				showFragment(8);
				break;

			case 15:
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				break;

			// Goes back one step like goBack, but leaves the keyboard as it is.
			case 0:
				fragmentManager.popBackStack();
				break;

			// Any other value is treated as a step id; an id that showFragment does not know shows
			// nothing.
			default:
				showFragment(flagFragmentAction);
				break;
		}
	}

	@Override
	public void onResultAction(int requestCode, Object data) {


		hideKeyboard();

		switch(requestCode){

			case 10:
				snPin = (String) data;
				showFragment(10);
				break;

			case 13:
				if(data != null && data instanceof String){
					String SSID_PWD = (String) data;
					// The limit of -1 keeps trailing empty fields, so the last element is the
					// channel even when it is empty.
					String params[] = SSID_PWD.split("/", -1);
					ssid = params[0];
					channel = params[params.length - 1];
					// The password is everything between the first and the last slash, so it may
					// contain slashes. For "home/ab/c/6", ssid is "home", channel is "6", and
					// substring(5, 9) gives "ab/c". The data must hold at least two slashes for
					// these bounds to be valid.
					password = SSID_PWD.substring(ssid.length() + 1, SSID_PWD.length() - channel.length() - 1);

					DebugLog.logError("mSSID:" + ssid + "," + "mChannel:" + channel);

					showFragment(13);
				}
				break;

			case 14:
				gatewayList = (List<GatewayInfo>) data;
				// Uses the same detach, clear and reattach steps as action 8, so the list becomes
				// the only back-stack entry and going back from it exits.
				fragmentManager.removeOnBackStackChangedListener(this);
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.addOnBackStackChangedListener(this);
				showFragment(14);
				break;
		}
	}

	@Override
	public void onBackStackChanged() {
		int entryCount = fragmentManager.getBackStackEntryCount();
		if(entryCount == 0){
			setResult(Activity.RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		}else{
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(entryCount-1);
			if(entry != null){
				String fragmentName = entry.getName();
				// Keeps the field on the visible fragment, so ServiceEventForwarder reaches the
				// current step after back navigation.
				fragment = (MyBaseFragment) fragmentManager.findFragmentByTag(fragmentName);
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
		fragmentManager.addOnBackStackChangedListener(this);

		showFragment(8);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceCallback != null) {
			// Removes the registration made in onServiceConnected.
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
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Events reach the fragments only after this registration.
		SmartHomeServiceHelper.registerCallback(serviceCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	private class ServiceEventForwarder extends IServiceCallBack.Stub {
		@Override
		public void handlerServiceEvent(int arg1, int arg2, String obj) throws RemoteException {
			// Events go only to the current top fragment and are dropped when there is none.
			if (fragment != null) {
				fragment.onServiceEvent(arg1, arg2, obj);
			}
		}
	}

}
