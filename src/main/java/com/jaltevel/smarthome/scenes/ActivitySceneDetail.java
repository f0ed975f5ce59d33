/*
 * Lets the user build a new scene or edit a stored one: a trigger list ("when") of device and
 * schedule events, and an action list ("do") of device actions. The scene is either created fresh
 * or parsed from the scene table row named by the extra_id extra, and refreshViews redraws both
 * lists from it after every change. Tapping a header or a row opens a child editor, and
 * onActivityResult merges the JSON it returns into the scene and sets the modified flag. Done
 * sends the scene through SmartHomeServiceHelper. The reply arrives on ServiceCallback, is posted
 * to SceneHandler on the main thread, and there it closes the spinner and either finishes or shows
 * the server's message.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumKeyAttribute;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.scene.Action;
import com.jaltevel.smarthomeapi.scene.DeviceAction;
import com.jaltevel.smarthomeapi.scene.DeviceEvent;
import com.jaltevel.smarthomeapi.scene.Event;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.scene.ScheduleEvent;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.SwitchColorService;
import com.jaltevel.smarthomeapi.services.SwitchService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the name row and the "when" and "do" headers, and as the
 * listener for the popup that picks the kind of event to add.
 */
public class ActivitySceneDetail extends MyBaseActivity implements
        PopupMenu.OnMenuItemClickListener, View.OnClickListener {
    /**
     * createTimeView and lastTimeView are looked up only for an existing scene, so anything that
     * touches them must first check isNewScene.
     */
    private TextView nameView,createTimeView,lastTimeView;
    private SwitchCompat enableSwitch;
    private LinearLayout updateLayout;
    private LinearLayout whenLayout;
    private LinearLayout doLayout;
    /**
     * Created only by status 18 in showStatusDialog, then cancelled and set back to null when a
     * service result reaches the handler, so at most one spinner is alive at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last status alert so that a new status can cancel the one still on screen before
     * showing its own.
     */
    private AlertDialog alertDialog;
    private final int REQUEST_ROOM_NAME = 222;
    /**
     * REQUEST_SCHEDULE, REQUEST_DEVICE_EVENT and REQUEST_DEVICE_ACTION tag the three editor
     * screens. Their results come back in the extra_json extra and are told apart in
     * onActivityResult.
     */
    private final int REQUEST_CODE_223 = 223,
    REQUEST_CODE_224 =224,
    REQUEST_SCHEDULE = 100,
    REQUEST_DEVICE_EVENT = 101,
    REQUEST_DEVICE_ACTION = 102;
    /**
     * Display data for one device row. When no device row matches, name stays null and icon stays
     * 0.
     */
    private class DeviceInfo{
        String name;
        int icon;
    }
    /**
     * Created with the activity on the main thread, so its handleMessage runs on the UI thread.
     * The service callback therefore posts here instead of touching views itself.
     */
    private SceneHandler handler = new SceneHandler(this);
    /**
     * Set by any accepted editor result or name change. confirmExit reads it to decide whether
     * leaving needs a confirmation.
     */
    private boolean modified = false;
    /**
     * Registered in onServiceConnected and unregistered and set to null in onDestroy. The null
     * check there keeps the unregister from running twice.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();

    /**
     * Looks up one device by id and gateway serial in the device table. If several rows match, the
     * last one read wins; if none match, an empty DeviceInfo is returned rather than null.
     */
    private DeviceInfo getDeviceInfo(int devid, String gatewayid){
        DeviceInfo deviceInfo = new DeviceInfo();
        Cursor cursor_Device = this.getContentResolver().query(DatabaseContract.DeviceTable.contentUri, null, "devid =? AND gatewayid =?",
                new String[]{devid + "", gatewayid},
                null);
        if (cursor_Device != null) {
            while (cursor_Device.moveToNext()) {
                deviceInfo.name = cursor_Device.getString(cursor_Device.getColumnIndex("name"));
                deviceInfo.icon = CommonUtils.getDeviceIconRes(cursor_Device.getString(cursor_Device.getColumnIndex("productid")));
            }
            cursor_Device.close();
        }
        return deviceInfo;
    }

    /**
     * Inflates one "when" row for the event at index and appends it to whenLayout. The caller
     * clears the layout first, so the rows follow list order. Device events and schedule events
     * each fill in their own texts, icon and click listener; an event of any other type still gets
     * an empty row.
     */
    private void addEventView(int index){
        Event event = scene.getEvents().get(index);
        LinearLayout eventView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_scene_when_do_item, whenLayout, false);
        if (event.getType() == Event.EnumEventType.ZWAVE_DEVICE){
            DeviceEvent deviceEvent = (DeviceEvent)event;
            DeviceInfo deviceInfo = this.getDeviceInfo(deviceEvent.getDeviceId(), gatewaySn);
            TextView p1 = (TextView) eventView.findViewById(R.id.mainText);
            p1.setText(deviceInfo.name);
            ImageView iconView = (ImageView)eventView.findViewById(R.id.icon);
            iconView.setVisibility(View.VISIBLE);
            Glide.with(this).load(deviceInfo.icon).into(iconView);
            // For door/window and water sensors, a range (min different from max) reads as "status
            // change". A single value of 255 reads as on and 0 as off. Min 0 with max 255 gives
            // "status change"; any other single value leaves the right text empty.
            if (deviceEvent.getServicekey() == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue() ||
                    deviceEvent.getServicekey() == EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()){
                TextView p2 = (TextView)eventView.findViewById(R.id.rightText);
                p2.setVisibility(View.VISIBLE);
                if (deviceEvent.getMin() != deviceEvent.getMax()){
                    p2.setText(R.string.statuschange);
                }else{
                    if (deviceEvent.getMax() == 255){
                        p2.setText(R.string.on);
                    }else if(deviceEvent.getMax() == 0){
                        p2.setText(R.string.off);
                    }
                }
            }else if(deviceEvent.getServicekey() == EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue()){
                // Looks up the device's product id ("mid_pid"), which decides whether key names are
                // shown; it stays empty when no row matches.
                Cursor cursor_Device = this.getContentResolver().query(DatabaseContract.DeviceTable.contentUri, null, "devid =? AND gatewayid =?",
                        new String[]{deviceEvent.getDeviceId() + "", gatewaySn},
                        null);
                String productid = "";
                if (cursor_Device != null) {
                    while (cursor_Device.moveToNext()) {
                        productid = cursor_Device.getString(cursor_Device.getColumnIndex("productid"));
                    }
                    cursor_Device.close();
                }

                // The event's max packs two numbers: the tens give the key number and the units
                // give the key attribute. Max 23 traces to key 2 with attribute 3.
                int maxkey = (int)deviceEvent.getMax()/10;
                int keyattri = (int)deviceEvent.getMax()%10;
                String keyattri_idx = "";
                String keyidx = "";

                String[] keyname ={this.getString(R.string.keyone),this.getString(R.string.keytwo),this.getString(R.string.keythree),this.getString(R.string.keyfour),};


                // Only the pressed and held-down attributes produce text. Any other attribute
                // leaves keyattri_idx empty, so the right text is shown blank.
                if (keyattri == EnumKeyAttribute.KEY_PRESSED.getValue())
                {
                    // Products other than the four-key 520_11 show just the press kind without a key name.
                    if(!productid.equals("520_11")){
                        keyidx= this.getString(R.string.click);
                        keyattri_idx =keyidx;
                    }
                    else{
                        // Only product 520_11 names the key, and the key number is 1-based into
                        // keyname, so a max below 10 gives index -1 and a key above 4 runs past
                        // the array.
                        keyidx = keyname[maxkey - 1];
                        keyattri_idx = keyidx + " " + this.getString(R.string.click);
                    }

                }

                else if (keyattri== EnumKeyAttribute.KEY_HELD_DOWN.getValue()){
                    if(!productid.equals("520_11")){
                        keyidx = this.getString(R.string.longpress);
                        keyattri_idx = keyidx;
                    }
                    else{
                        keyidx = keyname[maxkey - 1];
                        keyattri_idx = keyidx + " " + this.getString(R.string.longpress);
                    }
                }

                TextView p2 = (TextView) eventView.findViewById(R.id.rightText);
                p2.setVisibility(View.VISIBLE);
                p2.setText(keyattri_idx);
            }
            // Tapping the row reopens this same event for editing.
            eventView.setOnClickListener(new DeviceEventOpenListener(this, deviceEvent));
        }else if (event.getType() == Event.EnumEventType.SCHEDULE){
            ScheduleEvent scheduleEvent = (ScheduleEvent)event;
            TextView mainText = (TextView)eventView.findViewById(R.id.mainText);
            TextView rightText = (TextView)eventView.findViewById(R.id.rightText);
            TextView subText = (TextView)eventView.findViewById(R.id.subText);
            ImageView iconView = (ImageView)eventView.findViewById(R.id.icon);
            iconView.setVisibility(View.VISIBLE);
            Glide.with(this).load(android.R.drawable.ic_menu_today).into(iconView);
            mainText.setText(R.string.schedule);
            // A zero week mask shows the event's day string under the time; a non-zero mask is
            // shown as weekday names instead.
            if (scheduleEvent.getWeek() == 0){
                subText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(scheduleEvent.getTime());
                subText.setText(scheduleEvent.getDay());
            }else{
                subText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(scheduleEvent.getTime());
                String tmp = ActivityScheduleEventDetail.byteToBits(scheduleEvent.getWeek());
                // The week value is rendered as a bit string; its last character is moved to the
                // front and its first character is dropped before formatting, so WeekdayFormatter
                // receives the bits in a rotated order rather than as produced by byteToBits.
                subText.setText(WeekdayFormatter.weekdaysText(this, tmp.charAt(tmp.length() - 1) + tmp.substring(1, tmp.length() - 1)));
            }
            eventView.setOnClickListener(new ScheduleEventOpenListener(this, scheduleEvent));
        }
        // Added last, after all branches, so every event yields exactly one row whether or not its
        // type was recognised.
        whenLayout.addView(eventView);
    }

    /**
     * Both the toolbar up button and the hardware back key end up here, so both go through the
     * same unsaved-changes check.
     */
    private void goBack(){
        confirmExit();
    }

    /**
     * Turns the code returned by addScene or updateScene into UI. -1, 100 and 20 each show a
     * non-cancelable message that replaces any alert already showing. 18 shows a spinner that
     * stays up until the service result reaches SceneHandler. Any other code shows nothing.
     */
    final void showStatusDialog(int statusCode) {
        switch (statusCode) {
            case -1:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_service_not_ok))
                                .setPositiveButton(R.string.ok, null)
                                .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 100:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case 18:
                // The null check keeps a second 18 from stacking another spinner over the one
                // already waiting.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
            case 20:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.faild))
                                .setPositiveButton(R.string.ok, null)
                                .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
        }
    }

    /**
     * Rebuilds the whole screen from scene, so it must not run while scene is null. Both lists are
     * cleared first; without that, each refresh would append a duplicate set of rows.
     */
    private void refreshViews(){
        // The time views exist only for stored scenes, and a new scene has no times to show.
        if(!isNewScene) {
            lastTimeView.setText(scene.getLasttime());
            createTimeView.setText(scene.getCreattime());
        }

        nameView.setText(scene.getName());
        enableSwitch.setChecked(scene.isEnable());

        whenLayout.removeAllViews();
        doLayout.removeAllViews();

        for (int i =0;i<scene.getEvents().size();i++){
            addEventView(i);
        }

        //refresh the actions views
        for (int i = 0; i < scene.getActions().size();i++){
            Action action = scene.getActions().get(i);
            if (action.getType() == Action.EnumActionType.ZWAVE_DEVICE){
                DeviceAction deviceAction = (DeviceAction)action;
                LinearLayout actionview = null;
                DeviceInfo deviceInfo = this.getDeviceInfo(deviceAction.getDeviceid(), gatewaySn);
                if (deviceAction.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH){
                    try {
                        // The stored service JSON is parsed before the row is inflated. If that
                        // parse throws JSONException, the exception is printed, this action gets
                        // no row and no listener, and the loop moves on to the next action.
                        SwitchService switchService = (SwitchService) DeviceJsonMapper.createService(deviceAction.getServicekey().getValue(), new JSONObject(deviceAction.getService()));
                        actionview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_scene_when_do_item, whenLayout, false);
                        TextView p1 = (TextView) actionview.findViewById(R.id.mainText);
                        p1.setText(deviceInfo.name);
                        ImageView iconView = (ImageView) actionview.findViewById(R.id.icon);
                        iconView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(deviceInfo.icon).into(iconView);
                        TextView p2 = (TextView) actionview.findViewById(R.id.rightText);
                        p2.setVisibility(View.VISIBLE);
                        // A null service still adds the row, but leaves its on/off text empty.
                        if (switchService != null) {
                            p2.setText(switchService.value ? R.string.on : R.string.off);
                        }
                        doLayout.addView(actionview);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }


                }else if (deviceAction.getServicekey() == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR) {
                    try {
                        SwitchColorService switchColorService = (SwitchColorService) DeviceJsonMapper.createService(deviceAction.getServicekey().getValue(), new JSONObject(deviceAction.getService()));
                        actionview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_scene_when_do_item_color, whenLayout, false);
                        TextView p1 = (TextView) actionview.findViewById(R.id.mainText);
                        p1.setText(deviceInfo.name);
                        ImageView iconView = (ImageView) actionview.findViewById(R.id.icon);
                        iconView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(deviceInfo.icon).into(iconView);
                        TextView p2 = (TextView) actionview.findViewById(R.id.rightText);
                        // The right-hand view acts as a colour swatch. Its background's current
                        // drawable is cast to GradientDrawable and filled with the action's RGB,
                        // so the colour layout must give it a shape background.
                        GradientDrawable color = (GradientDrawable) p2.getBackground().getCurrent();
                        if (switchColorService != null) {
                            color.setColor(Color.rgb(((SwitchColorService) switchColorService).red, ((SwitchColorService) switchColorService).green, ((SwitchColorService) switchColorService).blue));
                        }
                        doLayout.addView(actionview);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }else if (deviceAction.getServicekey() == EnumCommandClass.COMMAND_CLASS_DIMMER){
                    try {
                        DimmerService dimmerService = (DimmerService)DeviceJsonMapper.createService(deviceAction.getServicekey().getValue(),
                                new JSONObject(deviceAction.getService()));
                        actionview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_scene_when_do_item, whenLayout, false);
                        TextView mainText = (TextView) actionview.findViewById(R.id.mainText);
                        mainText.setText(deviceInfo.name);

                        ImageView iconView = (ImageView) actionview.findViewById(R.id.icon);
                        iconView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(deviceInfo.icon).into(iconView);
                        TextView rightText = (TextView)actionview.findViewById(R.id.rightText);
                        rightText.setVisibility(View.VISIBLE);
                        if (dimmerService != null) {
                            byte value = dimmerService.value;
                            // The stored dimmer level is shown as a percentage, with 99 displayed
                            // as 100. A value of 99 shows "100%"; a value of 50 shows "50%".
                            if (value == 99) {
                                value = 100;
                            }
                            rightText.setText(this.getString(R.string.setto)+" "+value + "%");
                        }
                        doLayout.addView(actionview);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                // Only actions whose row was actually built get a listener; a failed parse or an
                // unsupported key leaves actionview null.
                if (actionview != null) {
                    actionview.setOnClickListener(new DeviceActionOpenListener(this, deviceAction));
                }
            }

        }
    }

    /**
     * When there are unsaved changes, asks first and lets SceneDetailCancelListener handle the OK.
     * Cancel or dismissing the dialog keeps the user on this screen. Without changes, it returns
     * RESULT_CANCELED and closes with the reverse slide animation.
     */
    private void confirmExit(){
        if (modified){
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.iscancel)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new SceneDetailCancelListener(this))
                    .create();
            alertDialog.setCancelable(true);
            alertDialog.show();
        }else{
            ActivitySceneDetail.this.setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled editors change nothing, and data is read only after this check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SCHEDULE:{
                // The result is either "delete/<id>" or a full event JSON. For "delete/abc", split
                // gives parts[1] = "abc", and the event with that id is removed.
                String resultjson = data.getStringExtra("extra_json");
                Log.v("tempa", "jsonstr = "+resultjson);
                // Marked modified before the result is applied. A delete whose id matches nothing,
                // or JSON that fails to parse, still counts as a change for confirmExit.
                modified = true;
                if (resultjson.startsWith("delete")){
                    String[] parts = resultjson.split("/");
                    boolean b = false;
                    int i = 0;
                    // Because of the break, i is left at the index of the match, and the removal
                    // below uses that index.
                    for (i =0 ;i<scene.getEvents().size();i++){
                        if (scene.getEvents().get(i).getId().equals(parts[1])){
                            b = true;
                            break;
                        }
                    }

                    if (b) {
                        scene.getEvents().remove(i);
                        refreshViews();
                    }
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(resultjson);
                    ScheduleEvent se = (ScheduleEvent)Scene.JSONObjectToEvent(jsonObj);
                    boolean b = false;
                    int i = 0;
                    for (i =0 ;i<scene.getEvents().size();i++){
                        if (scene.getEvents().get(i).getId().equals(se.getId())){
                            b = true;
                            break;
                        }
                    }

                    // An unknown id is appended at the end. A known id is replaced at the same
                    // index, so an edited schedule keeps its place in the list.
                    if (!b){
                        scene.getEvents().add(se);
                    }else{
                        scene.getEvents().remove(i);
                        scene.getEvents().add(i, se);
                    }
                    refreshViews();
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("tempa", "error = " + e);
                }
            }break;

            case REQUEST_DEVICE_EVENT:{
                String resultjson = data.getStringExtra("extra_json");

                // Same delete-or-merge handling as the schedule case, except that device events
                // can also match without sharing an id.
                DebugLog.logError("触发条件jsonstr = "+resultjson);
                modified = true;
                if (resultjson.startsWith("delete")){
                    String[] parts = resultjson.split("/");
                    boolean b = false;
                    int i = 0;
                    for (i =0 ;i<scene.getEvents().size();i++){
                        if (scene.getEvents().get(i).getId().equals(parts[1])){
                            b = true;
                            break;
                        }
                    }

                    if (b) {
                        scene.getEvents().remove(i);
                        refreshViews();
                    }
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(resultjson);
                    DeviceEvent de = (DeviceEvent)Scene.JSONObjectToEvent(jsonObj);
                    boolean b = false;
                    int i = 0;
                    // An incoming device event replaces an existing one if the ids match, or if
                    // both target the same device id and service key. Example: the list holds id A
                    // for device 5 with key K, and the editor returns id B for device 5 with key
                    // K; B replaces A at A's index instead of being appended.
                    for (i =0 ;i<scene.getEvents().size();i++){
                        Event event = scene.getEvents().get(i);
                        if (event.getId().equals(de.getId())){
                            b = true;
                            break;
                        }else{
                            //if type is zwave and devid and servicekey same means selected same event
                            if (event instanceof DeviceEvent){
                                DeviceEvent deviceEvent = (DeviceEvent)event;
                                if (de.getDeviceId() == deviceEvent.getDeviceId() && de.getServicekey() == deviceEvent.getServicekey()){
                                    b = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!b){
                        scene.getEvents().add(de);
                    }else{
                        scene.getEvents().remove(i);
                        scene.getEvents().add(i, de);
                    }
                    refreshViews();
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("tempa", "error = " + e);
                }
            }break;

            case REQUEST_DEVICE_ACTION:{
                String resultjson = data.getStringExtra("extra_json");
                DebugLog.logError("执行动作#jsonstr = "+resultjson);
                modified = true;
                if (resultjson.startsWith("delete")){
                    // Delete results for actions search the action list, not the event list.
                    String[] parts = resultjson.split("/");
                    boolean b = false;
                    int i = 0;
                    for (i =0 ;i<scene.getActions().size();i++){
                        if (scene.getActions().get(i).getId().equals(parts[1])){
                            b = true;
                            break;
                        }
                    }

                    if (b) {
                        scene.getActions().remove(i);
                        refreshViews();
                    }
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(resultjson);
                    DeviceAction de = (DeviceAction)Scene.JSONObjectToAction(jsonObj);
                    boolean b = false;
                    int i = 0;
                    // Actions merge like device events: a match by id, or by the same device id
                    // and service key, replaces the action in place; otherwise the new action is
                    // appended.
                    for (i =0 ;i<scene.getActions().size();i++){
                        Action action = scene.getActions().get(i);
                        if (action.getId().equals(de.getId())){
                            b = true;
                            break;
                        }else{
                            //if type is zwave and devid and servicekey same means selected same action node
                            if (action instanceof DeviceAction){
                                DeviceAction deviceAction = (DeviceAction)action;
                             if (de.getDeviceid() == deviceAction.getDeviceid() && de.getServicekey() == deviceAction.getServicekey()){
                                    b = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!b){
                        scene.getActions().add(de);
                    }else{
                        scene.getActions().remove(i);
                        scene.getActions().add(i, de);
                    }
                    refreshViews();
                }catch (JSONException e){
                    e.printStackTrace();
                    Log.e("tempa", "error = " + e);
                }


            }break;
            case REQUEST_ROOM_NAME:{
                // The name editor returns its text in extra_roomname.
                String str = data.getStringExtra("extra_roomname");
                String name = scene.getName();
                // An empty or unchanged name is ignored and does not set modified. Only a real
                // rename updates the scene, the label and the flag.
                if(str != null && !(str.isEmpty())){
                    if (!(name.equals(str))){
                        name = str;
                        scene.setName(str);
                        nameView.setText(name);
                        modified = true;
                    }
                }
            }break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.layout_name:
                intent = new Intent(this, ActivitySetSceneName.class);
                intent.putExtra("extra_roomname", scene.getName());
                startActivityForResult(intent, REQUEST_ROOM_NAME);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left2);
                break;
            case R.id.tv_when:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.getMenuInflater()
                        .inflate(R.menu.menu_add_when, popupMenu.getMenu());

                popupMenu.show();
                break;
            case R.id.tv_do:
                intent = new Intent(this,ActivityDeviceActionDetail.class);
                // An empty extra_json opens the editor with no existing action. Its result comes
                // back through REQUEST_DEVICE_ACTION and is merged by id or by device and service
                // key.
                intent.putExtra("extra_json","");
                intent.putExtra("extra_gwsn",gatewaySn);
                startActivityForResult(intent, REQUEST_DEVICE_ACTION);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;

            default:
                break;
        }
    }


    /**
     * Stays true unless a non-blank extra_id arrives. It decides the title, the menu, whether the
     * time views are used, and whether done adds or updates.
     */
    private boolean isNewScene = true;
    private String sceneId;
    /**
     * Starts from the extra_gateway_sn extra. For a stored scene it is overwritten by the row's
     * gatewayid column, and it is passed to the device editors and to the add and update calls.
     */
    String gatewaySn;
    /**
     * The working copy that every editor result changes in place. For a stored scene it stays null
     * if no row matches or the raw data fails to parse.
     */
    Scene scene;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_detail);
        Intent intent = this.getIntent();
        if (intent != null){
            sceneId = intent.getStringExtra("extra_id");
            gatewaySn = intent.getStringExtra("extra_gateway_sn");
            // Only a non-blank id switches the screen into edit mode; a blank or whitespace id is
            // treated as a new scene.
            if (sceneId != null && (!sceneId.trim().isEmpty())){
                isNewScene = false;
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isNewScene){
                actionBar.setTitle(this.getString(R.string.add_new_scene));
            }else{
                actionBar.setTitle(this.getString(R.string.update_new_scene));
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        updateLayout = (LinearLayout)findViewById(R.id.layout_update);
        whenLayout = (LinearLayout)findViewById(R.id.layout_when);
        doLayout = (LinearLayout)findViewById(R.id.layout_do);
        findViewById(R.id.layout_name).setOnClickListener(this);
        findViewById(R.id.tv_when).setOnClickListener(this);
        findViewById(R.id.tv_do).setOnClickListener(this);

        nameView = (TextView)findViewById(R.id.tv_name);
        enableSwitch = (SwitchCompat)findViewById(R.id.tv_enable);
        // Changes to the switch are handled by SceneEnableToggleListener.
        enableSwitch.setOnCheckedChangeListener(new SceneEnableToggleListener(this));

        // A new scene starts as a manual scene. Its timestamp section is hidden, and the switch
        // starts from the Scene default.
        if (isNewScene){
            scene = new Scene();
            scene.setType(Scene.EnumSceneType.MANUAL);
            updateLayout.setVisibility(View.GONE);
            enableSwitch.setChecked(scene.isEnable());
        }else{
            createTimeView = (TextView)findViewById(R.id.tv_createtime);
            lastTimeView = (TextView)findViewById(R.id.last_time);
            // Reads the scene by id. Each row parsed overwrites scene and gatewaySn, so the last
            // row wins. A parse failure is printed and leaves scene as it was.
            Cursor cursor = getContentResolver().query(DatabaseContract.SceneTable.contentUri, null, "Sceneid =? ", new String[]{sceneId}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String rawdata = cursor.getString(cursor.getColumnIndex("rawdata"));
                    gatewaySn = cursor.getString(cursor.getColumnIndex("gatewayid"));
                    try {
                        scene = Scene.JSONObjectToScene(rawdata);
                        // The redraw is posted through the handler rather than called here, so the
                        // rows are built after onCreate has returned. The handler also skips it if
                        // scene is null.
                        handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A new scene offers only done; a stored scene also offers delete.
        if(isNewScene){
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_done_delete, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the service from posting results to a handler whose activity is
        // gone.
        if (serviceCallback != null){
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes through the unsaved-changes check instead of closing the
        // screen directly; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.add_device:
                Intent intent = new Intent(this,ActivityDeviceEventDetail.class);
                intent.putExtra("extra_json","");
                intent.putExtra("extra_gwsn",gatewaySn);
                startActivityForResult(intent, REQUEST_DEVICE_EVENT);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left2);
                break;
            case R.id.add_schedule:
                Intent intent1 = new Intent(this,ActivityScheduleEventDetail.class);
                intent1.putExtra("extra_json","");
                startActivityForResult(intent1, REQUEST_SCHEDULE);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left2);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when validation fails and a toast has been shown; the other paths fall
        // through to false.
        boolean isOK = true;
        switch (item.getItemId()){
            case android.R.id.home:
                goBack();
                break;
            case R.id.action_delete:
                AlertDialog alertDialog1 = new AlertDialog.Builder(ActivitySceneDetail.this)
                        .setMessage(getString(R.string.delete) + "?")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new SceneItemRemoveListener(this))
                        .create();
                alertDialog1.setCancelable(true);
                alertDialog1.show();
                break;
            case R.id.action_done:
                // Checks run in order (name, then events, then actions), and only the first
                // failure is reported. A null list skips its check instead of failing it.
                if (nameView.getText().toString().trim().isEmpty()){
                    Toast.makeText(this, this.getString(R.string.please_input_scene_name), Toast.LENGTH_SHORT).show();
                    return isOK;
                }

                if (scene.getEvents() != null && scene.getEvents().size() <= 0) {
                    Toast.makeText(this, this.getString(R.string.please_set_when), Toast.LENGTH_SHORT).show();
                    return isOK;
                }

                if (scene.getActions() != null && scene.getActions().size() <= 0) {
                    Toast.makeText(this, this.getString(R.string.please_set_do), Toast.LENGTH_SHORT).show();
                    return isOK;
                }

                // The status returned by the synchronous call only opens the spinner or an error
                // dialog. The final outcome arrives later through ServiceCallback. A JSONException
                // from serializing the scene is printed, and no request is sent.
                if (isNewScene){
                    try {
                        showStatusDialog(SmartHomeServiceHelper.addScene(gatewaySn, Scene.SceneToJSON(scene)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        showStatusDialog(SmartHomeServiceHelper.updateScene(gatewaySn, Scene.SceneToJSON(scene)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Static handler that keeps the activity in a field. Message 1 redraws the scene, and message
     * 7 carries a service result forwarded by ServiceCallback.
     */
    private static class SceneHandler extends Handler{
        private final ActivitySceneDetail activity;

        SceneHandler(ActivitySceneDetail activity){
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if (activity.scene != null){
                        activity.refreshViews();
                    }
                    break;
                case 7:
                    // arg1 holds the service event code, arg2 its status and obj the server text.
                    // The spinner is closed first, whatever the status.
                    int deviceID = msg.arg1;
                    int status = msg.arg2;
                    String obj = (String)msg.obj;
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }
                    switch (status) {
                        // Status 19 shows a success toast and finishes without calling setResult.
                        case 19:
                            Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
                            activity.finish();
                            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            break;
                        // Status 20 shows the server text as is; status 31 shows it after the
                        // server-error label. With null text, neither shows anything.
                        case 20:
                            if (obj != null ) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(obj)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;
                        case 31:
                            if (obj != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), obj))
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Receives service events and forwards only codes 1014, 1015 and 1016 to the handler as
     * message 7. It may be called off the main thread, so it only builds and posts a message and
     * never touches views.
     */
    private class ServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int eventCode, int eventStatus, String additionalMessage) throws RemoteException {
            switch (eventCode) {
                case 1015:
                case 1014:
                case 1016:
                    // obtainMessage reuses a pooled Message that is already targeted at this
                    // handler.
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    message.arg1 = eventCode;
                    message.arg2 = eventStatus;
                    message.obj = additionalMessage;
                    handler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
