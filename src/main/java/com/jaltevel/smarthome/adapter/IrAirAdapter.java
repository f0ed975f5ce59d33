/*
 * Feeds a list of IR air data items to a list or grid view, showing each item's name with an icon
 * above it. The icon is chosen from a type id read out of the item's JSON content. Rows reuse
 * recycled views through a holder stored in the view tag. Callers can swap the whole list or
 * remove one item, and either change redraws the view.
 */
package com.jaltevel.smarthome.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.smarthome.helper.CommonUtils;

import java.util.List;

public class IrAirAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<IrAirData> airData;

    public IrAirAdapter(Context contextParam, List<IrAirData> adrDataList) {
        context = contextParam;
        airData = adrDataList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Maps a type id to its icon; ids without a case, such as 4, 9 or 11, get the TV icon. Bounds
     * are set to the drawable's minimum size because setCompoundDrawables draws with the bounds
     * already on the drawable.
     */
    private Drawable getIconDrawable(Resources rs, int id) {
        Drawable d;
        switch (id) {
            case 1:
                d = rs.getDrawable(R.drawable.ic_setbox_normal);
                break;
            case 2:
                d = rs.getDrawable(R.drawable.ic_tv_normal);
                break;
            case 3:
                d = rs.getDrawable(R.drawable.ic_dvd_normal);
                break;
            case 5:
                d = rs.getDrawable(R.drawable.ic_projector_normal);
                break;
            case 6:
                d = rs.getDrawable(R.drawable.ic_fan_normal);
                break;
            case 7:
                d = rs.getDrawable(R.drawable.ic_ac_normal);
                break;
            case 8:
                d = rs.getDrawable(R.drawable.ic_light_normal);
                break;
            case 10:
                d = rs.getDrawable(R.drawable.ic_internetbox_normal);
                break;
            case 12:
                d = rs.getDrawable(R.drawable.ic_sweeper_normal);
                break;
            case 13:
                d = rs.getDrawable(R.drawable.ic_audio_normal);
                break;
            case 15:
                d = rs.getDrawable(R.drawable.ic_airpurifier_normal);
                break;
            default:
                d = rs.getDrawable(R.drawable.ic_tv_normal);
                break;
        }
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }


    /**
     * No range check: a position outside the list throws from List.get.
     */
    public IrAirData getAirData(int position) {
        return airData.get(position);
    }

    /**
     * Removes the first element equal to data from the list the adapter was given, since only that
     * reference is held. A null or empty list is left alone.
     */
    public void removeAirData(IrAirData data) {
        if(airData == null || airData.size() <=0) {
            return;
        }
        airData.remove(data);
        notifyDataSetChanged();
    }

    public void setAirData(List<IrAirData> dataList) {
        airData = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return airData != null ? airData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAirData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        final IrAirData currentItem = airData.get(position);
        AirItemHolder holder;
        if (convertView == null) {
            holder = new AirItemHolder();
            result = inflater.inflate(R.layout.item_ir_type, parent, false);
            holder.nameText = (TextView) result.findViewById(R.id.tv_item_ir);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (AirItemHolder) convertView.getTag();
        }
        holder.nameText.setText(currentItem.getName());
        // The content is turned into a string and parsed, and its tid field is read as an int. For
        // example, tid 7 picks ic_ac_normal and tid 4 falls back to ic_tv_normal.
        int typeId = CommonUtils.parseJsonObject(currentItem.getContent().toString()).get("tid")
                .getAsInt();
        holder.nameText.setCompoundDrawables(null, getIconDrawable(context.getResources(), typeId),
                null, null);
        return result;
    }

    private  final class AirItemHolder {
        TextView nameText;
    }
}
