/*
 * Each test signs in, opens the IR blaster's detail screen from the device list and works its
 * remote list: listing and pull-to-refresh, the add wizard (type, brand, control choice, key test,
 * naming), keys sent through the gateway, rename and delete, the help page, the brand letter index
 * and a server error. Screens are driven by the text they show, walking up from that text to the
 * clickable row or to the AdapterView item. openBlaster sets detail and detailController, which
 * backToBlaster and pull rely on, so openBlaster must run first. The 2000 dp screen height lets
 * longer lists lay out their items as views, which text lookups and getChildCount depend on.
 */
package com.jaltevel.smarthome.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.device.DeviceDetailsActivity;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthomeapi.ServerSettings;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.stubs.AppStart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The IR remote jobs from the IR blaster's screen against the IR server and gateway stand-ins.
 * Remotes "another phone" saved are put on the IR server over its own HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class IrJobsTest {
    /**
     * The base of the IR service's HTTP API; request paths are appended to it.
     */
    private static final String IR = ServerSettings.getIrServer() + "cloud_platform_ir/";

    private Activity detail;
    private ActivityController<? extends Activity> detailController;

    @After
    public void tearDown() {
        // Each test starts the host, so it is stopped after every test.
        AppStart.stopHost();
    }

    private static View find(String text) {
        // Searches the view tree of the screen currently on top.
        return AppStart.find(AppStart.current.get().getWindow().getDecorView(), text);
    }

    /** Waits until the screen on top shows the text. */
    private static View await(String text) throws Exception {
        // Waits up to 10 seconds, then returns whatever find gives, which may be nothing.
        AppStart.followUntil(() -> find(text) != null, 10000);
        return find(text);
    }

    /** Taps the list or grid item showing this text. */
    private static void tap(String text, boolean longPress) throws Exception {
        View item = await(text);
        // Walks up until the view is a direct child of the AdapterView, since only then can the
        // list report its position.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        if (longPress) {
            // The long-click listener is called directly with the position used as the id, as a
            // real long press would report it.
            list.getOnItemLongClickListener().onItemLongClick(list, item, position, position);
        } else {
            list.performItemClick(item, position, position);
        }
        // Lets the screen or dialog opened by the tap settle.
        AppStart.follow(300);
    }

    private static Dialog dialog() {
        // The most recently created dialog; after an OK tap opens a new dialog, this returns the
        // new one.
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void start() throws Exception {
        AppStart.startSignedIn("demo@example.com", "123456");
    }

    /** Opens the IR blaster from the device list. */
    private void openBlaster() throws Exception {
        View row = await("IR blaster");
        // The text sits inside the row, so the walk goes up to the first ancestor with a click
        // listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        detail = AppStart.followUntil(() -> AppStart.current.get() instanceof DeviceDetailsActivity, 5000);
        detailController = AppStart.current;
        // The help note marks the blaster screen as loaded.
        await(detail.getString(R.string.ir_help_notes));
    }

    /** Back on the blaster's screen from the screen on top. */
    private void backToBlaster() throws Exception {
        // Only a screen other than the blaster is torn down, so calling this while on the blaster
        // just waits.
        if (AppStart.current != detailController) {
            AppStart.current.pause().stop().destroy();
            AppStart.current = detailController;
        }
        AppStart.follow(300);
    }

    /** The IR blaster's air id, from its IR library service. */
    private static String airId() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DeviceTable.contentUri,
                null, "productid=?", new String[]{"520_7"}, null);
        // Reads the first device with this product id, which the tests take to be the blaster.
        cursor.moveToFirst();
        DeviceRecord device = new DeviceRecord();
        device.service = cursor.getString(cursor.getColumnIndex("service"));
        cursor.close();
        // The air id is the parameter id kept in the device's service field for the IR library
        // command class.
        return CommonUtils.getParamId(device, EnumCommandClass.COMMAND_CLASS_IR_LIBRARY);
    }

    /** Another phone saves library control irId as a remote of the blaster. */
    private static void saveRemote(int itemId, String irId, String name) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // Fetches the control's info for irId, then saves that info's data object under the
        // blaster's air id with the given item id and name.
        String info = http.newCall(new Request.Builder().url(IR + "v1/ircode/ircontrols/info?airid=" + airId()
                + "&ir_id=" + irId).build()).execute().body().string();
        FormBody form = new FormBody.Builder().add("airid", airId()).add("itemid", "" + itemId).add("name", name)
                .add("irControl", JsonParser.parseString(info).getAsJsonObject().get("data").toString()).build();
        http.newCall(new Request.Builder().url(IR + "airs/addIrControl").post(form).build()).execute().close();
    }

    /** The person pulls the blaster's list down. */
    private void pull() {
        SwipeRefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        // The spinner state is set first, and the listener is then read from the layout by
        // reflection and invoked as a swipe would.
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** The person's add-remote steps up to the brand list of the given type. */
    private Activity openBrands(String type) throws Exception {
        detail.findViewById(R.id.tv_add_control).performClick();
        AppStart.followUntil(() -> AppStart.current.get() instanceof IrTypeActivity, 10000);
        await(type);
        // Air conditioner is not offered among the remote types.
        assertNull(find("Air conditioner"));
        tap(type, false);
        return AppStart.followUntil(() -> AppStart.current.get() instanceof IrBrandActivity, 5000);
    }

    @Test
    public void listsTheRemotesAndRefreshesOnPull() throws Exception {
        start();
        saveRemote(101, "20101", "Kitchen TV");
        openBlaster();
        assertNotNull(await("Kitchen TV"));
        // Saved after the screen has loaded, so it can only appear through the pull refresh.
        saveRemote(102, "10101", "Hall box");
        pull();
        assertNotNull(await("Hall box"));
        // The spinner is expected to be cleared once the refresh ends.
        assertTrue(!((SwipeRefreshLayout) detail.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void addsARemoteThroughTheWizard() throws Exception {
        start();
        openBlaster();
        Activity brands = openBrands("TV");
        await("Samsung");
        ((EditText) brands.findViewById(R.id.et_search_key)).setText(" so ");
        AppStart.follow(200);
        assertNull(find("Samsung"));
        tap("Sony", false);
        Activity choose = AppStart.followUntil(() -> AppStart.current.get() instanceof IrChooseControlsActivity, 5000);
        // 1/2 marks the first of two candidate controls, and Next moves to the second.
        await("1/2");
        choose.findViewById(R.id.btn_next).performClick();
        assertNotNull(find("2/2"));
        // The title shows the brand and model of the control on view.
        assertEquals("Sony-M2", ((IrChooseControlsActivity) choose).actionBar.getTitle());

        choose.findViewById(R.id.btn_keytest).performClick();
        // The key test asks whether this is the control, then shows the charge tip, then asks for
        // a name; each step is confirmed with OK.
        AppStart.followUntil(() -> AppStart.find(dialog().getWindow().getDecorView(), choose.getString(R.string.is_this_control)) != null, 10000);
        dialog().findViewById(R.id.tv_ok).performClick();
        assertNotNull(AppStart.find(dialog().getWindow().getDecorView(), choose.getString(R.string.keydetails_charge_tip)));
        dialog().findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> dialog().findViewById(R.id.et_content) != null, 10000);
        ((EditText) dialog().findViewById(R.id.et_content)).setText("Living room TV");
        dialog().findViewById(R.id.tv_ok).performClick();
        // Saving the named remote finishes the chooser.
        AppStart.followUntil(() -> choose.isFinishing(), 10000);
        backToBlaster();
        assertNotNull(await("Living room TV"));
        assertEquals(detail.getString(R.string.controller_created_success), toast());
    }

    @Test
    public void theRemoteScreensSendKeysThroughTheGateway() throws Exception {
        start();
        saveRemote(101, "10101", "Box");
        saveRemote(102, "20101", "TV");
        saveRemote(103, "100101", "Internet box");
        openBlaster();
        // A copy-on-write list, so the callback can add to it while the test thread reads its
        // size.
        List<String> sent = new CopyOnWriteArrayList<>();
        SmartHomeServiceHelper.registerCallback(new IServiceCallBack.Stub() {
            @Override
            public void handlerServiceEvent(int code, int seq, String body) {
                // Only events with code 1023 are recorded.
                if (code == 1023) {
                    sent.add(body);
                }
            }
        });
        // Each remote name is paired with the simple name of the screen it should open, and keys
        // holds the button pressed on that screen, in the same order.
        String[][] remotes = {{"Box", "IrBrandBoxDetailActivity"}, {"TV", "IrBrandTVDetailActivity"},
                {"Internet box", "IrBrandInternetBoxDetailActivity"}};
        int[] keys = {R.id.btn_setbox_switch, R.id.btn_power, R.id.btn_power_switch};
        for (int i = 0; i < remotes.length; i++) {
            tap(remotes[i][0], false);
            // Any screen other than the blaster on top means the remote has opened.
            Activity remote = AppStart.followUntil(() -> AppStart.current != detailController, 5000);
            assertEquals(remotes[i][1], remote.getClass().getSimpleName());
            assertNotNull(find(remotes[i][0]));
            remote.findViewById(keys[i]).performClick();
            // Each key press is expected to add exactly one recorded event, so after remote i the
            // count is i + 1.
            final int count = i + 1;
            AppStart.followUntil(() -> sent.size() == count, 10000);
            backToBlaster();
        }
        assertEquals(3, sent.size());
        assertTrue(sent.stream().allMatch(body -> body.equals("{\"result\":0}")));
        assertNull(toast());
    }

    @Test
    public void renamesAndDeletesARemote() throws Exception {
        start();
        saveRemote(101, "20101", "Living room TV");
        openBlaster();
        // A long press opens the remote's menu dialog; rename and delete both start there.
        tap("Living room TV", true);
        dialog().findViewById(R.id.tv_update_name).performClick();
        ((EditText) dialog().findViewById(R.id.et_content)).setText("Bedroom TV");
        dialog().findViewById(R.id.tv_ok).performClick();
        assertNotNull(await("Bedroom TV"));
        assertEquals(detail.getString(R.string.modify_successed), toast());

        tap("Bedroom TV", true);
        dialog().findViewById(R.id.tv_del_control).performClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> detail.getString(R.string.deteleted_successfully).equals(toast()), 10000);
        // An extra second lets the list refresh after the toast before the name is checked.
        AppStart.follow(1000);
        assertNull(find("Bedroom TV"));
    }

    @Test
    public void opensTheHelpPage() throws Exception {
        start();
        openBlaster();
        detail.findViewById(R.id.tv_help).performClick();
        // Any screen other than the blaster on top is taken as the help page.
        Activity web = AppStart.followUntil(() -> AppStart.current != detailController, 5000);
        // Compared by simple name.
        assertEquals("WebActivity", web.getClass().getSimpleName());
        assertEquals("https://shimo.im/doc/kIcHG9VQJVop8vBL", web.getIntent().getStringExtra("url"));
        assertNotNull(find(web.getString(R.string.ir_help_notes)));
    }

    @Test
    public void aChineseBrandIsIndexedByThePinyinLetter() throws Exception {
        start();
        openBlaster();
        Activity brands = openBrands("Set-top box");
        await("华为");
        ListView list = brands.findViewById(R.id.lv_irbrand);
        StringBuilder shown = new StringBuilder();
        // Each laid-out row gives its index letter followed by its name, with a space after each
        // pair.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_alpha)).getText())
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.tv_irbrand_name)).getText()).append(' ');
        }
        // Brands are grouped by initial letter, with the Chinese names expected under the H and Z
        // headings.
        assertEquals("CCoship H华为 Z中兴 ", shown.toString());
        View bar = brands.findViewById(R.id.slidebar_letter);
        long now = SystemClock.uptimeMillis();
        // The touch lands at 7.5/27 of the bar's height, the middle of band 7 (counting from 0) of
        // 27 equal bands; on a 540 px bar that is y = 150, inside 140 to 160. The test expects H
        // for that band.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 7.5f / 27, 0));
        TextView prefix = brands.findViewById(R.id.tv_prefix_letter);
        assertEquals("H", prefix.getText().toString());
        // Touching the bar shows the selected letter in a visible prefix view.
        assertEquals(View.VISIBLE, prefix.getVisibility());
    }

    @Test
    public void aServerErrorIsShown() throws Exception {
        start();
        saveRemote(101, "20101", "Old TV");
        openBlaster();
        // The menu is opened before the remote is removed on the server, so the delete below
        // targets a remote that no longer exists.
        tap("Old TV", true);
        // another phone deletes it first
        new OkHttpClient().newCall(new Request.Builder().url(IR + "airs/delIrControl?airid=" + airId() + "&itemid=101")
                .build()).execute().close();
        dialog().findViewById(R.id.tv_del_control).performClick();
        dialog().findViewById(R.id.tv_ok).performClick();
        AppStart.followUntil(() -> toast() != null, 10000);
        // The server's own error message is shown word for word as a toast.
        assertEquals("data not exists", toast());
    }
}
