/*
 * Shows the water screen's popup menu, built from menu_water and anchored to the tapped view. Item
 * selections go to the fragment itself, which serves as the menu item click listener.
 */
package com.jaltevel.smarthome.device;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jaltevel.hankhome.R;

class WaterMenuClickListener implements View.OnClickListener {

    final FragmentWater water;

    WaterMenuClickListener(FragmentWater fw) {
        water = fw;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(water.context, v);
        popup.setOnMenuItemClickListener(water);
        popup.getMenuInflater().inflate(R.menu.menu_water,
                popup.getMenu());
        popup.show();
    }

}
