/*
 * Lists the manual scenes from the scene content table in a RecyclerView and lets the user add,
 * open or run one. onAttach creates the SceneLoaderCallbacks, and onViewCreated builds the adapter
 * and, after a 300 ms delay, has SceneLoaderInitRunnable start loader 0 with those callbacks.
 * fillScenes copies each cursor row into a SceneItem in the shared scenes list and tells the
 * adapter to redraw. The add menu action checks the gateway table, then starts gateway selection
 * for request 100, and onActivityResult opens ActivitySceneDetail for the chosen gateway. Row
 * click listeners reach back through the adapter's fragment field to open or run a scene.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.device.ActivityChooseGateway;

import java.util.ArrayList;

public class FragmentSceneManual extends MyBaseFragment {
    /**
     * Created in onAttach, so it exists before the delayed loader start in onViewCreated reads it.
     */
    FragmentSceneManual.SceneLoaderCallbacks loaderCallbacks;
    private final int requestCode = 100;
    /**
     * Set in onAttach and used for intents, queries, inflation and Glide, so it is null until the
     * fragment is attached.
     */
    Context context = null;
    private RecyclerView recyclerView = null;
    private FragmentSceneManual.SceneAdapter adapter = null;
    /**
     * Backing list for SceneAdapter, rebuilt by fillScenes on each load and emptied on loader
     * reset; final, so the adapter and the callbacks always share the same list object.
     */
    private final ArrayList<SceneItem> scenes;

    public FragmentSceneManual() {
        this.scenes = new ArrayList();
    }

    public static FragmentSceneManual newInstance() {
        return new FragmentSceneManual();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gateway choice does nothing.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 100:
                    // a gateway was chosen: open an empty scene for it
                    String sn = data.getStringExtra("extra_gateway_sn");
                    Intent intent = new Intent(this.context, ActivitySceneDetail.class);
                    // An empty scene id is sent here, while the row setting button sends the row's
                    // own id.
                    intent.putExtra("extra_id", "");
                    intent.putExtra("extra_gateway_sn", sn);
                    this.startActivity(intent);
                    // The slide transition is set right after startActivity so that it applies to
                    // this start.
                    this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                default:
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.loaderCallbacks = new FragmentSceneManual.SceneLoaderCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the add action would not show.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_scene, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scene_manual, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // a scene needs a gateway, so ask for one to be added first if there is none
                Cursor cursor = this.context.getContentResolver().query(DatabaseContract.GatewayTable.contentUri, null, null, null, null);
                // A null cursor skips both branches, and the action is still reported as handled.
                if (cursor != null) {
                    if (cursor.getCount() < 1) {
                        AlertDialog ad = (new AlertDialog.Builder(this.context)).setMessage(R.string.addgatewayfirst).setPositiveButton(R.string.ok, null).create();
                        ad.setCancelable(false);
                        ad.show();
                    } else {
                        // Request 100 is the code matched in onActivityResult.
                        this.startActivityForResult(new Intent(this.context, ActivityChooseGateway.class), 100);
                        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                    }

                    // Closed after either branch, since only the row count was needed.
                    cursor.close();
                }

                return true;
            default:
                // Every other item is reported as handled too.
                return true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an AppCompatActivity for this cast to hold.
        ActionBar actionBar = ((AppCompatActivity)this.getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.scene);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        this.adapter = new FragmentSceneManual.SceneAdapter();
        this.recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Fixed size lets the list skip re-measuring itself when its items change.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        LoaderManager lm = this.getLoaderManager();
        // The runnable's initLoader reuses an existing loader 0, so recreating the view does not
        // start a second load.
        if(lm != null) {
            // start the scene loader shortly after the view is set up
            (new Handler()).postDelayed(new SceneLoaderInitRunnable(this, lm), 300L);
        }

    }

    /**
     * Adapter over the fragment's scenes list; it holds no data of its own and is refreshed only
     * by notifyDataSetChanged from the loader callbacks.
     */
    class SceneAdapter extends RecyclerView.Adapter {
        // the owning fragment, used by the item click listeners
        final FragmentSceneManual fragment = FragmentSceneManual.this;

        private SceneAdapter() {
        }

        /**
         * Inflates a row with the fragment context; viewType is ignored because all rows share one
         * layout.
         */
        public FragmentSceneManual.SceneAdapter.SceneViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FragmentSceneManual.this.context).inflate(R.layout.layout_item_scene, parent, false);
            return new FragmentSceneManual.SceneAdapter.SceneViewHolder(view);
        }

        public void bindHolder(FragmentSceneManual.SceneAdapter.SceneViewHolder holder, int position) {
            SceneItem item = FragmentSceneManual.this.scenes.get(position);
            // Only a missing or empty icon gets the default drawable; a non-empty icon value
            // leaves the image view untouched here.
            if(item.icon == null || item.icon.isEmpty()) {
                Glide.with(FragmentSceneManual.this.context).load(Integer.valueOf(R.drawable.scene)).into(holder.sceneIcon);
            }

            holder.sceneName.setText(item.name);
            holder.snView.setText(item.gatewayId);
            // Ids are kept on the holder so that its click listeners read the row's current scene
            // and gateway at click time.
            holder.sceneId = item.sceneId;
            holder.gatewayId = item.gatewayId;
        }

        @Override
        public int getItemCount() {
            return FragmentSceneManual.this.scenes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever makes SceneViewHolder.
            this.bindHolder((FragmentSceneManual.SceneAdapter.SceneViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.inflateHolder(parent, viewType);
        }

        class SceneViewHolder extends RecyclerView.ViewHolder {
            String sceneId;
            String gatewayId;
            final ImageView sceneIcon;
            final TextView sceneName;
            final TextView snView;
            final ImageView settingButton;

            /**
             * Listeners are attached once per holder and read sceneId and gatewayId when clicked,
             * so rebinding a recycled holder needs no new listeners.
             */
            public SceneViewHolder(View itemView) {
                super(itemView);
                this.sceneIcon = (ImageView)itemView.findViewById(R.id.iv_scene);
                this.sceneName = (TextView)itemView.findViewById(R.id.tv_scene_name);
                this.snView = (TextView)itemView.findViewById(R.id.tv_sn);
                this.settingButton = (ImageView)itemView.findViewById(R.id.iv_setting);
                // The setting icon opens the scene's detail screen.
                this.settingButton.setOnClickListener(new SceneDetailClickListener(this, SceneAdapter.this));
                // Tapping the scene icon runs the scene through SmartHomeServiceHelper.
                this.sceneIcon.setOnClickListener(new SceneHelperClickListener(this, SceneAdapter.this));
                // The rest of the row lists the scene's triggers.
                itemView.setOnClickListener(new SceneWhenListClickListener(this, SceneAdapter.this));
            }
        }
    }

    /**
     * Raw LoaderCallbacks, so onLoadFinished has to cast its data to Cursor.
     */
    class SceneLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private SceneLoaderCallbacks() {
        }

        /**
         * Rebuilds scenes from the cursor: a cursor with 2 rows gives 2 SceneItems in cursor
         * order, and 0 rows leaves the list empty; either way the adapter is notified.
         */
        public void fillScenes(Loader<Cursor> loader, Cursor data) {
            if(data.getCount() == 0) {
                FragmentSceneManual.this.scenes.clear();
                FragmentSceneManual.this.adapter.notifyDataSetChanged();
            } else {
                FragmentSceneManual.this.scenes.clear();
                // Rewinds to before the first row so moveToNext starts at row 0 wherever the
                // cursor was left.
                data.moveToPosition(-1);
                while(data.moveToNext()) {
                    SceneItem item = new SceneItem();
                    // Column names must match the scene table's columns exactly.
                    item.sceneId = data.getString(data.getColumnIndex("Sceneid"));
                    item.name = data.getString(data.getColumnIndex("name"));
                    item.icon = data.getString(data.getColumnIndex("icon"));
                    item.gatewayId = data.getString(data.getColumnIndex("gatewayid"));
                    FragmentSceneManual.this.scenes.add(item);
                }

                FragmentSceneManual.this.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Stays null if construction throws; the exception is only logged.
            CursorLoader loader = null;

            try {
                // Queries every row of the scene table with no selection or sort order, so the
                // list keeps the provider's row order.
                loader = new CursorLoader(FragmentSceneManual.this.context, DatabaseContract.SceneTable.contentUri, null, null, null, null);
            } catch (Exception e) {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            this.fillScenes(loader, (Cursor)data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Only clears the list; the adapter is not notified here.
            FragmentSceneManual.this.scenes.clear();
        }
    }
}
