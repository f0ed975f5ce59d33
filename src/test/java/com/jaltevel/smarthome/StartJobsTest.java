/*
 * Robolectric tests of app start-up through the AppStart host and AppStart.standIns. They cover
 * sign-in routing, crash reporting, the connection banner, gateway online state and a device
 * broadcast. Each test starts the host directly or through startSignedIn, waits with followUntil
 * under a timeout in milliseconds, and checks a screen, a toast or the rows the app keeps in its
 * content provider. tearDown stops the host after every test, so no test depends on another.
 */
package com.jaltevel.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.GatewayTable;
import com.jaltevel.smarthome.helper.CrashHandler;
import com.jaltevel.smarthome.user.ActivityUser;
import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.SmarthomeClient;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.stubs.AppStart;
import com.jaltevel.stubs.StandIns;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void tearDown() {
        AppStart.stopHost();
    }

    /**
     * Counts the rows that a raw SQL selection matches under the given provider URI, then closes
     * the cursor.
     */
    private static int count(Activity activity, android.net.Uri uri, String selection) {
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * Reads device 2 of the first gateway and returns the first service's param.value from its
     * JSON service column.
     */
    private static int switchValue(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(DeviceTable.contentUri, null,
                "devid='2' and gatewayid='" + StandIns.GATEWAYS[0][0] + "'", null, null);
        try {
            cursor.moveToNext();
            // Only JSON errors turn into -1. If no row matches, moveToNext returns false and
            // getString throws instead.
            JSONArray services = new JSONArray(cursor.getString(cursor.getColumnIndex("service")));
            return services.getJSONObject(0).getJSONObject("param").getInt("value");
        } catch (org.json.JSONException e) {
            return -1;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void startWithoutStoredUserOpensTheAccountScreen() throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        // followUntil returns the activity then on top, so a 20 s timeout that still shows another
        // screen fails this assertion.
        assertTrue(AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityUser, 20000)
                instanceof ActivityUser);
    }

    @Test
    public void crashReportReachesTheIrServer() throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        // The app's handler reports the crash; uncaughtException would then end the test JVM.
        ReflectionHelpers.callInstanceMethod(CrashHandler.getInstance(), "handleException",
                ClassParameter.from(Throwable.class, new IllegalStateException("broken on purpose")));
        // Waits up to 20 s for the first report; entry 0 must carry the thrown message in its
        // exceptionText field.
        AppStart.followUntil(() -> !AppStart.standIns.getCrashReports().isEmpty(), 20000);
        assertTrue(AppStart.standIns.getCrashReports().get(0).get("exceptionText").contains("broken on purpose"));
    }

    @Test
    public void startWithStoredUserOpensMainScreenWithGatewaysAndDevices() throws Exception {
        // startSignedIn returns the screen that follows sign-in, which must be MainActivity.
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");

        assertTrue(main instanceof MainActivity);
        // Exactly one gateway row for the first serial, and ten device rows under it, once
        // start-up has synced.
        assertEquals(1, count(main, GatewayTable.contentUri, "sn='" + StandIns.GATEWAYS[0][0] + "'"));
        assertEquals(10, count(main, DeviceTable.contentUri, "gatewayid='" + StandIns.GATEWAYS[0][0] + "'"));
    }

    @Test
    public void bannerShowsWhileTheServerIsAwayAndHidesOnceConnected() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        View banner = main.findViewById(R.id.tv_message);
        // The banner is hidden while the server is reachable. Stopping standIns must show it
        // within 10 s, and restarting must hide it again within 40 s.
        assertEquals(View.GONE, banner.getVisibility());

        AppStart.standIns.stop();
        AppStart.followUntil(() -> banner.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, banner.getVisibility());

        AppStart.standIns.start();
        AppStart.followUntil(() -> banner.getVisibility() == View.GONE, 40000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Returns the online column of the first gateway's row; the row must already exist.
     */
    private static int gatewayOnline(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(GatewayTable.contentUri, null,
                "sn='" + StandIns.GATEWAYS[0][0] + "'", null, null);
        cursor.moveToNext();
        int online = cursor.getInt(cursor.getColumnIndex("online"));
        cursor.close();
        return online;
    }

    @Test
    public void gatewayGoingOfflineAndOnlineIsShown() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");

        // Dropping the gateway must set online to 0 and show a toast of the serial followed by the
        // offline text; restoring it must give 1 and the online text.
        AppStart.standIns.dropGateway(StandIns.GATEWAYS[0][0]);
        AppStart.followUntil(() -> gatewayOnline(main) == 0, 10000);
        assertEquals(StandIns.GATEWAYS[0][0] + main.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertEquals(0, gatewayOnline(main));

        AppStart.standIns.restoreGateway(StandIns.GATEWAYS[0][0]);
        AppStart.followUntil(() -> gatewayOnline(main) == 1, 10000);
        assertEquals(StandIns.GATEWAYS[0][0] + main.getString(R.string.online), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gatewayBroadcastUpdatesTheDeviceRow() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        // Another phone switches the switch (device 2) on; the gateway broadcasts the new state.
        Gateway gateway = new Gateway(StandIns.GATEWAYS[0][0], SmarthomeClient.getInstance());
        // The listener ignores both callbacks, so the change is seen only through the broadcast
        // written to the device row.
        ControlCommands.setSwitch(gateway, 2, 1, true, new ErrorListener() {
            @Override
            public void onError(EnumErrorCode errorCode) {
            }

            @Override
            public void onMessage(String msg) {
            }
        });
        // 255 is the value switchValue must read once the switch is on, within 10 s.
        AppStart.followUntil(() -> switchValue(main) == 255, 10000);

        assertEquals(255, switchValue(main));
    }
}
