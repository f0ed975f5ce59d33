/*
 * Starts a gateway search as soon as the view exists and reports the outcome through a handler
 * created with the fragment. MSG_SEARCHING starts discovery and arms a ten-second timeout.
 * MSG_SEARCH_FINISHED cancels the timeout and, if gatewayList has entries, sends them on as action
 * 14; a timeout or an empty list shows the reset state instead. In that state a tap on the circle
 * restarts the cycle after one second, and the searching and searchFinished flags coordinate the
 * click handler, the handler and teardown.
 */
package com.jaltevel.smarthome.gateway;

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
import com.jaltevel.smarthomeapi.GatewayDiscovery;
import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentSearchGateways extends MyBaseFragment implements
	View.OnClickListener {

	private TextView tipsView;
	private CircleProgressView progressView;


	/**
	 * Read when MSG_SEARCH_FINISHED arrives; not assigned within this class.
	 */
	List<GatewayInfo> gatewayList;
	private GatewayDiscovery searcher;

	public static FragmentSearchGateways newInstance() {
		FragmentSearchGateways fragment = new FragmentSearchGateways();
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.circleView:
				// Taps are ignored while a search runs: searchFinished becomes true only in
				// showNoGatewayFound and is cleared when the next search starts.
				if (searchFinished) {
					progressView.spin();
					// searchFinished stays true until this message runs, so a second tap within
					// the one-second delay queues another MSG_SEARCHING.
					handler.sendEmptyMessageDelayed(SearchHandler.MSG_SEARCHING, 1000);
				}
				break;
			default:
				break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_search_gateway, container, false);
	}


	@Override
	public void onDestroyView() {
		// Passing null removes every pending message and callback, including the ten-second
		// timeout.
		handler.removeCallbacksAndMessages(null);
		// Discovery is stopped only while a search is marked active; after a timeout or finish it
		// has already been stopped.
		if (searching && searcher != null) {
			searcher.stop();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		progressView.stopSpinning();
		progressView.setValue(0);
		progressView.invalidate();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Must follow initViews, because startSearch uses progressView.
		startSearch();
	}

	private void initViews(View view) {
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(R.string.text_search_gateway);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setShowHideAnimationEnabled(true);
		}
		tipsView = (TextView) view.findViewById(R.id.tv_tips);
		progressView = (CircleProgressView) view.findViewById(R.id.circleView);
	}

	private void startSearch() {

		// A new discovery object is made each time the view is created; restarts from a tap reuse
		// it.
		searcher = new GatewayDiscovery(new SearchGatewaysCallback(this));
		progressView.setOnClickListener(this);
		progressView.spin();
		// Sent without delay, so the first search begins on the next pass of the message loop.
		handler.sendEmptyMessage(SearchHandler.MSG_SEARCHING);

	}

	/**
	 * Starts discovery and clears searchFinished, so taps on the circle are ignored until this
	 * search ends.
	 */
	private void stopSearch() {
		searchFinished = false;
		searcher.start();
		
	}

	static class SearchHandler extends Handler {

		static final int MSG_SEARCHING = 0;
		static final int MSG_SEARCH_TIMEOUT = 2;
		static final int MSG_SEARCH_FINISHED = 1;

		private final WeakReference<FragmentSearchGateways> gatewaysRef;

		SearchHandler(FragmentSearchGateways gateways) {
			this.gatewaysRef = new WeakReference<>(gateways);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FragmentSearchGateways gateways = gatewaysRef.get();
			if (gateways == null) {
				return;
			}
			switch (msg.what) {
				case MSG_SEARCHING:
					gateways.searching = true;
					gateways.progressView.setText(gateways.getString(R.string.searching));
					gateways.tipsView.setText(R.string.searching_gateway_list);
					gateways.stopSearch();
					// The timeout fires ten seconds after discovery starts; if MSG_SEARCH_FINISHED
					// arrives first, it removes this message.
					gateways.handler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 10000);
					break;
				case MSG_SEARCH_TIMEOUT:
					gateways.searching = false;
					if (gateways.searcher != null)
						gateways.searcher.stop();
					gateways.showNoGatewayFound();
					break;
				case MSG_SEARCH_FINISHED:
					gateways.searching = false;
					gateways.handler.removeMessages(MSG_SEARCH_TIMEOUT);
					if (gateways.searcher != null) {
						gateways.searcher.stop();
					}
					if (gateways.gatewayList != null && !gateways.gatewayList.isEmpty()) {
						// Returns before the reset state, so the list goes to the host with the
						// circle still spinning.
						gateways.fragmentListener.onResultAction(14, gateways.gatewayList);
						return;
					}
					gateways.showNoGatewayFound();
					break;
			}
		}
	}

	final SearchHandler handler = new SearchHandler(this);


	private void showNoGatewayFound() {
		searchFinished = true;
		tipsView.setText(R.string.searchlannone);
		progressView.setValueAnimated(0);
		// getString needs the fragment attached; if it is not, the label keeps its old text while
		// the tip and value still change.
		if (isAdded())
			progressView.setText(getString(R.string.reset));

	}

	/**
	 * True from MSG_SEARCHING until a timeout or finish; onDestroyView uses it to decide whether
	 * to stop discovery.
	 */
	private boolean searching = false;
	private boolean searchFinished = false;

}
