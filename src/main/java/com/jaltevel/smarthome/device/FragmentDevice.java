/*
 * Hosts two tabs, favorites and all devices, in a ViewPager linked to a fixed-mode TabLayout. It
 * also sets the action bar title and turns off the home and up buttons. Its menu opens
 * ActivityDeviceInOut with "extra_opid" 1 to add a device or 2 to remove one. Service events are
 * passed on to every tab fragment. The tabs list is filled in onViewCreated and read by position
 * by the pager adapter, so position 0 is favorites and position 1 is all devices.
 */
package com.jaltevel.smarthome.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

import java.util.ArrayList;

public class FragmentDevice extends MyBaseFragment {
    /**
     * MODE_FIXED spreads the tabs over the bar's width instead of letting them scroll.
     */
    private final int tabMode = TabLayout.MODE_FIXED;
    private Context context = null;
    private ViewGroup container = null;
    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private TabPagerAdapter pagerAdapter = null;

    /**
     * Pairs a page fragment with the title shown on its tab.
     */
    private class Tab {
        public MyBaseFragment fragment;
        public String title;

        public Tab(@NonNull MyBaseFragment fragment, @NonNull String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    @Override
    public void handleServiceEvent(int commandClass, int arg2, String obj) {
        super.handleServiceEvent(commandClass, arg2, obj);
        for(int i=0 ; i<tabs.size() ; i++){
            tabs.get(i).fragment.handleServiceEvent(commandClass, arg2, obj);
        }
    }

    /**
     * getItem returns the instance already built in tabs rather than a new one.
     * FragmentPagerAdapter calls it only when the child fragment manager has no fragment yet for
     * that position.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            tabs.get(position).fragment = (MyBaseFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    public static FragmentDevice newInstance() {
        return new FragmentDevice();
    }

    private final ArrayList<Tab> tabs = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_device_new, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Keeps the parent container passed in by the host.
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_device_new, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(R.string.device);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The order of these calls fixes the positions used elsewhere: 0 is favorites and 1 is all
        // devices, which onActivityResult relies on.
        tabs.clear();
        tabs.add(new Tab(FragmentFavorite.newInstance(), getString(R.string.device_tab_favorite)));
        tabs.add(new Tab(FragmentAllDevice.newInstance(), getString(R.string.device_tab_device)));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Uses the child fragment manager so the tab fragments are nested in this fragment and
        // follow its lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabMode(tabMode);
        // setupWithViewPager builds the tabs from the adapter and takes their labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here, so the selection is never
        // passed on.
        switch(item.getItemId()){
            case R.id.action_add_device:
                // operation 1: add a device
                startActivityForResult(new Intent(this.context, ActivityDeviceInOut.class).putExtra("extra_opid", 1), 1);
                // The slide transition is set right after startActivity so that it applies to that
                // launch.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            case R.id.action_delete_device:
                // operation 2: remove a device
                startActivityForResult(new Intent(this.context, ActivityDeviceInOut.class).putExtra("extra_opid", 2), 1);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reacts. It scrolls smoothly to position 1, the all
        // devices tab, unless that tab is already shown.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            if(viewPager.getCurrentItem() != 1){
                viewPager.setCurrentItem(1, true);
            }
        }
    }
}
