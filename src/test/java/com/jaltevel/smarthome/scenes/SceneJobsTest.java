/*
 * Drives the scene screens from the mine tab and checks them against the gateway's own scene list.
 * start waits for the service, optionally adds a scene to the gateway as another client would,
 * signs in, waits for synced rows and opens the scenes page. Navigation keeps a stack of caller
 * controllers: open pushes the current controller before an action starts a screen. back pops one
 * off, hands over any result, destroys the top screen and makes the caller current, so pushes and
 * pops must stay paired. gateway lists or adds scenes and waits for one reply, while row and texts
 * find list rows by the texts they hold.
 */
package com.jaltevel.smarthome.scenes;

import static com.jaltevel.stubs.AppStart.count;
import static com.jaltevel.stubs.AppStart.current;
import static com.jaltevel.stubs.AppStart.describe;
import static com.jaltevel.stubs.AppStart.follow;
import static com.jaltevel.stubs.AppStart.followUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.SceneTable;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.SmarthomeClient;
import com.jaltevel.smarthomeapi.command.SceneCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.StandIns;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    /**
     * Serial of the first gateway in StandIns.GATEWAYS; every scene request and the gateway row in
     * the scene picker use it.
     */
    private static final String SN = StandIns.GATEWAYS[0][0];
    /** Door/window sensor (6) opened triggers switch (2) on. */
    private static final String DOOR_SCENE = "{\"name\":\"Welcome\",\"type\":1,\"enable\":1,\"delay\":0,"
            + "\"events\":[{\"id\":\"e1\",\"type\":1,\"name\":\"\",\"deviceid\":6,\"serviceid\":1,\"min\":255,"
            + "\"max\":255,\"servicekey\":16387}],\"actions\":[{\"id\":\"a1\",\"name\":\"\",\"type\":1,\"delay\":0,"
            + "\"service\":{\"value\":255,\"servicekey\":16385,\"cmd\":2,\"deviceid\":2,\"serviceid\":1}}]}";

    /**
     * A LIFO stack: push and pop both work at the head, so back returns to the most recent caller.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> callers = new ArrayDeque<>();
    private Activity main;
    /**
     * The scenes page's controller. newScene pushes it by hand so that the scene detail's final
     * back returns to the scenes page.
     */
    private ActivityController<? extends Activity> mainScreen;

    @After
    public void tearDown() {
        // The schedule test changes the JVM-wide default locale, so it is reset here for the tests
        // that follow.
        Locale.setDefault(Locale.US);
        AppStart.stopHost();
    }

    /** Signs in; with a scene JSON, another phone has put that scene on the gateway before. */
    private void start(String scene) throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        // Signing in before the service has connected is refused.
        followUntil(() -> SmartHomeServiceHelper.getMqttConnectStatus() == 102, 30000);
        if (scene != null) {
            // The add reply must contain "result":0 before sign-in, so the scene is already on the
            // gateway when the app syncs.
            assertTrue(gateway(scene).contains("\"result\":0"));
        }
        main = AppStart.signIn("demo@example.com", "123456");
        // Waits until devices have synced and, when a scene was added, until scenes have synced as
        // well.
        followUntil(() -> count(DeviceTable.contentUri) > 0 && (scene == null || count(SceneTable.contentUri) > 0), 20000);
        main.findViewById(R.id.tab_mine).performClick();
        follow(300);
        main.findViewById(R.id.tv_scene).performClick();
        follow(1000);
        // The current controller is now the scenes page that the mine tab opened.
        mainScreen = current;
    }

    /** Asks the gateway as another phone does: lists its scenes, or adds the given one; returns the reply. */
    private static String gateway(String scene) throws Exception {
        // A one-slot queue receives the single reply. The local Reply class serves as both
        // callbacks, offering either the error's text or the response.
        ArrayBlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        class Reply implements SceneCommands.SceneListCallback, SceneCommands.AddCallback {
            public void onError(EnumErrorCode e) { reply.offer("" + e); }
            public void onSuccess(String rsp) { reply.offer(rsp); }
        }
        Gateway gw = new Gateway(SN, SmarthomeClient.getInstance());
        // Each call builds its own Gateway for the same serial through the shared SmarthomeClient
        // instance.
        gw.connect(0);
        if (scene == null) {
            SceneCommands.listScenes(gw, new Reply());
        } else {
            SceneCommands.addScene(gw, scene, new Reply());
        }
        // Returns null if no reply arrives within 10 seconds.
        return reply.poll(10, TimeUnit.SECONDS);
    }

    private static View row(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1000 by 3000 so that the RecyclerView creates and
        // binds its rows before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching on "|text|" requires a whole text view: "On" will not match a row that only
            // shows "Online".
            if (texts(list.getChildAt(i)).contains("|" + text + "|")) {
                return list.getChildAt(i);
            }
        }
        // The message includes the whole screen's text, which shows what was there instead.
        throw new AssertionError("no row " + text + " in " + describe(activity));
    }

    private static String texts(View view) {
        // Depth first, in child order, it joins every TextView's text wrapped in bars. Views that
        // are neither text nor group add "".
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Does what opens a screen and follows it there. */
    private Activity open(Runnable action) throws Exception {
        // The caller is pushed before the action runs, because afterwards current may already
        // point at the new screen.
        callers.push(current);
        action.run();
        return follow(600);
    }

    /** Leaves the finished screen and hands its result back to the one that opened it. */
    private Activity back() throws Exception {
        Activity top = current.get();
        ActivityController<? extends Activity> caller = callers.pop();
        // A result is handed over only when the top screen set one; the name and picker screens
        // may finish without one.
        if (shadowOf(top).getResultIntent() != null) {
            shadowOf(caller.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
                    shadowOf(top).getResultIntent());
        }
        // Takes the top screen through pause, stop and destroy before the caller becomes current
        // again.
        current.pause().stop().destroy();
        AppStart.current = caller;
        return follow(500);
    }

    private static void menu(int id) {
        shadowOf(current.get()).clickMenuItem(id);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work the positive button posted runs before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TimePicker timePicker(View view) {
        // Searches children before the view itself and returns the first TimePicker found, or
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker found = timePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof TimePicker ? (TimePicker) view : null;
    }

    private static TimePicker shownTimePicker() {
        // The time dialog's picker is found in the latest dialog's window.
        return timePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The manual tab's add: choose the gateway, then name the new scene. */
    private Activity newScene(String name) throws Exception {
        open(() -> menu(R.id.action_add));
        // Choosing the gateway row leaves the picker and leads to the scene detail, which back's
        // follow returns.
        row(current.get(), SN).performClick();
        Activity detail = back();
        // The detail was reached through the picker rather than through open, so the scenes page
        // is pushed here for save's back to land on.
        callers.push(mainScreen);
        open(() -> detail.findViewById(R.id.layout_name).performClick());
        ((EditText) current.get().findViewById(R.id.et_name)).setText(name);
        menu(R.id.action_done);
        back();
        return detail;
    }

    /** Opens each row of a device event or action screen's three and picks the given choice. */
    private void choose(Activity detail, String device, String service) throws Exception {
        // Device and service pickers are each opened and closed, but the Event screen is left open
        // and current for the caller to fill in and close.
        open(() -> row(detail, "Device").performClick());
        row(current.get(), device).performClick();
        back();
        open(() -> row(detail, "Service").performClick());
        row(current.get(), service).performClick();
        back();
        open(() -> row(detail, "Event").performClick());
    }

    /** Saves the scene and returns to the scenes page once the gateway has answered. */
    private void save() throws Exception {
        // Done sends the scene to the gateway, and the detail finishes only when that succeeds, so
        // the wait allows up to 10000.
        Activity detail = current.get();
        menu(R.id.action_done);
        followUntil(detail::isFinishing, 10000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        back();
    }

    @Test
    public void listsShowTheGatewaysScenesAfterSyncAndThePresets() throws Exception {
        start(DOOR_SCENE);
        String page = describe(main);
        assertTrue(page, page.contains("  Welcome\n  " + SN + "\n"));
        assertTrue(page, page.contains("Automatic") && page.contains("Color") && page.contains("Reading"));
    }

    @Test
    public void createSceneWithDeviceEventAndActionsSavesItOnTheGateway() throws Exception {
        start(null);
        Activity detail = newScene("Evening");
        // Calls the detail's menu handler directly with a RoboMenuItem carrying add_device.
        Activity event = open(() -> ((ActivitySceneDetail) detail).onMenuItemClick(new RoboMenuItem(R.id.add_device)));
        choose(event, "Door/window sensor", "door");
        current.get().findViewById(R.id.layout_on).performClick();
        back();
        // Done closes the event detail, and back returns to the scene detail.
        menu(R.id.action_done);
        back();
        Activity action = open(() -> detail.findViewById(R.id.tv_do).performClick());
        choose(action, "Switch", "switch");
        current.get().findViewById(R.id.layout_on).performClick();
        back();
        menu(R.id.action_done);
        back();
        Activity colour = open(() -> detail.findViewById(R.id.tv_do).performClick());
        choose(colour, "RGB lamp", "color");
        // The picker is measured and laid out at 600 by 400 so that the touch point maps to a
        // position on it.
        View picker = current.get().findViewById(R.id.colorPickerView);
        picker.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 600, 400);
        // A tap at x 400 and y 10; the later check expects the chosen colour to have more red than
        // blue.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 10, 0));
        menu(R.id.action_done);
        back();
        menu(R.id.action_done);
        back();
        // The detail lists the event and then both actions, in the order they were added.
        assertTrue(describe(detail).contains("  Door/window sensor\n  On\n  Do\n  Switch\n  On\n  RGB lamp\n"));
        save();

        // The gateway holds only this scene, so index 0 is the one just saved.
        JSONObject saved = new JSONObject(gateway(null)).getJSONArray("scenes").getJSONObject(0);
        assertEquals("Evening", saved.getString("name"));
        assertEquals(255, saved.getJSONArray("events").getJSONObject(0).getInt("max"));
        // Actions are stored in the order added, so index 1 is the RGB lamp, after the switch.
        JSONObject rgb = saved.getJSONArray("actions").getJSONObject(1).getJSONObject("service");
        assertTrue(rgb.getInt("red") > rgb.getInt("blue"));
        // The scenes page shows the new scene with its gateway serial below it.
        assertTrue(describe(main).contains("  Evening\n  " + SN + "\n"));
    }

    @Test
    public void aCancelledKeyOrPressChoiceLeavesTheSceneControllersTriggerAsShown() throws Exception {
        start(null);
        Activity detail = newScene("Keys");
        Activity event = open(() -> ((ActivitySceneDetail) detail).onMenuItemClick(new RoboMenuItem(R.id.add_device)));
        choose(event, "Scene controller", "scene");
        Activity keys = current.get();
        // For both the key and the press dialogs, item 1 is clicked and then the dialog is
        // cancelled, so the click must not be kept.
        for (int row : new int[]{R.id.layout_choosekey, R.id.layout_chooseevent}) {
            keys.findViewById(row).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 1, 1);
            dialog.cancel();
        }
        menu(R.id.action_done);
        // Key one clicked, as before the cancelled choices.
        assertEquals(10, shadowOf(keys).getResultIntent().getIntExtra("extra_min", -1));
    }

    @Test
    public void scheduleTimeAndWeekdaysAreKeptAcrossSaveAndReload() throws Exception {
        start(null);
        // Monday is the first day of the week here, while the week flags start on Sunday.
        Locale.setDefault(Locale.UK);
        Activity detail = newScene("Morning");
        Activity schedule = open(() -> ((ActivitySceneDetail) detail).onMenuItemClick(new RoboMenuItem(R.id.add_schedule)));
        row(schedule, "Time").performClick();
        // Sets 12:30, which the reloaded scene shows as "12:30:00".
        shownTimePicker().setCurrentHour(12);
        shownTimePicker().setCurrentMinute(30);
        confirm();
        row(schedule, "Weekly").performClick();
        AlertDialog week = (AlertDialog) ShadowDialog.getLatestDialog();
        // Days are found by label rather than by index, since the UK locale changes where the week
        // starts.
        for (int i = 0; i < 7; i++) {
            Object day = week.getListView().getAdapter().getItem(i);
            if (day.equals("Monday") || day.equals("Wednesday")) {
                week.getListView().performItemClick(null, i, i);
            }
        }
        confirm();
        row(schedule, "End").performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end date is seven days from today, so it always lies in the future.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 7);
        date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the date dialog's button work finishes before the schedule dialog is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        menu(R.id.action_done);
        back();
        Activity action = open(() -> detail.findViewById(R.id.tv_do).performClick());
        choose(action, "Dimmer", "dimmer");
        ((SeekBar) current.get().findViewById(R.id.seekbar)).setProgress(60);
        menu(R.id.action_done);
        back();
        menu(R.id.action_done);
        back();
        save();

        // The row's iv_setting opens the saved scene's detail, as read back from storage.
        Activity reloaded = open(() -> row(main, "Morning").findViewById(R.id.iv_setting).performClick());
        assertTrue(describe(reloaded).contains("  Schedule\n  Mon, Wed\n  12:30:00\n  Do\n  Dimmer\n  Set to 60%\n"));
        // The first child of layout_when is the schedule entry; reopening it must restore the
        // weekdays and the time.
        Activity reopened = open(() -> ((ViewGroup) reloaded.findViewById(R.id.layout_when)).getChildAt(0).performClick());
        assertTrue(texts(row(reopened, "Weekly")).contains("|Mon, Wed|"));
        row(reopened, "Time").performClick();
        assertEquals(12, (int) shownTimePicker().getCurrentHour());
        assertEquals(30, (int) shownTimePicker().getCurrentMinute());
    }

    @Test
    public void editedAndDeletedScenesChangeOnTheGatewayAndInTheList() throws Exception {
        start(DOOR_SCENE);
        // Edits the scene added before sign-in, renames it, then saves it to the gateway.
        Activity detail = open(() -> row(main, "Welcome").findViewById(R.id.iv_setting).performClick());
        open(() -> detail.findViewById(R.id.layout_name).performClick());
        ((EditText) current.get().findViewById(R.id.et_name)).setText("Goodbye");
        menu(R.id.action_done);
        back();
        save();
        assertTrue(gateway(null).contains("\"name\":\"Goodbye\""));
        assertTrue(describe(main).contains("  Goodbye\n"));

        // Opens the renamed scene and deletes it; its screen finishes only after the gateway has
        // answered.
        Activity edit = open(() -> row(main, "Goodbye").findViewById(R.id.iv_setting).performClick());
        menu(R.id.action_delete);
        confirm();
        followUntil(edit::isFinishing, 10000);
        back();
        // The gateway's list is empty, the scene table has no rows, and the page no longer shows
        // the scene.
        assertTrue(gateway(null).contains("\"scenes\":[]"));
        assertEquals(0, count(SceneTable.contentUri));
        assertFalse(describe(main).contains("Goodbye"));
    }

    @Test
    public void whenListShowsTheScenesTriggers() throws Exception {
        start(DOOR_SCENE);
        // Tapping the row itself rather than iv_setting opens the when list.
        Activity list = open(() -> row(main, "Welcome").performClick());
        assertTrue(list instanceof ActivityWhenList);
        assertTrue(describe(list).contains("When list\n  Done\n  Door/window sensor\n"));
    }

    @Test
    public void runningAManualSceneSwitchesItsDevice() throws Exception {
        start(DOOR_SCENE);
        // iv_scene runs the scene, and the switch row's stored value should reach 255 along with a
        // toast.
        row(main, "Welcome").findViewById(R.id.iv_scene).performClick();
        followUntil(() -> switchValue() == 255 && ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(255, switchValue());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    private int switchValue() {
        // Reads the "value" in the param of the first service in the row named Switch. Any
        // failure, such as a missing row or bad JSON, gives -1 so that followUntil keeps waiting.
        try (Cursor cursor = main.getContentResolver().query(DeviceTable.contentUri, null, "name='Switch'", null, null)) {
            cursor.moveToNext();
            String services = cursor.getString(cursor.getColumnIndex("service"));
            return new org.json.JSONArray(services).getJSONObject(0).getJSONObject("param").getInt("value");
        } catch (Exception e) {
            return -1;
        }
    }
}
