/*
 * Turns the main screen's bottom radio selection into a tab index for MainActivity.showTab: device
 * is 0, room 1 and mine 2. Any other checked id is ignored. It keeps a strong reference to the
 * activity for as long as the radio group holds this listener.
 */
package com.jaltevel.smarthome.activities;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.jaltevel.hankhome.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity host;
    
    TabCheckListener(MainActivity mainActivity) {
        host = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.tab_device: {
                host.showTab(0);
                break;
            }
            case R.id.tab_room: {
                host.showTab(1);
                break;
            }
            case R.id.tab_mine: {
                host.showTab(2);
                break;
            }
            default:
                break;
        }
    }}
