/*
 * Lets the user edit a name. The field is prefilled from the "extra_roomname" intent extra, and
 * Done returns the text under the same key with RESULT_OK. A blank or whitespace-only entry shows
 * an error on the input layout and keeps the screen open, while back and Up end it with
 * RESULT_CANCELED.
 */
package com.jaltevel.smarthome.scenes;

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

public class ActivitySetSceneName extends MyBaseActivity {

    private TextInputLayout nameLayout;
    private EditText nameEdit;

    /**
     * Shared exit for back and Up, ending with RESULT_CANCELED and the slide animation.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setname);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar is set from the toolbar only if the layout provides one; the title setup
        // below checks for null either way.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.modifyname);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        nameLayout = (TextInputLayout) findViewById(R.id.textlayout);
        nameEdit = (EditText) findViewById(R.id.et_name);
        Intent intent = getIntent();
        // A missing extra leaves the field empty.
        String name = intent.getStringExtra("extra_roomname");
        if (name != null) {
            nameEdit.setText(name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelAndFinish();
                ret = true;
                break;
            case R.id.action_done:
                String name = nameEdit.getText().toString();
                // trim() is used only for the check: "  " is rejected, but an accepted name is
                // returned with its surrounding spaces intact.
                if (name.trim().isEmpty()) {
                    nameLayout.setError(getString(R.string.please_input_name));
                } else {
                    Intent data = new Intent();
                    // Same key as the input extra, so the caller reads the result where it wrote
                    // the original.
                    data.putExtra("extra_roomname", name);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Left empty: this screen does nothing when the service connection changes.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
