/*
 * Shows two fixed cards in a three-column grid, one labelled "IR" and one labelled "设置", each with
 * a drawable icon loaded through Glide. onCreate reads the device id from the arguments and builds
 * the adapter, and onViewCreated attaches it once the RecyclerView exists. Each holder records its
 * position when bound, so its click handler can tell which card it belongs to.
 */
package com.jaltevel.smarthome.monitor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

/**
 * A two-card grid that shares the layout of FragmentCameraControls. Clicks on its cards do nothing.
 */
public class FragmentCameraPicture extends MyBaseFragment {
    /**
     * Set in onAttach and used by the grid layout and by Glide in bindHolder, so binding must
     * happen while the fragment is attached.
     */
    private Context context = null;
    private ViewGroup container = null;

    private RecyclerView recyclerView = null;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapter adapter = null;

    /**
     * Read from "arg_did" in onCreate; it stays null when the fragment was created without
     * arguments.
     */
    private String deviceId;

    public static FragmentCameraPicture newInstance(String param1) {
        FragmentCameraPicture fragment = new FragmentCameraPicture();
        Bundle args = new Bundle();
        args.putString("arg_did", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCameraPicture() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used without newInstance.
        if (getArguments() != null) {
            deviceId = getArguments().getString("arg_did");
        }
        // Built before any view exists, so the same adapter is attached again whenever the view is
        // recreated.
        adapter = new RecyclerAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_monitor_detail_sub1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // With two cards in three columns, the grid shows a single row with one empty cell.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Must match the cases in bindHolder, which handles positions 0 and 1 only.
            return 2;
        }

        public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_scenc, parent, false);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder holder, int position) {
            // The position is kept on the holder so its click handler can switch on it.
            holder.position = position;
            switch (position) {
                case 0:
                    // Labels here are literal strings rather than string resources.
                    holder.nameView.setText("IR");
                    Glide.with(context).load(R.drawable.ic_yansekongzhi).into(holder.icon);
                    break;
                case 1:
                    holder.nameView.setText("设置");
                    Glide.with(context).load(R.drawable.ic_brightness_2_black_24dp).into(holder.icon);
                    break;
                default:
                    break;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final ImageView icon;
            final TextView nameView;
            final CardView cardView;
            int position;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.sence_icon);
                nameView = (TextView) itemView.findViewById(R.id.sence_name);
                cardView = (CardView) itemView.findViewById(R.id.card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (position) {
                    default:
                        break;
                }
            }
        }
    }
}
