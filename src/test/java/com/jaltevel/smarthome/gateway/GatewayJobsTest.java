/*
 * Exercises the gateway jobs: the add-gateway wizard reached from a new user's first device page
 * (LAN search, binding by SN and PIN, and the Wi-Fi sending path), and the gateway list with its
 * details, Z-Wave information, app update, offline handling and unbind. Two entry paths are used:
 * openWizard signs up and signs in a new user, while openGatewayList signs in the existing demo
 * user. Checks compare the screen with the cloud list read through the SDK and with content
 * provider rows. userPage is set only by openWizard and read by returnToUserPage, so
 * returnToUserPage needs openWizard to have run first.
 */
package com.jaltevel.smarthome.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.database.DatabaseContract.GatewayTable;
import com.jaltevel.smarthome.dialog.ConfirmDialog;
import com.jaltevel.smarthome.dialog.SingleConfirmDialog;
import com.jaltevel.smarthomeapi.UserGatewayApi;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    /**
     * The demo user already has this gateway, and the list and details tests open it.
     */
    private static final String BOUND_SN = StandIns.GATEWAYS[0][0];
    /**
     * A gateway the demo user does not have; the wizard tests bind it with the PIN from the second
     * column of its row.
     */
    private static final String FREE_SN = StandIns.GATEWAYS[1][0];

    /** The first device page (ActivityUser), kept to return to from the add wizard. */
    private ActivityController<? extends Activity> userPage;

    @After
    public void tearDown() {
        // Each test starts the host, so it is stopped after every test.
        AppStart.stopHost();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /**
     * Reads a TextView's text under the given parent; the view must exist and be a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of the list on screen whose main text is the given one. */
    private static View row(Activity activity, String text) {
        // Only laid-out children are searched, so a row off screen is not found; a missing list
        // yields null.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), R.id.mainText))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The database rows of the gateway: in the gateway table, or its devices. */
    private static int rows(Uri uri, String sn) {
        // Gateway rows are matched on sn and any other table on gatewayid. The == test works
        // because callers pass the same contentUri constant. For example,
        // rows(DeviceTable.contentUri, FREE_SN) counts the devices whose gatewayid is FREE_SN.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                (uri == GatewayTable.contentUri ? "sn" : "gatewayid") + "=?", new String[]{sn}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The gateways the cloud service holds for the user, asked through the SDK. */
    private static String cloudGateways() throws Exception {
        // The one-element array lets the anonymous callback hand back its answer, and the latch is
        // released on both success and error.
        final String[] list = {null};
        final CountDownLatch done = new CountDownLatch(1);
        UserGatewayApi.readGatewayList(new UserGatewayApi.ReadCallback() {
            @Override
            public void onSuccess(String gatewaylist) {
                list[0] = gatewaylist;
                done.countDown();
            }

            @Override
            public void onError(EnumErrorCode errorCode) {
                done.countDown();
            }
        });
        // The call must answer within 10 seconds; after an error the returned list is null.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return list[0];
    }

    private static <T extends Dialog> T shownDialog(Class<T> type) {
        // ShadowDialog keeps dismissed dialogs too, so only one still showing is returned; null if
        // none is.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** The wizard's result goes back to the first device page, which is on top again. */
    private void returnToUserPage(Activity add) {
        // A new intent naming ActivityAddGateway serves as the request. The wizard's result code
        // is delivered with no data, in the way the first device page would receive it.
        shadowOf(userPage.get()).receiveResult(new Intent(userPage.get(), ActivityAddGateway.class),
                shadowOf(add).getResultCode(), null);
        // The wizard is torn down after the result is delivered, and only then does the first
        // device page become current.
        AppStart.current.pause().stop().destroy();
        AppStart.current = userPage;
    }

    /**
     * Types into the screen that is current, so AppStart.current must point at the screen holding
     * the field.
     */
    private static void type(int id, String text) {
        ((EditText) AppStart.current.get().findViewById(id)).setText(text);
    }

    /**
     * A first start: a new user signs up and signs in, which ends on the first device page; its
     * gateway row opens the add wizard.
     */
    private Activity openWizard() throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        // Waits for both the sign-up button and the connection before tapping, so the first tap
        // opens the sign-up form.
        AppStart.followUntil(() -> AppStart.shows(R.id.btn_signup) && AppStart.connected(), 20000);
        click(AppStart.current.get(), R.id.btn_signup);
        // The nickname field shows only on the sign-up form, which makes it the marker for that
        // form.
        AppStart.followUntil(() -> AppStart.shows(R.id.et_nickname), 20000);
        type(R.id.et_email, "new@example.com");
        type(R.id.et_nickname, "New");
        type(R.id.et_passwd, "123456");
        click(AppStart.current.get(), R.id.btn_signup);
        // The nickname field going away marks the return to the sign-in form, whose fields are
        // filled again below.
        AppStart.followUntil(() -> !AppStart.shows(R.id.et_nickname), 20000);
        type(R.id.et_email, "new@example.com");
        type(R.id.et_passwd, "123456");
        click(AppStart.current.get(), R.id.btn_login);
        // The first device page is recognised by its "Gateway" row; that row is tapped below
        // through R.string.gateway, which the test expects to read the same.
        Activity user = AppStart.followUntil(() -> row(AppStart.current.get(), "Gateway") != null, 20000);
        userPage = AppStart.current;
        row(user, user.getString(R.string.gateway)).performClick();
        return AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityAddGateway, 20000);
    }

    /** Wizard step 1, "search for gateways": the list of the gateways that answered on the LAN. */
    private static void search(Activity add) throws Exception {
        ((RadioButton) add.findViewById(R.id.rb_SearchDevices)).setChecked(true);
        // The search choice must be checked before Next, and the wait lasts until the list page
        // shows the free gateway.
        click(add, R.id.btn_next);
        AppStart.followUntil(() -> page(add) instanceof FragmentAddGatewayList && row(add, FREE_SN) != null, 20000);
    }

    /** Taps the button (or row) and waits for the wizard page of the given type. */
    private static void go(Activity add, View button, Class<? extends Fragment> next) throws Exception {
        button.performClick();
        AppStart.followUntil(() -> next.isInstance(page(add)), 20000);
        // Fails the test here if the wait ended without the expected page.
        assertTrue(next.isInstance(page(add)));
    }

    /** Search, then pick the free gateway: the SN and PIN form. */
    private Activity openSnPinForm() throws Exception {
        Activity add = openWizard();
        search(add);
        go(add, row(add, FREE_SN), FragmentAddGatewayEnterSnPin.class);
        return add;
    }

    private static void enter(Activity add, String sn, String pin) {
        type(R.id.et_sn, sn);
        type(R.id.et_pin, pin);
        // The form's submit button has the id btn_login.
        click(add, R.id.btn_login);
    }

    /** Signed in, mine tab, "Gateways" row: the gateway list. */
    private static Activity openGatewayList() throws Exception {
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        click(main, R.id.tab_mine);
        // The mine tab is ready once its gateways row is shown.
        AppStart.followUntil(() -> AppStart.shows(R.id.tv_gateway), 20000);
        click(main, R.id.tv_gateway);
        // Waits for the bound gateway's row, not just the screen, so callers can tap it at once.
        return AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityGatewayList
                && row(AppStart.current.get(), BOUND_SN) != null, 20000);
    }

    private static Activity openDetails(Activity list) throws Exception {
        // The tap goes to the row's content layout, which holds the click listener.
        row(list, BOUND_SN).findViewById(R.id.layout_content).performClick();
        return AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityGatewayDetails
                && ((TextView) AppStart.current.get().findViewById(R.id.tv_gateway_details)).length() > 0, 20000);
    }

    private static String details(Activity details) {
        // Read through the decor view of the activity's window.
        return text(details.getWindow().getDecorView(), R.id.tv_gateway_details);
    }

    @Test
    public void firstDevicePageOpensTheWizardAndSkipGoesToTheMainScreen() throws Exception {
        Activity add = openWizard();
        assertTrue(add instanceof ActivityAddGateway);

        // Back on the wizard's first step leaves it without a gateway: the first device page stays.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the first step finishes the wizard, so the wait runs until it is finishing.
        AppStart.followUntil(add::isFinishing, 20000);
        assertTrue(add.isFinishing());
        returnToUserPage(add);
        assertFalse(userPage.get().isFinishing());

        // Skip on the first device page leads on to the main screen without a gateway.
        shadowOf(userPage.get()).clickMenuItem(R.id.action_skip);
        assertTrue(AppStart.followUntil(() -> AppStart.current.get() instanceof MainActivity, 20000) instanceof MainActivity);
    }

    @Test
    public void searchListsTheGatewaysOnTheLanAndPickingOneFillsItsSn() throws Exception {
        Activity add = openWizard();
        search(add);
        // The row's subtext is the address the gateway answered from.
        assertEquals("127.0.0.1", text(row(add, BOUND_SN), R.id.subText));

        go(add, row(add, FREE_SN), FragmentAddGatewayEnterSnPin.class);
        // Picking a row carries its serial into the SN field.
        assertEquals(FREE_SN, text(add.getWindow().getDecorView(), R.id.et_sn));
    }

    @Test
    public void bindBySnAndPinAddsTheGatewayToCloudAndDatabaseAndOpensTheMainScreen() throws Exception {
        Activity add = openSnPinForm();
        enter(add, FREE_SN, StandIns.GATEWAYS[1][1]);
        // A successful bind finishes the wizard.
        AppStart.followUntil(add::isFinishing, 20000);

        assertEquals(add.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(cloudGateways().contains(FREE_SN));
        assertEquals(1, rows(GatewayTable.contentUri, FREE_SN));
        // The wizard's result takes the first device page on to the main screen.
        returnToUserPage(add);
        // Waits for both the main screen and the ten synced device rows, since those rows arrive
        // after the bind.
        assertTrue(AppStart.followUntil(() -> AppStart.current.get() instanceof MainActivity
                && rows(DeviceTable.contentUri, FREE_SN) == 10, 20000) instanceof MainActivity);
        assertEquals(10, rows(DeviceTable.contentUri, FREE_SN));
    }

    @Test
    public void emptySnOrPinIsRefusedAndNothingIsSent() throws Exception {
        Activity add = openSnPinForm();
        // With both fields empty, only the SN error is checked: the SN field is validated first.
        enter(add, "", "");
        assertEquals(add.getString(R.string.common_please_input) + " " + add.getString(R.string.sn),
                ((TextInputLayout) add.findViewById(R.id.ti_sn)).getError().toString());

        enter(add, FREE_SN, "");
        assertEquals(add.getString(R.string.common_please_input) + " " + add.getString(R.string.pin),
                ((TextInputLayout) add.findViewById(R.id.ti_pin)).getError().toString());
        // A second passes, so any request that had been sent would show its progress dialog.
        AppStart.follow(1000);
        assertNull(shownDialog(ProgressDialog.class));
        assertFalse(cloudGateways().contains(FREE_SN));
    }

    @Test
    public void wrongPinShowsTheServiceError() throws Exception {
        Activity add = openSnPinForm();
        // A PIN other than the gateway's own.
        enter(add, FREE_SN, "000000");
        AppStart.followUntil(() -> shownDialog(AlertDialog.class) != null, 20000);

        assertEquals(add.getString(R.string.error_pin),
                text(shownDialog(AlertDialog.class).getWindow().getDecorView(), android.R.id.message));
        // On a refused PIN the wizard stays open.
        assertFalse(add.isFinishing());
        assertFalse(cloudGateways().contains(FREE_SN));
    }

    /**
     * The phone is on the Wi-Fi "Home" (channel 6) and may use its location; the wizard sends
     * it with this password.
     */
    private Activity sendWifi(String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, alongside a connected Wi-Fi network and its
        // connection info, before the wizard opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        // 2437 MHz is the centre of 2.4 GHz channel 6, which the wizard is expected to pass on as
        // "6".
        shadowOf(wifi).setFrequency(2437);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        Activity add = openWizard();
        // Next without the search choice checked leads to the wireless pages.
        go(add, add.findViewById(R.id.btn_next), FragmentAddGatewayWireless_1.class);
        go(add, add.findViewById(R.id.btn_login), FragmentAddGatewayWireless_2.class);
        // The current SSID is filled into the field with id et_sn.
        assertEquals("Home", text(add.getWindow().getDecorView(), R.id.et_sn));
        type(R.id.et_passwd, password);
        // Done sends the Wi-Fi and opens the page whose arguments hold the SSID, password and
        // channel.
        go(add, add.findViewById(R.id.btn_done), FragmentAddGatewayWireless_3.class);
        return add;
    }

    @Test
    public void wirelessPathSendsTheWifiThenFindsTheGatewaysAndTheWiredPathLeadsToTheForm() throws Exception {
        Activity add = sendWifi("secret");
        Fragment sending = page(add);
        // The three arguments are joined with "/" so that one assertion checks all of them.
        assertEquals("Home/secret/6", sending.getArguments().getString("arg_ssid") + "/"
                + sending.getArguments().getString("arg_password") + "/" + sending.getArguments().getString("arg_channel"));

        // After the 30 s countdown the gateways are looked for and listed.
        AppStart.followUntil(() -> page(add) instanceof FragmentAddGatewayList && row(add, FREE_SN) != null, 20000);
        assertTrue(page(add) instanceof FragmentAddGatewayList);

        // From the list, Next leads to the wired page and its button to the SN and PIN form.
        go(add, add.findViewById(R.id.btn_next), FragmentAddGatewayWired.class);
        go(add, add.findViewById(R.id.btn_login), FragmentAddGatewayEnterSnPin.class);
        // Arriving this way, rather than by picking a row, leaves the SN field empty.
        assertEquals("", text(add.getWindow().getDecorView(), R.id.et_sn));
    }

    @Test
    public void aWifiPasswordWithASlashIsSentWhole() throws Exception {
        Fragment sending = page(sendWifi("pass/word"));
        // Checked on its own, because the joined check in the other test could not tell a password
        // containing "/" from one split at it.
        assertEquals("pass/word", sending.getArguments().getString("arg_password"));
        assertEquals("6", sending.getArguments().getString("arg_channel"));
    }

    @Test
    public void gatewayListShowsTheGatewaysAndAddOpensTheWizard() throws Exception {
        Activity list = openGatewayList();
        // The right text of the bound gateway's row shows the online string.
        assertEquals(list.getString(R.string.online),
                text(row(list, BOUND_SN), R.id.rightText));

        shadowOf(list).clickMenuItem(R.id.action_add);
        assertTrue(AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityAddGateway, 20000)
                instanceof ActivityAddGateway);
    }

    @Test
    public void detailsShowGatewayAndZwaveInformationAndAnOfflineGatewaySaysSo() throws Exception {
        Activity list = openGatewayList();
        // The list's controller is kept so it can be made current again after the details screen
        // is torn down.
        ActivityController<? extends Activity> listPage = AppStart.current;
        Activity details = openDetails(list);
        assertEquals(details.getString(R.string.gateway_info), ((AppCompatActivity) details).getSupportActionBar().getTitle());
        // The details text is checked at its start only; more may follow the PIN.
        assertTrue(details(details).startsWith("OS version:  3\n\nApp version:  1.0.5\n\nSN:  " + BOUND_SN + "\n\nPIN:  123456"));

        shadowOf(details).clickMenuItem(R.id.action_zwave_info);
        // The Z-Wave information replaces the gateway text, so the wait runs until the text begins
        // with the node line.
        AppStart.followUntil(() -> details(details).startsWith("Node Id"), 20000);
        assertEquals("Node Id:  1\n\nZwave HomeId:  c0ffee01\n\nZwave Fimware:  4.61\n\nZwave Chip:  ZW0500\n\n"
                + "Zwave Library:  static controller\n\nZwave Role:  primary", details(details));

        AppStart.current.pause().stop().destroy();
        AppStart.current = listPage;
        AppStart.standIns.dropGateway(BOUND_SN);
        // Once the gateway drops, its row status turns to the offline string, with no reopening of
        // the list.
        AppStart.followUntil(() -> list.getString(R.string.offline).equals(
                text(row(list, BOUND_SN), R.id.rightText)), 20000);
        // Tapping an offline gateway's row shows the offline tip rather than the details.
        row(list, BOUND_SN).findViewById(R.id.layout_content).performClick();
        Activity offline = AppStart.followUntil(() -> shownDialog(AlertDialog.class) != null, 20000);
        assertEquals(String.format(offline.getString(R.string.gateway_offline_tip), BOUND_SN),
                text(shownDialog(AlertDialog.class).getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void updateOffersTheNewerAppAndTheGatewayRunsItAfterwards() throws Exception {
        Activity details = openDetails(openGatewayList());
        shadowOf(details).clickMenuItem(R.id.action_update_gateway_app);
        AppStart.followUntil(() -> shownDialog(ConfirmDialog.class) != null, 20000);
        // Confirming the offer starts the update, whose outcome is a single-button dialog naming
        // the gateway.
        shownDialog(ConfirmDialog.class).findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> shownDialog(SingleConfirmDialog.class) != null, 20000);

        SingleConfirmDialog result = shownDialog(SingleConfirmDialog.class);
        assertEquals(String.format(details.getString(R.string.gateway_update_app_tip), BOUND_SN),
                text(result.getWindow().getDecorView(), R.id.tv_title));
        result.findViewById(R.id.tv_ok).performClick();
        // After the dialog is acknowledged, the details show the offered version 1.0.6.
        AppStart.followUntil(() -> details(details).contains("App version:  1.0.6"), 20000);
        assertTrue(details(details).contains("App version:  1.0.6"));
    }

    @Test
    public void versionsCompareByNumberSo1_0_10IsNewerThanTheOffered1_0_6() throws Exception {
        ActivityGatewayDetails details = (ActivityGatewayDetails) openDetails(openGatewayList());
        // The version field is set directly before the update check. Compared part by part as
        // numbers, 1.0.10 is newer than 1.0.6 because 10 > 6; compared as text it would be older,
        // since '1' < '6'.
        details.appVersion = "1.0.10";
        shadowOf(details).clickMenuItem(R.id.action_update_gateway_app);
        AppStart.followUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);

        assertEquals(details.getString(R.string.gateway_app_latest_tip), ShadowToast.getTextOfLatestToast());
        // No update is offered when the gateway's version is newer.
        assertNull(shownDialog(ConfirmDialog.class));
    }

    @Test
    public void unbindConfirmedRemovesTheGatewayFromListCloudAndDatabase() throws Exception {
        Activity list = openGatewayList();
        // A long press on the row's content layout asks for unbind confirmation.
        row(list, BOUND_SN).findViewById(R.id.layout_content).performLongClick();
        AlertDialog confirm = shownDialog(AlertDialog.class);
        assertEquals(String.format(list.getString(R.string.unbind_sn_gateway), BOUND_SN),
                text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the list once the unbind completes.
        AppStart.followUntil(() -> row(list, BOUND_SN) == null, 20000);

        assertNull(row(list, BOUND_SN));
        assertEquals(list.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // The sum is zero only when neither the gateway row nor any of its device rows remain.
        assertEquals(0, rows(GatewayTable.contentUri, BOUND_SN) + rows(DeviceTable.contentUri, BOUND_SN));
        assertFalse(cloudGateways().contains(BOUND_SN));
    }
}
