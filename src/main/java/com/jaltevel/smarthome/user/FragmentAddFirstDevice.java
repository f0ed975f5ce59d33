/*
 * Shows a list of devices the user can add first, with a Skip action in the toolbar. The fragment
 * installs its own toolbar as the host's action bar, so the host must be an AppCompatActivity. A
 * RecyclerView is filled from an inner adapter whose rows get fixed text and icons chosen by
 * position. Skip reports action 13 to the host. Row clicks go to
 * FirstDeviceItemClickListener along with the holder and adapter.
 */
package com.jaltevel.smarthome.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentAddFirstDevice extends MyBaseFragment {

    /**
     * Captured in onAttach and used for the layout manager and for inflating rows.
     */
    private Context context;
    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    public static FragmentAddFirstDevice newInstance() {
        return new FragmentAddFirstDevice();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the Skip item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users_addfirstdevice, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_skip:
                fragmentListener.onFragmentAction(13);
                break;
        }
        // Returns true for every item, so the event is always reported as handled.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        final ActionBar ba = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ba != null) {
            ba.setTitle(R.string.addfirstdevice);
            // Home and up display are turned off, leaving Skip as the toolbar's only action.
            ba.setDisplayShowHomeEnabled(false);
            ba.setDisplayHomeAsUpEnabled(false);
        }
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The item count never changes, so the fixed-size hint holds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final FragmentAddFirstDevice fragment = FragmentAddFirstDevice.this;

        private MyRecyclerAdapter() {}


        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Every view is made visible again because holders are recycled. Content depends only on
         * position, so the rows are a fixed list.
         */
        public void bindItem(ViewHolder holder, int position) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            // Stored on the holder, which is also handed to the click listener.
            holder.position = holder.getAdapterPosition();
            switch (position) {
                case 0:
                    holder.titleText.setText(R.string.gateway);
                    holder.subtitleText.setText("HKZW-GW01 Z-Wave Gateway");
                    holder.icon.setImageResource(R.drawable.ic_gateway);
                    break;
                case 1:
                    holder.titleText.setText("Wifi Camera");
                    holder.subtitleText.setText("sdfsdfsdfsdfsd");
                    holder.icon.setImageResource(R.drawable.ic_camera_icon);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at one, so only position 0, the gateway row, is ever bound.
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView subtitleText;
            final ImageView icon;
            int position;

            public ViewHolder(View view) {
                super(view);
                // One listener is created per holder and receives both the holder and the adapter.
                view.setOnClickListener(new FirstDeviceItemClickListener(this, MyRecyclerAdapter.this));
                titleText = (TextView) view.findViewById(R.id.mainText);
                subtitleText = (TextView) view.findViewById(R.id.subText);
                icon = (ImageView) view.findViewById(R.id.icon);
            }
        }
    }
}
