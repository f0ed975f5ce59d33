/*
 * Lists the gateways passed in as a serializable list, showing each one's sn and IP next to a
 * gateway icon, and offers a next button that sends action 9 to the host. onCreate reads the list
 * from the arguments, and MyRecyclerAdapter binds it in onViewCreated. Each row's tap goes to
 * BindGatewayClickListener, which is given the row's holder and the adapter.
 */
package com.jaltevel.smarthome.gateway;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.model.GatewayInfo;

import java.io.Serializable;
import java.util.List;

public class FragmentAddGatewayList extends MyBaseFragment implements View.OnClickListener {
    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;
    private List<GatewayInfo> gateways;
    Context context;

    /**
     * The list object must be Serializable at runtime because it is cast before being stored;
     * onCreate reads back the same object under arg_list.
     */
    public static FragmentAddGatewayList newInstance(List<GatewayInfo> list) {
        FragmentAddGatewayList fragment = new FragmentAddGatewayList();
        Bundle args = new Bundle();
        args.putSerializable("arg_list", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                fragmentListener.onFragmentAction(9);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored list is cast back to List<GatewayInfo>; onCreate runs before onViewCreated,
        // so the list is set before the adapter is created.
        gateways = (List<GatewayInfo>) getArguments().getSerializable("arg_list");
        DebugLog.logError("onCreate  = " + gateways);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_in_step1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.gateways);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        View nextButton = view.findViewById(R.id.btn_next);
        // The next button is made visible here, and its click goes to onClick.
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this);
    }

    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final FragmentAddGatewayList fragment = FragmentAddGatewayList.this;

        private MyRecyclerAdapter() {
        }

        @Override
        public int getItemCount() {
            return gateways.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new ViewHolder(view);
        }

        public void bindItem(ViewHolder holder, int position) {
            // All three views are set visible on every bind.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            GatewayInfo info = gateways.get(position);
            // The row's sn is kept on the holder, which is the object passed to the click
            // listener.
            holder.gatewaySn = info.getSn();
            holder.iconView.setImageResource(R.drawable.ic_gateway);
            holder.titleText.setText(info.getSn());
            holder.subtitleText.setText(info.getIp());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView subtitleText;
            final ImageView iconView;
            String gatewaySn;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder(View view) {

                super(view);
                // The click listener is attached once per holder rather than per bind; it receives
                // this holder, whose gatewaySn is refreshed on each bind.
                view.setOnClickListener(new BindGatewayClickListener(this,MyRecyclerAdapter.this));
                titleText = (TextView) view.findViewById(R.id.mainText);
                subtitleText = (TextView) view.findViewById(R.id.subText);
                iconView = (ImageView) view.findViewById(R.id.icon);
            }
        }
    }
}
