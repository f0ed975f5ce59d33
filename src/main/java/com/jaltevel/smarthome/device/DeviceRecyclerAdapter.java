/*
 * Binds a list of DeviceRecord records to two row layouts: the products listed in getItemViewType get a
 * row with a circular control, and all others get a plain row with status and battery text. Both
 * binders parse the device's service field as a JSON array of entries. Each entry has a
 * servicekey, a serviceid and a param object holding value, and the binders pick the entry whose
 * servicekey matches an EnumCommandClass value. Offline devices (online == 0) skip the status
 * parsing. Each holder stores the bound DeviceRecord and gets listener objects built from itself and
 * this adapter.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Context context;

    /**
     * The list is stored by reference, not copied. Callers that change it must notify the adapter
     * themselves.
     */
    private final List<DeviceRecord> items;
    /**
     * Public, and also set through setItemClickListener. It stays null until it is set.
     */
    public OnItemClickListener itemClickListener;
    final Activity activity;

    /*
        ItemViewType  0                 other
        ViewHolder    CircleViewHolder  ViewHolder_Normal
     */
    public DeviceRecyclerAdapter(Context context, List<DeviceRecord> items, Activity activity) {

        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Five product ids map to view type 0, which is bound by bindCircle. Every other id, including
     * unknown ones, gets type 1 and the plain row. A null productId throws here, because a switch
     * on a String calls hashCode.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).productId) {
            case "520_3":
            case "520_4":
            case "520_10":
            case "606_14":
            case "520_5":
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. Each binder therefore only ever
     * sees the holder that onCreateViewHolder made for its type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceRecord device = items.get(position);
        if (holder instanceof ViewHolder_Normal) {
            bindNormal((ViewHolder_Normal) holder, device);
        } else if (holder instanceof CircleViewHolder) {
            bindCircle((CircleViewHolder) holder, device);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only type 0 is handled on its own. The default branch covers type 1 and any other value.
        switch (viewType) {
            default:
                View v2 = LayoutInflater.from(context)
                        .inflate(R.layout.layout_item_device_icon_title_subtitle, parent, false);
                holder = new DeviceRecyclerAdapter.ViewHolder_Normal(v2);
                break;
            case 0:
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_item_icon_title_circleprogressview, parent, false);
                holder = new DeviceRecyclerAdapter.CircleViewHolder(view);
        }
        return holder;
    }


    /**
     * Visibility is reset first because holders are recycled. subText starts hidden and is shown
     * only when the battery scan below finds an entry. The product switch sets the status text for
     * the motion and door/window products, or hides it for a fixed list. The battery scan then
     * runs for every online device, whatever its product.
     */
    private void bindNormal(ViewHolder_Normal holder, DeviceRecord device) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.subText.setVisibility(View.GONE);
        holder.snText.setText(device.gatewayId);
        // The icon resource is chosen from the product id. Glide loads it into the ImageView,
        // replacing whatever the previous device left there.
        Glide.with(context).load(CommonUtils.getDeviceIconRes(device.productId)).into(holder.icon);

        String name = device.name;
        // A null or empty name falls back to the localized unnamed string. A name made only of
        // spaces is shown as it is.
        if (name == null || name.isEmpty()) {
            name = context.getString(R.string.unnamed);
        }
        holder.titleText.setText(name);
        holder.device = device;

        // Offline rows show only the unavailable label, and no JSON is parsed, so the battery line
        // stays hidden.
        if (device.online == 0) {
            holder.unavailableText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.GONE);
        } else {
            holder.unavailableText.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText("");
            boolean open;

            switch (device.productId) {
                // Motion-sensor entry: any nonzero value shows the motion text in one colour, and
                // zero shows the no-motion text in another. The loop has no break, so when several
                // entries match, the last one wins. Example: param value 1 gives the motion text,
                // value 0 the no-motion text.
                case "520_6":
                    try {
                        JSONArray array = new JSONArray(device.service);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            int id = o.getInt("servicekey");
                            if (id == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()) {
                                JSONObject server = o.getJSONObject("param");
                                int value = (server.getInt("value"));
                                if (value != 0) {
                                    open = true;
                                } else {
                                    open = false;
                                }
                                if (open) {
                                    holder.rightText.setText(R.string.motion);
                                    holder.rightText.setTextColor(Color.parseColor("#df0000"));
                                } else {
                                    holder.rightText.setText(R.string.nomotion);
                                    holder.rightText.setTextColor(Color.parseColor("#FF03A300"));
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    break;


                case "520_7":
                case "520_9":
                case "520_11":
                case "520_13":
                case "520_14":
                case "520_15":
                case "520_16":
                case "520_17":
                    // These products hide both the status text and subText here. The battery scan
                    // below can still make subText visible again.
                    holder.subText.setVisibility(View.GONE);
                    holder.rightText.setVisibility(View.GONE);
                    break;

                // Door/window entry: a nonzero value shows the open text and zero the close text.
                // The break stops at the first matching entry, unlike the motion branch.
                case "520_8":
                    try {
                        JSONArray array = new JSONArray(device.service);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            int id = o.getInt("servicekey");
                            if (id == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) {
                                JSONObject server = o.getJSONObject("param");
                                int value = (server.getInt("value"));
                                if (value != 0) {
                                    open = true;
                                } else {
                                    open = false;
                                }
                                holder.rightText.setVisibility(View.VISIBLE);

                                if (open) {
                                    holder.rightText.setText(R.string.open);
                                    holder.rightText.setTextColor(Color.parseColor("#df0000"));
                                } else {
                                    holder.rightText.setText(R.string.close);
                                    holder.rightText.setTextColor(Color.parseColor("#FF03A300"));
                                }
                                break;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                    break;


            }
            // Battery scan for every online device. Each matching entry sets subText to the
            // battery label followed by the value and a percent sign; value 85 gives the label
            // plus "85%". A malformed array or a missing key throws, the exception is swallowed,
            // and entries handled before the failure keep their effect.
            try {
                JSONArray array = new JSONArray(device.service);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    int id = o.getInt("servicekey");
                    if (id == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
                        JSONObject server = o.getJSONObject("param");
                        int value = (server.getInt("value"));
                        holder.subText.setVisibility(View.VISIBLE);
                        holder.subText.setText(context.getString(R.string.battery) + value + "%");
                    }
                }
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * All three product groups follow one pattern. Offline hides the circle and shows rightText.
     * Online finds the first switch entry (the dimmer entry for 520_4), stores its serviceid on
     * the holder, and sets the circle's text to the on or off string with matching colours.
     * holder.on keeps the state from the previous bind so a change in the reported state can be
     * detected.
     */
    private void bindCircle(CircleViewHolder holder, DeviceRecord device) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.snText.setText(device.gatewayId);
        Glide.with(context).load(CommonUtils.getDeviceIconRes(device.productId)).into(holder.icon);
        if (holder.device == null || holder.device.dbId != device.dbId) {
            holder.circleView.setValueAnimated(0.0F);
            holder.pending = false;
        }
        switch (device.productId) {
            case "520_3":
                // Offline zeroes the value and clears pending before hiding the circle, so the next
                // online bind starts with pending false.
                if (device.online == 0) {
                    holder.circleView.setValueAnimated(0.0F);
                    holder.pending = false;
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.circleView.setVisibility(View.GONE);
                } else {
                    holder.rightText.setVisibility(View.GONE);
                    holder.circleView.setVisibility(View.VISIBLE);

                    try {
                        JSONArray array = new JSONArray(device.service);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            int id = o.getInt("servicekey");
                            if (id == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                                holder.serviceId = o.getInt("serviceid");
                                JSONObject server = o.getJSONObject("param");
                                int value = (server.getInt("value"));
                                boolean on;
                                if (value != 0) {
                                    on = true;
                                } else {
                                    on = false;
                                }
                                // The reset to 0 and pending = false are applied only when the reported
                                // state differs from the last bound state. Rebinding with an
                                // unchanged state leaves pending as it was. Example: holder.on is
                                // false and value is 1, so on is true, the states differ, pending
                                // is cleared and holder.on becomes true.
                                if (on != holder.on) {
                                    holder.circleView.setValueAnimated(0.0F);
                                    holder.pending = false;
                                }
                                holder.on = on;
                                if (value == 0) {
                                    holder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setRimColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setText(context.getString(R.string.off));
                                } else {
                                    holder.circleView.setBarColor(Color.parseColor("#00e100"));
                                    holder.circleView.setRimColor(Color.parseColor("#00e100"));
                                    holder.circleView.setText(context.getString(R.string.on));
                                }
                                break;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
                break;
            case "520_4":
                if (device.online == 0) {
                    holder.circleView.setValueAnimated(0.0F);
                    holder.pending = false;
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.circleView.setVisibility(View.GONE);
                } else {
                    holder.rightText.setVisibility(View.GONE);
                    holder.circleView.setVisibility(View.VISIBLE);

                    try {
                        JSONArray array = new JSONArray(device.service);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            int id = o.getInt("servicekey");
                            if (id == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
                                holder.serviceId = o.getInt("serviceid");
                                JSONObject server = o.getJSONObject("param");
                                int value = (server.getInt("value"));
                                boolean on;
                                // For the dimmer entry any nonzero level counts as on, so a level
                                // of 40 is on. The circle shows only the on or off string, not the
                                // level.
                                if (value != 0) {
                                    on = true;
                                } else {
                                    on = false;
                                }
                                if (on != holder.on) {
                                    holder.circleView.setValueAnimated(0.0F);
                                    holder.pending = false;
                                }
                                holder.on = on;
                                if (value == 0) {
                                    holder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setRimColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setText(context.getString(R.string.off));
                                } else {
                                    holder.circleView.setBarColor(Color.parseColor("#00e100"));
                                    holder.circleView.setRimColor(Color.parseColor("#00e100"));
                                    holder.circleView.setText(context.getString(R.string.on));
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Unlike the other branches, failures here are logged rather than
                        // swallowed. Whatever was set before the exception stays on the circle.
                        DebugLog.logError("TYPE_RGB error = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                break;
            case "520_5":
            // These three ids share the switch-entry logic of 520_3.
            case "520_10":
            case "606_14":
                if (device.online == 0) {
                    holder.circleView.setValueAnimated(0.0F);
                    holder.pending = false;
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.circleView.setVisibility(View.GONE);
                } else {
                    holder.rightText.setVisibility(View.GONE);
                    holder.circleView.setVisibility(View.VISIBLE);

                    try {
                        JSONArray array = new JSONArray(device.service);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            int id = o.getInt("servicekey");
                            if (id == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
                                holder.serviceId = o.getInt("serviceid");
                                JSONObject server = o.getJSONObject("param");
                                int value = (server.getInt("value"));
                                boolean on;
                                if (value != 0) {
                                    on = true;
                                } else {
                                    on = false;
                                }
                                if (on != holder.on) {
                                    holder.circleView.setValueAnimated(0.0F);
                                    holder.pending = false;
                                }
                                holder.on = on;
                                if (value == 0) {
                                    holder.circleView.setBarColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setRimColor(Color.parseColor("#a1a1a1"));
                                    holder.circleView.setText(context.getString(R.string.off));
                                } else {
                                    holder.circleView.setBarColor(Color.parseColor("#00e100"));
                                    holder.circleView.setRimColor(Color.parseColor("#00e100"));
                                    holder.circleView.setText(context.getString(R.string.on));
                                }
                                break;
                            }
                        }
                    } catch (Exception ignore) {
                    }

                }
                break;
        }
        // The name fallback runs after the product switch for every device, online or not.
        String name = device.name;
        if (name == null || name.isEmpty()) {
            name = context.getString(R.string.unnamed);
        }
        holder.titleText.setText(name);
        holder.device = device;

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 点击回调函数
         *
         * @param v        点中item的视图
         * @param position 点中item的位置
         */
        void onItemClick(View v, int position);
    }


    /**
     * Holder for the plain row. device is reassigned on every bind, while the click and long-click
     * listeners are built once per holder from this holder and the adapter. The listeners
     * therefore see whichever device was bound last.
     */
    public class ViewHolder_Normal extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView rightText;
        final TextView subText;
        final TextView snText;
        private ImageView icon;
        final TextView unavailableText;
        DeviceRecord device;
        final DeviceRecyclerAdapter adapter = DeviceRecyclerAdapter.this;

        public ViewHolder_Normal(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new DeviceNormalOpenListener(this, DeviceRecyclerAdapter.this));
            itemView.setOnLongClickListener(new DeviceNormalLongClickListener(this, DeviceRecyclerAdapter.this));
            titleText = itemView.findViewById(R.id.mainText);
            icon = itemView.findViewById(R.id.icon);
            rightText = itemView.findViewById(R.id.rightText);
            subText = itemView.findViewById(R.id.subText);
            snText = itemView.findViewById(R.id.tv_sn);
            unavailableText = itemView.findViewById(R.id.unavailable);
        }


    }

    /**
     * Holder for the circle row. on and pending persist across binds, including after the holder
     * is recycled for another device. bindCircle compares on with the newly reported state and
     * clears pending on a change or when the device is offline. serviceId is the serviceid of the
     * matched entry.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {
        DeviceRecord device;
        final TextView titleText;
        final TextView snText;
        boolean on = false;
        boolean pending = false;
        private ImageView icon;
        CircleProgressView circleView;
        int serviceId;
        private TextView rightText;
        final DeviceRecyclerAdapter adapter = DeviceRecyclerAdapter.this;

        CircleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new DeviceItemOpenListener(this, DeviceRecyclerAdapter.this));
            itemView.setOnLongClickListener(new DeviceHolderLongClickListener(this, DeviceRecyclerAdapter.this));
            titleText = itemView.findViewById(R.id.mainText);
            snText = itemView.findViewById(R.id.tv_sn);
            icon = itemView.findViewById(R.id.icon);
            circleView = itemView.findViewById(R.id.circleView);
            rightText = itemView.findViewById(R.id.rightText);
            // The circle gets its own toggle listener, separate from the row's open listener, so a
            // tap on the circle and a tap on the rest of the row go to different handlers.
            circleView.setOnClickListener(new DeviceToggleClickListener(this, DeviceRecyclerAdapter.this));
        }
    }
}
