/*
 * Shows a three-column grid of five camera cards (take picture, talk, listen, IR, settings) and
 * reports the picture, talk and listen actions to an ActionCallback as integer codes. The nested
 * adapter draws each card from the fragment's talkOn, listenOn and irOn flags. Each ViewHolder's
 * click handler changes those flags, sends a code, then calls notifyDataSetChanged so every card
 * is redrawn. Talk and listen are mutually exclusive: starting talk while listening first stops
 * listening and remembers this in resumeTalk, so stopping talk turns listening back on. With no
 * callback set, the flags still change but no code goes out.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentCameraControls extends MyBaseFragment {
    private Context context = null;
    private ViewGroup container = null;

    private RecyclerView recyclerView = null;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerAdapter adapter = null;

    /**
     * Toggle states read by bindHolder to pick each card's label and icon; only the click handlers
     * change them.
     */
    private boolean talkOn = false;
    private boolean listenOn = false;
    private boolean irOn = false;
    private boolean reservedFlag = false;
    private boolean spareFlag = false;
    // set when listening was switched off to start talking, so it is resumed afterwards
    private boolean resumeTalk = false;
    /**
     * Receives codes 0 take picture, 1 talk on, 2 talk off, 3 listen on and 4 listen off; when it
     * is null, clicks still update the cards but no code is sent.
     */
    private ActionCallback callback;

    private String deviceId;

    /**
     * The device id is stored under "arg_did" in the arguments, so onCreate can read it back even
     * when the system recreates the fragment.
     */
    public static FragmentCameraControls newInstance(String param1) {
        FragmentCameraControls fragment = new FragmentCameraControls();
        Bundle args = new Bundle();
        args.putString("arg_did", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCameraControls() {
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the empty constructor is used without newInstance, and deviceId
        // then stays null.
        if (getArguments() != null) {
            deviceId = getArguments().getString("arg_did");
        }
        // The adapter is built once, before any view exists, and is attached again in each
        // onViewCreated, always reading the fragment's current flags.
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
        // With three columns, the five cards fill one full row and two cells of the next.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The grid's own size does not depend on adapter changes, which only redraw the same five
        // cards.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Implemented by the host to carry out the camera actions; the action argument is one of the
     * codes listed at the callback field.
     */
    public interface ActionCallback {
        void onAction(int action);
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
            // Fixed at five, matching positions 0 to 4 in bindHolder and in the holder's onClick.
            return 5;
        }

        public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_scenc, parent, false);
            return new ViewHolder(view);
        }

        public void bindHolder(ViewHolder holder, int position) {
            // The position is kept on the holder because onClick switches on it to know which card
            // was tapped.
            holder.position = position;
            switch (position) {
                case 0:
                    holder.nameView.setText(context.getString(R.string.takepic));
                    Glide.with(context).load(R.drawable.ic_takepicture).into(holder.icon);
                    break;
                case 1:
                    // Each toggle card's label is its name, " - ", then the on or off string, and
                    // its icon follows the same flag.
                    if (talkOn) {
                        holder.nameView.setText(getString(R.string.talk) + " - " + getString(R.string.on));
                        Glide.with(context).load(R.drawable.ic_talk_on).into(holder.icon);
                    } else {
                        holder.nameView.setText(getString(R.string.talk) + " - " + getString(R.string.off));
                        Glide.with(context).load(R.drawable.ic_talk_off).into(holder.icon);
                    }
                    break;
                case 2:
                    if (listenOn) {
                        holder.nameView.setText(getString(R.string.listen) + " - " + getString(R.string.on));
                        Glide.with(context).load(R.drawable.ic_listen_on).into(holder.icon);
                    } else {
                        holder.nameView.setText(getString(R.string.listen) + " - " + getString(R.string.off));
                        Glide.with(context).load(R.drawable.ic_listen_off).into(holder.icon);
                    }
                    break;
                case 3:
                    if (irOn) {
                        holder.nameView.setText(getString(R.string.ir) + " - " + getString(R.string.on));
                        Glide.with(context).load(R.drawable.ic_ir_on).into(holder.icon);
                    } else {
                        holder.nameView.setText(getString(R.string.ir) + " - " + getString(R.string.off));
                        Glide.with(context).load(R.drawable.ic_ir_off).into(holder.icon);
                    }
                    break;
                // The settings card has no state, and a tap on it falls to the default branch of
                // onClick.
                case 4:
                    holder.nameView.setText(R.string.setting);
                    Glide.with(context).load(R.drawable.ic_setting).into(holder.icon);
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

                // Position 4 and any other value reach default, so only cards 0 to 3 react.
                switch (position) {
                    case 0:
                        if (callback != null)
                            callback.onAction(0);
                        break;
                    case 1:
                        // Example: listening on, talk off, tap talk: resumeTalk becomes true, code
                        // 4 stops listening, then code 1 starts talk. Tapping talk again sends 2,
                        // then 3 to restore listening and clears resumeTalk.
                        if (!talkOn) {
                            if (listenOn) {
                                resumeTalk = true;
                                disableListen();
                            }
                            enableTalk();
                        } else {
                            disableTalk();
                            if (resumeTalk) {
                                resumeTalk = false;
                                enableListen();
                            }
                        }
                        break;
                    case 2:
                        if (!listenOn) {
                            // Listening cannot start while talk is on; a toast is shown instead
                            // and no code is sent.
                            if (!talkOn)
                                enableListen();
                            else
                                Toast.makeText(context, R.string.closetalkopenlisten, Toast.LENGTH_SHORT).show();
                        } else {
                            disableListen();
                        }
                        break;
                    case 3:
                        // IR only flips a local flag and redraws; no callback code is sent for it.
                        if (!irOn) {
                            irOn = true;
                        } else {
                            irOn = false;
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }

            /**
             * Each of these four helpers sends its code before setting the flag, then redraws all
             * cards, since one click can change both the talk and the listen card.
             */
            private void enableTalk() {
                if (callback != null)
                    callback.onAction(1);
                talkOn = true;
                adapter.notifyDataSetChanged();
            }

            private void disableTalk() {
                if (callback != null)
                    callback.onAction(2);
                talkOn = false;
                adapter.notifyDataSetChanged();
            }

            private void disableListen() {
                if (callback != null)
                    callback.onAction(4);
                listenOn = false;
                adapter.notifyDataSetChanged();
            }

            private void enableListen() {
                if (callback != null)
                    callback.onAction(3);
                listenOn = true;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
