/*
 * Lists IR brands in an alphabetic index, showing each brand's pinyin with a letter header above
 * the first brand of each section. Sections are identified by the character code of the first
 * letter of each brand's section string. The header test in getView compares a row's position with
 * the first position found for that code.
 */
package com.jaltevel.smarthome.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.ir.brand.BrandItem;

import java.util.List;
import java.util.Locale;

public class IrBrandAdapter extends BaseAdapter implements SectionIndexer{

    private List<BrandItem> brands;
    private LayoutInflater inflater;

    /**
     * The list is held by reference; setBrands swaps it and redraws.
     */
    public IrBrandAdapter(LayoutInflater inflaterParams, List<BrandItem> brandList) {
        inflater = inflaterParams;
        brands = brandList;
    }

    public BrandItem getBrand(int position) {
        return brands.get(position);
    }

    public void setBrands(List<BrandItem> brandList) {
        brands = brandList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return brands != null ? brands.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans from the top for the first brand whose section, upper-cased in the default locale,
     * starts with this character code; returns -1 when none matches.
     */
    @Override
    public int getPositionForSection(int section) {
        final int len = getCount();
        for (int i = 0; i < len; i++) {
            if (brands.get(i).getSection().toUpperCase(Locale.getDefault()).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section's first character as an int without changing case; an empty section
        // string makes charAt throw.
        return (int) brands.get(position).getSection().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static class ViewHolder {
        TextView nameText;
        TextView alphaText;
        TextView idText;
        View topLine;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        ViewHolder holder;
        BrandItem currentItem = brands.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            result = inflater.inflate(R.layout.item_ir_brand, parent, false);
            holder.alphaText = (TextView) result.findViewById(R.id.tv_alpha);
            holder.nameText = (TextView) result.findViewById(R.id.tv_irbrand_name);
            holder.idText = (TextView) result.findViewById(R.id.tv_irbrand_id);
            holder.topLine = result.findViewById(R.id.view_item_top_line);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final int section = getSectionForPosition(position);

        // A row gets the header and top line only when it is the first of its section. For
        // sections A, A, B, rows 0 and 2 show them and row 1 hides both.
        if (position == getPositionForSection(section)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(currentItem.getSection());
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.alphaText.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }


        holder.nameText.setText(currentItem.getPinyin());
        return result;
    }
}
