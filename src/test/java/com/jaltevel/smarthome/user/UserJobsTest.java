/*
 * Drives the account screens end to end under Robolectric: signing in, signing up, resetting a
 * password, moving between the first page's sub-pages, and the profile page's nickname, password,
 * avatar and log-out rows. Each test starts the host through AppStart and acts on the activity
 * held in AppStart.current by clicking, typing or pressing back. It then waits through AppStart
 * until the expected view or state appears, and tearDown stops the host again. Results are checked
 * in three places: dialogs, toasts and field errors on screen; the user row read from UserTable's
 * content provider; and a second login through UserApi that reads back what the server holds.
 */
package com.jaltevel.smarthome.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MainActivity;
import com.jaltevel.smarthome.database.DatabaseContract.UserTable;
import com.jaltevel.smarthome.helper.UserPreferences;
import com.jaltevel.smarthomeapi.UserApi;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.stubs.AppStart;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Runs after every test, failing ones included, so the host each test starts is stopped before
     * the next test starts its own.
     */
    @After
    public void tearDown() {
        AppStart.stopHost();
    }

    /** A fresh start with no stored user, on ActivityUser's first page. */
    private static Activity firstPage() throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        // The wait ends only when the sign-up button is shown and AppStart reports a connection;
        // the navigation tests rely on that button being on screen.
        return AppStart.followUntil(() -> AppStart.shows(R.id.btn_signup) && AppStart.connected(), 20000);
    }

    private static Activity open(int id) throws Exception {
        // The click goes to whatever activity AppStart.current holds, so callers must first move
        // current to the page that owns the id; the activity returned by follow is what the caller
        // works with next.
        AppStart.current.get().findViewById(id).performClick();
        return AppStart.follow(300);
    }

    /**
     * Replaces the field's whole text, so a loop that retypes a field keeps nothing from the
     * previous attempt.
     */
    private static void type(int id, String text) {
        ((EditText) AppStart.current.get().findViewById(id)).setText(text);
    }

    private static Activity back() throws Exception {
        // Sends a back key press to the current activity; the page reached is whatever follow
        // returns afterwards.
        AppStart.current.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return AppStart.follow(300);
    }

    /** The message of the dialog shown last, once one shows. */
    private static String dialogMessage() throws Exception {
        // Clearing the dialog record first means the wait below is met only by a dialog shown
        // after this call; without it, the wrong-password dialog would satisfy the second wait in
        // the sign-in test at once.
        ShadowDialog.reset();
        AppStart.followUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        // Reads the text from the framework's message view inside the dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void tapDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as the dialog's handler,
        // before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // A null error passes through as null, so tests can assert either a message or no error at
        // all.
        return error == null ? null : error.toString();
    }

    private static String storedUser(String column) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(UserTable.contentUri, null, null, null, null);
        // No selection is given and only the row the cursor moves to first is read, which is the
        // signed-in user in every test that calls this.
        cursor.moveToNext();
        String value = cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    /** Another phone signs in against the cloud: its reply, or the error. */
    private static String cloudLogin(String user, String password) throws Exception {
        // The callbacks hand their value to the waiting test through the AtomicReference; null
        // means no reply yet, so the wait ends on the first reply of either kind, and an error
        // arrives as the enum's name.
        AtomicReference<String> reply = new AtomicReference<>();
        UserApi.login(user, password, new ErrorListener() {
            @Override
            public void onError(EnumErrorCode errorCode) {
                reply.set(errorCode.toString());
            }

            @Override
            public void onMessage(String message) {
                reply.set(message);
            }
        });
        AppStart.followUntil(() -> reply.get() != null, 10000);
        return reply.get();
    }

    /** The mine tab's Profile row opens ActivityUserModify. */
    private static ActivityUserModify profile() throws Exception {
        // Starts signed in as the demo account with password 123456, which the password test then
        // uses as the old password.
        Activity main = AppStart.startSignedIn("demo@example.com", "123456");
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.follow(300);
        // The tv_user view must open ActivityUserModify; otherwise this cast throws
        // ClassCastException.
        return (ActivityUserModify) open(R.id.tv_user);
    }

    private static Activity openRow(ActivityUserModify modify, int row) throws Exception {
        RecyclerView list = modify.findViewById(R.id.recyclerView);
        // A row off screen has no view holder, so the list is scrolled to it and the looper is
        // idled to lay it out before findViewHolderForAdapterPosition; the tests use row 1 for the
        // nickname, 2 for the password and 3 for log-out.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return AppStart.follow(300);
    }

    /** The page opened for a result finishes; its result reaches the profile again. */
    private static void returnTo(ActivityController<? extends Activity> previous) {
        Activity page = AppStart.current.get();
        assertTrue(page.isFinishing());
        // The result code and intent the page set are handed to the profile's onActivityResult
        // through receiveResult, and current then points back at the profile so the helpers act on
        // it again.
        shadowOf(previous.get()).receiveResult(page.getIntent(), shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
        AppStart.current = previous;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker dialog's item, then the activity the profile starts for it, answered with data. */
    private static Intent pickAvatar(ActivityUserModify modify, int item) {
        modify.findViewById(R.id.user_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent of the activity the profile started for the item, or null when the
        // item starts none, as item 2 does.
        return shadowOf(modify).getNextStartedActivity();
    }

    private static void answer(ActivityUserModify modify, Intent request, Uri data) {
        // Always answers RESULT_OK; a null uri sends no intent at all, which the camera case uses.
        shadowOf(modify).receiveResult(request, Activity.RESULT_OK, data == null ? null : new Intent().setData(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInReachesMainScreenAndStaysSignedIn() throws Exception {
        AppStart.startHost();
        AppStart.launch(0);
        assertTrue(AppStart.signIn("demo@example.com", "123456") instanceof MainActivity);
        assertTrue(UserPreferences.getInstance().hasUser());

        // Destroying the activity and launching again checks that the sign-in survives a restart:
        // the app must reach MainActivity without signing in again.
        AppStart.current.pause().stop().destroy();
        AppStart.launch(0);
        assertTrue(AppStart.followUntil(() -> AppStart.current.get() instanceof MainActivity, 20000)
                instanceof MainActivity);
    }

    @Test
    public void signInWithWrongPasswordOrUnknownUserShowsTheMessage() throws Exception {
        firstPage();
        open(R.id.btn_login);
        type(R.id.et_email, "demo@example.com");
        type(R.id.et_passwd, "654321");
        AppStart.current.get().findViewById(R.id.btn_login).performClick();
        // Both failures keep the sign-in page open, so only the email field is retyped before the
        // second try, and afterwards no user may be stored.
        assertEquals("Wrong password", dialogMessage());

        type(R.id.et_email, "nobody@example.com");
        AppStart.current.get().findViewById(R.id.btn_login).performClick();
        assertEquals("The user does not exist", dialogMessage());
        assertFalse(UserPreferences.getInstance().hasUser());
    }

    @Test
    public void signUpThenTheAccountSignsInToTheFirstDevicePage() throws Exception {
        firstPage();
        open(R.id.btn_signup);
        type(R.id.et_email, "new@example.com");
        type(R.id.et_nickname, "Newbie");
        type(R.id.et_passwd, "abc123");
        AppStart.current.get().findViewById(R.id.btn_signup).performClick();
        // After sign-up the app lands on a page showing tv_forgetpwd, where the same account is
        // typed again and signed in.
        AppStart.followUntil(() -> AppStart.shows(R.id.tv_forgetpwd), 10000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        type(R.id.et_email, "new@example.com");
        type(R.id.et_passwd, "abc123");
        AppStart.current.get().findViewById(R.id.btn_login).performClick();
        // The page after a first sign-in is recognised by its text, and the nickname stored
        // locally must be the one given at sign-up.
        assertTrue(AppStart.describe(AppStart.followUntil(() -> !AppStart.shows(R.id.et_email), 10000))
                .contains("Add your first device"));
        assertEquals("Newbie", storedUser("nickName"));
    }

    @Test
    public void forgotPasswordSendsTheRequestAndShowsTheAnswer() throws Exception {
        firstPage();
        open(R.id.tv_forgetpwd);
        type(R.id.et_email, "demo@example.com");
        AppStart.current.get().findViewById(R.id.btn_ok).performClick();
        // A successful request returns to the first page, recognised by its sign-up button.
        AppStart.followUntil(() -> AppStart.shows(R.id.btn_signup), 10000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstPageLeadsToEachPageAndBackReturnsThenCloses() throws Exception {
        Activity user = firstPage();
        // Each pair is a first-page button and a view that only the page it opens shows; after
        // each back the first page must show again, and the final back finishes it.
        int[][] pages = {{R.id.btn_login, R.id.et_passwd}, {R.id.btn_signup, R.id.et_nickname},
                {R.id.tv_forgetpwd, R.id.btn_ok}};
        for (int[] page : pages) {
            open(page[0]);
            assertTrue(AppStart.shows(page[1]));
            back();
            assertTrue(AppStart.shows(R.id.btn_signup));
        }
        back();
        assertTrue(user.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndChangesTheNickname() throws Exception {
        ActivityUserModify modify = profile();
        ActivityController<? extends Activity> profile = AppStart.current;
        String shown = AppStart.describe(modify);
        assertTrue(shown.contains("demo@example.com") && shown.contains("Demo"));

        Activity page = openRow(modify, 1);
        // A name of only spaces counts as empty: the text layout shows the error and the page
        // stays open.
        type(R.id.et_name, "  ");
        page.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter a name", error(page, R.id.textlayout));
        assertFalse(page.isFinishing());

        type(R.id.et_name, "Demo2");
        page.findViewById(R.id.btn_ok).performClick();
        AppStart.followUntil(page::isFinishing, 10000);
        returnTo(profile);
        assertTrue(AppStart.describe(modify).contains("Demo2"));
        // A fresh login's JSON reply must carry the new nickname, showing that the change reached
        // the server as well as the screen.
        assertTrue(cloudLogin("demo@example.com", "123456").contains("\"nickname\":\"Demo2\""));
    }

    @Test
    public void passwordChangeChecksEachRuleThenIsSent() throws Exception {
        ActivityUserModify modify = profile();
        ActivityController<? extends Activity> profile = AppStart.current;
        Activity page = openRow(modify, 2);
        // Each row gives the old, new and confirming password, the layout that must show the
        // error, and its text; refusing 5 and 11 characters bounds the accepted length at 6 to 10,
        // and "!" is refused.
        Object[][] refused = {
                {"", "abc123", "abc123", R.id.old_passwd, "Please enter the passwords"},
                {"111111", "abc123", "abc123", R.id.old_passwd, "Wrong password"},
                {"123456", "abc123", "abc124", R.id.cf_passwd, "The two new passwords differ"},
                {"123456", "abc12", "abc12", R.id.new_passwd, "The password must be 6 to 10 characters long"},
                {"123456", "abcdefghijk", "abcdefghijk", R.id.new_passwd, "The password must be 6 to 10 characters long"},
                {"123456", "abc!23", "abc!23", R.id.new_passwd, "The password contains characters that are not allowed"}};
        for (Object[] tried : refused) {
            type(R.id.old_et_passwd, (String) tried[0]);
            type(R.id.new_et_passwd, (String) tried[1]);
            type(R.id.cf_et_passwd, (String) tried[2]);
            page.findViewById(R.id.btn_ok).performClick();
            assertEquals(tried[4], error(page, (Integer) tried[3]));
            assertFalse(page.isFinishing());
        }

        type(R.id.old_et_passwd, "123456");
        type(R.id.new_et_passwd, "abc123");
        type(R.id.cf_et_passwd, "abc123");
        page.findViewById(R.id.btn_ok).performClick();
        AppStart.followUntil(page::isFinishing, 10000);
        returnTo(profile);
        // After the change, the profile's user object, the stored row and a login with the new
        // password all agree.
        assertEquals("abc123", modify.user.mPassword);
        assertEquals("abc123", storedUser("password"));
        assertTrue(cloudLogin("demo@example.com", "abc123").contains("\"token\""));
    }

    @Test
    public void avatarFromGalleryAndCameraIsSavedLocallyAndCleared() throws Exception {
        ActivityUserModify modify = profile();
        // Both permissions are granted up front, so picking an avatar starts the gallery or camera
        // activity without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Intent gallery = pickAvatar(modify, 1);
        answer(modify, gallery, Uri.parse("content://media/external/images/media/7"));
        Intent crop = shadowOf(modify).getNextStartedActivity();
        // After the gallery answer, the profile starts a crop activity whose "output" extra names
        // the target; answering with that uri stores it as profileuri.
        answer(modify, crop, (Uri) crop.getParcelableExtra("output"));
        assertEquals(crop.getParcelableExtra("output").toString(), storedUser("profileuri"));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the profile's camera intent
        // resolves on the shadow package manager.
        shadowOf(modify.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        answer(modify, pickAvatar(modify, 0), null);
        crop = shadowOf(modify).getNextStartedActivity();
        answer(modify, crop, (Uri) crop.getParcelableExtra("output"));
        assertEquals(crop.getParcelableExtra("output").toString(), storedUser("profileuri"));

        // Item 2 starts no activity but shows a confirmation dialog; confirming it stores an empty
        // profileuri.
        assertEquals(null, pickAvatar(modify, 2));
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", storedUser("profileuri"));
    }

    @Test
    public void logOutReturnsToTheAccountScreenWithNothingStored() throws Exception {
        // Row 3 opens a confirmation dialog; confirming it clears the stored user and device, and
        // a restart must land on ActivityUser again.
        openRow(profile(), 3);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Activity user = AppStart.followUntil(() -> AppStart.current.get() instanceof ActivityUser, 10000);
        assertTrue(AppStart.shows(R.id.btn_signup));
        assertFalse(UserPreferences.getInstance().hasUser());
        assertFalse(UserPreferences.getInstance().hasDevice());

        AppStart.current.pause().stop().destroy();
        AppStart.launch(0);
        assertTrue(AppStart.followUntil(() -> AppStart.shows(R.id.btn_signup), 20000) instanceof ActivityUser);
    }
}
