/*
 * Lists every room in a RecyclerView and opens the room editor in add mode from the menu. A
 * CursorLoader over the room table, sorted by name, feeds fillRooms, which copies id, name and
 * picture URI into the rooms list that MyRecyclerAdapter binds. Each row shows the room picture
 * through Glide, or a default drawable, together with its name or an unnamed label. The adapter
 * and loader callbacks are created in onAttach, and the loader manager is handed to a
 * FragmentLoaderInitTask 300 ms after the view is built.
 */
package com.jaltevel.smarthome.room;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FragmentRoom extends MyBaseFragment {
    public static FragmentRoom newInstance() {
        return new FragmentRoom();
    }
    Context context;
    private SharedPreferences preferences;

    RoomLoaderCallbacks loaderCallbacks;
    private final ArrayList<RoomInfo> rooms= new ArrayList<>();
    private MyRecyclerAdapter adapter=null;
    private RecyclerView recyclerView=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Creating these here means they already exist when onViewCreated attaches the adapter and
        // schedules the loader task.
        this.loaderCallbacks = new RoomLoaderCallbacks();
        this.adapter = new MyRecyclerAdapter();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so this fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_room_new, menu);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_new, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied along with the view; the adapter kept from onAttach is attached
        // again to the next view.
        this.rooms.clear();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including items it does not handle.
        switch (item.getItemId()) {
            case R.id.action_room_add: {
                Intent intent = new Intent(context, ActivityAddModifyRoom.class);
                // Sends typeid 0 with no room extras; startActivity is used, so no result comes
                // back here.
                intent.putExtra("extra_typeid", 0);
                startActivity(intent);
                this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);

                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity)this.getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.room);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        this.recyclerView=view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);

        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager lm=this.getLoaderManager();

        if(lm!=null){
            // Deferred by 300 ms to FragmentLoaderInitTask, which receives this fragment and its
            // loader manager.
            new Handler().postDelayed(new FragmentLoaderInitTask(this,lm),300);
        }
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>{
        final FragmentRoom fragment = FragmentRoom.this;

        public class ViewHolder  extends RecyclerView.ViewHolder{
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;
            final TextView title;

            private CircleImageView icon;
            /**
             * Set on every bind, so it always holds the room currently displayed in this row.
             */
            RoomInfo room;
            public ViewHolder(View view) {
                super(view);
                // One listener per holder, given the holder and adapter rather than a position, so
                // at click time it can read whichever room is bound.
                view.setOnClickListener(new RoomItemClickListener(this,MyRecyclerAdapter.this));
                this.title= view.findViewById(R.id.mainText);
                this.icon= view.findViewById(R.id.user_icon);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_circleicon_title_subtitle, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RoomInfo info = rooms.get(position);

            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);

            // A null or empty URI falls back to the bundled room background; otherwise the string
            // is parsed as a Uri and loaded by Glide.
            if(info.roomUri==null || info.roomUri.isEmpty()){
                Glide.with(context).load(R.drawable.roombackground).into(holder.icon);
            }else {
                Uri uri = Uri.parse(info.roomUri);
                Glide.with(context).load(uri).into(holder.icon);
            }
            // A name made only of spaces counts as missing and shows the unnamed label.
            if(info.roomName!=null&&!info.roomName.trim().isEmpty()) {
                holder.title.setText(info.roomName);
            }
            else {
                holder.title.setText(R.string.unnamed);
            }
            holder.room=info;

        }


        @Override
        public int getItemCount() {
            return rooms.size();
        }
    }
    class RoomLoaderCallbacks  implements LoaderManager.LoaderCallbacks{
        private RoomLoaderCallbacks() {
        }

        /**
         * A null cursor is treated like an empty one: the list is cleared and the adapter
         * notified. Otherwise each row becomes a RoomInfo built from roomid, name and picuri.
         */
        public void fillRooms(Loader<Cursor> loader, Cursor cursor) {
            if(cursor == null || cursor.getCount() == 0) {
                rooms.clear();
                adapter.notifyDataSetChanged();
            }
            else { // cursor.getCount() > 0
                rooms.clear();
                // Rewinds before reading, because a cursor delivered again may not be at its
                // start.
                cursor.moveToPosition(-1);
                while(cursor.moveToNext()) {
                    RoomInfo room = new RoomInfo();
                    room.roomId= cursor.getString(cursor.getColumnIndex("roomid"));
                    room.roomName= cursor.getString(cursor.getColumnIndex("name"));
                    room.roomUri= cursor.getString(cursor.getColumnIndex("picuri"));
                    rooms.add(room);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            CursorLoader loader=null;
            try {
                // No selection, so all rooms are loaded, sorted by name ascending; a failure is
                // logged and null is returned.
                loader = new CursorLoader(context, DatabaseContract.RoomTable.contentUri
                        , null, null, null, "name asc");
            } catch (Exception e) {
                DebugLog.logError("onCreateLoader = " + e.getMessage());
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            fillRooms(loader,(Cursor) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            rooms.clear();
        }
    }
}
