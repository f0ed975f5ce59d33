/*
 * Lets the user type a gateway sn, which can be prefilled from the arg_sn argument, and a PIN,
 * then asks SmartHomeServiceHelper to bind that gateway. The call's immediate result code goes to
 * showStatusDialog, which shows an alert or a wait spinner. The final outcome arrives later
 * through handleServiceEvent as event 1008 and is posted to EnterSnPinHandler on the main thread.
 * On code 19 the handler records that the user has a device and sends action 15 to the host; codes
 * 20 and 31 show the returned text.
 */
package com.jaltevel.smarthome.gateway;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;

import java.lang.ref.WeakReference;

public class FragmentAddGatewayEnterSnPin extends MyBaseFragment implements View.OnClickListener {
    /**
     * Built with the fragment on the main thread, so results are handled there; it holds the
     * fragment only weakly.
     */
    private final FragmentAddGatewayEnterSnPin.EnterSnPinHandler handler = new FragmentAddGatewayEnterSnPin.EnterSnPinHandler(this);
    private Context context;
    TextInputLayout snLayout;
    TextInputLayout pinLayout;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String presetSn;
    private EditText snEdit;
    private EditText pinEdit;

    /**
     * Stores sn under arg_sn; a null sn leaves the field empty, because onViewCreated only
     * prefills a non-null value.
     */
    public static FragmentAddGatewayEnterSnPin newInstance(String sn) {
        FragmentAddGatewayEnterSnPin fragment = new FragmentAddGatewayEnterSnPin();
        Bundle args = new Bundle();
        args.putString("arg_sn", sn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same mapping as in ActivityGatewayList, but it also logs codes -1 and 100 and builds dialogs
     * with the context saved in onAttach.
     */
    private void showStatusDialog(int resultCodeServiceNull) {
        switch (resultCodeServiceNull) {
            case -1:
                DebugLog.logError("RESULT_CODE_SERVICE_NULL");
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(context)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                DebugLog.logError("NETWORK_STATUS_NOT_CONNECT");
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.cancel();
                alertDialog = new AlertDialog
                        .Builder(context)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 18:
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
        }
    }

    @Override
    public void handleServiceEvent(int eventType, int resultCode, String data) {
        super.handleServiceEvent(eventType, resultCode, data);
        // Only event 1008 is passed on, as message what 0 with the result code in arg1 and the
        // data in obj; other events go only to the base class.
        if (eventType == 1008) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = resultCode;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for building dialogs and toasts, including those built from the handler.
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String sn = snEdit.getText().toString();
                String pin = pinEdit.getText().toString();
                // The sn is checked before the PIN, so with both empty only the sn field shows an
                // error, and neither empty case calls the service.
                if (sn.isEmpty()) {
                    snLayout.setErrorEnabled(true);
                    // Error text is the please-input string, a space and the field name.
                    snLayout.setError(String.format("%s %s", getString(R.string.common_please_input), getString(R.string.sn)));
                    break;
                }
                if (pin.isEmpty()) {
                    pinLayout.setErrorEnabled(true);
                    pinLayout.setError(String.format("%s %s", getString(R.string.common_please_input), getString(R.string.pin)));
                    break;
                }
                // The returned code is the immediate answer: 18 opens the spinner that the handler
                // later closes, and -1 or 100 shows an alert.
                int result = SmartHomeServiceHelper.bindGateway(sn, pin);
                DebugLog.logError("bindGateway#result:" + result);
                showStatusDialog(result);
                break;
            case R.id.tv_forgetpwd:
                // Sends action 4 to the host without calling the service.
                fragmentListener.onFragmentAction(4);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the value is ready before onViewCreated prefills the field.
        presetSn = getArguments().getString("arg_sn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gateway_add_entersnpin, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.entersnpin);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        snEdit = (EditText) view.findViewById(R.id.et_sn);
        pinEdit = (EditText) view.findViewById(R.id.et_pin);
        // Prefills only when an sn was passed; otherwise the field stays as inflated.
        if (presetSn != null)
            snEdit.setText(presetSn);
        snLayout = (TextInputLayout) view.findViewById(R.id.ti_sn);
        pinLayout = (TextInputLayout) view.findViewById(R.id.ti_pin);
        snEdit.addTextChangedListener(new SnTextWatcher(this));
        pinEdit.addTextChangedListener(new PinTextWatcher(this));

        view.findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private static class EnterSnPinHandler extends Handler {
        private final WeakReference<FragmentAddGatewayEnterSnPin> pinRef;

        EnterSnPinHandler(FragmentAddGatewayEnterSnPin pin) {
            pinRef = new WeakReference<>(pin);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentAddGatewayEnterSnPin pin = pinRef.get();
            switch (msg.what) {
                case 0:
                    int result = msg.arg1;
                    String data = (String) msg.obj;
                    // Any 1008 result closes the spinner before its code is checked.
                    if (pin.progressDialog != null) {
                        pin.progressDialog.cancel();
                        pin.progressDialog = null;
                    }
                    switch (result) {
                        case 19:
                            Toast.makeText(pin.context, pin.getString(R.string.success), Toast.LENGTH_SHORT).show();
                            // On success the device flag is saved before action 15 goes to the
                            // host.
                            UserPreferences.getInstance().setHasDevice(true);
                            pin.fragmentListener.onFragmentAction(15);

                            break;
                        case 20:
                            if (data != null) {
                                AlertDialog dialog = new AlertDialog.Builder(pin.context)
                                        .setMessage(data)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                        case 31:
                            // Code 31 shows the server-error label, a colon and the returned text;
                            // a null text shows nothing.
                            if (data != null) {
                                AlertDialog dialog = new AlertDialog.Builder(pin.context)
                                        .setMessage(String.format("%s:%s", pin.getString(R.string.info_error_msg_from_svr), data))
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
