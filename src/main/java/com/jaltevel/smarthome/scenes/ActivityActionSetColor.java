/*
 * Lets the user choose an RGB colour for a scene action on one colour-switch service of a device.
 * onCreate reads the device JSON and the service id from the intent, parses the device, and wires
 * listener objects to the colour picker and the two colour panels. On Done, selectedColor is split
 * into red, green and blue, with white fixed at 0, and written into the matching
 * SwitchColorService. The resulting DeviceAction JSON is returned under extra_json with RESULT_OK.
 */
package com.jaltevel.smarthome.scenes;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.scene.DeviceAction;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchColorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityActionSetColor extends MyBaseActivity {
    private String json;
    private int serviceId;
    private int serviceKey;
    private String serviceParam;
    /**
     * Parsed from the json extra in onCreate; stays null if parsing throws.
     */
    private Device mDevice = null;


    ColorPickerView colorPicker;
    /**
     * Used by Up and Back. It sets no result, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    private void cancelAndFinish() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    ColorPanelView oldColorPanel;
    ColorPanelView newColorPanel;

    /**
     * Packed ARGB int that Done reads. It starts at 0, which Done splits into red, green and blue
     * of 0.
     */
    int selectedColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbcolor);
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        // Guarded so that a layout without this toolbar id keeps the theme's own action bar, if it
        // has one.
        if (toolBar != null) {
            setSupportActionBar(toolBar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Set Color");
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        Intent intent = getIntent();
        // Views and listeners are wired only when an intent is present.
        if (intent != null) {
            json = intent.getStringExtra("extra_json");
            serviceId = intent.getIntExtra("extra_servid", -1);
            serviceKey = intent.getIntExtra("extra_servkey", -1);
            serviceParam = intent.getStringExtra("extra_service");
            Log.v("tempa", "mServiceParam = " + serviceParam + " , mSerKey = " + Integer.toHexString(serviceKey));
            try {
                JSONObject json1 = new JSONObject(json);
                mDevice = DeviceJsonMapper.parseDevice(json1);
                Log.v("tempa", "mDevice = " + mDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
            oldColorPanel = (ColorPanelView) findViewById(R.id.color_panel_old);
            newColorPanel = (ColorPanelView) findViewById(R.id.color_panel_new);
            colorPicker.setOnColorChangedListener(new ColorChangeListener(this));
            oldColorPanel.setOnClickListener(new ColorPickerConfirmListener(this));
            newColorPanel.setOnClickListener(new ColorSwatchListener(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String jsonStr = null;
        switch (item.getItemId()) {
            case R.id.action_done:
                DeviceAction action = null;
                // Scans every service; if several share serviceId, the last SwitchColorService
                // among them sets action.
                for (int i = 0; i < mDevice.getServices().size(); i++) {
                    Service service = mDevice.getServices().get(i);
                    if (service.getServiceId() == this.serviceId) {
                        if (service instanceof SwitchColorService) {
                            // Example: selectedColor 0xFF3366CC gives red 51, green 102 and blue
                            // 204. The alpha byte is dropped, and white is always sent as 0.
                            int red = Color.red(this.selectedColor);
                            int green = Color.green(this.selectedColor);
                            int blue = Color.blue(this.selectedColor);
                            int white = 0;
                            ((SwitchColorService)service).red = red;
                            ((SwitchColorService)service).green = green;
                            ((SwitchColorService)service).blue = blue;
                            ((SwitchColorService)service).white = white;
                            try {
                                action = DeviceAction.formatService(service, 2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (action != null) {
                    try {
                        jsonStr = Scene.ActionToJSONObject(action).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only a built action JSON closes the screen; otherwise Done leaves it open.
                if (jsonStr != null) {
                    Intent data = new Intent();
                    data.putExtra("extra_json", jsonStr);
                    setResult(RESULT_OK, data);
                    finish();
                    // Called right after finish() so the slide pair replaces the default closing
                    // animation.
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }
                break;
            case android.R.id.home:
                cancelAndFinish();
                break;
            default:break;

        }

        // Returns false for every item, including the ones it acted on.
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down cancels the screen and returns true; other keys go to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle hooks only delegate to the superclass; the picked colour is not saved here
     * across a pause or a recreation.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
