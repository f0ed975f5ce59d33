/*
 * Lets the user create a room or edit an existing one, then sends the result to the smart-home
 * service. onCreate reads the room's name, id and icon URI from the launching intent, shows the
 * icon in a plain and a circular image view with a blur overlay, and lists two rows (name and
 * photo) in a RecyclerView. Icon changes pass through permission checks, the camera or gallery,
 * and a crop step, chained by request codes in onActivityResult and sharing cameraFile, iconUri
 * and previousIconUri. The done action calls addRoom or modifyRoom. The service's reply arrives on
 * ServiceEventCallback, is posted to RoomHandler, and closes the screen with a result on success.
 */
package com.jaltevel.smarthome.room;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fivehundredpx.android.blur.BlurringView;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.IServiceCallBack;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.helper.PhotoUtils;
import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

public class ActivityAddModifyRoom extends MyBaseActivity {
    /**
     * Created in the constructor, so it uses the looper of the thread that builds the activity.
     * ServiceEventCallback posts to it so that service replies are handled there, not on the
     * calling thread.
     */
    private final RoomHandler handler;
    /**
     * Non-null only while a spinner from showStatusDialog(18) is up. RoomHandler cancels and nulls
     * it on every reply, which lets the next request show a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Keeps the last alert from showStatusDialog so that a new alert can cancel it first and at
     * most one is on screen.
     */
    private AlertDialog alertDialog;
    private ServiceEventCallback serviceCallback;
    /**
     * Set after a successful crop or a real name change; exitWithConfirm asks before leaving only
     * when it is true. Nothing in this class clears it again.
     */
    boolean modified;
    private static final int ADD_ROOM_TYPE = 0;
    private static final int MODIFY_ROOM_TYPE = 1;
    /**
     * Read from extra_typeid, defaulting to ADD_ROOM_TYPE. The action bar title and the done
     * action branch on it.
     */
    private int typeId;

    /**
     * Camera output file created by launchCamera and read back when request 112 returns, so it
     * must keep its value until then.
     */
    private File cameraFile;

    /**
     * Current room icon; null means none and is sent to the service as an empty string.
     */
    Uri iconUri;
    /**
     * Icon URI replaced by a gallery pick. It is kept until a crop result (114) arrives, and its
     * file is then deleted unless it is the saved room's icon.
     */
    private Uri previousIconUri;
    private Uri pendingCropUri;
    RoomInfo roomInfo;

    public ActivityAddModifyRoom() {
        this.serviceCallback = new ServiceEventCallback();
        this.handler = new RoomHandler(this);
        this.modified = false;
        this.iconUri = null;
        this.previousIconUri = null;
        this.roomInfo = new RoomInfo();
    }

    /**
     * Maps the status returned by addRoom or modifyRoom to UI. 18 shows a modal spinner that stays
     * until RoomHandler gets a reply; -1 and 100 show a non-cancelable alert; any other value
     * shows nothing. If a spinner already exists, 18 leaves it and creates no second one.
     */
    private void showStatusDialog(final int status) {
        switch (status) {
            default:
                break;
            case 18:
                if (this.progressDialog == null) {
                    (this.progressDialog = new ProgressDialog(this)).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    this.progressDialog.setMessage(this.getString(R.string.please_wait));
                    this.progressDialog.setIndeterminate(true);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.show();
                    return;
                }
                break;
            case -1:
                // Any alert still showing is cancelled before it is replaced, so dialogs do not
                // stack.
                if (this.alertDialog != null && this.alertDialog.isShowing()) {
                    this.alertDialog.cancel();
                }
                (this.alertDialog = new AlertDialog.Builder(this).setMessage(this.getString(R.string.info_service_not_ok)).setPositiveButton(R.string.ok, null).create()).setCancelable(false);
                this.alertDialog.show();
                return;
            case 100:
                if (this.alertDialog != null && this.alertDialog.isShowing()) {
                    this.alertDialog.cancel();
                }
                (this.alertDialog = new AlertDialog.Builder(this).setMessage(this.getString(R.string.info_network_disconnected)).setPositiveButton(R.string.ok, null).create()).setCancelable(false);
                this.alertDialog.show();
                return;
        }
    }

    /**
     * With unsaved changes, a dialog appears whose OK button goes to CancelConfirmListener and
     * whose cancel button only dismisses it. Otherwise the activity finishes at once with result 0
     * (RESULT_CANCELED) and the slide animation.
     */
    private void exitWithConfirm() {
        if (this.modified) {
            final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.iscancel).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new CancelConfirmListener(this)).create();
            dialog.setCancelable(true);
            dialog.show();
            return;
        }
        this.setResult(RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void showIconChoiceDialog() {
        final CharSequence[] items = { this.getString(R.string.modify_user_camera), this.getString(R.string.modify_user_gallery), this.getString(R.string.modify_user_delete), this.getString(R.string.cancel) };
        // setItems reports the tapped index to IconChoiceListener: 0 camera, 1 gallery, 2 delete,
        // 3 cancel, following the array order above.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.modify_user_icon_title).setItems(items, new IconChoiceListener(this)).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The picked image comes back as request 113 in onActivityResult. Package visibility lets
     * other classes in this package call it.
     */
    final void pickImageFromGallery() {
        this.startActivityForResult(
                PhotoUtils.createChooserIntent(this.getString(R.string.modify_user_choosefile)), 113);
    }

    /**
     * Asks before the icon is cleared; confirming hands control to ClearPictureListener.
     */
    final void confirmClearPicture() {
        final AlertDialog dialog = new AlertDialog.Builder(
                this).setTitle(R.string.modify_user_icon_title)
                .setMessage(R.string.modify_user_clearpic)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok,
                        new ClearPictureListener(this)).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Gates showIconChoiceDialog on read access to external storage, checked only from API 24; on
     * older versions the dialog opens directly. When access is missing, request code 1 is used,
     * and onRequestPermissionsResult opens the dialog if access is granted. A result of 0 is
     * PERMISSION_GRANTED.
     */
    final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(this,
                    "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        "android.permission.READ_EXTERNAL_STORAGE");
                ActivityCompat.requestPermissions(this,
                        new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
                        1);
            } else {
                this.showIconChoiceDialog();
            }
        } else {
            this.showIconChoiceDialog();
        }
    }

    /**
     * Same pattern for the camera from API 23, with request code 2; a grant leads to launchCamera.
     */
    final void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    "android.permission.CAMERA") != 0) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                        this, "android.permission.CAMERA");
                ActivityCompat.requestPermissions(this,
                        new String[] { "android.permission.CAMERA" }, 2);
            } else {
                this.launchCamera();
            }
        } else {
            this.launchCamera();
        }
    }

    /**
     * Starts an image-capture app that writes into a new file in the photo directory, named from
     * the current time in milliseconds (1234 gives <dir>/1234.jpg). From API 24 the file is passed
     * as a content URI from the app's FileProvider, because file URIs may not leave the app there;
     * older versions use a file URI. If no app handles the intent, only a short toast is shown.
     */
    private void launchCamera() {
        final Intent intent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            this.cameraFile = new File(PhotoUtils.getPhotoDir(this)
                    + File.separator + System.currentTimeMillis() + ".jpg");
            final Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this,
                        "com.jaltevel.hankhome.provider", this.cameraFile);
                // Let every camera app read and write the output file
                final Iterator<ResolveInfo> iterator = this
                        .getPackageManager()
                        .queryIntentActivities(intent, 65536).iterator();
                while (iterator.hasNext()) {
                    // Flag 3 is FLAG_GRANT_READ_URI_PERMISSION plus
                    // FLAG_GRANT_WRITE_URI_PERMISSION. The query's 65536 is MATCH_DEFAULT_ONLY,
                    // which limits the grants to apps that can receive this implicit intent.
                    this.grantUriPermission(
                            iterator.next().activityInfo.packageName, uri, 3);
                }
            } else {
                uri = Uri.fromFile(this.cameraFile);
            }
            // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full image to
            // this URI.
            intent.putExtra("output", uri);
            this.startActivityForResult(intent, 112);
        } else {
            Toast.makeText(this,
                    this.getString(R.string.open_camera_failure),
                    0).show();
        }
    }

    /**
     * Only RESULT_OK (-1) is processed, so a cancelled camera, gallery, crop or name edit leaves
     * all state as it was. Camera (112) and gallery (113) results both start a crop request (114),
     * and the crop result updates the pictures and sets modified.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
                case 112: {
                    // Photo taken with the camera: crop it
                    final File file = new File(PhotoUtils.getPhotoDir(this)
                            + File.separator + System.currentTimeMillis()
                            + ".jpg");
                    Intent cropIntent;
                    // From API 24 the crop helper gets the camera file itself, and iconUri is read
                    // from the crop result later. On older versions iconUri is set now to the crop
                    // output file, and the crop reads the camera file through a file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropIntent = PhotoUtils.createCropIntent(this, this.cameraFile,
                                file);
                    } else {
                        this.pendingCropUri = null;
                        this.iconUri = Uri.fromFile(file);
                        cropIntent = PhotoUtils.createCropIntent(Uri.fromFile(this.cameraFile),
                                file);
                    }
                    this.startActivityForResult(cropIntent, 114);
                    break;
                }
                case 113: {
                    // Image picked from the gallery: crop it
                    this.previousIconUri = this.iconUri;
                    final File cropFile = new File(PhotoUtils.getPhotoDir(this)
                            + File.separator + System.currentTimeMillis()
                            + ".jpg");
                    this.pendingCropUri = Uri.fromFile(cropFile);
                    this.startActivityForResult(
                            PhotoUtils.createCropIntent(intent.getData(), cropFile), 114);
                    break;
                }
                case 114: {
                    // Cropped image is ready
                    DebugLog.logDebug("requestCode:" + requestCode + ",resultCode:" + resultCode
                            + ",data:" + intent.getData());
                    // Deletes the file at the path of the replaced icon URI, then clears the field
                    // so that it is deleted at most once.
                    if (this.previousIconUri != null) {
                        if (!this.previousIconUri.toString().equals(roomInfo.roomUri)) {
                            new File(this.previousIconUri.getPath()).delete();
                        }
                        this.previousIconUri = null;
                    }
                    // Below API 24, iconUri was already set in step 112 or is taken from the crop
                    // output recorded in step 113; newer versions take it from the returned data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        this.iconUri = intent.getData();
                    } else if (this.pendingCropUri != null) {
                        this.iconUri = this.pendingCropUri;
                    }
                    this.pendingCropUri = null;
                    // Both image views get the new icon. invalidate makes the BlurringView redraw
                    // its blur of the view set in onCreate.
                    roomImageView.setImageURI(this.iconUri);
                    Glide.with(this).load(this.iconUri).into(this.userIconView);
                    blurringView.invalidate();
                    this.modified = true;
                    break;
                }
                case 111: {
                    // Room name edited
                    final String stringExtra = intent.getStringExtra("room_name");
                    // Null, empty or unchanged names are ignored, so modified is set only by a
                    // real change. Row 0 of the list and the header text are both refreshed.
                    if (stringExtra != null && !stringExtra.isEmpty() && !roomInfo.roomName.equals(stringExtra)) {
                        roomInfo.roomName = stringExtra;
                        adapter.notifyDataSetChanged();
                        roomNameView.setText(stringExtra);
                        this.modified = true;
                        break;
                    }
                    break;
                }
            }
        }
    }

    BlurringView blurringView;
    CircleImageView userIconView;
    private TextView roomNameView;
    ImageView roomImageView = null;

    /**
     * A missing or blank room_name becomes the unnamed string, so a room always has a name to
     * send. When room_rui is missing or empty, iconUri stays null and both image views show the
     * bundled room background. Otherwise that URI becomes the starting iconUri.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_room_modify);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
        final Intent intent = this.getIntent();
        typeId = intent.getIntExtra("extra_typeid", 0);
        roomInfo.roomName = intent.getStringExtra("room_name");
        roomInfo.roomId = intent.getStringExtra("room_id");
        roomInfo.roomUri = intent.getStringExtra("room_rui");
        if (roomInfo.roomName == null || roomInfo.roomName.trim().isEmpty()) {
            roomInfo.roomName = this.getString(R.string.unnamed);
        }
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if (typeId == ADD_ROOM_TYPE) {
                supportActionBar.setTitle(R.string.add_room);
            } else {
                supportActionBar.setTitle(R.string.modifyroom);
            }
        }
        blurringView = (BlurringView) findViewById(R.id.blurring_view);
        final View blurredView = this.findViewById(R.id.blurred_view);
        blurringView.setBlurredView(blurredView);
        this.userIconView = (CircleImageView) this
                .findViewById(R.id.user_icon);
        this.roomImageView = (ImageView) this
                .findViewById(R.id.roomImage);
        this.roomNameView = (TextView) this.findViewById(R.id.roomname);
        this.roomNameView.setText(this.roomInfo.roomName);
        if (roomInfo.roomUri == null || roomInfo.roomUri.isEmpty()) {
            Glide.with(this).load(Integer.valueOf(R.drawable.roombackground))
                    .into(this.userIconView);
            roomImageView.setImageResource(R.drawable.roombackground);
        } else {
            this.iconUri = Uri.parse(roomInfo.roomUri);
            this.roomImageView.setImageURI(Uri.parse(this.roomInfo.roomUri));
            Glide.with(this).load(Uri.parse(this.roomInfo.roomUri))
                    .into(this.userIconView);
        }
        // The blur is redrawn once the images are set.
        blurringView.invalidate();
        adapter = new MyRecyclerAdapter();
        final RecyclerView view = (RecyclerView) this
                .findViewById(R.id.recyclerView);
        view.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size fits, because getItemCount always returns two.
        view.setHasFixedSize(true);
        view.setAdapter(adapter);
        view.setItemAnimator(new DefaultItemAnimator());
    }

    private MyRecyclerAdapter adapter = null;

    /**
     * Row 0 shows roomInfo's name and is refreshed by notifyDataSetChanged after a name edit; row
     * 1 is the photo row with a constant subtitle.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final ActivityAddModifyRoom activity = ActivityAddModifyRoom.this;

        private MyRecyclerAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                final ViewGroup viewGroup, final int viewType) {
            return this.createHolder(viewGroup, viewType);
        }

        public ViewHolder createHolder(
                final ViewGroup viewGroup, final int viewType) {
            final View view = LayoutInflater.from(ActivityAddModifyRoom.this)
                    .inflate(R.layout.layout_item_icon_title_subtitle, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(
                final RecyclerView.ViewHolder viewHolder, final int position) {
            this.bindHolder((ViewHolder) viewHolder, position);
        }

        public void bindHolder(final ViewHolder viewHolder,
                final int position) {
            // Both texts are made visible on every bind, since a recycled holder may carry earlier
            // state.
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            // The holder records its current adapter position in its own field.
            viewHolder.position = viewHolder.getAdapterPosition();
            switch (position) {
                default:
                    break;
                case 0:
                    viewHolder.titleView.setText(R.string.name);
                    viewHolder.subtitleView.setText(ActivityAddModifyRoom.this.roomInfo.roomName);
                    break;
                case 1:
                    viewHolder.titleView.setText(R.string.photo);
                    viewHolder.subtitleView.setText(R.string.set);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        public class ViewHolder extends
                RecyclerView.ViewHolder {
            int position;
            final TextView subtitleView;
            final TextView titleView;

            public ViewHolder(final View view) {
                super(view);
                // Clicks on every row go to ViewHolderClickListener, which receives both this
                // holder and its adapter.
                view.setOnClickListener(new ViewHolderClickListener(this, MyRecyclerAdapter.this));
                this.titleView = (TextView) view
                        .findViewById(R.id.mainText);
                this.subtitleView = (TextView) view
                        .findViewById(R.id.rightText);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Queued service replies are discarded, and the callback is unregistered and nulled so
        // that this cleanup runs only once.
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
        if (this.serviceCallback != null) {
            SmartHomeServiceHelper.unregisterCallback(this.serviceCallback);
            this.serviceCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Each back press calls exitWithConfirm once. Returning true consumes the back key, so
        // default back handling never skips the check.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled = false;
        // On done, typeId 0 calls addRoom with the name and icon URI, and typeId 1 calls
        // modifyRoom, which also takes the id. Any other typeId leaves status at -1, which shows
        // the service alert. The up button goes through exitWithConfirm like the back key.
        switch (menuItem.getItemId()) {
            default: {
                handled = false;
                break;
            }
            case R.id.action_done: {
                int status = -1;
                if (ActivityAddModifyRoom.this.typeId == ActivityAddModifyRoom.ADD_ROOM_TYPE) {
                    String uri;
                    if (ActivityAddModifyRoom.this.iconUri == null) {
                        uri = "";
                    } else {
                        uri = ActivityAddModifyRoom.this.iconUri.toString();
                    }
                    status = SmartHomeServiceHelper.addNewRoom(roomInfo.roomName, uri);
                } else if (ActivityAddModifyRoom.this.typeId == ActivityAddModifyRoom.MODIFY_ROOM_TYPE) {
                    String uri;
                    if (ActivityAddModifyRoom.this.iconUri == null) {
                        uri = "";
                    } else {
                        uri = ActivityAddModifyRoom.this.iconUri.toString();
                    }
                    DebugLog.logDebug("id = " + roomInfo.roomId + " , name = " + roomInfo.roomName + " , uri = " + uri);
                    status = SmartHomeServiceHelper.modifyRoom(roomInfo.roomId, roomInfo.roomName, uri);
                }
                this.showStatusDialog(status);
                handled = true;
                break;
            }
            case android.R.id.home:
                this.exitWithConfirm();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 continues the storage check and code 2 the camera check. An empty grantResults,
        // which Android delivers when the request is interrupted, counts as a refusal, as does any
        // result other than 0 (PERMISSION_GRANTED).
        switch (requestCode) {
            default: {
                return;
            }
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    showIconChoiceDialog();
                    return;
                }
                Toast.makeText(this, R.string.refuse_access_storage, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    launchCamera();
                    return;
                }
                Toast.makeText(this, R.string.refuse_access_camera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onServiceConnected(final ComponentName componentName,
            final IBinder binder) {
        // The callback is registered only once the service connection is up and removed in
        // onDestroy. Disconnection needs no handling here.
        SmartHomeServiceHelper.registerCallback(this.serviceCallback);
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
    }

    /**
     * Static, with a weak reference, so that queued messages do not keep the activity alive.
     */
    private static class RoomHandler extends Handler {
        private final WeakReference<ActivityAddModifyRoom> roomRef;

        RoomHandler(final ActivityAddModifyRoom activityAddModifyRoom) {
            this.roomRef = new WeakReference<ActivityAddModifyRoom>(
                    activityAddModifyRoom);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            final ActivityAddModifyRoom room = this.roomRef.get();
            switch (message.what) {
                default: {
                    break;
                }
                case 1: {
                    // Reply from the service to an add or modify request
                    final int arg1 = message.arg1;
                    final int arg2 = message.arg2;
                    final String text = (String) message.obj;
                    // Every reply ends the wait, so the spinner is closed and the field nulled for
                    // the next request. arg2 then picks the outcome: 20 shows the service text as
                    // is, 31 prefixes it with the server error label ("label:text"), and 19 shows
                    // the success toast and finishes.
                    if (room.progressDialog != null) {
                        room.progressDialog.cancel();
                        room.progressDialog = null;
                    }
                    switch (arg2) {
                        default: {
                            break;
                        }
                        case 20: {
                            if (text != null) {
                                final AlertDialog dialog = new AlertDialog.Builder(
                                        room)
                                        .setMessage(text)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                                break;
                            }
                            break;
                        }
                        case 31: {
                            if (text != null) {
                                final AlertDialog dialog = new AlertDialog.Builder(
                                        room)
                                        .setMessage(
                                                String.format(
                                                        "%s:%s",
                                                        room.getString(R.string.info_error_msg_from_svr),
                                                        text))
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCancelable(false);
                                dialog.show();
                                break;
                            }
                            break;
                        }
                        case 19: {
                            // Event 1009 finishes with RESULT_OK only. Event 1010 also returns the
                            // room's name, icon URI (empty when none) and id as extras for the
                            // caller.
                            if (arg1 == 1009) {
                                Toast.makeText(room, room.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                room.setResult(RESULT_OK);
                                room.finish();
                                room.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                break;
                            }
                            if (arg1 == 1010) {
                                Toast.makeText(room, room.getString(R.string.success), Toast.LENGTH_SHORT).show();
                                final Intent intent = new Intent();
                                intent.putExtra("extra_roomname", room.roomInfo.roomName);
                                intent.putExtra("extra_uri", room.iconUri == null ? "" : room.iconUri.toString());
                                intent.putExtra("extra_id", room.roomInfo.roomId);
                                room.setResult(RESULT_OK, intent);
                                room.finish();
                                room.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the service through the AIDL stub, which for remote calls runs on a binder thread.
     * It only packs the event into a message: what 1, arg1 the event id, arg2 the result code, obj
     * the text. Events other than 1009 and 1010 are dropped.
     */
    private class ServiceEventCallback extends IServiceCallBack.Stub {
        @Override
        public void handlerServiceEvent(final int eventId, final int resultCode,
                final String text) throws RemoteException {
            if (eventId == 1009 || eventId == 1010) {
                final Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = eventId;
                message.arg2 = resultCode;
                message.obj = text;
                handler.sendMessage(message);
            }
        }
    }
}
