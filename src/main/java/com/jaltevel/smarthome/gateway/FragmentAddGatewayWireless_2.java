/*
 * Second wireless step: on each resume it reads the current Wi-Fi SSID and channel into fields and
 * fills the SSID box. If Wi-Fi is not connected, it shows a dialog that cannot be cancelled. The
 * done button sends SSID, typed password and channel to the listener as one slash-joined string
 * with action 13. Views are bound in onViewCreated, which the lifecycle runs before onResume reads
 * them, and the checkbox gets a PasswordVisibilityListener.
 */
package com.jaltevel.smarthome.gateway;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;

public class FragmentAddGatewayWireless_2 extends MyBaseFragment implements
	View.OnClickListener {

	private Context context;
	/**
	 * Set only in onResume while Wi-Fi is connected; if that never happened, the done button sends
	 * the text null in its place.
	 */
	private String ssid;
	private String channel;

	public static FragmentAddGatewayWireless_2 newInstance() {
		FragmentAddGatewayWireless_2 fragment = new FragmentAddGatewayWireless_2();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_done:
				String password = passwordField.getText().toString();
				// Example: ssid Home, password abc and channel 6 give Home/abc/6.
				fragmentListener.onResultAction(13, ssid + "/" + password + "/" + channel);

				break;
			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_gateway_add_wireless_2, container, false);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the fields are read again each time the user returns to this
		// screen.
		if (CommonUtils.isWifiConnected(context)) {
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String wifiId = wifiInfo.getSSID();
            // The platform usually reports the SSID wrapped in double quotes: for "Home",
            // quoteStart is 0 and quoteEnd is 5, giving Home. With no quotes both indexes are -1,
            // the test fails, and the raw value is kept.
            int quoteStart = wifiId.indexOf('"');
            int quoteEnd = wifiId.lastIndexOf('"');
            // strip the surrounding quotes only when they are present
            ssid = quoteEnd > quoteStart ? wifiId.substring(quoteStart + 1, quoteEnd) : wifiId;
            // Appending an empty string turns the channel number into text for the joined result.
            channel = CommonUtils.getWifiChannel(context) + "";
            DebugLog.logError("ssid = "+ssid+" , channel = "+channel);
            if (ssid != null) {
				ssidField.setText(ssid);
			}
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setMessage(R.string.gateway_guide_step3_wireless_nowifi)
				.setPositiveButton(R.string.ok, new WirelessConfirmListener(FragmentAddGatewayWireless_2.this))
				.create();
			// Not cancellable, so back presses and outside touches do not dismiss it; only its OK
			// button remains.
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	private EditText ssidField;
	EditText passwordField;
	private CheckBox passwordVisibleBox;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(R.string.smartconfig);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setShowHideAnimationEnabled(true);
		}
		view.findViewById(R.id.btn_done).setOnClickListener(this);
		ssidField = (EditText) view.findViewById(R.id.et_sn);
		passwordField = (EditText) view.findViewById(R.id.et_passwd);
		passwordVisibleBox = (CheckBox) view.findViewById(R.id.cb_password_visible);
		passwordVisibleBox.setOnCheckedChangeListener(new PasswordVisibilityListener(FragmentAddGatewayWireless_2.this));
	}

}
