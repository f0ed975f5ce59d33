/*
 * Lists every saved room, sorted by name, one row per room with a round picture and the room's
 * name. onCreate builds the list and its adapter, then posts DeviceSetRoomLoaderTask, carrying the
 * loader manager, to a Handler to run 300 ms later. RoomLoaderCallbacks turns each delivered
 * cursor into RoomInfo objects in the shared rooms list, and the adapter reads that same list by
 * position, so any change to it needs notifyDataSetChanged to reach the screen. The back key and
 * the up button both leave with a cancelled result, and the toolbar add action opens the room
 * editor.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthome.room.ActivityAddModifyRoom;
import com.jaltevel.smarthome.room.RoomInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DeviceSetRoomActivity extends MyBaseActivity
{
    RoomLoaderCallbacks loaderCallbacks;
    /**
     * The adapter's only data source: RoomLoaderCallbacks replaces its contents on each load, and
     * getItemCount and bindViewHolder read it directly.
     */
    private final ArrayList<RoomInfo> rooms = new ArrayList<>();
    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    /**
     * The back key and the up button both come here, so both report RESULT_CANCELED and use the
     * same slide-right exit; the transition is set after finish() so it applies to this exit.
     */
    private void closeActivity()
    {
        this.setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setTitle(R.string.modify_dev_room);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        loaderCallbacks = new RoomLoaderCallbacks();
        adapter = new MyRecyclerAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager loaderManager = getSupportLoaderManager();

        // The loader manager is not used directly here but handed to DeviceSetRoomLoaderTask,
        // which the main-thread Handler runs 300 ms after onCreate.
        if (loaderManager != null) new Handler().postDelayed(new DeviceSetRoomLoaderTask(this, loaderManager), 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        /* Inflate the menu; this adds items to the action bar if it is present. */
        getMenuInflater().inflate(R.menu.menu_device_setroom, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the key-down half of BACK closes. Every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            closeActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home item returns true; the add action and unknown items fall through to false.
        boolean ret = false;

        switch (item.getItemId())
        {
        case android.R.id.home:
            closeActivity();
            return true;

        case R.id.action_add:
            Intent intent = new Intent(DeviceSetRoomActivity.this, ActivityAddModifyRoom.class);
            intent.putExtra("extra_typeid", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
            break;

        default:
            break;
        }

        return ret;
    }

    /**
     * Overrides of the base activity's service hooks; this screen takes no action on connect or
     * disconnect.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter
    {
        final DeviceSetRoomActivity activity = DeviceSetRoomActivity.this;

        private MyRecyclerAdapter()
        {
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            final TextView text;
            /**
             * Replaced on every bind, so it always names the room currently drawn in this recycled
             * row.
             */
            RoomInfo room;
            private CircleImageView icon;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder(View view)
            {
                super(view);
                // One listener is made per holder, not per bind; it receives the holder itself, so
                // it sees whichever room was bound last.
                view.setOnClickListener(new DeviceSetRoomItemClickListener(this, MyRecyclerAdapter.this));
                text = view.findViewById(R.id.mainText);
                icon = view.findViewById(R.id.user_icon);
            }
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(DeviceSetRoomActivity.this).inflate(R.layout.layout_item_circleicon_title_subtitle, parent, false);

            return new ViewHolder(view);
        }

        public void bindViewHolder(ViewHolder holder, int position)
        {
            RoomInfo room = rooms.get(position);
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);

            // A null or empty picuri falls back to the bundled room background drawable; any other
            // value is parsed as a Uri and loaded by Glide into the round icon.
            if ((room.roomUri != null) && (!room.roomUri.isEmpty()))
                Glide.with(DeviceSetRoomActivity.this).load(Uri.parse(room.roomUri)).into(holder.icon);
            else
                Glide.with(DeviceSetRoomActivity.this).load(Integer.valueOf(R.drawable.roombackground)).into(holder.icon);

            holder.text.setText(room.roomName);
            holder.room = room;
        }

        @Override
        public int getItemCount()
        {
            return rooms.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because onCreateViewHolder only returns this adapter's own ViewHolder
            // type.
            bindViewHolder((MyRecyclerAdapter.ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemViewHolder(parent, viewType);
        }
    }

    class RoomLoaderCallbacks implements LoaderManager.LoaderCallbacks
    {
        private RoomLoaderCallbacks()
        {
        }

        /**
         * Both branches end with rooms cleared and the adapter notified, so an empty cursor yields
         * an empty list. For a non-empty cursor each row becomes one RoomInfo from its roomid,
         * name and picuri columns, kept in the cursor's name-ascending order.
         */
        public void populateRooms(Loader<Cursor> loader, Cursor cursor)
        {
            if (cursor.getCount() == 0)
            {
                rooms.clear();
                adapter.notifyDataSetChanged();
            }
            else
            {
                rooms.clear();
                // Rewinding to before the first row makes the loop read every row even when the
                // same cursor object is delivered again.
                cursor.moveToPosition(-1);

                while (cursor.moveToNext())
                {
                    RoomInfo room = new RoomInfo();
                    room.roomId = cursor.getString(cursor.getColumnIndex("roomid"));
                    room.roomName = cursor.getString(cursor.getColumnIndex("name"));
                    room.roomUri = cursor.getString(cursor.getColumnIndex("picuri"));
                    rooms.add(room);
                }

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            Loader loader = null;

            try
            {
                // Null projection, selection and arguments fetch every column of every room,
                // sorted by name ascending; if construction throws, only the message is logged and
                // null is returned.
                loader = new CursorLoader(DeviceSetRoomActivity.this, DatabaseContract.RoomTable.contentUri, null, null, null, "name asc");
            }
            catch (Exception e)
            {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data)
        {
            populateRooms(loader, (Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader)
        {
            // The rooms built from the released cursor are dropped here.
            rooms.clear();
        }
    }
}
