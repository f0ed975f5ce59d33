/*
 * Drives one smart-connection attempt through a Handler created with the fragment. initView loads
 * the native library and starts broadcasting; on success it queues a countdown tick every second.
 * When the count reaches zero, the handler stops the broadcast, starts gateway discovery and
 * resets the count. Two later messages end discovery: one hands on gatewayList, and the other
 * shows the reset state. onDestroyView stops both the broadcast and discovery and removes every
 * queued message type.
 */
package com.jaltevel.smarthome.gateway;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.GatewayDiscovery;
import com.jaltevel.smarthomeapi.model.GatewayInfo;
import com.mediatek.elian.ElianNative;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Sends the credentials with ElianNative, counts down 30 seconds, then looks for the gateway: found
 * gateways go to step 14, else the tap on the circle starts again and the next button goes to the
 * wired path (step 9).
 */
public class FragmentAddGatewayWireless_3 extends MyBaseFragment implements View.OnClickListener {

	/**
	 * Package-private and not assigned within this class; the handler forwards it only when it is
	 * non-null and non-empty.
	 */
	List<GatewayInfo> gatewayList;
	private Context context;
	private String ssid;
	private String password;
	private String channel;

	/**
	 * The values go into the arguments Bundle so they survive the fragment being recreated;
	 * onCreate reads them back by the same three keys.
	 */
	public static FragmentAddGatewayWireless_3 newInstance(String ssid, String password, String channel) {
		FragmentAddGatewayWireless_3 fragment = new FragmentAddGatewayWireless_3();
		Bundle args = new Bundle();
		args.putString("arg_ssid", ssid);
		args.putString("arg_password", password);
		args.putString("arg_channel", channel);
		fragment.setArguments(args);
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
			case R.id.btn_next:
				fragmentListener.onFragmentAction(9);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment is built through newInstance; creating
		// it any other way makes these lines throw.
		ssid = getArguments().getString("arg_ssid");
		password = getArguments().getString("arg_password");
		channel = getArguments().getString("arg_channel");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_gateway_add_wireless_3, container, false);
	}

	private CircleProgressView progressView;
	private TextView tipsView;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (elianNative != null) {
			// Stops the native broadcast even if the countdown never finished, so it does not
			// outlive the view.
			elianNative.StopSmartConnection();
		}
		if (searcher != null) {
			searcher.stop();
		}
		// Removing all four message types keeps a queued tick from calling setText on a destroyed
		// view. The WeakReference alone does not prevent this, because the fragment object still
		// exists.
		handler.removeMessages(SmartConfigHandler.MSG_CD);
		handler.removeMessages(SmartConfigHandler.MSG_DONE);
		handler.removeMessages(SmartConfigHandler.MSG_FAILEDCONN);
		handler.removeMessages(SmartConfigHandler.MSG_SEARCHINGSTOPUPNP);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the circle is reset here; queued handler messages keep running, so the countdown
		// continues while paused.
		progressView.stopSpinning();
		progressView.setValue(0);
		progressView.invalidate();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(R.string.smartconfig);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setShowHideAnimationEnabled(true);
		}

		progressView = (CircleProgressView) view.findViewById(R.id.circleView);
		tipsView = (TextView) view.findViewById(R.id.tv_tips);
		progressView.setOnClickListener(new SearchStartClickListener(FragmentAddGatewayWireless_3.this));
		view.findViewById(R.id.btn_next).setOnClickListener(this);

		searcher = new GatewayDiscovery(new WirelessGatewaySearchCallback(FragmentAddGatewayWireless_3.this));

		// A failed library load is only logged, and the following native calls still go ahead.
		if (!ElianNative.LoadLib()) {
			DebugLog.logError("dddddddddddddddddddddd");
		}

		 elianNative = new ElianNative();
		DebugLog.logError("libVersion = " + elianNative.GetLibVersion() + " , protoVersion = " + elianNative.GetProtoVersion());
		// The init result is only logged; StartSmartConnection's return code alone decides whether
		// the countdown begins.
		DebugLog.logError("result = " + elianNative.InitSmartConnection(null, 1, 1));
		int result2 = elianNative.StartSmartConnection(ssid, password, channel);
		DebugLog.logError("result2 = " + result2);
		// A non-zero result leaves the circle idle with no tick queued, so discovery is never
		// started from here.
		if (result2 == 0) {
			progressView.spin();
			// Shows the starting count of 30 before the first tick.
			progressView.setText(countdown + "");
			scheduleCountdownTick();
		}
	}

	private void scheduleCountdownTick() {
		// Each MSG_CD schedules the next one, so 30 ticks take about 30 seconds.
		handler.sendEmptyMessageDelayed(SmartConfigHandler.MSG_CD, 1000);
	}


	/**
	 * Returns the circle to 0 with the reset label, which is the state in which the user can start
	 * over.
	 */
	private void showSearchTimeout() {
		timedOut = true;
		tipsView.setText(R.string.searchlannone);
		progressView.setValueAnimated(0);
		progressView.setText(getString(R.string.reset));
	}

	private ElianNative elianNative;

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep the fragment alive;
	 * it returns early once the fragment has been collected.
	 */
	static class SmartConfigHandler extends Handler {

		static final int MSG_CD = 3;
		static final int MSG_DONE = 0;
		static final int MSG_SEARCHINGSTOPUPNP = 1;
		static final int MSG_FAILEDCONN = 2;


		private final WeakReference<FragmentAddGatewayWireless_3> handlerRef;

		SmartConfigHandler(FragmentAddGatewayWireless_3 fragment) {
			handlerRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FragmentAddGatewayWireless_3 fragment = handlerRef.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case MSG_CD:
					// The predecrement shows the new value: from 30, the first tick shows 29. The
					// tick that shows 0 sends MSG_DONE instead of scheduling another.
					fragment.progressView.setText((--fragment.countdown) + "");
					if (fragment.countdown > 0) {
						fragment.scheduleCountdownTick();
					} else {
						// Queued rather than called directly, so MSG_DONE runs after the current
						// message finishes.
						fragment.handler.sendEmptyMessage(MSG_DONE);
					}
					break;
				case MSG_DONE:
					fragment.elianNative.StopSmartConnection();
					fragment.searcher.start();
					// Reset so that a later run counts from 30 again.
					fragment.countdown = 30;
					break;
				case MSG_SEARCHINGSTOPUPNP:
					fragment.searcher.stop();
					if (fragment.gatewayList != null && !fragment.gatewayList.isEmpty()) {
						// Returns before showSearchTimeout, so a successful result leaves the
						// screen unchanged while the host handles action 14.
						fragment.fragmentListener.onResultAction(14, fragment.gatewayList);

						return;
					}
					fragment.showSearchTimeout();
					break;
				case MSG_FAILEDCONN:
					// A failed connection ends discovery and shows the same reset state as an
					// empty result.
					fragment.searcher.stop();
					fragment.showSearchTimeout();
					break;

			}
		}
	}

	private GatewayDiscovery searcher;

	/**
	 * Bound to the thread that creates the fragment; every state change in the cases above runs on
	 * that thread.
	 */
	final SmartConfigHandler handler = new SmartConfigHandler(this);

	/**
	 * Counts down once per second from 30, and MSG_DONE sets it back to 30.
	 */
	private int countdown = 30;
	boolean timedOut = false;
}
