/*
 * Drives the app's camera and dashboard screens end to end under Robolectric, reaching each one
 * from the mine tab of a signed-in main screen. The helpers sign in and tap a mine-tab row. They
 * run the LAN search and login dialogs to bind the first camera found, read the camera table
 * through the content resolver, and tap a card found by its text. The tests check what a bind
 * stores, that the description dialog outlives an activity recreate, and that a wrong password
 * stores nothing. They also check the camera detail's frame size and its three pages, and the
 * dashboard's device counts.
 */
package com.jaltevel.smarthome.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.CameraTable;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.SmarthomeClient;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.CameraStandIn;
import com.jaltevel.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera and dashboard jobs, from the mine tab of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, so each test must bring up its own signed-in screen through
        // AppStart.
        AppStart.stopHost();
    }

    /** Signs in, opens the mine tab and taps the row. */
    private static Activity openFromMineTab(int row) throws Exception {
        // The returned activity is the main screen itself, so callers look up the opened page's
        // views through it.
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.follow(300);
        main.findViewById(row).performClick();
        AppStart.follow(300);
        return main;
    }

    /** Waits for the LAN search's rows, taps the first camera and binds it with this password. */
    private static AlertDialog bindFirstCamera(Activity main, String password) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Waits until exactly two rows are laid out. The assert then expects the first camera's
        // serial and a loopback address, with the text stopping at the colon so that any port
        // passes.
        AppStart.followUntil(() -> list.getChildCount() == 2, 5000);
        assertTrue(AppStart.describe(main).contains("SN: CAM00000001\n  IP: 127.0.0.1:"));
        // Tapping row 0 opens the login dialog, which is then taken as the latest dialog.
        list.getChildAt(0).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a different dialog has replaced the login dialog. After a good password that
        // is the description dialog, and after a bad one it is the error dialog, so callers read
        // the returned dialog according to the password they passed.
        AppStart.followUntil(() -> ShadowDialog.getLatestDialog() != login, 5000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Cursor cameras(Activity main) {
        // With no projection, selection or order, this returns every column of every stored
        // camera.
        return main.getContentResolver().query(CameraTable.contentUri, null, null, null, null);
    }

    private static void tapCard(Activity main, String text) throws Exception {
        ((View) AppStart.find(main.getWindow().getDecorView(), text).getParent().getParent()).performClick();
        AppStart.follow(200);
    }

    @Test
    public void lanSearchListsCamerasAndBindStoresTheCameraWithItsDescription() throws Exception {
        Activity main = openFromMineTab(R.id.tv_camera_add);
        AlertDialog done = bindFirstCamera(main, "888888");
        ((EditText) done.findViewById(R.id.et_description)).setText("Hall");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.follow(500);

        Cursor cursor = cameras(main);
        assertTrue(cursor.moveToNext());
        // Joins five columns with spaces so that one assert checks the serial, login, description
        // and the stored status "2" together.
        assertEquals("CAM00000001 admin 888888 Hall 2", cursor.getString(cursor.getColumnIndex("devid")) + " "
                + cursor.getString(cursor.getColumnIndex("username")) + " "
                + cursor.getString(cursor.getColumnIndex("passwd")) + " "
                + cursor.getString(cursor.getColumnIndex("description")) + " "
                + cursor.getString(cursor.getColumnIndex("status")));
        // A second row would mean the bind was stored twice.
        assertFalse(cursor.moveToNext());
        cursor.close();
        // Back on the mine tab.
        assertTrue(main.findViewById(R.id.tv_camera).isShown());
    }

    @Test
    public void theDescriptionIsStillAskedForAndSavedAfterARotation() throws Exception {
        Activity main = openFromMineTab(R.id.tv_camera_add);
        bindFirstCamera(main, "888888");
        // recreate yields a new activity instance, so main is reassigned. The dialog is fetched
        // again, and the test passes only if the description dialog is shown once more after
        // recreation.
        main = AppStart.current.recreate().get();
        AppStart.follow(300);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) done.findViewById(R.id.et_description)).setText("Hall");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.follow(500);

        // Queries through the recreated activity, since the old one is gone.
        Cursor cursor = cameras(main);
        assertTrue(cursor.moveToNext());
        assertEquals("Hall", cursor.getString(cursor.getColumnIndex("description")));
        cursor.close();
    }

    @Test
    public void wrongCameraPasswordShowsTheErrorDialogAndStoresNothing() throws Exception {
        Activity main = openFromMineTab(R.id.tv_camera_add);
        AlertDialog error = bindFirstCamera(main, "wrong");
        assertTrue(error.isShowing());
        // The error text sits in the platform's standard dialog message view.
        assertEquals(main.getString(R.string.unameorpwderror),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        Cursor cursor = cameras(main);
        // A count of 0 shows that the failed login stored no row at all.
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void cameraDetailShowsTheStreamAndItsThreePages() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        String[] descriptions = {"Hall", "Garden"};
        // Inserts two cameras straight into the table, pairing the first two rows of
        // CameraStandIn.CAMERAS with "Hall" and "Garden", so the picker has two entries.
        for (int i = 0; i < 2; i++) {
            ContentValues camera = new ContentValues();
            camera.put("devid", CameraStandIn.CAMERAS[i][0]);
            camera.put("username", CameraStandIn.CAMERAS[i][1]);
            camera.put("passwd", CameraStandIn.CAMERAS[i][2]);
            camera.put("description", descriptions[i]);
            main.getContentResolver().insert(CameraTable.contentUri, camera);
        }
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.follow(300);
        // Of two bound cameras the user picks the second by its description.
        main.findViewById(R.id.tv_camera).performClick();
        AppStart.follow(300);
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // With two bound cameras, tapping tv_camera shows a list dialog of both; item 1 is
        // "Garden".
        assertEquals(2, pick.getListView().getCount());
        shadowOf(pick.getListView()).performItemClick(1);
        AppStart.follow(300);

        // The title is "Live view " followed by the picked camera's description.
        assertEquals("Live view Garden", ((AppCompatActivity) main).getSupportActionBar().getTitle().toString());
        FragmentCameraDetail detail = (FragmentCameraDetail) ((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        assertEquals(CameraStandIn.CAMERAS[1][0], detail.getArguments().getString("arg_did"));
        // renderer is private and is read by reflection. frameWidth stays 0 until a frame arrives,
        // so the wait is for a positive width.
        CameraGlRenderer renderer = ReflectionHelpers.getField(detail, "renderer");
        AppStart.followUntil(() -> renderer.frameWidth > 0, 5000);
        // Compares the sizes as one "WxH" string, so a failure shows both numbers.
        assertEquals(CameraStandIn.WIDTH + "x" + CameraStandIn.HEIGHT, renderer.frameWidth + "x" + renderer.frameHeight);

        // Page 1: talking excludes listening.
        tapCard(main, "Talk - Off");
        // The talk card's label flips to "On" once it is tapped.
        assertTrue(AppStart.find(main.getWindow().getDecorView(), "Talk - On") != null);
        // With talk on, tapping listen is refused with this toast, so talking and listening
        // exclude each other.
        tapCard(main, "Listen - Off");
        assertEquals(main.getString(R.string.closetalkopenlisten), ShadowToast.getTextOfLatestToast());
        // Page 2: an arrow shows its "on" icon while held.
        ImageView left = (ImageView) main.findViewById(R.id.moveLeft);
        // A DOWN with no following UP keeps the arrow held, so its drawable should be the "on"
        // resource the assert reads back.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppStart.follow(200);
        assertEquals(R.drawable.ic_move_left_on, shadowOf(left.getDrawable()).getCreatedFromResId());
        // Page 3 is reachable.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Index 2 is the third page of the pager.
        pager.setCurrentItem(2);
        AppStart.follow(300);
        assertTrue(AppStart.describe(main).contains("  设置\n"));
    }

    @Test
    public void dashboardCountsDevicesSocketsAndLamps() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        // Waits for all ten devices to reach the device table after sign-in.
        AppStart.followUntil(() -> AppStart.count(DeviceTable.contentUri) == 10, 5000);
        // The switch, a socket, is switched on.
        Cursor socket = main.getContentResolver().query(DeviceTable.contentUri, null, "productid='520_3'", null, null);
        assertTrue(socket.moveToNext());
        // Sends the switch command to the first gateway listed in StandIns.GATEWAYS for that row's
        // device id.
        ControlCommands.setSwitch(new Gateway(StandIns.GATEWAYS[0][0], SmarthomeClient.getInstance()),
                socket.getInt(socket.getColumnIndex("devid")), 1, true, null);
        socket.close();
        // Gives the change time to come back into the device table before the dashboard opens.
        AppStart.follow(1500);
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.follow(300);
        main.findViewById(R.id.tv_dashboard).performClick();
        AppStart.follow(1000);

        String shown = AppStart.describe(main);
        // Passing the whole screen as the message prints it on failure. The expected text is 10
        // devices, all online, one socket on and one off, and one lamp off.
        assertTrue(shown, shown.contains("Devices\n  Total:10  Online:10\n  Sockets\n  On:1 Off:1\n  Lamps\n  On:0 Off:1\n"));
    }
}
