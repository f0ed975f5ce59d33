/*
 * Shows a gateway's details and Z-Wave parameters, reading the gateway record from the local
 * device store and then asking the gateway through SmartHomeServiceHelper. Each request returns a
 * status at once, and handleStatus turns it into a wait indicator or an error dialog, with the
 * requestType field set beforehand choosing which indicator. The answer comes later through
 * ServiceEventRelay, which posts it to DetailsHandler; the handler hides the indicators and parses
 * the JSON by request type. The gateway-info answer stores appVersion, which the upgrade menu item
 * needs: without it only a tip is shown, and with it checkAppUpdate runs.
 */
package com.jaltevel.smarthome.gateway;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.dialog.SingleConfirmDialog;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthome.helper.LoadingHelper;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.lang.ref.WeakReference;

public class ActivityGatewayDetails extends MyBaseActivity {

	/**
	 * Holds the app version from the last gateway-info answer; it stays empty until such an answer
	 * arrives, and while empty the upgrade check does not run.
	 */
	String appVersion;
	/**
	 * Holds the type of the last request (1026, 1027 or 1028). handleStatus reads it, so it must
	 * be set before that call.
	 */
	int requestType;
	/**
	 * Keeps the last error dialog so that handleStatus can cancel it before showing another.
	 */
	private AlertDialog errorDialog;

	private ActionBar actionBar;
	private ProgressBar progressBar;
	private TextView detailsText;
	LoadingHelper loadingOverlay;

	private final DetailsHandler handler = new DetailsHandler(this);
	private ConfirmDialog upgradeDialog;
	private SingleConfirmDialog tipDialog;
	private ServiceEventRelay serviceCallback = new ServiceEventRelay();

	/**
	 * Only carries the serial number into DeviceDao.queryGateway in onCreate, which then replaces
	 * it with the stored record.
	 */
	GatewayEntry gateway = new GatewayEntry();

	/**
	 * Handles answers on the thread that created it, and holds the activity only weakly so queued
	 * messages do not keep it reachable; onDestroy removes any messages still queued.
	 */
	private static class DetailsHandler extends Handler {

		private final WeakReference<ActivityGatewayDetails> activityRef;

		DetailsHandler(ActivityGatewayDetails gatewayDetails) {
			activityRef = new WeakReference<ActivityGatewayDetails>(gatewayDetails);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityGatewayDetails activity = activityRef.get();
			super.handleMessage(msg);
			// Both wait indicators are hidden before the answer is parsed, whether the request
			// succeeded or not.
			activity.loadingOverlay.sendMessageWhat(0);
			activity.progressBar.setVisibility(View.GONE);

			switch (msg.what) {
				case 6:
					int what = msg.arg1;
					int result = msg.arg2;
					final String json = (String) msg.obj;

					// 19: the gateway answered the request successfully
					if (result == 19) {
						// 1026 answers getGatewayDetails. A parse failure is only printed, leaving
						// the title and text unchanged.
						if (what == 1026) {
							try {
								GatewayDetail gateway = new Gson().fromJson(json, GatewayDetail.class);
								if (activity.actionBar != null) {
									activity.actionBar.setTitle(R.string.gateway_info);
								}
								// Storing the app version here is what later lets the upgrade menu
								// item start the update check.
								activity.appVersion = gateway.getAppver();
								String info = formatGatewayDetail(gateway);
								activity.detailsText.setText(info);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (what == 1027) {
							// 1027 answers getZwaveNetworkParameter and is shown in the same text
							// view under the Z-Wave title.
							try {
								ZwaveParameter parameter = new Gson().fromJson(json, ZwaveParameter.class);
								if (activity.actionBar != null) {
									activity.actionBar.setTitle(R.string.zwave_info);
								}
								String info = formatZwaveParameter(parameter);
								activity.detailsText.setText(info);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (what == 1028) {
							// For 1028, the integer "result" field is passed to showUpdateDialog,
							// where 0 selects the success text.
							int resp_result = CommonUtils.parseJsonObject(json).get("result").getAsInt();
							activity.showUpdateDialog(resp_result);
						}

					} else {
						// Any result other than 19 shows this same dialog, whatever the request
						// type.
						AlertDialog dialog = new AlertDialog.Builder(activity)
								.setMessage(R.string.verifying_failed_tip)
								.setPositiveButton(R.string.ok, null)
								.create();
						dialog.setCancelable(false);
						dialog.show();
					}
					break;
			}
		}
	}

	/**
	 * Handles the immediate status of a request. A status of 18 shows a wait indicator: for type
	 * 1028 the blocking overlay with the verifying message, and for other types the progress bar
	 * with the overlay hidden. Status 100 and every other value show an error dialog, first
	 * cancelling one that is still showing so that one stays open at a time.
	 */
	void handleStatus(int result) {

		switch (result) {
			case 18:
				if (requestType == 1028) {
					progressBar.setVisibility(View.GONE);
					loadingOverlay.sendMessageWhat(1);
					loadingOverlay.showMessage(getString(R.string.verifying_tip));
				} else {
					loadingOverlay.sendMessageWhat(0);
					progressBar.setVisibility(View.VISIBLE);
				}
				break;
			case 100:
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.cancel();
				}
				errorDialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.info_network_disconnected))
						.setPositiveButton(R.string.ok, null)
						.create();
				errorDialog.setCancelable(false);
				errorDialog.show();
				break;
			default:
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.cancel();
				}
				errorDialog = new AlertDialog.Builder(this)
						.setMessage(getString(R.string.request_failed))
						.setPositiveButton(R.string.ok, null)
						.create();
				errorDialog.setCancelable(false);
				errorDialog.show();
				break;
		}
	}

	/**
	 * Builds one label line per field with a blank line between them, for example "OS version:  x"
	 * followed by two newlines; a null detail gives an empty string.
	 */
	private static String formatGatewayDetail(GatewayDetail gateway) {
		String info = "";
		if (gateway == null) {
			info = "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("OS version").append(":  ").append(gateway.getOsver()).append("\n\n");
			sb.append("App version").append(":  ").append(gateway.getAppver()).append("\n\n");
			sb.append("SN").append(":  ").append(gateway.getSn()).append("\n\n");
			sb.append("PIN").append(":  ").append(gateway.getPin()).append("\n\n");
			sb.append("Gateway Time").append(":  ").append(gateway.getTime()).append("\n\n");
			sb.append("Build Time").append(":  ").append(gateway.getApptime());
			info = sb.toString();
		}
		return info;
	}

	private static String formatZwaveParameter(ZwaveParameter parameter) {
		String info = "";
		if (parameter == null) {
			info = "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("Node Id").append(":  ").append(parameter.getNodeid()).append("\n\n");
			// Prints the home id in hex, so 255 becomes "ff"; a negative long prints as its
			// 16-digit two's-complement form.
			sb.append("Zwave HomeId").append(":  ").append(Long.toHexString(parameter.getZwavehomeid())).append("\n\n");
			sb.append("Zwave Fimware").append(":  ").append(parameter.getZwavefimware()).append("\n\n");
			sb.append("Zwave Chip").append(":  ").append(parameter.getZwavechip()).append("\n\n");
			sb.append("Zwave Library").append(":  ").append(parameter.getZwavelibrary()).append("\n\n");
			sb.append("Zwave Role").append(":  ").append(parameter.getZwaverole());
			info = sb.toString();
		}
		return info;
	}

	/**
	 * Shows the blocking overlay, then requests the firmware .md5 text from the file server;
	 * UpdateDownloadCallback receives the reply.
	 */
	final void checkFirmwareMd5() {
		loadingOverlay.sendMessageWhat(1);
		loadingOverlay.showMessage(getString(R.string.verifying_tip));
		IrHttpClient httpClient = IrHttpClient.getInstance();
		httpClient.getText(ServerSettings.getFileServer() + "down_files/gateway_ramips_24kec_cer.ipk.md5", new UpdateDownloadCallback(this));
	}

	/**
	 * Follows the same pattern as checkFirmwareMd5 for the gateway app info file, with
	 * VersionCheckCallback receiving the reply.
	 */
	private void checkAppUpdate(){
		loadingOverlay.sendMessageWhat(1);
		loadingOverlay.showMessage(getString(R.string.verifying_tip));
		IrHttpClient httpClient = IrHttpClient.getInstance();
		httpClient.getText(ServerSettings.getFileServer() + "down_files/gateway_app.info", new VersionCheckCallback(this));
	}

	/**
	 * Reuses a single ConfirmDialog and does nothing while it is showing. When isUpdate is true
	 * the cancel button is hidden and the second tip text is used; both texts are filled with the
	 * serial number.
	 */
	void showUpgradeDialog(boolean isUpdate){
		if (upgradeDialog == null || !upgradeDialog.isShowing()) {
			if (upgradeDialog == null) {
				upgradeDialog = new ConfirmDialog(this);
			}
			upgradeDialog.setWarningText(getString(R.string.gateway_upgrading_title));
			upgradeDialog.setWarningVisible(true);
			upgradeDialog.setCancelVisible(!isUpdate);
			upgradeDialog.setOkText(getString(R.string.label_upgrade));

			if (isUpdate) {
				upgradeDialog.setTitleText(String.format(getString(R.string.upgrade_gateway_app_tip_2), gateway.sn));
			} else {
				upgradeDialog.setTitleText(String.format(getString(R.string.upgrade_gateway_app_tip), gateway.sn));
			}

			upgradeDialog.setListener(new DetailsActionListener(this));
			upgradeDialog.show();
		}
	}

	/**
	 * Asks for the gateway details again and shows the wait state as onCreate does, but without
	 * checking whether the gateway is online.
	 */
	final void refreshDetails() {
		int result = SmartHomeServiceHelper.getGatewayDetails(gateway.sn);
		requestType = 1026;
		handleStatus(result);
	}

	final void exitActivity() {

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Shares tipDialog with showBeforeUpgradeTip, so neither opens while the other is showing. A
	 * result of 0 shows the success text with the serial number, and any other value shows the
	 * failure text.
	 */
	private void showUpdateDialog(int result){
		if (tipDialog == null || !tipDialog.isShowing()) {
			if (tipDialog == null) tipDialog = new SingleConfirmDialog(this);
			if (result == 0) {
				tipDialog.setTitleText(String.format(getString(R.string.gateway_update_app_tip), gateway.sn));
			} else {
				tipDialog.setTitleText(getString(R.string.update_gateway_app_failed));
			}
			tipDialog.setListener(new DetailsRefreshListener(this));
			tipDialog.show();
		}
	}

	/**
	 * Shown in place of the update check when no gateway-info answer has set appVersion yet.
	 */
	private void showBeforeUpgradeTip() {
		if (tipDialog == null || !tipDialog.isShowing()) {
			if (tipDialog == null) tipDialog = new SingleConfirmDialog(this);
			tipDialog.setTitleText(getString(R.string.gateway_before_upgrade_tip));
			tipDialog.setListener(new DetailsEmptyListener(this));
			tipDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway_details);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		if (toolbar != null) {
			this.setSupportActionBar(toolbar);
		}
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setShowHideAnimationEnabled(true);
		}

		loadingOverlay = new LoadingHelper(this, false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		detailsText = (TextView) findViewById(R.id.tv_gateway_details);

		Intent intent = getIntent();
		// The serial number comes from the "extra_roomname" extra, and the stored gateway record
		// then replaces the placeholder.
		gateway.sn = intent.getStringExtra("extra_roomname");
		gateway = DeviceDao.queryGateway(this, gateway.sn);

		int result;
		// The gateway counts as online only when online equals 1. Otherwise only a dialog is
		// shown, no request is sent, and appVersion stays empty.
		if (gateway.online == 1) {
			// The answer can come before this page's bind connects: listen before asking.
			SmartHomeServiceHelper.registerCallback(serviceCallback);
			result = SmartHomeServiceHelper.getGatewayDetails(gateway.sn);
			requestType = 1026;
			handleStatus(result);
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(String.format(getString(R.string.gateway_offline_tip), gateway.sn))
					.setPositiveButton(R.string.ok, null)
					.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_gateway_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (upgradeDialog != null)
			upgradeDialog.dismiss();
		if (tipDialog != null)
			tipDialog.dismiss();
		// Drops queued answers so that handleMessage does not run against views after destroy.
		handler.removeCallbacksAndMessages(null);
		if (serviceCallback != null) {
			SmartHomeServiceHelper.unregisterCallback(serviceCallback);
			serviceCallback = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:
				exitActivity();
				return true;

			case R.id.action_zwave_info:
				int result;
				// When the gateway is offline the dialog is shown and the break skips
				// handleStatus, so requestType keeps its earlier value.
				if (gateway.online == 1) {
					result = SmartHomeServiceHelper.getZwaveNetworkParameter(gateway.sn);
				} else {
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setMessage(String.format(getString(R.string.gateway_offline_tip), gateway.sn))
							.setPositiveButton(R.string.ok, null)
							.create();
					dialog.setCancelable(false);
					dialog.show();
					break;
				}

				requestType = 1027;
				handleStatus(result);
				break;

			case R.id.action_gateway_info:
				if (gateway.online == 1) {
					result = SmartHomeServiceHelper.getGatewayDetails(gateway.sn);
				} else {
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setMessage(String.format(getString(R.string.gateway_offline_tip), gateway.sn))
							.setPositiveButton(R.string.ok, null)
							.create();
					dialog.setCancelable(false);
					dialog.show();
					break;
				}

				requestType = 1026;
				handleStatus(result);
				break;

			case R.id.action_update_gateway_app:
				// A visible progress bar means a details request is still waiting for its answer,
				// so the upgrade item is ignored until then.
				if (progressBar.getVisibility() == View.VISIBLE) break;

				if (gateway.online == 1) {
					if (TextUtils.isEmpty(appVersion)) {
						showBeforeUpgradeTip();
					} else {
						checkAppUpdate();
					}
				} else {
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setMessage(String.format(getString(R.string.gateway_offline_tip), gateway.sn))
							.setPositiveButton(R.string.ok, null)
							.create();
					dialog.setCancelable(false);
					dialog.show();
				}
				break;
		}
		return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Registers again once bound; for an online gateway, onCreate has already registered the
		// same callback.
		SmartHomeServiceHelper.registerCallback(serviceCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	private class ServiceEventRelay extends IServiceCallBack.Stub {
		@Override
		public void handlerServiceEvent(int arg1, int arg2, String obj) throws RemoteException {
			// Only the three request types are forwarded, each wrapped in a message with what set
			// to 6 so that DetailsHandler updates the views on its own thread.
			if (arg1 == 1026 || arg1 == 1027 || arg1 == 1028) {
				Message msg = handler.obtainMessage();
				msg.what = 6;
				msg.arg1 = arg1;
				msg.arg2 = arg2;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}
	}

}
