/*
 * Hosts the scene screen as two swipeable tabs, manual and automatic, which are built in
 * onViewCreated and shown in a ViewPager. A TabLayout takes its titles from the same tab list. The
 * tabs list is the shared state: the pager adapter reads fragments and titles from it, and
 * propagateActivityResult forwards results to every fragment in it. A successful result for
 * request code 1 moves the pager to the automatic tab, and a message with what 1 sent to
 * SceneHandler refreshes the pager adapter.
 */
package com.jaltevel.smarthome.scenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FragmentScene extends MyBaseFragment {

    /**
     * Same value as the case 1 in SceneHandler that refreshes the pager.
     */
    private final int refreshWhat = 1;

    @Override
    public void propagateActivityResult(int requestCode, int resultCode, String content) {
        super.propagateActivityResult(requestCode, resultCode, content);

        // Forwarded to each tab fragment in tab order; before onViewCreated the list is empty and
        // nothing is forwarded.
        for (int i = 0; i < tabs.size(); i++)
            tabs.get(i).fragment.propagateActivityResult(requestCode, resultCode, content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Index 1 is the automatic tab, given the order used in onViewCreated. The page changes,
        // with smooth scrolling, only when it is not already showing.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1))
        {
            if (viewPager.getCurrentItem() != 1)
                viewPager.setCurrentItem(1, true);
        }
    }

    private Context context = null;
    private ViewGroup container = null;

    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private final SceneHandler handler =  new SceneHandler(this);
    private ScenePagerAdapter pagerAdapter = null;

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. A message with what
     * 1 makes the pager re-read its count and page titles from the adapter.
     */
    private static class SceneHandler extends Handler {
        private final WeakReference<FragmentScene> sceneRef;

        SceneHandler(FragmentScene room) {
            sceneRef = new WeakReference<>(room);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentScene scene = sceneRef.get();

            switch (msg.what)
            {
                case 1:
                    Log.v("tempa", "MSG_REFRESHE");
                    scene.pagerAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Pairs a tab's fragment with its title; the pager adapter reads both by position.
     */
    private class TabEntry {
        public MyBaseFragment fragment;
        public String title;

        public TabEntry(@NonNull MyBaseFragment fragment, @NonNull String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    /**
     * The order of entries sets the page indexes: 0 is manual and 1 is automatic.
     */
    private final ArrayList<TabEntry> tabs = new ArrayList<>();

    /**
     * Hands out the fragment instances already held in tabs instead of creating new ones per
     * position.
     */
    private class ScenePagerAdapter extends FragmentPagerAdapter {

        public ScenePagerAdapter(FragmentManager fm) {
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_scene_new, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are left to the tab fragments, which add their own menu.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity)getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.scene);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Tabs are added before the adapter is set, because the pager asks for the count and the
        // pages as soon as it has an adapter.
        tabs.clear();
        tabs.add(new TabEntry(FragmentSceneManual.newInstance(), getString(R.string.routines_tab_manual)));
        tabs.add(new TabEntry(FragmentSceneAutomatic.newInstance(), getString(R.string.routines_tab_automatic)));

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        pagerAdapter = new ScenePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Called after setAdapter so the tab strip is built from the adapter's page titles and
        // follows swipes between pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
