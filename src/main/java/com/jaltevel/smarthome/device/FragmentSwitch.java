/*
 * Shows one smart switch's name, on/off state and meter readings, taken from its row in the device
 * content provider. Loader 0 queries the row for the fragment's gateway id and device number.
 * onLoadFinished copies the columns into the shared device record and sends message 0 to the
 * handler, which calls updateUi. updateUi sets the action bar title, re-parses the service JSON
 * into switchOn, serviceId and the meter fields, then makes the adapter rebind, so view holders
 * read those fields rather than the cursor. newInstance must set the arguments before onCreate,
 * because the query's selection values come from them.
 */
package com.jaltevel.smarthome.device;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract.DeviceTable;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.like.LikeButton;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSwitch extends MyBaseFragment
{
    /**
     * Built at field initialisation with no looper argument, so it posts to the looper of the
     * thread that constructs the fragment. It keeps a strong reference to this fragment through
     * its owner field.
     */
    private final UiHandler handler = new UiHandler(this);
    private DeviceLoader deviceLoader;
    Context context;
    /**
     * Filled in place by DeviceLoader.populateDevice and read by updateUi, the parse methods and
     * the adapter; the same instance is reused across loads.
     */
    DeviceRecord device = new DeviceRecord();
    /**
     * Set only by parseSwitchState. It keeps its previous value when no switch entry exists or
     * parsing fails.
     */
    boolean switchOn = false;
    /**
     * Meter readings, each set by its own parse method from the matching entry's param value, with
     * the JSON double narrowed to float. They stay unchanged (initially 0) when no entry matches.
     */
    private float energy;
    private float power;
    private float voltage;
    private float current;
    private LikeButton starButton;

    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;
    /**
     * Service id of the switch entry, captured by parseSwitchState; it stays 0 until an entry with
     * the switch service key is parsed.
     */
    int serviceId;
    String gatewayId;
    int devId;

    /**
     * Keeps the context for the cursor loader, the layout inflater and the Glide calls, all of
     * which run after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A new callbacks object on every attach; initLoader below binds it to loader 0, new or
        // existing.
        deviceLoader = new DeviceLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gatewayId stays null and devId stays 0, and these values still go into
        // the loader's selection.
        if (getArguments() != null) {
            gatewayId = getArguments().getString("gateway_id");
            devId = getArguments().getInt("dev_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_smartswitch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The star button is looked up in the activity's toolbar, not in this fragment's layout,
        // so the activity must already hold a toolbar with that id and a star button inside it.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        starButton = (LikeButton)toolbar.findViewById(R.id.star_button);
        starButton.setOnLikeListener(new SwitchFavoriteListener(this));

        // The adapter must exist before loader results arrive, because updateUi calls
        // notifyDataSetChanged on it.
        adapter = new MyRecyclerAdapter();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LoaderManager lm = getLoaderManager();
        // Loader 0 is created only once; on a later view creation the existing loader is kept and
        // bound to this fragment's callbacks.
        lm.initLoader(0, null, deviceLoader);
    }

    /**
     * Stores the gateway id and device number under the keys onCreate reads back. A fragment made
     * with the bare constructor has no arguments and so no selection values.
     */
    public static FragmentSwitch newInstance(String gatewayId, int devId)
    {
        FragmentSwitch fragment = new FragmentSwitch();
        Bundle args = new Bundle();
        args.putString("gateway_id", gatewayId);
        args.putInt("dev_id", devId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null, empty or whitespace-only name shows the unnamed string; for example "  " trims to
     * empty and gets the placeholder. No title is set when the activity has no support action bar.
     */
    private void updateUi()
    {
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        String title = "";
        if(device.name == null || device.name.trim().isEmpty())
        {
            title = this.getString(R.string.unnamed);
        }
        else
        {
            title = device.name;
        }
        if(ab != null)
        {
            ab.setTitle(title);
        }

        // Each parse call parses device.service again on its own, so a failure in one leaves only
        // that call's field unchanged.
        parseSwitchState();
        parseEnergy();
        parsePower();
        parseVoltage();
        parseCurrent();
        // Rebinds every row, so the circle holder picks up the new switchOn and device.online
        // values.
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans the service JSON array for the first entry whose servicekey equals the switch command
     * class and maps its param.value to switchOn: 0 is off, and any other integer, e.g. 1 or 255,
     * is on. A null or malformed service string, or an earlier entry without servicekey, throws
     * into the empty catch. switchOn and serviceId then keep their old values.
     */
    private void parseSwitchState()
    {
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue())
                {
                    serviceId = obj.getInt("serviceid");
                    JSONObject objParam = obj.getJSONObject("param");
                    int value = objParam.getInt("value");
                    switchOn = value != 0;
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Same scan, keyed on the energy meter class; for example a param value of 12.5 becomes energy
     * 12.5f.
     */
    private void parseEnergy()
    {
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue())
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    energy = (float) objParam.getDouble("value");
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Same scan, keyed on the power meter class, filling power.
     */
    private void parsePower()
    {
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue())
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    power = (float) objParam.getDouble("value");
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Same scan, keyed on the voltage meter class, filling voltage.
     */
    private void parseVoltage()
    {
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue())
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    voltage = (float) objParam.getDouble("value");
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Same scan, keyed on the current meter class, filling current.
     */
    private void parseCurrent()
    {
        try
        {
            JSONArray arr = new JSONArray(device.service);
            for(int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                if(obj.getInt("servicekey") == EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue())
                {
                    JSONObject objParam = obj.getJSONObject("param");
                    current = (float) objParam.getDouble("value");
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Static nested class, so it reaches the fragment only through the owner field. DeviceLoader
     * sends it message 0 after the device record is filled.
     */
    private static class UiHandler extends Handler
    {
        private final FragmentSwitch owner;

        public UiHandler(FragmentSwitch twe3IntentService)
        {
            this.owner = twe3IntentService;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0://更新设备，调用之前需要先查询device数据
                    owner.updateUi();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and casts it to
     * Cursor. The only loader it creates is the device-table CursorLoader.
     */
    private class DeviceLoader implements LoaderManager.LoaderCallbacks
    {
        public void populateDevice(Loader<Cursor> loader, Cursor cursor)
        {
            // Rewinds to before the first row, since the same cursor can be delivered again after
            // it was already read.
            cursor.moveToPosition(-1);
            // Every matching row overwrites the same record, so when there are several rows the
            // last one wins. With no rows the record keeps its earlier values, and message 0 is
            // still sent.
            while(cursor.moveToNext())
            {
                device.dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                device.gatewayId = cursor.getString(cursor.getColumnIndex("gatewayid"));
                device.devId = cursor.getInt(cursor.getColumnIndex("devid"));
                device.name = cursor.getString(cursor.getColumnIndex("name"));
                device.roomKey = cursor.getString(cursor.getColumnIndex("roomid"));
                device.productId = cursor.getString(cursor.getColumnIndex("productid"));
                device.online = cursor.getInt(cursor.getColumnIndex("online"));
                device.visible = cursor.getInt(cursor.getColumnIndex("visible"));
                device.service = cursor.getString(cursor.getColumnIndex("service"));

                String favoriteStr = cursor.getString(cursor.getColumnIndex("favorite"));
                boolean isFavorite = false;
                // Any non-empty favorite text other than "0" counts as favorite, so "1" or "true"
                // gives true while null, "" and "0" give false.
                if(favoriteStr != null && !favoriteStr.isEmpty() && !favoriteStr.equals("0"))
                {
                    isFavorite = true;
                }
                device.favorite = isFavorite;
                // starButton is assigned in onViewCreated before initLoader runs, so it is set by
                // the time results arrive.
                starButton.setLiked(isFavorite);
            }
            // The redraw is queued as message 0 only after all rows are copied, so updateUi sees
            // the complete record.
            handler.sendEmptyMessage(0);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            // If building the loader throws, the message is logged and null is returned.
            Loader<Cursor> loader = null;
            try
            {
                // Selects by gateway id and by the device number turned into text, e.g. devId 7 is
                // bound as "7"; all columns are returned, in no set order.
                loader = new CursorLoader(context, DeviceTable.contentUri,
                        null, "gatewayid =? AND devid =?",
                        new String[]{gatewayId, devId + ""}, null);
            }
            catch(Exception e)
            {
                Log.e("tempa", "onCreateLoader = " + e.getMessage());
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data)
        {
            populateDevice(loader, (Cursor) data);
        }

        /**
         * Nothing to release: populateDevice copies values out of the cursor and keeps no
         * reference to it.
         */
        @Override
        public void onLoaderReset(Loader loader)
        {
        }
    }

    /**
     * Binds device state into rows. Position 0 uses the circle layout and every other position
     * uses the icon-and-text layout.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        final FragmentSwitch fragment = FragmentSwitch.this;
        private final int circleViewType = 0;
        private final int normalViewType = 1;

        private MyRecyclerAdapter()
        {
        }

        @Override
        public int getItemCount()
        {
            return 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            switch(position)
            {
                case 0:
                    return circleViewType;
                default:
                    return normalViewType;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater li = LayoutInflater.from(context);
            switch(viewType)
            {
                case circleViewType:
                    View convertView_big = li.inflate(R.layout.layout_item_big_circleprogressview, parent, false);
                    viewHolder = new ViewHolder_CircleProgress(convertView_big);
                    break;
                default:
                    View convertView_normal = li.inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
                    viewHolder = new ViewHolder_Normal(convertView_normal);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            final ViewHolder_CircleProgress vh_big;
            ViewHolder_Normal vh_normal;
            // Binding is chosen by holder class. A normal holder gets its icon, label and reading
            // by position, while the circle holder shows online and switch state.
            if (holder instanceof ViewHolder_Normal)
            {
                vh_normal = (ViewHolder_Normal) holder;
                vh_normal.icon.setVisibility(View.VISIBLE);
                vh_normal.mainText.setVisibility(View.VISIBLE);
                vh_normal.rightText.setVisibility(View.VISIBLE);

                switch(position)
                {
                    case 1:
                        Glide.with(context).load(R.drawable.ic_nengliang).into(vh_normal.icon);
                        vh_normal.mainText.setText(R.string.service_energy);
                        // Readings use Java's default float-to-string conversion, e.g. 12.5f shows
                        // as "12.5".
                        vh_normal.rightText.setText(energy+"");
                        break;
                    case 2:
                        Glide.with(context).load(R.drawable.ic_gonglv).into(vh_normal.icon);
                        vh_normal.mainText.setText(R.string.service_power);
                        vh_normal.rightText.setText(power+"");
                        break;
                    case 3:
                        Glide.with(context).load(R.drawable.ic_dianya).into(vh_normal.icon);
                        vh_normal.mainText.setText(R.string.service_voltage);
                        vh_normal.rightText.setText(voltage+"");
                        break;
                    case 4:
                        Glide.with(context).load(R.drawable.ic_dianliu).into(vh_normal.icon);
                        vh_normal.mainText.setText(R.string.service_current);
                        vh_normal.rightText.setText(current+"");
                        break;
                    default:
                        break;
                }
            }
            else if(holder instanceof ViewHolder_CircleProgress)
            {
                vh_big = (ViewHolder_CircleProgress) holder;

                // Offline takes precedence over switch state: the value resets to 0, animated is
                // cleared and the text is "NA" whatever switchOn holds.
                if(device.online == 0)
                {
                    vh_big.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                    vh_big.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                    vh_big.circleView.setValueAnimated(0f);
                    vh_big.animated = false;
                    vh_big.circleView.setText("NA");
                }
                else
                {
                    if(vh_big.lastState != switchOn)//状态变了就重置
                    {
                        vh_big.circleView.setValueAnimated(0f);
                        vh_big.animated = false;
                    }

                    // Stored per holder so the next bind can detect a change. A new holder starts
                    // with lastState false, so a first bind with switchOn true also resets the
                    // value to 0.
                    vh_big.lastState = switchOn;
                    // The off state uses the same color as the offline state; only the text
                    // differs.
                    if(!switchOn)
                    {
                        vh_big.layout.setBackgroundColor(Color.parseColor("#a1a1a1"));
                        vh_big.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                        vh_big.circleView.setText(FragmentSwitch.this.getString(R.string.off));
                    }
                    else
                    {
                        vh_big.layout.setBackgroundColor(Color.parseColor("#00e100"));
                        vh_big.circleView.setBarColor(Color.parseColor("#00e100"));
                        vh_big.circleView.setText(FragmentSwitch.this.getString(R.string.on));
                    }
                }
            }
        }

        public class ViewHolder_Normal extends RecyclerView.ViewHolder
        {
            private ImageView icon;
            final TextView mainText;
            final TextView rightText;

            public ViewHolder_Normal(View convertView)
            {
                super(convertView);
                mainText = (TextView) convertView.findViewById(R.id.mainText);
                icon = (ImageView) convertView.findViewById(R.id.icon);
                rightText = (TextView) convertView.findViewById(R.id.rightText);
            }
        }

        /**
         * lastState and animated live on the holder, so each newly created holder starts both at
         * false.
         */
        public class ViewHolder_CircleProgress extends RecyclerView.ViewHolder
        {
            final RelativeLayout layout;
            CircleProgressView circleView;
            boolean lastState;
            boolean animated = false;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder_CircleProgress(View convertView)
            {
                super(convertView);
                this.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                this.circleView = (CircleProgressView) convertView.findViewById(R.id.circleView);
                // The click listener receives this holder and the enclosing adapter.
                this.circleView.setOnClickListener(new SwitchToggleClickListener(this, MyRecyclerAdapter.this));
            }
        }
    }
}
