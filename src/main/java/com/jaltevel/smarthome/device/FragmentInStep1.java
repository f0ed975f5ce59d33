/*
 * Shows a fixed list of eleven device models in a RecyclerView, with a name, a model code and an
 * icon on each row. onAttach keeps the Context, and onViewCreated uses it to set up the action bar
 * and wire the inner adapter into the list. The adapter inflates one row layout per holder and
 * fills each row from a switch on its position. Each holder keeps the position it was last bound
 * to, and gets a click listener built from the holder and the adapter.
 */
package com.jaltevel.smarthome.device;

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

public class FragmentInStep1 extends MyBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and read later by the layout manager and by the adapter's inflater, so it is
     * null until the fragment is attached.
     */
    private Context context;

    private MyRecyclerAdapter adapter = null;
    private RecyclerView recyclerView = null;

    public static FragmentInStep1 newInstance() {
        FragmentInStep1 fragment = new FragmentInStep1();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_device_in_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an AppCompatActivity, or this cast throws ClassCastException; a null
        // action bar only skips the title setup, and the list is still built.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.device_in_title);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setShowHideAnimationEnabled(true);
        }

        // A new adapter is built each time the view is created, so it never outlives the
        // RecyclerView it feeds.
        adapter = new MyRecyclerAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);//有固定的, Item size
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The adapter uses the raw type, so the framework overrides delegate to createHolder and
     * bindHolder with a cast to the inner ViewHolder.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter {
        final FragmentInStep1 fragment = FragmentInStep1.this;

        /**
         * Private, so only the enclosing fragment can create the adapter.
         */
        private MyRecyclerAdapter() {
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mainText;
            final TextView subText;
            final ImageView icon;
            /**
             * Rewritten on every bind, so after recycling it holds the row the holder now shows
             * rather than the row it was created for.
             */
            int position;
            final MyRecyclerAdapter adapter = MyRecyclerAdapter.this;

            public ViewHolder(View itemView) {
                super(itemView);
                // The listener is attached once, when the holder is created, and not on each bind;
                // it receives the holder and so can read the position that bindHolder last stored.
                itemView.setOnClickListener(new InStep1ItemClickListener(this, MyRecyclerAdapter.this));

                mainText = (TextView) itemView.findViewById(R.id.mainText);
                subText = (TextView) itemView.findViewById(R.id.subText);
                icon = (ImageView) itemView.findViewById(R.id.icon);
            }
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_item_icon_title_subtitle, parent, false);
            return new ViewHolder(v);
        }

        public void bindHolder(ViewHolder h, int position) {
            // All three views are made visible on every bind, so a recycled row never keeps an
            // older visibility.
            h.mainText.setVisibility(View.VISIBLE);
            h.subText.setVisibility(View.VISIBLE);
            h.icon.setVisibility(View.VISIBLE);
            h.position = position;
            // Positions 0 to 10 each map to one model; for example, position 4 gives the one-gang
            // in-wall switch row. A position outside that range would leave whatever text and icon
            // the view already held.
            switch (position) {
                case 0:
                    h.mainText.setText("US Type Out-wall Socket");
                    h.subText.setText("HKZW-SO01");
                    h.icon.setImageResource(R.drawable.ic_dev_chazuo_close);
                    break;

                case 1:
                    h.mainText.setText("CH Type Out-wall Socket");
                    h.subText.setText("HKZW-SO02");
                    h.icon.setImageResource(R.drawable.ic_dev_chazuo_close);
                    break;
                case 2:
                    h.mainText.setText("US Type Out-wall Socket");
                    h.subText.setText("HKZW-SO03");
                    h.icon.setImageResource(R.drawable.ic_dev_kaiguan_ougui_close);
                    break;
                case 3:
                    h.mainText.setText("EU Type Out-wall Socket");
                    h.subText.setText("HKZW-SO05");
                    h.icon.setImageResource(R.drawable.ic_dev_chazuo_close);
                    break;
                case 4:
                    h.mainText.setText("US One-gang In-wall Switch");
                    h.subText.setText("HKZW-SW01");
                    h.icon.setImageResource(R.drawable.ic_dev_kaiguan_close);
                    break;
                case 5:
                    h.mainText.setText("RGB Bulb");
                    h.subText.setText("HKZW-RGB01");
                    h.icon.setImageResource(R.drawable.ic_sewen);
                    break;
                case 6:
                    h.mainText.setText("Multi Sensor");
                    h.subText.setText("HKZW-MS01");
                    h.icon.setImageResource(R.drawable.ic_dev_duoheyi);
                    break;
                case 7:
                    h.mainText.setText("IR Tranceiver Controller");
                    h.subText.setText("HKZW-ACC01");
                    h.icon.setImageResource(R.drawable.ic_ir_off);
                    break;
                case 8:
                    h.mainText.setText("Door/Window Sensor");
                    h.subText.setText("HKZW-DWS01");
                    h.icon.setImageResource(R.drawable.ic_dev_menci_close);
                    break;
                case 9:
                    h.mainText.setText("One-Key Scene button");
                    h.subText.setText("HKZW-SCN01");
                    h.icon.setImageResource(R.drawable.ic_dev_qingjing_close);
                    break;
                case 10:
                    h.mainText.setText("Four-Key Scene button");
                    h.subText.setText("HKZW-SCN04");
                    h.icon.setImageResource(R.drawable.ic_dev_qingjing_close);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Must match the number of cases in bindHolder, or the extra rows would show text and
            // icons left over from the layout or from earlier bindings.
            return 11;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever produces this adapter's
            // ViewHolder.
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, since all rows share one layout.
            return createHolder(parent, viewType);
        }
    }
}
