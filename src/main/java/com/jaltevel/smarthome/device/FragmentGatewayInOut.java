/*
 * Runs a timed add or remove of a device on a gateway (opId 1 or 2) and shows its progress in a
 * circular view with a countdown. onViewCreated calls resetProgress, which starts the operation
 * through SmartHomeServiceHelper and passes the returned code to updateState, and code 18 starts
 * one-second tick messages. ServiceHandler makes every change driven by events and ticks: message
 * 0 carries service events posted by handleServiceEvent, message 1 stops the operation on timeout,
 * and message 2 counts down. countdown and failed are shared between the handler, updateState and
 * resetProgress, and onPause and onDestroyView reset the view and stop the operation.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import java.lang.ref.WeakReference;

public class FragmentGatewayInOut extends MyBaseFragment {

    private Context context;

    private final ServiceHandler handler;
    private int devId;
    private String gatewaySn;
    /**
     * 1 selects include calls and 2 selects exclude calls. Any other value calls neither, yet
     * resetProgress still passes its default code 18 to updateState, so the countdown runs anyway.
     */
    private int opId;
    private CircleProgressView circleView;
    private TextView tipsView;
    private TextView errorView;
    /**
     * Seconds left before timeout. It starts at 30 and is reset to 30 by resetProgress.
     */
    private int countdown;
    /**
     * Set true on timeout, on server error and on network or service failure. It is cleared when
     * the operation starts or succeeds.
     */
    boolean failed;

    public static FragmentGatewayInOut newInstance(String gatewaySn, int devId, int opId) {
        FragmentGatewayInOut fragment = new FragmentGatewayInOut();
        Bundle args = new Bundle();
        args.putInt("arg_devid", devId);
        args.putString("arg_gatewaysn", gatewaySn);
        args.putInt("arg_opid", opId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentGatewayInOut() {
        this.handler = new ServiceHandler(this);
        this.countdown = 30;
        this.failed = false;
    }

    /**
     * Holds the fragment weakly, so queued tick messages do not keep it reachable on their own.
     */
    private static class ServiceHandler extends Handler {

        private final WeakReference<FragmentGatewayInOut> fragmentRef;

        ServiceHandler(FragmentGatewayInOut f) {
            this.fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentGatewayInOut f = fragmentRef.get();
            switch (msg.what) {
                // Packed by handleServiceEvent: arg1 is the event code, arg2 an extra integer and
                // obj the message text.
                case 0:
                    //handle service events
                    int servCode = msg.arg1;
                    String servMsg = (String) msg.obj;
                    // Any service event first drops a queued timeout message 1.
                    f.handler.removeMessages(1);
                    switch (servCode) {
                        // Code 19 clears failed and stops the countdown. For opId 1 it reports
                        // result action 10 as "state/id", so state "S" with arg2 12 gives "S/12".
                        // For opId 2 it reports fragment action 11.
                        case 19:
                            f.failed = false;
                            f.handler.removeMessages(2);
                            if (f.opId == 1) {
                                String devState = (String) msg.obj;
                                int saveDevId = msg.arg2;
                                f.fragmentListener.onResultAction(10, devState + "/" + saveDevId);
                            } else if (f.opId == 2) {
                                f.fragmentListener.onFragmentAction(11);
                            }
                            break;
                        case 31:
                            // Code 31 acts only when text is present: it stops the countdown,
                            // shows the reset label, prefixes the server text with a label and
                            // marks the operation failed.
                            if (servMsg != null) {
                                f.handler.removeMessages(2);
                                f.circleView.setText(f.getString(R.string.reset));
                                f.circleView.setValueAnimated(0.0F);
                                f.errorView.setVisibility(View.VISIBLE);
                                f.errorView.setText(String.format("%s:%s", f.getString(R.string.info_error_msg_from_svr), servMsg));
                                f.failed = true;
                            }
                            break;
                        case 20:
                            // Code 20 only shows the text. The countdown keeps running and failed
                            // is unchanged.
                            f.errorView.setVisibility(View.VISIBLE);
                            f.errorView.setText(servMsg);
                            break;
                    }
                    break;

                case 1:
                    // timed out: stop the running operation
                    if (f.opId == 1) {
                        // Message 1 stops the running operation on the gateway before the view
                        // shows the timeout error.
                        SmartHomeServiceHelper.includeNodeStop(f.gatewaySn);
                    } else if (f.opId == 2) {
                        SmartHomeServiceHelper.excludeNodeStop(f.gatewaySn);
                    }
                    f.failed = true;
                    f.circleView.setValueAnimated(0.0F);
                    f.circleView.setText(f.getString(R.string.reset));
                    f.errorView.setVisibility(View.VISIBLE);
                    f.errorView.setText(R.string.error_timeout);
                    break;
                case 2:
                    // Pre-decrement, so the first tick after the start at 30 shows 29. When
                    // countdown reaches 0, message 1 is sent instead of another tick, which times
                    // out about 30 seconds after the start.
                    f.circleView.setText("" + --f.countdown);
                    Log.v("tempa", "mTime = " + f.countdown);
                    if (f.countdown > 0) {
                        f.scheduleTick();
                    } else {
                        f.handler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
    }

    /**
     * Codes 100 and -1 end in failure, each with its own message. Code 18 clears any error and
     * starts the spinner and ticks. Any other code changes nothing, so no countdown starts.
     */
    private void updateState(int state) {
        switch (state) {
            case 100:
                circleView.setText(getString(R.string.reset));
                circleView.setValueAnimated(0.0F);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.info_network_disconnected);
                failed = true;
                break;
            case -1:
                circleView.setText(getString(R.string.reset));
                circleView.setValueAnimated(0.0F);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.info_service_not_ok);
                failed = true;
                break;
            case 18:
                failed = false;
                errorView.setVisibility(View.INVISIBLE);
                circleView.spin();
                circleView.setText("" + countdown);
                scheduleTick();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the full 30 seconds before it restarts the operation, so a retry after failure gets
     * the whole time again.
     */
    final void resetProgress() {
        errorView.setVisibility(View.INVISIBLE);
        countdown = 30;
        circleView.setText("" + countdown);
        int ret = 18;
        if (opId == 1) {
            ret = SmartHomeServiceHelper.includeNode(gatewaySn);
        } else if (opId == 2) {
            ret = SmartHomeServiceHelper.excludeNode(gatewaySn);
        }
        updateState(ret);
    }

    /**
     * Each tick schedules the next one, so removing message 2 breaks the chain.
     */
    private void scheduleTick() {
        handler.sendEmptyMessageDelayed(2, 1000);
    }


    /**
     * Repackages the event as message 0 so all view changes happen in handleMessage on the
     * handler's looper.
     */
    @Override
    public void handleServiceEvent(int eventType, int arg1, String msg) {
        super.handleServiceEvent(eventType, arg1, msg);
        Log.v("tempa", "handlerServiceEvent = " + msg);
        Message message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = eventType;
        message.arg2 = arg1;
        message.obj = msg;
        handler.sendMessage(message);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments from newInstance. Missing keys fall back to -1, "" and -1.
        devId = getArguments().getInt("arg_devid", -1);
        gatewaySn = getArguments().getString("arg_gatewaysn", "");
        opId = getArguments().getInt("arg_opid", -1);
        DebugLog.logError("mDevId:" + devId + ",mGatewaySn:" + gatewaySn + ",mOpid:" + opId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_gatewayinout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the operation so it does not run on without the screen. Only tick messages are
        // removed here.
        if (opId == 1) {
            SmartHomeServiceHelper.includeNodeStop(gatewaySn);
        } else if (opId == 2) {
            SmartHomeServiceHelper.excludeNodeStop(gatewaySn);
        }
        handler.removeMessages(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner and clears the ring whenever the fragment leaves the foreground.
        circleView.stopSpinning();
        circleView.setValue(0.0F);
        circleView.invalidate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (opId == 1) {
                actionBar.setTitle(R.string.adddevtozwave);
            } else if (opId == 2) {
                actionBar.setTitle(R.string.deldevfromzwave);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        circleView = view.findViewById(R.id.circleView);
        circleView.setOnClickListener(new GatewayInOutClickListener(this));
        tipsView = view.findViewById(R.id.tv_tips);
        errorView = view.findViewById(R.id.tv_errmsg);
        // Device id 5 gets its own tip text, and every other id gets the normal one.
        switch (devId) {
            case 5:
                tipsView.setText(R.string.rgbinnettip);
                break;
            default:
                tipsView.setText(R.string.normalinnettip);
                break;
        }
        // Called last, because it writes to circleView and errorView, which are looked up just
        // above.
        resetProgress();
    }
}
