/*
 * Robolectric tests that sign in, land on MainActivity's device pager, and drive device rows,
 * detail screens and dialogs. They check three places: the views, the DeviceTable rows through the
 * content resolver, and what the gateway reports to a second Gateway client through atGateway.
 * Every test starts in startOnTheDeviceTab and ends with AppStart.stopHost. open and back keep
 * AppStart.current on the activity on top, and the screen helpers rely on that field being right
 * after each navigation step. Waits use AppStart.follow and followUntil with timeouts in
 * milliseconds.
 */
package com.jaltevel.smarthome.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.SmarthomeClient;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.smarthomeapi.command.DeviceCommands;
import com.jaltevel.smarthomeapi.command.ZwaveNetworkTasks;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.StandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device jobs from the device tab against the gateway stand-in HKGW00000001, whose devices are
 * 2 switch, 3 dimmer socket, 4 RGB lamp, 5 window covering, 6 door/window, 7 4-in-1, 8 water,
 * 9 alarm, 10 scene controller and 11 IR blaster. A tall screen lays every row out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceJobsTest {
    /**
     * Serial of the first gateway in StandIns.GATEWAYS; every Gateway built in these tests talks
     * to this one.
     */
    private static final String SN = StandIns.GATEWAYS[0][0];
    /**
     * Service keys that value() matches against each service's servicekey. The tests read on/off
     * state under SWITCH and brightness or covering position under DIMMER.
     */
    private static final int SWITCH = EnumCommandClass.COMMAND_CLASS_SWITCH.getValue();
    private static final int DIMMER = EnumCommandClass.COMMAND_CLASS_DIMMER.getValue();

    /**
     * Set once per test. row() and rows() keep reading through it while other screens sit on top.
     */
    private Activity main;
    /**
     * Main screen's controller, so back() can return to it from a details screen.
     */
    private ActivityController<? extends Activity> mainController;

    @Before
    public void startOnTheDeviceTab() throws Exception {
        main = AppStart.startSignedIn("demo@example.com", "123456");
        mainController = AppStart.current;
        assertTrue(AppStart.describe(main), main instanceof MainActivity);
        // Waits up to 5 s for the IR blaster row on the all-devices page, so row() lookups in the
        // tests find a bound list.
        AppStart.followUntil(() -> row(1, "IR blaster") != null, 5000);
    }

    @After
    public void tearDown() {
        AppStart.stopHost();
    }

    /** The row of a device on the favourites (0) or all devices (1) page, or null. */
    private View row(int page, String name) {
        // Takes the page's fragment from the adapter and searches only the RecyclerView's attached
        // children, so a row that is not laid out is reported as null, like a missing device.
        ViewPager pager = main.findViewById(R.id.viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mainText);
            // Exact, case-sensitive comparison of the whole title.
            if (name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String circleText(View circle) {
        // Reads the circle view's private text field by reflection; the tests compare it with On,
        // Off and NA.
        return ReflectionHelpers.getField(circle, "text");
    }

    private static boolean spinning(View circle) {
        // Private flag that the tests expect true right after a tap and false once an answer has
        // arrived.
        return ReflectionHelpers.<Boolean>getField(circle, "spinning");
    }

    private Activity open(String name) throws Exception {
        // Taps the row on the all-devices page and waits 1.5 s for the screen it starts. A name
        // with no row throws a NullPointerException here.
        row(1, name).performClick();
        return AppStart.follow(1500);
    }

    /** Closes the screen on top and goes back to the given one, with the result it asked for. */
    private static Activity back(ActivityController<? extends Activity> to, boolean result) throws Exception {
        Activity top = AppStart.current.get();
        // The top screen's result code and data reach the target only when result is true, as if
        // the target had started it for a result.
        if (result) {
            shadowOf(to.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                    shadowOf(top).getResultIntent());
        }
        // Destroys the top controller, then points AppStart.current at the target before follow
        // waits 500 ms and returns the screen on top.
        AppStart.current.pause().stop().destroy();
        AppStart.current = to;
        return AppStart.follow(500);
    }

    /** A finger laid on the view at the given fraction of its width, then lifted. */
    private static void touch(View view, float x) {
        // Both events use the same x at the vertical centre, 100 ms apart, so the view sees a tap
        // and not a drag. For example, a 400 px wide SeekBar touched at 0.5 gets both events at
        // 200 px.
        long t = SystemClock.uptimeMillis();
        float at = view.getWidth() * x;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at, view.getHeight() / 2f, 0));
    }

    /** What another phone gets from the gateway: the device, or the answer to removing it (id < 0). */
    private static JSONObject atGateway(int devId) throws Exception {
        // A one-element array lets the anonymous listener hand back the reply. An error becomes a
        // small JSON object holding the error code as text.
        String[] answer = new String[1];
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onError(EnumErrorCode err) {
                answer[0] = "{\"error\":\"" + err + "\"}";
            }

            @Override
            public void onMessage(String msg) {
                answer[0] = msg;
            }
        };
        Gateway gateway = new Gateway(SN, SmarthomeClient.getInstance());
        // A negative id asks the gateway to remove node -devId; for example, -2 removes node 2.
        // Any other id reads the device list.
        if (devId < 0) {
            ZwaveNetworkTasks.removeFailedNode(gateway, -devId, listener);
        } else {
            DeviceCommands.readDevice(gateway, listener);
        }
        // Waits up to 5 s for either callback before parsing.
        AppStart.followUntil(() -> answer[0] != null, 5000);
        JSONObject reply = new JSONObject(answer[0]);
        JSONArray devices = reply.optJSONArray("devices");
        // The loop stops at once when there is no devices array, so a removal reply or an error
        // object falls through to the return below.
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (devices.getJSONObject(i).getInt("id") == devId) {
                return devices.getJSONObject(i);
            }
        }
        // For a removal, the whole reply comes back so the caller can read its result field. For a
        // read that finds no device with that id, null comes back, which the delete tests assert.
        return devId < 0 ? reply : null;
    }

    /**
     * Param value of the first service whose servicekey equals key, or -1 if the device has none.
     */
    private static int value(JSONObject device, int key) throws Exception {
        JSONArray services = device.getJSONArray("services");
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).getInt("servicekey") == key) {
                return services.getJSONObject(i).getJSONObject("param").getInt("value");
            }
        }
        return -1;
    }

    /**
     * Counts DeviceTable rows that match a raw SQL selection in the app's provider.
     */
    private int rows(String selection) {
        Cursor cursor = main.getContentResolver().query(DeviceTable.contentUri, null, selection, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void listShowsStatesFollowsBroadcastsAndShowsOfflineDevices() throws Exception {
        // Before any change, the rows must show the door/window state, a battery line and the
        // dimmer's Off circle.
        assertEquals("Closed", ((TextView) row(1, "Door/window sensor").findViewById(R.id.rightText)).getText().toString());
        assertTrue(AppStart.describe(main).contains("Battery: 85%"));
        assertEquals("Off", circleText(row(1, "Dimmer").findViewById(R.id.circleView)));

        // another phone switches the dimmer socket on; the gateway broadcasts it
        ControlCommands.setSwitch(new Gateway(SN, SmarthomeClient.getInstance()), 3, 1, true, null);
        // Waits up to 5 s for the broadcast to turn the dimmer row's circle to On.
        AppStart.followUntil(() -> "On".equals(circleText(row(1, "Dimmer").findViewById(R.id.circleView))), 5000);
        assertEquals("On", circleText(row(1, "Dimmer").findViewById(R.id.circleView)));

        // the gateway is unplugged: its devices show as unavailable, and delete names the gateway
        AppStart.standIns.dropGateway(SN);
        // An offline row hides its circle and shows rightText and the unavailable marker instead;
        // the drop is given 10 s to reach the app.
        AppStart.followUntil(() -> row(1, "Dimmer").findViewById(R.id.circleView).getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, row(1, "Dimmer").findViewById(R.id.rightText).getVisibility());
        assertEquals(View.VISIBLE, row(1, "Water sensor").findViewById(R.id.unavailable).getVisibility());
        Activity details = open("Switch");
        // While the gateway is away, the details circle reads NA, and delete opens a dialog whose
        // message names the gateway's serial.
        assertEquals("NA", circleText(details.findViewById(R.id.circleView)));
        shadowOf(details).clickMenuItem(R.id.action_delete);
        assertEquals(details.getString(R.string.gateway_offline_tip, SN),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void circleInTheListSwitchesTheDevice() throws Exception {
        View circle = row(1, "Switch").findViewById(R.id.circleView);
        // The tap starts spinning before any reply. Spinning must stop once the row shows On, and
        // the gateway's switch value must then read 255.
        circle.performClick();
        assertTrue(spinning(circle));

        AppStart.followUntil(() -> "On".equals(circleText(row(1, "Switch").findViewById(R.id.circleView))), 5000);
        assertEquals("On", circleText(circle));
        assertFalse(spinning(circle));
        assertEquals(255, value(atGateway(2), SWITCH));
    }

    @Test
    public void circleInTheListComesBackWhenTheGatewayAnswersWithAnError() throws Exception {
        // another phone has removed the switch from the gateway: it answers ERR_DEVICE_NOT_EXIST
        assertEquals(0, atGateway(-2).getInt("result"));
        // With node 2 gone from the gateway, the tap still starts spinning.
        View circle = row(1, "Switch").findViewById(R.id.circleView);
        circle.performClick();
        assertTrue(spinning(circle));

        // Allows 20 s for the error answer. The circle then stops spinning and stays Off, and a
        // second tap starts it spinning again, so an error does not leave the control stuck.
        AppStart.followUntil(() -> !spinning(circle), 20000);
        assertEquals("Off", circleText(circle));
        circle.performClick();
        assertTrue(spinning(circle));
    }

    @Test
    public void switchScreensSendTheirToggleAndFollowTheGateway() throws Exception {
        // switch, smart switch (the dimmer socket), alarm and window covering each have their own listener
        int[] ids = {2, 3, 9, 5};
        String[] names = {"Switch", "Dimmer", "Alarm", "Window covering"};
        // ids and names are paired by index. Each screen must start Off, turn On within 5 s of a
        // tap, and leave 255 under SWITCH at the gateway. It then returns to the main screen so
        // the next open finds the list.
        for (int i = 0; i < names.length; i++) {
            Activity details = open(names[i]);
            View circle = details.findViewById(R.id.circleView);
            // The screen's name is the assertion message, so a failure names the screen.
            assertEquals(names[i], "Off", circleText(circle));
            circle.performClick();
            AppStart.followUntil(() -> "On".equals(circleText(details.findViewById(R.id.circleView))), 5000);
            assertEquals(names[i], "On", circleText(details.findViewById(R.id.circleView)));
            assertEquals(names[i], 255, value(atGateway(ids[i]), SWITCH));
            back(mainController, false);
        }
    }

    @Test
    public void windowCoveringPositionGoesToTheGateway() throws Exception {
        Activity details = open("Window covering");
        SeekBar position = details.findViewById(R.id.seekbar);
        // A tap at half width sets the position. The next 1.5 s lets the command reach the
        // gateway, whose DIMMER value must equal the bar's progress while the circle stays Off.
        touch(position, 0.5f);
        AppStart.follow(1500);

        assertTrue(position.getProgress() > 0);
        assertEquals(position.getProgress(), value(atGateway(5), DIMMER));
        assertEquals("Off", circleText(details.findViewById(R.id.circleView)));
    }

    @Test
    public void rgbLampSwitchesDimsAndTakesTheColourPicked() throws Exception {
        Activity details = open("RGB lamp");
        // Kept so back() can return from the colour screen to the lamp screen at the end.
        ActivityController<? extends Activity> lamp = AppStart.current;
        details.findViewById(R.id.circleView).performClick();
        AppStart.followUntil(() -> "On".equals(circleText(details.findViewById(R.id.circleView))), 5000);
        // Switching on is expected to leave DIMMER at 99. The brightness tap at 30% must then land
        // strictly between 0 and 99 and match the gateway.
        assertEquals(99, value(atGateway(4), DIMMER));
        SeekBar brightness = details.findViewById(R.id.seekbar);
        touch(brightness, 0.3f);
        AppStart.follow(1500);
        assertTrue(brightness.getProgress() > 0 && brightness.getProgress() < 99);
        assertEquals(brightness.getProgress(), value(atGateway(4), DIMMER));

        ((RecyclerView) details.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The lamp list's second child opens RGBColorActivity, whose old panel starts white.
        Activity colour = AppStart.follow(1500);
        assertTrue(colour instanceof RGBColorActivity);
        assertEquals(Color.WHITE, ((ColorPanelView) colour.findViewById(R.id.color_panel_old)).getColor());
        ColorPickerView picker = colour.findViewById(R.id.colorPickerView);
        // Touching the picker at 30% of its width must pick a colour other than white, shown on
        // the new panel and reported by the gateway.
        touch(picker, 0.3f);
        AppStart.follow(1500);
        int picked = picker.getColor();
        assertEquals(picked, ((ColorPanelView) colour.findViewById(R.id.color_panel_new)).getColor());
        assertFalse(picked == Color.WHITE);
        assertEquals(picked, colourAtGateway());
        // the old panel is a preset: a tap sends its colour back
        colour.findViewById(R.id.color_panel_old).performClick();
        AppStart.follow(1500);
        // The gateway must be back at white after the old panel is tapped.
        assertEquals(Color.WHITE, colourAtGateway());
        back(lamp, false);
    }

    private static int colourAtGateway() throws Exception {
        // Rebuilds the colour from the red, green and blue params of the lamp's second service, so
        // this depends on the order of services at the gateway.
        JSONObject rgb = atGateway(4).getJSONArray("services").getJSONObject(1).getJSONObject("param");
        return Color.rgb(rgb.getInt("red"), rgb.getInt("green"), rgb.getInt("blue"));
    }

    @Test
    public void sensorScreensShowTheValuesOfTheirRow() throws Exception {
        String[] names = {"Door/window sensor", "4-in-1 sensor", "Water sensor", "Scene controller"};
        // shown[i] lists the texts expected on the screen of names[i]. Each is matched as a whole
        // describe line indented by two spaces, so 85% cannot match inside a longer line.
        String[][] shown = {{"Closed", "90", "Intact"}, {"No motion", "23.0", "45%", "300", "85%"}, {"80%"}, {"75"}};
        for (int i = 0; i < names.length; i++) {
            String screen = AppStart.describe(open(names[i]));
            for (String text : shown[i]) {
                assertTrue(names[i] + " " + text, screen.contains("\n  " + text + "\n"));
            }
            back(mainController, false);
        }
    }

    @Test
    public void starAddsTheDeviceToFavouritesAndTakesItOut() throws Exception {
        // Alarm starts outside the favourites page (0). The star must add it within 3 s of
        // returning to the main screen.
        assertNull(row(0, "Alarm"));
        Activity details = open("Alarm");
        details.findViewById(R.id.star_button).performClick();
        back(mainController, false);
        AppStart.followUntil(() -> row(0, "Alarm") != null, 3000);
        assertTrue(row(0, "Alarm") != null);

        // opened from the favourites, the listening alarm offers the delete of a listening device
        row(0, "Alarm").performClick();
        details = AppStart.follow(1500);
        // Opened from favourites, delete shows an AlertDialog, which is cancelled without
        // deleting. A second star tap then takes the alarm out of the favourites.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().cancel();
        details.findViewById(R.id.star_button).performClick();
        back(mainController, false);
        AppStart.followUntil(() -> row(0, "Alarm") == null, 3000);
        assertNull(row(0, "Alarm"));
    }

    @Test
    public void editRenamesTheDeviceRefusingAnEmptyNameAndSetsItsRoom() throws Exception {
        Activity details = open("Switch");
        ActivityController<? extends Activity> detailsController = AppStart.current;
        shadowOf(details).clickMenuItem(R.id.action_edit);
        Activity edit = AppStart.follow(1500);
        ActivityController<? extends Activity> editController = AppStart.current;
        RecyclerView rows = edit.findViewById(R.id.recyclerView);

        // Child 0 of the edit list opens the name screen. A blank name keeps it open with the
        // please-input text, while Lamp finishes it, and back passes that result to the edit
        // screen.
        rows.getChildAt(0).performClick();
        Activity name = AppStart.follow(800);
        ((EditText) name.findViewById(R.id.et_name)).setText("  ");
        shadowOf(name).clickMenuItem(R.id.action_done);
        assertFalse(name.isFinishing());
        assertTrue(AppStart.describe(name).contains(name.getString(R.string.common_please_input)));
        ((EditText) name.findViewById(R.id.et_name)).setText("Lamp");
        shadowOf(name).clickMenuItem(R.id.action_done);
        back(editController, true);

        // Child 1 opens the room list. Picking its first entry must leave the edit screen showing
        // Lamp, then Rooms, then Bedroom.
        rows.getChildAt(1).performClick();
        Activity room = AppStart.follow(1500);
        ((RecyclerView) room.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        edit = back(editController, true);
        assertTrue(AppStart.describe(edit).contains("\n  Lamp\n  Rooms\n  Bedroom\n"));

        // Done saves both changes. The success toast is awaited up to 20 s; then the gateway must
        // report the new name and the local row must carry roomid 2.
        shadowOf(edit).clickMenuItem(R.id.action_done);
        AppStart.followUntil(() -> main.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("Lamp", atGateway(2).getString("name"));
        assertEquals(1, rows("devid = 2 AND name = 'Lamp' AND roomid = '2'"));
        back(detailsController, false);
        back(mainController, false);
        // Back on the main screen, the list must show the row under its new name.
        assertTrue(row(1, "Lamp") != null);
    }

    /** Answers the failed-node check with the removal confirm; OK removes the node and the row. */
    private void confirmFailedNodeRemoval(Activity details) throws Exception {
        // Waits for a dialog that has an OK view, so the removal confirm is on top, and checks its
        // title before accepting.
        AppStart.followUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 5000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.delete_failed_node_tip),
                ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // Removal has up to 20 s. The details screen must finish with the success toast, and the
        // main screen is then restored.
        AppStart.followUntil(details::isFinishing, 20000);
        assertEquals(details.getString(R.string.deteleted_successfully), ShadowToast.getTextOfLatestToast());
        back(mainController, false);
    }

    @Test
    public void offlineAndSleepingDevicesAreCheckedAsFailedNodesAndRemoved() throws Exception {
        // the switch stops answering: its row shows it, and delete checks it as a failed node
        AppStart.standIns.setDeviceOnline(SN, 2, false);
        // Marking device 2 offline must hide its row's circle within 5 s and show rightText.
        AppStart.followUntil(() -> row(1, "Switch").findViewById(R.id.circleView).getVisibility() == View.GONE, 5000);
        assertEquals(View.VISIBLE, row(1, "Switch").findViewById(R.id.rightText).getVisibility());
        Activity details = open("Switch");
        shadowOf(details).clickMenuItem(R.id.action_delete);
        confirmFailedNodeRemoval(details);
        // After removal, neither the device table nor the gateway lists device 2.
        assertEquals(0, rows("devid = 2"));
        assertNull(atGateway(2));

        // a sleeping device is unpaired first, then checked five seconds later
        details = open("Water sensor");
        shadowOf(details).clickMenuItem(R.id.action_delete);
        // Option one of the water sensor's delete dialog leads to the same failed-node confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_one).performClick();
        confirmFailedNodeRemoval(details);
        assertEquals(0, rows("devid = 8"));
        assertNull(atGateway(8));
        assertNull(row(1, "Water sensor"));
    }

    @Test
    public void listeningDeviceIsDeletedThroughExclusion() throws Exception {
        // the gateway stand-in excludes the last device in its list, the IR blaster
        Activity details = open("IR blaster");
        ActivityController<? extends Activity> detailsController = AppStart.current;
        shadowOf(details).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 20 s for ActivityDeviceInOut to be on top and finishing, which ends the
        // exclusion.
        Activity wizard = AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityDeviceInOut
                && AppStart.current.get().isFinishing(), 20000);

        // Passing its result to the details screen must finish that screen, and device 11 must
        // then be gone both locally and at the gateway.
        back(detailsController, true);
        assertTrue(details.isFinishing());
        assertEquals(0, rows("devid = 11"));
        assertNull(atGateway(11));
    }
}
