/*
 * Signs in and waits until the all-devices page lists ten devices, optionally taking the gateway
 * offline first. It then drives the device tab's add or remove menu action through the model list
 * and the gateway chooser, and checks the device list, the content provider rows and any dialog
 * that follows. The fields main, mainScreen and wizard are set by start and chooseGateway and read
 * by session and the tests, so start must run first, then chooseGateway, then session. Before each
 * result is handed to a screen underneath, AppStart.current is pointed back at that screen so
 * later waits and lookups act on it.
 */
package com.jaltevel.smarthome.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.GatewayTable;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device tab's add and remove actions: model, gateway, then the Z-Wave session with the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class IncludeExcludeJobsTest {
    /**
     * The first column of a StandIns.GATEWAYS row is used as the serial; the remove test expects
     * nine of this gateway's device rows to remain after one is removed.
     */
    private static final String SN = StandIns.GATEWAYS[0][0];
    private Activity main;
    private ActivityController<? extends Activity> mainScreen;
    private ActivityController<? extends Activity> wizard;

    /**
     * Every test starts the host through AppStart, so it is stopped after each one.
     */
    @After
    public void tearDown() {
        AppStart.stopHost();
    }

    private RecyclerView allDevices() {
        // The device tab is the fragment in main_content; its pages are child fragments, so the
        // all-devices page is looked up in the child fragment manager.
        FragmentDevice tab = (FragmentDevice) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof FragmentAllDevice) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        // Null when no all-devices page is attached.
        return null;
    }

    private int listed() {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen still
        // count.
        return allDevices().getAdapter().getItemCount();
    }

    /**
     * Counts the rows the content provider returns for the selection and closes the cursor before
     * returning; for example, rows(GatewayTable.contentUri, "sn=? AND online=0", SN) becomes 1
     * once the gateway is marked offline.
     */
    private int rows(android.net.Uri uri, String selection, String... args) {
        Cursor cursor = main.getContentResolver().query(uri, null, selection, args, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private static boolean listShown(Class<?> screen) {
        RecyclerView list = AppStart.current.get().findViewById(R.id.recyclerView);
        // A screen counts as shown only when the top activity has the given class and its list has
        // at least one laid-out child, because callers then tap child 0.
        return screen.isInstance(AppStart.current.get()) && list != null && list.getChildCount() > 0;
    }

    /** The app started with its devices listed; the gateway is taken offline first if asked. */
    private void start(boolean offline) throws Exception {
        main = AppStart.startSignedIn("demo@example.com", "123456");
        mainScreen = AppStart.current;
        if (offline) {
            AppStart.standIns.dropGateway(SN);
            // The wait is on the database flag, so the chooser later reads the gateway as offline
            // rather than racing the update.
            AppStart.followUntil(() -> rows(GatewayTable.contentUri, "sn=? AND online=0", SN) == 1, 10000);
        }
        // Ten devices listed is the baseline that the add test (11) and the remove test (9)
        // compare against.
        AppStart.followUntil(() -> listed() == 10, 10000);
    }

    /** Taps the tab's add or remove action, the first model and the gateway; returns the chooser. */
    private Activity chooseGateway(int action) throws Exception {
        shadowOf(main).clickMenuItem(action);
        AppStart.followUntil(() -> listShown(ActivityDeviceInOut.class), 5000);
        // The wizard's controller is kept so session can make it current again once the chooser
        // has answered.
        wizard = AppStart.current;
        ((RecyclerView) wizard.get().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity chooser = AppStart.followUntil(() -> listShown(ActivityChooseGateway.class), 5000);
        ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Gives the chooser's click time to either finish with a result or show the offline
        // dialog.
        AppStart.follow(200);
        return chooser;
    }

    /** Hands the chosen gateway back to the wizard, which starts the session. */
    private Activity session(Activity chooser) {
        // The chooser must have finished with a result before that result is delivered.
        assertTrue(chooser.isFinishing());
        AppStart.current = wizard;
        // The chooser's own start intent serves as the request, and its result code and data go to
        // the wizard unchanged.
        shadowOf(wizard.get()).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        return wizard.get();
    }

    @Test
    public void includeAddsTheNewDeviceToTheListAndTheDatabase() throws Exception {
        start(false);
        session(chooseGateway(R.id.action_add_device));

        Activity edit = AppStart.followUntil(() -> AppStart.current.get() instanceof DeviceEditActivity, 20000);
        assertTrue(edit instanceof DeviceEditActivity);
        // The edit screen receives the chosen gateway's serial and the new device's id; a missing
        // id would read as 0 and match no row.
        assertEquals(SN, edit.getIntent().getStringExtra("extra_gatewaysn"));
        String devId = String.valueOf(edit.getIntent().getIntExtra("extra_deviceid", 0));
        // Exactly one device row has that id on the chosen gateway.
        assertEquals(1, rows(DeviceTable.contentUri, "gatewayid=? AND devid=?", SN, devId));
        AppStart.followUntil(() -> listed() == 11, 20000);
    }

    @Test
    public void excludeRemovesTheDeviceAndTheTabShowsAllDevices() throws Exception {
        start(false);
        Activity wizardScreen = session(chooseGateway(R.id.action_delete_device));

        AppStart.followUntil(wizardScreen::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(wizardScreen).getResultCode());
        assertEquals(9, rows(DeviceTable.contentUri, "gatewayid=?", SN));
        // The finished wizard is torn down first so it no longer sits on top when main takes the
        // result.
        wizard.pause().stop().destroy();
        AppStart.current = mainScreen;
        shadowOf(main).receiveResult(wizardScreen.getIntent(), Activity.RESULT_OK, null);
        AppStart.follow(500);
        // After a successful remove, the tab's pager is expected on page 1, the all-devices page
        // named in this test.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(9, listed());
    }

    @Test
    public void offlineGatewayIsRefused() throws Exception {
        start(true);
        Activity chooser = chooseGateway(R.id.action_add_device);

        // Refusing an offline gateway keeps the chooser open instead of returning a result.
        assertFalse(chooser.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is the offline tip with the gateway serial filled in.
        assertEquals(String.format(chooser.getString(R.string.gateway_offline_tip), SN),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
