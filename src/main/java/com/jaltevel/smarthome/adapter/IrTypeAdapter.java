/*
 * Feeds a list of IR device types to a list or grid view, showing each type's name with an icon
 * above it. The icon comes straight from the type's id, using the same id-to-icon table as
 * IrAirAdapter. Rows reuse recycled views through a holder kept in the view tag. setTypes replaces
 * the list and redraws.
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
import com.jaltevel.irapi.http.vo.ir.IrTypeVO;

import java.util.ArrayList;

public class IrTypeAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private ArrayList<IrTypeVO> types;

    public IrTypeAdapter(Context contextParam, ArrayList<IrTypeVO> typeArrayList) {
        context = contextParam;
        types = typeArrayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Ids 1 to 3, 5 to 8, 10, 12, 13 and 15 have their own icon; any other id, such as 4 or 0,
     * falls back to the TV icon.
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
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // width and height; without them the drawable would have empty bounds.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }


    /**
     * No range check: a position outside the list throws from ArrayList.get.
     */
    public IrTypeVO getType(int position) {
        return types.get(position);
    }

    public void setTypes(ArrayList<IrTypeVO> typeArrayList) {
        types = typeArrayList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getType(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        final IrTypeVO currentItem = types.get(position);
        TypeItemHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            holder = new TypeItemHolder();
            result = inflater.inflate(R.layout.item_ir_type, parent, false);
            holder.nameText = (TextView) result.findViewById(R.id.tv_item_ir);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (TypeItemHolder) convertView.getTag();
        }
        holder.nameText.setText(currentItem.getName());
        // For example, a type with id 6 gets ic_fan_normal above its name.
        holder.nameText.setCompoundDrawables(null, getIconDrawable(context.getResources(),
                currentItem.getId()), null, null);
        return result;
    }

    private  final class TypeItemHolder {
        TextView nameText;
    }
}
