/*
 * Exercises the room screens end to end: listing the cloud's rooms, adding and modifying a room
 * with a name and picture, refusing a blank name, moving a device into and out of a room, and
 * deleting a room. Screens are driven through AppStart.current, which the helpers read and
 * reassign. When a child activity finishes, back delivers its result to a saved controller by hand
 * and makes that controller current again. Tests likewise set current back to main before reading
 * the room list. Checks look at three places: the rows on screen, the device and room tables
 * through the content resolver, and the cloud's own room list read with RoomApi.
 */
package com.jaltevel.smarthome.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.RoomTable;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.RoomApi;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Serial of the first entry in StandIns.GATEWAYS; GW2 is the second, used only when the test
     * binds a second gateway.
     */
    private static final String GW1 = StandIns.GATEWAYS[0][0];
    private static final String GW2 = StandIns.GATEWAYS[1][0];
    /** The stand-in gateway's Dimmer; both gateways have one under this id. */
    private static final String DIMMER = "3";

    /**
     * The main screen's controller, saved by roomTab so that tests can make it current again after
     * visiting child screens.
     */
    private ActivityController<? extends Activity> main;

    @After
    public void tearDown() {
        AppStart.stopHost();
    }

    /** Signs in and opens the room tab. */
    private Activity roomTab() throws Exception {
        Activity activity = AppStart.startSignedIn("demo@example.com", "123456");
        main = AppStart.current;
        activity.findViewById(R.id.tab_room).performClick();
        // Returns once at least two room rows show, which is the two rooms the cloud starts with.
        return AppStart.followUntil(() -> names(activity).size() >= 2, 5000);
    }

    /**
     * Runs the toolbar menu action directly, without opening the overflow menu.
     */
    private static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** The main texts of the list rows on screen. */
    private static List<String> names(Activity activity) {
        // Returns an empty list when the screen has no recyclerView. Only rows that are currently
        // laid out are read.
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mainText)).getText().toString());
        }
        return names;
    }

    /** The list row that shows the given name. */
    private static View rowOf(Activity activity, String name) {
        // Climbs from the matching text view until its parent is the RecyclerView, which gives the
        // row itself. The text must sit inside a list row.
        View view = AppStart.find(activity.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Activity open(Activity activity, String name) throws Exception {
        // Returns the activity the click opened, as follow reports it.
        rowOf(activity, name).performClick();
        return AppStart.follow(1000);
    }

    /** Hands the result of the finished activity on top back to the one that started it. */
    private static Activity back(ActivityController<? extends Activity> to) throws Exception {
        // The top activity must already be finishing. Its result code and result intent are handed
        // to `to` with its own intent as the request, and current is switched first so that follow
        // drives the caller.
        Activity from = AppStart.current.get();
        assertTrue(from.isFinishing());
        AppStart.current = to;
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        return AppStart.follow(300);
    }

    /** Row 0 of the room editor: the name screen, the name typed, done. */
    private static void setName(Activity editor, String name) throws Exception {
        // Saved before the click, because afterwards current points at the name page.
        ActivityController<? extends Activity> to = AppStart.current;
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity page = AppStart.follow(1000);
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        // Done finishes the name page; back then hands the typed name to the editor.
        menu(page, R.id.action_done);
        back(to);
    }

    /** Row 1 of the room editor, then the picker's item: 0 camera, 1 gallery. */
    private static Intent pickPicture(Activity editor, int item) throws Exception {
        // Both permissions are granted up front so the pick goes on to start the camera or gallery
        // intent, which is returned for the test to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        return shadowOf(editor).getNextStartedActivity();
    }

    /** The crop the editor asks for answers with its output; returns that output. */
    private static Uri crop(Activity editor) throws Exception {
        // After the picked image arrives, the editor starts a crop intent with EXTRA_OUTPUT.
        // Answering RESULT_OK with that same URI as data acts as a finished crop, so the returned
        // URI is what picuri should hold.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
        return out;
    }

    private static ContentValues record(Uri uri, String selection, String... args) {
        // Returns the first matching row as ContentValues, or null when nothing matches; the
        // delete test relies on that null.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, args, null);
        ContentValues values = null;
        if (cursor.moveToFirst()) {
            values = new ContentValues();
            android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
        }
        cursor.close();
        return values;
    }

    private static String roomOf(String gateway, String devid) {
        // Reads roomid for the device matched on both gateway and devid. A device that is in no
        // room reads as "".
        return record(DeviceTable.contentUri, "gatewayid =? AND devid =?", gateway, devid).getAsString("roomid");
    }

    /**
     * Writes roomid directly, skipping the UI, and matches on both gateway and devid so that only
     * one gateway's device moves.
     */
    private static void putInRoom(String gateway, String devid, String roomId) {
        ContentValues values = new ContentValues();
        values.put("roomid", roomId);
        RuntimeEnvironment.getApplication().getContentResolver().update(DeviceTable.contentUri, values,
                "gatewayid =? AND devid =?", new String[]{gateway, devid});
    }

    /** The rooms the cloud holds for the signed-in user, as it answers a room list request. */
    private static String cloudRooms() throws Exception {
        // A one-slot array carries the reply out of the callback. The latch counts down on error
        // too, in which case the result stays null. The await fails the test if no answer comes
        // within 10 seconds.
        final String[] rooms = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        RoomApi.readRooms(new RoomApi.RoomCallback() {
            @Override
            public void onSuccess(EnumCommandClass.RoomCommandClass command, String result) {
                rooms[0] = result;
                done.countDown();
            }

            @Override
            public void onError(EnumErrorCode code) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return rooms[0];
    }

    @Test
    public void roomListShowsTheCloudRoomsByName() throws Exception {
        Activity activity = roomTab();

        // Rows come in name order: a later test expects "Kitchen" to sit between these two.
        assertEquals(List.of("Bedroom", "Living room"), names(activity));
    }

    @Test
    public void addRoomWithNameAndGalleryPhoto() throws Exception {
        Activity list = roomTab();
        menu(list, R.id.action_room_add);
        // Opens the room editor, whose row 0 is the name and row 1 the picture.
        Activity editor = AppStart.follow(1000);
        setName(editor, "Kitchen");
        // Item 1 of the picker is the gallery; its result is a media content URI that then goes to
        // the crop.
        Intent pick = pickPicture(editor, 1);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Uri picture = crop(editor);
        menu(editor, R.id.action_done);
        // Done saves to the cloud and the table, and the editor finishes only after that, so the
        // wait allows up to 10000.
        AppStart.followUntil(editor::isFinishing, 10000);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        ContentValues room = record(RoomTable.contentUri, "name =?", "Kitchen");
        // The stored picture is the crop's output, not the gallery URI.
        assertEquals(picture.toString(), room.getAsString("picuri"));
        // The cloud entry must hold the new row's roomid and name in exactly this id-then-name
        // JSON form.
        assertTrue(cloudRooms().contains("{\"id\":\"" + room.getAsString("roomid") + "\",\"name\":\"Kitchen\"}"));
        // The main screen must be current again before follow can refresh its list.
        AppStart.current = main;
        AppStart.follow(500);
        assertEquals(List.of("Bedroom", "Kitchen", "Living room"), names(list));
    }

    @Test
    public void blankRoomNameIsRefused() throws Exception {
        Activity list = roomTab();
        menu(list, R.id.action_room_add);
        ((RecyclerView) AppStart.follow(1000).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The name page of a new room, reached through row 0 of the editor.
        Activity page = AppStart.follow(1000);
        ((EditText) page.findViewById(R.id.et_name)).setText("  ");
        menu(page, R.id.action_done);

        // A name of only spaces counts as blank: the page stays open and its TextInputLayout shows
        // an error.
        assertFalse(page.isFinishing());
        assertNotNull(((TextInputLayout) page.findViewById(R.id.textlayout)).getError());
    }

    @Test
    public void modifyRoomNameAndCameraPhoto() throws Exception {
        Activity list = roomTab();
        Activity room = open(list, "Bedroom");
        // Saved so that the editor's result can later be handed to the room page, whose title
        // should change.
        ActivityController<? extends Activity> roomPage = AppStart.current;
        menu(room, R.id.action_modify);
        Activity editor = AppStart.follow(1000);
        setName(editor, "Guest room");
        // Registers an activity with an IMAGE_CAPTURE filter so that the capture intent resolves
        // through the package manager.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Item 0 is the camera; its result is answered with RESULT_OK and no data intent before
        // the crop follows.
        shadowOf(editor).receiveResult(pickPicture(editor, 0), Activity.RESULT_OK, null);
        Uri picture = crop(editor);
        menu(editor, R.id.action_done);
        AppStart.followUntil(editor::isFinishing, 10000);
        // Hands the editor's result to the room page so its title updates.
        back(roomPage);

        assertEquals("Guest room", ((AppCompatActivity) room).getSupportActionBar().getTitle());
        // Bedroom is the room with roomid "2" in the data these tests start from.
        ContentValues row = record(RoomTable.contentUri, "roomid =?", "2");
        assertEquals("Guest room", row.getAsString("name"));
        assertEquals(picture.toString(), row.getAsString("picuri"));
        assertTrue(cloudRooms().contains("{\"id\":\"2\",\"name\":\"Guest room\"}"));
        AppStart.current = main;
        AppStart.follow(500);
        // The list now shows "Guest room" in place of "Bedroom", still in name order.
        assertEquals(List.of("Guest room", "Living room"), names(list));
    }

    @Test
    public void deviceIsAddedToRoomAndRemovedFromIt() throws Exception {
        Activity list = roomTab();
        // Devices tab, the Dimmer's detail screen, edit, its room row, Bedroom, done.
        list.findViewById(R.id.tab_device).performClick();
        AppStart.follow(1000);
        Activity details = open(list, "Dimmer");
        shadowOf(details).clickMenuItem(R.id.action_edit);
        Activity edit = AppStart.follow(1000);
        ActivityController<? extends Activity> editPage = AppStart.current;
        ((RecyclerView) edit.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // Clicking "Bedroom" must finish the chooser, because back asserts that the top activity
        // is finishing.
        open(AppStart.follow(1000), "Bedroom");
        back(editPage);
        menu(edit, R.id.action_done);
        AppStart.followUntil(edit::isFinishing, 10000);
        // Done saves the change, after which the first gateway's Dimmer belongs to room "2".
        assertEquals("2", roomOf(GW1, DIMMER));

        AppStart.current = main;
        list.findViewById(R.id.tab_room).performClick();
        // Switching back to the room tab reloads the list, so the wait is again for two rows.
        AppStart.followUntil(() -> names(list).size() >= 2, 5000);
        Activity room = open(list, "Bedroom");
        AppStart.followUntil(() -> names(room).contains("Dimmer"), 3000);
        // Bedroom lists only the Dimmer; the other gateway's device is not shown in it.
        assertEquals(List.of("Dimmer"), names(room));

        // A long press shows a confirm dialog, and tv_ok removes the device from the room. The
        // list may take up to 20000 to empty.
        rowOf(room, "Dimmer").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> names(room).isEmpty(), 20000);
        assertEquals("", roomOf(GW1, DIMMER));
    }

    @Test
    public void deleteRoomTakesItsDevicesOutOfIt() throws Exception {
        Activity list = roomTab();
        // The device is put into Bedroom directly so the test only needs the delete path.
        putInRoom(GW1, DIMMER, "2");
        Activity room = open(list, "Bedroom");
        menu(room, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.followUntil(room::isFinishing, 10000);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // A null record means the room row is gone from the table.
        assertEquals(null, record(RoomTable.contentUri, "roomid =?", "2"));
        // Deleting the room also clears the roomid of its devices.
        assertEquals("", roomOf(GW1, DIMMER));
        // The cloud's room list no longer names Bedroom.
        assertFalse(cloudRooms().contains("Bedroom"));
        AppStart.current = main;
        AppStart.follow(500);
        assertEquals(List.of("Living room"), names(list));
    }

    @Test
    public void roomsKeepTheirDevicesByGatewayAndId() throws Exception {
        Activity list = roomTab();
        putInRoom(GW1, DIMMER, "2");
        // Binding a second gateway syncs every gateway's devices again; the rows keep their rooms.
        SmartHomeServiceHelper.bindGateway(GW2, StandIns.GATEWAYS[1][1]);
        // Waits for the first device row of the second gateway, then gives the rest of the sync
        // time to write before reading.
        AppStart.followUntil(() -> record(DeviceTable.contentUri, "gatewayid =?", GW2) != null, 15000);
        AppStart.follow(2000);
        // The resync must not overwrite the first gateway's room assignment.
        assertEquals("2", roomOf(GW1, DIMMER));

        // The other gateway's device of the same id stays in its room when this one leaves Bedroom.
        putInRoom(GW2, DIMMER, "1");
        // With both gateways' Dimmers now in rooms, removing the first one from Bedroom must clear
        // only the row matched on both gateway and devid.
        Activity room = open(list, "Bedroom");
        AppStart.followUntil(() -> names(room).contains("Dimmer"), 3000);
        rowOf(room, "Dimmer").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> "".equals(roomOf(GW1, DIMMER)), 20000);
        // The second gateway's Dimmer keeps room "1".
        assertEquals("1", roomOf(GW2, DIMMER));

        // Nor when the room this one is in is deleted.
        putInRoom(GW1, DIMMER, "2");
        // The first Dimmer is back in Bedroom; deleting Bedroom must clear it and leave the second
        // gateway's Dimmer in room "1".
        menu(room, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.followUntil(room::isFinishing, 10000);
        assertEquals("", roomOf(GW1, DIMMER));
        assertEquals("1", roomOf(GW2, DIMMER));
    }
}
