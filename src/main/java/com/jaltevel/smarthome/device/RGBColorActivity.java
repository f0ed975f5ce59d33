/*
 * Lets the user pick a color for one device, named by the extra_gatewaysn and extra_deviceid
 * launch extras. The device row is read from the local device table through a CursorLoader.
 * Whenever the loaded service JSON differs from the last one seen, message 0 goes to a handler
 * that runs refreshColor. refreshColor parses the color-switch service and, on the first call
 * only, seeds the picker and the old-color panel. Picker changes, touches and taps on the two
 * panels go to separate listener classes built with this activity.
 */
package com.jaltevel.smarthome.device;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class RGBColorActivity extends MyBaseActivity {
    private String gatewaySn;
    private int deviceId;
    private CursorLoaderCallbacks loaderCallbacks;
    DeviceRecord deviceInfo = new DeviceRecord();
    /**
     * Holds the service JSON that last triggered a refresh; a load with an identical service
     * string posts nothing.
     */
    private String lastServiceJson;
    private final RefreshHandler handler = new RefreshHandler(this);

    ColorPickerView colorPicker;
    /**
     * Id of the color-switch service entry; it stays 0 until one is parsed.
     */
    int serviceId;
    /**
     * Channel values from the color-switch param. In the shown code only red, green and blue feed
     * the picker.
     */
    private int whiteLevel = 0;
    private int warmWhite;
    private int coldWhite;
    private int red;
    private int green;
    private int blue;
    private int extraIndex = 0;
    /**
     * Set after the first seeding, so later reloads leave the picker and the old panel as they
     * are.
     */
    private boolean colorApplied = false;
    ColorPanelView oldColorPanel;
    ColorPanelView newColorPanel;

    private static class RefreshHandler extends Handler {

        private final RGBColorActivity activity;

        public RefreshHandler(RGBColorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 triggers refreshColor; other messages are ignored.
            switch (msg.what) {
                case 0:
                    activity.refreshColor();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finishes the activity and plays the slide-back animation; both the back key and the home
     * button come here.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Parsing runs on every call, so serviceId and the channel values stay current while the views
     * are seeded only once. Example: red 255, green 128 and blue 0 give Color.rgb 0xFFFF8000, an
     * opaque orange.
     */
    private void refreshColor() {
        parseRgbService();
        if (!colorApplied) {
            colorApplied = true;
            colorPicker.setColor(Color.rgb(red, green, blue));
            oldColorPanel.setColor(Color.rgb(red, green, blue));
        }
    }

    /**
     * Stops at the first color-switch entry and ignores the rest. If any of the six keys is
     * missing from param, the exception is only logged, and fields read before it keep their new
     * values. Because blue is read before green, a missing blue also leaves green unchanged.
     */
    private void parseRgbService() {
        try {
            JSONArray jsonArray = new JSONArray(deviceInfo.service);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                int servicekey = obj.getInt("servicekey");
                if (servicekey == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()) {
                    serviceId = obj.getInt("serviceid");
                    JSONObject jsonParam = obj.getJSONObject("param");
                    whiteLevel = jsonParam.getInt("white");
                    warmWhite = jsonParam.getInt("warmwhite");
                    coldWhite = jsonParam.getInt("coldwhite");
                    red = jsonParam.getInt("red");
                    blue = jsonParam.getInt("blue");
                    green = jsonParam.getInt("green");
                    Log.v("tempa", "r = " + red + " , g =" + green + " , b = " + blue);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("tempa", "handleRGB error = " + e.getMessage());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbcolor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Set Color");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        // The views are found before the loader starts, because a finished load leads to
        // refreshColor, which writes to colorPicker and oldColorPanel.
        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        oldColorPanel = (ColorPanelView) findViewById(R.id.color_panel_old);
        newColorPanel = (ColorPanelView) findViewById(R.id.color_panel_new);

        colorPicker.setOnColorChangedListener(new ColorPickerListener(this));
        colorPicker.setOnTouchListener(new RgbTouchListener(this));
        oldColorPanel.setOnClickListener(new RgbPresetOneListener(this));
        newColorPanel.setOnClickListener(new RgbPresetTwoListener(this));

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            gatewaySn = launchIntent.getStringExtra("extra_gatewaysn");
            // A missing device id falls back to -1, which then goes into the query as "-1".
            deviceId = launchIntent.getIntExtra("extra_deviceid", -1);
        }

        loaderCallbacks = new CursorLoaderCallbacks();
        LoaderManager loaderManager = getSupportLoaderManager();
        // With loader id 0, an existing loader with this id is reused rather than recreated.
        loaderManager.initLoader(0, null, loaderCallbacks);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed by returning true, so the default back handling does
                // not also run; the exit itself happens only on ACTION_DOWN.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    exitActivity();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button exits with the same transition as the back key.
            case android.R.id.home:
                exitActivity();
            default:
                break;
        }
        return false;
    }

    private class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            try {
                // Rows must match both the gateway serial and the device id, with the id turned
                // into text for the selection arguments. A failure while building the loader is
                // logged and null is returned.
                CursorLoader loader = new CursorLoader(
                        RGBColorActivity.this,
                        DatabaseContract.DeviceTable.contentUri, null,
                        "gatewayid =? AND devid =?",
                        new String[]{gatewaySn, "" + deviceId}, null);
                return loader;
            } catch (Exception e) {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            bindCursor(loader, (Cursor) data);
        }

        public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
            Log.v("tempa", "device count = " + cursor.getCount());
            // Rewinds so reading always starts at the first row. With several matches the last row
            // wins; with none, deviceInfo keeps its previous values.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                deviceInfo.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                deviceInfo.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                deviceInfo.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                deviceInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                deviceInfo.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                deviceInfo.productId = cursor.getString(cursor.getColumnIndex("productid"));
                deviceInfo.online = cursor.getInt(cursor.getColumnIndex("online"));
                deviceInfo.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                deviceInfo.service = cursor.getString(cursor.getColumnIndex("service"));
            }

            // A refresh is posted when no service has been seen yet (null or empty) or when the
            // service text has changed. Example: the first load stores "[...]" and posts, and an
            // identical second load posts nothing. A null service on the first load leaves
            // lastServiceJson null, so the next load posts again.
            if ((lastServiceJson == null || lastServiceJson.isEmpty()) || !lastServiceJson.equals(deviceInfo.service)) {
                lastServiceJson = deviceInfo.service;
                handler.sendEmptyMessage(0);
            }

        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
