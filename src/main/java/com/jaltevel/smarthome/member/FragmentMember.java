/*
 * Holds the member tab as a fragment that inflates fragment_member. It keeps the attaching Context
 * and that context's default SharedPreferences from onAttach onward. Its rows open the profile and
 * the gateway list, and ask the host for the scene, camera and dashboard pages.
 */
package com.jaltevel.smarthome.member;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract.CameraTable;
import com.jaltevel.smarthome.database.DatabaseContract.UserTable;
import com.jaltevel.smarthome.gateway.ActivityGatewayList;
import com.jaltevel.smarthome.user.ActivityUserModify;
import com.jaltevel.smarthome.user.User;

public class FragmentMember extends MyBaseFragment implements View.OnClickListener {
    private Context context;
    private SharedPreferences preferences;

    public static FragmentMember newInstance() {
        return new FragmentMember();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The preferences are fetched in onAttach because a Context is first available there.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : new int[]{R.id.tv_user, R.id.tv_gateway, R.id.tv_scene, R.id.tv_camera,
                R.id.tv_camera_add, R.id.tv_dashboard}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_user:
                startActivity(new Intent(context, ActivityUserModify.class).putExtra("user", readUser()));
                break;
            case R.id.tv_gateway:
                startActivity(new Intent(context, ActivityGatewayList.class));
                break;
            case R.id.tv_scene:
                fragmentListener.onFragmentAction(3);
                break;
            case R.id.tv_camera_add:
                fragmentListener.onFragmentAction(4);
                break;
            case R.id.tv_dashboard:
                fragmentListener.onFragmentAction(5);
                break;
            case R.id.tv_camera:
                // One bound camera opens at once, of several the user picks one by its description;
                // with none bound, the LAN search opens instead.
                final Cursor cursor = context.getContentResolver().query(CameraTable.contentUri, null, null, null, null);
                if (cursor != null && cursor.getCount() > 1) {
                    new AlertDialog.Builder(context).setTitle(R.string.member_camera)
                            .setCursor(cursor, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cursor.moveToPosition(which);
                                    showCamera(cursor);
                                }
                            }, "description")
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    cursor.close();
                                }
                            }).show();
                    break;
                }
                if (cursor != null && cursor.moveToNext()) {
                    showCamera(cursor);
                } else {
                    fragmentListener.onFragmentAction(4);
                }
                if (cursor != null) {
                    cursor.close();
                }
                break;
            default:
                break;
        }
    }

    private void showCamera(Cursor cursor) {
        fragmentListener.onResultAction(6, new String[]{
                cursor.getString(cursor.getColumnIndex("devid")),
                cursor.getString(cursor.getColumnIndex("description"))});
    }

    private User readUser() {
        User user = new User();
        Cursor cursor = context.getContentResolver().query(UserTable.contentUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                user.mNickName = cursor.getString(cursor.getColumnIndex("nickName"));
                user.mEmail = cursor.getString(cursor.getColumnIndex("userName"));
                user.mPassword = cursor.getString(cursor.getColumnIndex("password"));
                user.mIconURI = cursor.getString(cursor.getColumnIndex("profileuri"));
            }
            cursor.close();
        }
        return user;
    }
}
