/*
 * Shows and edits a User passed in the "user" extra, as a fixed four-row list (email, nickname,
 * password, logout) and as an avatar drawn in a circular icon and behind a blur. Changing the
 * avatar runs a storage permission check, then a picker dialog, then the camera (113) or the
 * gallery (114), then a crop (115). The crop result is displayed and stored through DeviceDao.
 * Results 111 and 112 update the nickname and password in place. Service event 1006 travels from a
 * binder callback to a Handler on the main thread, which closes the progress dialog and reacts to
 * the error code. Back and Up both finish with RESULT_OK.
 */
package com.jaltevel.smarthome.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fivehundredpx.android.blur.BlurringView;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.DeviceDao;
import com.jaltevel.smarthome.helper.PhotoUtils;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;
import com.jaltevel.smarthome.helper.UserPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ActivityUserModify extends MyBaseActivity {
    CircleImageView userIcon;
    BlurringView blurringView;
    /**
     * Read from the starting intent in onCreate and dereferenced at once, so that intent must
     * carry a "user" extra. onActivityResult edits this object in place for the list rows.
     */
    User user;

    /**
     * Created only by showStatusDialog(18), and set back to null by the handler when it closes the
     * dialog. That reset is what lets the next wait spinner appear.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds only the dialogs for showStatusDialog modes 100 and -1. The handler's error dialogs
     * are local and never stored here.
     */
    private AlertDialog alertDialog;
    /**
     * Set by launchCamera before the capture starts, and read when result 113 arrives as the
     * crop's source image.
     */
    private File photoFile;

    private ModifyServiceCallback serviceCallback = new ModifyServiceCallback();
    /**
     * A no-argument Handler binds to the Looper of the thread that creates it. Activities are
     * constructed on the main thread, so messages are handled there.
     */
    private final MessageHandler handler = new MessageHandler(this);

    private MyRecyclerAdapter adapter = null;
    ImageView avatarView = null;
    /**
     * The avatar currently shown. It is written to DeviceDao after each crop, as an empty string
     * when null.
     */
    Uri avatarUri = null;

    public ActivityUserModify() {
    }

    private class ModifyServiceCallback extends IServiceCallBack.Stub {

        @Override
        public void handlerServiceEvent(int eventID, int error, String jsonContent) throws RemoteException {
            boolean needMsg = false;

            // Only event 1006 is passed on; every other event is dropped here.
            switch (eventID) {
                case 1006:
                    needMsg = true;
                    break;
            }

            if (needMsg) {
                // The work is packed into a message, with what set to 1, arg1 the event, arg2 the
                // error and obj the JSON text. MessageHandler then runs it on the main thread
                // instead of the calling binder thread.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = eventID;
                msg.arg2 = error;
                msg.obj = jsonContent;
                handler.sendMessage(msg);
            }
        }
    }

    private static class MessageHandler extends Handler {
        /**
         * Weak, so a message still in the queue does not keep a finished activity from being
         * collected.
         */
        private final WeakReference<ActivityUserModify> activityRef;

        MessageHandler(ActivityUserModify activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityUserModify activity = activityRef.get();

            switch (msg.what) {
                case 1:
                    int eventID = msg.arg1;
                    int error = msg.arg2;
                    String jsonContent = (String)msg.obj;

                    // Every reply, whatever its error, first closes the wait spinner and clears
                    // the field.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.cancel();
                        activity.progressDialog = null;
                    }

                    switch (error) {
                        case 19:
                            // Paired with event 1006, this clears both preference flags and starts
                            // ActivityUser with type 1, its no-toolbar layout showing
                            // FragmentLoginOrSignup. CLEAR_TASK together with NEW_TASK removes
                            // every activity of the current task, so back cannot return to the old
                            // session.
                            if (eventID == 1006) {
                                UserPreferences.getInstance().setHasUser(false);
                                UserPreferences.getInstance().setHasDevice(false);

                                Intent intent = new Intent(activity, ActivityUser.class);
                                intent.putExtra("extra_typeid", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                activity.finish();
                            }
                            break;
                        case 20:
                            // The JSON text is shown as it is; a null body shows nothing.
                            if (jsonContent != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(jsonContent)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;
                        case 31:
                            if (jsonContent != null) {
                                // For example, if the string resource reads "Error" and the
                                // content is "timeout", the message reads "Error:timeout".
                                String error_msg = String.format("%s:%s", activity.getString(R.string.info_error_msg_from_svr), jsonContent);

                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage(error_msg)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                            break;
                        // Any other error only closes the spinner.
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    final void showStatusDialog(int mode) {
        switch (mode) {
            case 18:
                // A spinner already on screen is kept, so repeated calls never stack several. The
                // user cannot dismiss it; only the handler closes it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                break;
            case 100:
                // The previous stored alert is cancelled first, so only one of these messages is
                // ever on screen. Modes other than 18, 100 and -1 do nothing.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_network_disconnected))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case -1:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.info_service_not_ok))
                        .setPositiveButton(R.string.ok, null)
                        .create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
        }
    }

    private void showAvatarPicker() {
        // Item clicks reach AvatarPickerListener with their index, 0 to 3 in this order.
        // Reordering the array changes what each index does there.
        CharSequence[] items = new CharSequence[] {
                getString(R.string.modify_user_camera),
                getString(R.string.modify_user_gallery),
                getString(R.string.modify_user_delete),
                getString(R.string.cancel)
        };

        AlertDialog avatarDlg = new AlertDialog.Builder(this)
                .setTitle(R.string.modify_user_icon_title)
                .setItems(items, new AvatarPickerListener(this))
                .create();
        avatarDlg.setCancelable(true);
        avatarDlg.show();
    }

    @OnClick(R.id.user_icon)
    void modifyAvatar() {
        // The ButterKnife binding set up in onCreate routes the user_icon click here. Storage
        // access is checked before any choice is offered.
        checkStoragePermission();
    }

    final void launchGalleryPicker() {
        Intent intent = PhotoUtils.createChooserIntent(getString(R.string.modify_user_choosefile));
        // Request code 114 makes onActivityResult send the chosen image on to the crop step.
        startActivityForResult(intent, 114);
    }

    final void confirmClearAvatar() {
        AlertDialog clearDlg = new AlertDialog.Builder(this)
                .setTitle(R.string.modify_user_icon_title)
                .setMessage(R.string.modify_user_clearpic)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ClearAvatarListener(this))
                .create();
        clearDlg.setCancelable(true);
        clearDlg.show();
    }

    private void checkStoragePermission() {
        // Permission is requested only from API 24 up; below that the picker opens at once.
        // Request code 1 brings the answer to onRequestPermissionsResult, which opens the picker
        // when access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                showAvatarPicker();
            }
        }
        else {
            showAvatarPicker();
        }
    }

    final void checkCameraPermission() {
        // Same pattern for the camera from API 23 up. Request code 2 leads back to launchCamera
        // when access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                launchCamera();
            }
        }
        else {
            launchCamera();
        }
    }

    private Uri tempUri = null;

    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can take the capture intent, a toast is shown and photoFile keeps its old
        // value.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // The name is the current time in milliseconds plus ".jpg", so each capture gets a new
            // file.
            photoFile = new File(PhotoUtils.getPhotoDir(this) + File.separator
                    + System.currentTimeMillis() + ".jpg");
            Uri captureUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = FileProvider.getUriForFile(this, "com.jaltevel.hankhome.provider", photoFile);
                List<ResolveInfo> infos = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : infos) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, captureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                captureUri = Uri.fromFile(photoFile);
            }

            // EXTRA_OUTPUT makes the camera write the full image to this URI instead of returning
            // a thumbnail in the result data.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(cameraIntent, 113);
        } else {
            Toast.makeText(this, getString(R.string.open_camera_failure), Toast.LENGTH_SHORT).show();
        }

    }

    final void confirmLogout() {
        AlertDialog logoutDlg = new AlertDialog.Builder(this)
                .setMessage(R.string.user_logout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new LogoutListener(this))
                .create();
        logoutDlg.setCancelable(true);
        logoutDlg.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel at any step, including the crop, leaves the avatar and the user unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 111:
                user.mNickName = data.getStringExtra("extra_nickname");
                adapter.notifyDataSetChanged();
                break;
            case 112:
                // The new password changes only the user object; row 2 always shows the fixed
                // "set" text.
                user.mPassword = data.getStringExtra("extra_password");
                adapter.notifyDataSetChanged();
                break;
            case 113:
                // picture taken by the camera
                final File avatarFile = new File(PhotoUtils.getPhotoDir(this) + File.separator
                        + System.currentTimeMillis() + ".jpg");
                // The crop writes into a second new file, so photoFile stays as its source. From
                // API 24, PhotoUtils builds the intent from the two files. Below that, avatarUri
                // is set to the output file now, because result 115 reads the cropped URI from its
                // data only on API 24 and up.
                Intent cropIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cropIntent = PhotoUtils.createCropIntent(this, photoFile, avatarFile);
                } else {
                    avatarUri = Uri.fromFile(avatarFile);
                    cropIntent = PhotoUtils.createCropIntent(Uri.fromFile(photoFile), avatarFile);
                }

                startActivityForResult(cropIntent, 115);
                break;
            case 114:
                // picture chosen from the gallery
                tempUri = avatarUri;
                avatarUri = data.getData();
                final File avatarFile1 = new File(PhotoUtils.getPhotoDir(this) + File.separator
                        + System.currentTimeMillis() + ".jpg");
                Intent cropIntent1 = PhotoUtils.createCropIntent(avatarUri, avatarFile1);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    avatarUri = Uri.fromFile(avatarFile1);
                }
                startActivityForResult(cropIntent1, 115);
                break;
            case 115:
                DebugLog.logError("requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data.getData());

                // The file behind the avatar replaced by a gallery pick is deleted by its path,
                // then forgotten. For example, if the old avatar was a file URI ending in 123.jpg,
                // that file is removed once the crop returns.
                if (tempUri != null) {
                    File tmp = new File(tempUri.getPath());
                    tmp.delete();
                    tempUri = null;
                }

                // On API 24 and up the crop result carries the new URI. Below that, avatarUri
                // keeps whatever result 113 or 114 set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    avatarUri = data.getData();
                }

                avatarView.setImageURI(avatarUri);
                Glide.with(this).load(avatarUri).into(userIcon);
                // The blurred background has changed, so the blur must be redrawn.
                blurringView.invalidate();
                // Stored under the user's email. A null URI is saved as an empty string.
                DeviceDao.updateProfileUri(this, user.mEmail,
                        avatarUri == null ? "" : avatarUri.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify);
        // ButterKnife.bind creates ActivityUserModify_ViewBinding, which wires the user_icon click
        // to this activity.
        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. Without it there may be no support action bar,
        // and so no Up button.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.userinfo);
        }

        blurringView = (BlurringView) findViewById(R.id.blurring_view);
        final View blurredView = findViewById(R.id.blurred_view);
        // blurringView draws a blurred copy of blurred_view. It is invalidated after every avatar
        // change so the copy stays current.
        blurringView.setBlurredView(blurredView);

        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        avatarView = (ImageView) findViewById(R.id.roomImage);

        final Intent intent = getIntent();
        user = (User)intent.getSerializableExtra("user");
        // A null or empty mIconURI falls back to the default profile icon in both views.
        if (user.mIconURI != null && !user.mIconURI.isEmpty()) {
            avatarUri = Uri.parse(user.mIconURI);
            avatarView.setImageURI(avatarUri);
            Glide.with(this).load(avatarUri).into(userIcon);
        }
        else {
            Glide.with(this)
                    .load(R.drawable.profileicon)
                    .into(userIcon);
            avatarView.setImageResource(R.drawable.profileicon);
        }
        blurringView.invalidate();

        adapter = new MyRecyclerAdapter();
        final RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final ActivityUserModify activity = ActivityUserModify.this;

        private MyRecyclerAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            // Fixed at four rows; bindItemViewHolder fills positions 0 to 3.
            return 4;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView valueText;
            /**
             * Set from getAdapterPosition at each bind, so a reused holder carries the row it
             * currently shows.
             */
            int position;

            public ViewHolder(View view) {
                super(view);

                // One listener is made per holder and kept across rebinds, so it must read the row
                // from the holder when clicked.
                view.setOnClickListener(new ItemClickListener(this, MyRecyclerAdapter.this));
                titleText = (TextView) view.findViewById(R.id.mainText);
                valueText = (TextView) view.findViewById(R.id.rightText);
            }
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityUserModify.this).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new ViewHolder(view);
        }

        public void bindItemViewHolder(ViewHolder vh, int position) {
            vh.titleText.setVisibility(View.VISIBLE);
            vh.valueText.setVisibility(View.VISIBLE);

            // The row content below follows the position argument. The stored adapter position can
            // differ from it while items are changing.
            vh.position = vh.getAdapterPosition();

            switch (position) {
                case 0:
                    vh.titleText.setText(R.string.user_email);
                    vh.valueText.setText(user.mEmail);
                    break;
                case 1:
                    vh.titleText.setText(R.string.user_name);
                    vh.valueText.setText(user.mNickName);
                    break;
                case 2:
                    vh.titleText.setText(R.string.user_password);
                    vh.valueText.setText(R.string.set);
                    break;
                case 3:
                    vh.titleText.setText(R.string.user_logout);
                    // The logout row has no value, and it is cleared explicitly because holders
                    // are reused.
                    vh.valueText.setText("");
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering, so the callback is removed at most once.
        if (serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(serviceCallback);
            serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();

        // Back finishes with RESULT_OK and an empty intent. overridePendingTransition comes after
        // finish, so the slide applies to leaving this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }

        // Returns true for every item, including ones not handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // An empty result array comes with an interrupted request, so it counts as a
                // refusal and shows the toast.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showAvatarPicker();
                }
                else {
                    Toast.makeText(this, R.string.refuse_access_storage, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchCamera();
                }
                else {
                    Toast.makeText(this, R.string.refuse_access_camera, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Event 1006 reaches the handler only after this registration.
        SmartHomeServiceHelper.registerCallback(serviceCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
