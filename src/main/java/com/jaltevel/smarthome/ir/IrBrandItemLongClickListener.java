/*
 * Long-press listener for the brand list. It reports every long press as handled and takes no
 * other action.
 */
package com.jaltevel.smarthome.ir;

import android.view.View;
import android.widget.AdapterView;

class IrBrandItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final IrBrandActivity activity;

    IrBrandItemLongClickListener(IrBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returning true marks the long press as consumed, so the list does not also deliver a
        // normal item click for it.
        return true;
    }
}
