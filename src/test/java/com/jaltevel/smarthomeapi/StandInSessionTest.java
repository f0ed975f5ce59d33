/*
 * Calls the SDK directly against the StandIns servers, which each test starts afresh: setUp starts
 * them, initialises AppPreferences and then SmarthomeClient, connects, and waits until the client
 * reports a connection. tearDown disconnects and then stops them. Each test hands a Result
 * listener to an API call and pumps the main looper with waitFor until an answer arrives. It then
 * checks the error code or parses the JSON reply.
 */
package com.jaltevel.smarthomeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.command.ControlCommands;
import com.jaltevel.smarthomeapi.command.DeviceCommands;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.DeviceJsonMapper;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.prefs.AppPreferences;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchService;
import com.jaltevel.stubs.StandIns;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's own calls against the in-process stand-ins (servers.properties of the test class path
 * points the SDK at them), under a plain Application: the app is not needed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInSessionTest {
    private StandIns standIns;
    private SmarthomeClient client;

    /** Collects what a task hands its listener. */
    static class Result implements ErrorListener {
        /**
         * Both fields are volatile because a callback can write them on a thread other than the
         * test's; done turns true once either one is set.
         */
        volatile EnumErrorCode error;
        volatile String message;

        @Override
        public void onError(EnumErrorCode err) {
            error = err;
        }

        @Override
        public void onMessage(String msg) {
            message = msg;
        }

        boolean done() {
            return error != null || message != null;
        }
    }

    /** Runs what was posted to the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round fails the test once 10000 ms have passed, else idles the main looper so
        // posted callbacks run, then sleeps 20 ms so background work can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        standIns.start();
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(context);
        SmarthomeClient.init(context);
        client = SmarthomeClient.getInstance();
        client.connect(null, 5);
        // Tests begin only once the underlying client reports connected, polled through waitFor.
        waitFor(() -> client.getClient().isConnected());
    }

    @After
    public void tearDown() {
        // The client disconnects before the servers it is connected to stop.
        client.disconnect();
        standIns.stop();
    }

    @Test
    public void loginWithWrongPasswordEndsInPasswordError() throws Exception {
        Result login = new Result();
        UserApi.login("demo@example.com", "wrong", login);
        waitFor(login::done);

        assertEquals(EnumErrorCode.ERR_PASSWORD_ERROR, login.error);
    }

    @Test
    public void switchCommandChangesTheStateTheNextReadReturns() throws Exception {
        // The gateway is built from the first value in the first row of StandIns.GATEWAYS.
        Gateway gateway = new Gateway(StandIns.GATEWAYS[0][0], client);
        gateway.connect(0);
        Result set = new Result();
        // The read below must return device 2 with its switch on, matching the 2 and true passed
        // here.
        ControlCommands.setSwitch(gateway, 2, 1, true, set);
        waitFor(set::done);
        assertNull(set.error);

        Result read = new Result();
        DeviceCommands.readDevice(gateway, read);
        waitFor(read::done);
        // The reply holds a "devices" array; only its first entry is parsed, and only the first
        // service of that device is checked.
        JSONArray devices = new JSONObject(read.message).getJSONArray("devices");
        Device device = DeviceJsonMapper.parseDevice(devices.getJSONObject(0));
        Service service = device.services.get(0);

        assertEquals(2, device.id);
        assertTrue(((SwitchService) service).value);
    }
}
