/*
 * Lists every device whose favorite column is "1", ordered by product ID. onAttach builds the
 * callbacks and a DeviceRecyclerAdapter over the favorites list, and onViewCreated attaches that
 * adapter to the list. The loader start is posted as a FavoriteLoaderInitializer 300 ms later.
 * When the query finishes, populateFavorites rebuilds the shared list in place and notifies the
 * adapter.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;

import java.util.ArrayList;

public class FragmentFavorite extends MyBaseFragment implements View.OnClickListener {

    FavoriteLoaderCallbacks loaderCallbacks;
    /**
     * The adapter holds this exact list, so it is cleared and refilled but never replaced.
     */
    private final ArrayList<DeviceRecord> favorites = new ArrayList<>();
    private DeviceRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    private Context context;
    private SharedPreferences prefs;

    public static FragmentFavorite newInstance() {
        FragmentFavorite fragment = new FragmentFavorite();
        return fragment;
    }

    @Override
    public void handleServiceEvent(int arg1, int arg2, String arg3) {
        super.handleServiceEvent(arg1, arg2, arg3);
        // The base class handles the event first, and the codes are then logged at verbose level
        // under the "tempa" tag.
        Log.v("tempa","FragmentFavorite handlerServiceEvent = "+arg1+" , arg2 = "+arg2);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        loaderCallbacks = new FavoriteLoaderCallbacks();
        // The adapter is created at attach time, before any view exists, so onViewCreated only has
        // to attach it.
        adapter = new DeviceRecyclerAdapter(this.context, favorites,getActivity());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_skip:
                prefs.edit().apply();
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favarite, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final LoaderManager loaderManager = getLoaderManager();
        if(loaderManager!=null){

            // start the favorites loader after a short delay
            Handler handler = new Handler();
            // Runs after 300 ms on the Looper of the thread calling onViewCreated, and is given
            // this fragment and its LoaderManager.
            handler.postDelayed(new FavoriteLoaderInitializer(this,loaderManager),300);

        }

    }

    class FavoriteLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private FavoriteLoaderCallbacks() {
        }

        public void populateFavorites(Loader<Cursor> loader, Cursor cursor) {

            // Both branches end with an empty or rebuilt list plus a notify. A null or zero-row
            // cursor just clears the list, while 3 rows become 3 new records in query order.
            if(cursor!=null && cursor.getCount()!=0) {
                favorites.clear();

                // Rewinds so a re-delivered cursor is read from its first row.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    DeviceRecord device = new DeviceRecord();
                    device.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                    device.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                    device.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                    device.name = cursor.getString(cursor.getColumnIndex("name"));
                    device.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                    device.productId = cursor.getString(cursor.getColumnIndex("productid"));
                    device.online = cursor.getInt(cursor.getColumnIndex("online"));
                    device.listening = cursor.getInt(cursor.getColumnIndex("listening"));
                    device.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                    device.service = cursor.getString(cursor.getColumnIndex("service"));
                    device.icon = cursor.getInt(cursor.getColumnIndex("icon"));

                       favorites.add(device);
                }
                adapter.notifyDataSetChanged();
            }else{
                favorites.clear();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;
        try {
            // Matches only the exact text "1". A value like "true" is excluded here, even though
            // the door sensor screen would treat it as a favorite.
            String constraint = "favorite =? ";
            String args1[] = new String[]{
                    "1"
            };

            result = new CursorLoader(
                    context,
                    DatabaseContract.DeviceTable.contentUri,
                    null,
                    constraint,
                    args1,
                    "productid asc"
            );
        } catch (Exception e) {
            Log.e("tempa","onCreateLoader = " + e.getMessage());
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        Cursor cursor = (Cursor) data;
        populateFavorites(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Clears the list without notifying the adapter.
        favorites.clear();
    }


}
}
