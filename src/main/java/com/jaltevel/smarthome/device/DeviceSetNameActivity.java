/*
 * Lets the user type a name. The field is prefilled with the text passed under extra_roomname.
 * Done returns the typed text under that same key with RESULT_OK, while back or up returns
 * RESULT_CANCELED. DeviceEditActivity reads this result as the new device name.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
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

public class DeviceSetNameActivity extends MyBaseActivity {
    private String roomName;
    private EditText nameInput;
    private TextInputLayout inputLayout;

    /**
     * Cancel path shared by the back key and the up arrow. It hides the keyboard first and uses
     * the same slide animation as Done.
     */
    private void handleBack() {
        hideKeyboard();
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setname);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.modifyname);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        inputLayout = findViewById(R.id.textlayout);
        nameInput = findViewById(R.id.et_name);

        Intent intent = getIntent();
        // A missing extra leaves the field empty.
        roomName = intent.getStringExtra("extra_roomname");
        if (roomName != null) {
            nameInput.setText(roomName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back goes through handleBack. Other keys are passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            default:
                break;
            case android.R.id.home:
                handleBack();
                handled = true;
                break;
            case R.id.action_done:
                // Blank input, including spaces only, sets an error on the input layout and keeps
                // the screen open. Otherwise the text is returned untrimmed. Example: " Lamp " is
                // returned as " Lamp ", while "   " shows the error.
                String name = nameInput.getText().toString();
                if (name.trim().isEmpty()) {
                    inputLayout.setError(getString(R.string.common_please_input));
                } else {
                    hideKeyboard();
                    Intent data = new Intent();
                    data.putExtra("extra_roomname", name);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
        }
        return handled;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
