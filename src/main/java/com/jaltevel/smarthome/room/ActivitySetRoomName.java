/*
 * Edits a room name. The current name arrives as extra_roomname and prefills the text field. Done
 * returns the typed text under room_name with RESULT_OK, while Back or the up arrow return
 * RESULT_CANCELED. An empty or whitespace-only entry keeps the screen open and shows an error on
 * the input layout.
 */
package com.jaltevel.smarthome.room;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;

public class ActivitySetRoomName extends MyBaseActivity {
    private String roomName ;
    private TextInputLayout nameLayout;
    private EditText nameEdit;
    /**
     * Shared exit for Back and up; it sets only RESULT_CANCELED and no data intent.
     */
    private void cancelAndExit() {
        this.setResult(RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setname);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.modifyname);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        this.nameLayout=findViewById(R.id.textlayout);
        this.nameEdit=findViewById(R.id.et_name);

        Intent intent=getIntent();
        roomName=intent.getStringExtra("extra_roomname");
        // Without the extra, the field starts empty.
        if(roomName!=null)
            this.nameEdit.setText(roomName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and acted on only for its down action; other keys get default handling.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    cancelAndExit();
                }
                break;

            default:
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up item returns true; Done returns false even when it finishes the activity.
        boolean flag=false;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                cancelAndExit();
                flag = true;
                break;
            }
            case R.id.action_done:{
                String newName=this.nameEdit.getText().toString();
                // The check trims the text but the returned value is untrimmed. For example, "  "
                // shows the please-input and name strings joined by a space, while " Hall " is
                // returned with its spaces.
                if(newName.trim().isEmpty())
                    this.nameLayout.setError(String.format("%s %s",getString(R.string.common_please_input),getString(R.string.name)));
                else {
                    Intent intent = new Intent();
                    intent.putExtra("room_name", newName);
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                    this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                }
                break;
            }
            default:
                break;
        }
        return flag;
    }

    /**
     * This screen makes no service calls, so both connection hooks are empty.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
