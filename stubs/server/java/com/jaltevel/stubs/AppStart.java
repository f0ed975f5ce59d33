package com.jaltevel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.ISmartHomeService;
import com.jaltevel.smarthome.SmartHomeService;
import com.jaltevel.smarthome.activities.FirstActivity;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stands in for the Android host where Robolectric does not: it builds the app's SmartHomeService and
 * hands its binder to every bind, starts the launcher and follows the activities the app starts.
 * The stand-in servers run in-process beside it.
 *
 * The start (README): mvn test -Dtest=AppStart [-Dstart.user=EMAIL -Dstart.password=PASSWORD]
 * With a user, it signs in on the sign-in page as a person would, then starts the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static StandIns standIns;
    public static SmartHomeService service;
    public static ActivityController<? extends Activity> current;
    private static volatile Throwable crash;

    /** Starts the stand-ins and the app's service; binds made from now on get its binder. */
    public static void startHost() throws Exception {
        standIns = new StandIns();
        standIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // An uncaught exception fails the running test with its cause, then goes on to the app's
        // CrashHandler, which reports it and ends the process as on a phone.
        crash = null;
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crash = e;
            if (appHandler != null) {
                appHandler.uncaughtException(thread, e);
            }
        });
        // As on Android, an unbind does not report the service as disconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // A new process starts with no FileProvider roots; Robolectric gives each test new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        service = Robolectric.buildService(SmartHomeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartHomeService.class),
                service.onBind(new Intent(app, SmartHomeService.class)));
    }

    public static void stopHost() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
        if (service != null) {
            service.onDestroy();
            service = null;
        }
        if (standIns != null) {
            standIns.stop();
            standIns = null;
        }
    }

    /** Starts the launcher and follows the activities it starts for the given time. */
    public static Activity launch(long millis) throws Exception {
        current = Robolectric.buildActivity(FirstActivity.class).setup();
        return follow(millis);
    }

    /** Follows the app for the given real time; see followUntil. */
    public static Activity follow(long millis) throws Exception {
        run(() -> false, millis);
        return current.get();
    }

    /**
     * Follows the app until the condition holds and returns the activity on top; fails with what
     * the screen shows when the given real time passes first.
     */
    public static Activity followUntil(BooleanSupplier done, long millis) throws Exception {
        if (!run(done, millis)) {
            throw new AssertionError("waited " + millis + " ms in vain; " + describe(current.get()));
        }
        return current.get();
    }

    /**
     * Runs the main looper, its clock moving four times as fast as real time, and opens each
     * activity the current one starts, until the condition holds or the given real time has
     * passed; true if it holds.
     */
    private static boolean run(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                ActivityController<? extends Activity> previous = current;
                current = Robolectric.buildActivity(type, next).setup();
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                }
            } else {
                Thread.sleep(25);
            }
        }
        return done.getAsBoolean();
    }

    /** True while the activity on top shows a view with this id. */
    public static boolean shows(int id) {
        return current.get().findViewById(id) != null;
    }

    /** Signs in on ActivityUser's pages: the sign-in entry, email, password, the login button. */
    public static Activity signIn(String user, String password) throws Exception {
        // until the service has reached the MQTT server, the app answers a sign-in with
        // "network disconnected"
        followUntil(() -> shows(R.id.btn_login) && connected(), 20000);
        current.get().findViewById(R.id.btn_login).performClick();
        followUntil(() -> shows(R.id.et_email), 5000);
        Activity activity = current.get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(user);
        ((EditText) activity.findViewById(R.id.et_passwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return followUntil(() -> !shows(R.id.et_email), 20000);
    }

    /**
     * Starts the host and the app, signs the user in and starts the app again, as a person does once
     * and then finds the user stored; returns the main screen once the gateways' devices are in.
     */
    public static Activity startSignedIn(String user, String password) throws Exception {
        startHost();
        launch(0);
        signIn(user, password);
        current.pause().stop().destroy();
        launch(0);
        return followUntil(() -> current.get() instanceof MainActivity
                && count(DeviceTable.contentUri) >= standIns.gateways.get(0).devices.size(), 20000);
    }

    /** True once the app's service is connected to the MQTT server. */
    public static boolean connected() {
        try {
            return ISmartHomeService.Stub.asInterface(service.onBind(null)).getMqttConnectStatus() == 102;
        } catch (RemoteException e) {
            return false;
        }
    }

    /** The number of rows behind a content URI. */
    public static int count(Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    /** What the screen shows: the activity's class, its title and the texts of its visible views. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder();
        text.append("screen: ").append(activity.getClass().getName()).append('\n');
        text.append("title: ").append(activity.getTitle()).append('\n');
        collectTexts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The visible text view showing this text under the view, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText) {
                shown = ((EditText) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), text);
            }
        }
    }

    @After
    public void tearDown() {
        stopHost();
    }

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user");
        Activity activity;
        if (user != null && !user.isEmpty()) {
            startSignedIn(user, System.getProperty("start.password", ""));
            // the lists load their rows from the database
            activity = follow(1000);
        } else {
            startHost();
            activity = launch(0);
            activity = followUntil(() -> shows(R.id.btn_login), 20000);
        }
        System.out.println(describe(activity));
    }
}
