/*
 * Shows a grid of IR device types fetched from the IR server for the gateway and device passed in
 * the intent. onCreate registers the screen with ActivityRegistry, then runs initViews and
 * bindListeners. initViews sets up the toolbar, an initially empty IrTypeAdapter and the
 * gateway_sn and dev_id extras. bindListeners attaches the grid click listener and
 * pull-to-refresh, shows the spinner and calls loadIrTypes. TypeListCallback receives the
 * response, and TypeRefreshListener handles later pulls.
 */
package com.jaltevel.smarthome.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.smarthome.adapter.IrTypeAdapter;
import com.jaltevel.smarthome.helper.ActivityRegistry;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.util.ArrayList;

public class IrTypeActivity extends AppCompatActivity {
    /**
     * Read from the intent in initViews, so it is null when the launching intent lacks gateway_sn.
     */
    String gatewaySn;
    /**
     * Read from the intent in initViews, and 0 when the launching intent lacks dev_id.
     */
    int devId;

    SwipeRefreshLayout refreshLayout;
    private GridView typeGrid;
    IrTypeAdapter typeAdapter;

    /**
     * Created in the field initializer with this activity, before onCreate runs, and attached to
     * the grid in bindListeners.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TypeItemClickListener(this);


    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.please_choose_irtype);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);

        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        typeGrid = (GridView) findViewById(R.id.grdview_ir_type);
        // The adapter starts empty so the grid has an adapter before any data arrives.
        typeAdapter = new IrTypeAdapter(this, new ArrayList<>());
        typeGrid.setAdapter(typeAdapter);
        Intent intent = getIntent();
        gatewaySn = intent.getStringExtra("gateway_sn");
        devId = intent.getIntExtra("dev_id",0);

    }

    /**
     * Requests the type list with no query parameters, and TypeListCallback handles the reply.
     */
    final void loadIrTypes(){
        IrHttpClient.getInstance().get(ServerSettings.getIrServer() + "cloud_platform_ir/v1/ircode/types",
                null, new TypeListCallback(this));
    }

    private void bindListeners(){
        typeGrid.setOnItemClickListener(itemClickListener);
        refreshLayout.setProgressViewEndTarget(false, CommonUtils.dpToPx(this, 100.0F));
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(new TypeRefreshListener(this));
        // The spinner is turned on before the first request so the initial load shows progress.
        refreshLayout.setRefreshing(true);

        loadIrTypes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets ActivityRegistry.finishAll close this screen when a control is
        // created.
        ActivityRegistry.register(this);
        setContentView(R.layout.activity_ir_type);
        initViews();
        bindListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes only on the down action, with the reverse slide. The back key is
                // consumed in either case, and other keys go to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes with the reverse slide. true is returned for every item, including ones not
        // handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }

        return true;
    }

}
