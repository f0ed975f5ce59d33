/*
 * Supplies the content of the automatic scenes tab: the fragment inflates fragment_scene_automatic
 * and keeps the attaching Context for later Glide loads. Its RecyclerAdapter describes a fixed set
 * of seven preset scene cards. Each card is built from cardlayout_scenc and filled, by position,
 * with a name string and an icon drawable. The adapter's ViewHolder records the position it was
 * bound to and listens for clicks on the card view.
 */
package com.jaltevel.smarthome.scenes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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

public class FragmentSceneAutomatic extends MyBaseFragment {

    private Context context = null;
    private ViewGroup container = null;

    private RecyclerView recyclerView = null;
    private RecyclerAdapter adapter = null;

    /**
     * Factory used by FragmentScene; it takes no arguments, so every instance starts in the same
     * state.
     */
    public static FragmentSceneAutomatic newInstance() {
        return new FragmentSceneAutomatic();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Glide calls in bindCard, which reach it through the adapter's owner field.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment in to options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_scene_automatic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new RecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }


    private class RecyclerAdapter extends RecyclerView.Adapter {
        /**
         * Fragment whose context Glide uses when binding; bindCard dereferences it on every bind.
         */
        final FragmentSceneAutomatic owner = FragmentSceneAutomatic.this;

        @Override
        public int getItemCount() {
            // Fixed count that matches cases 0 to 6 in bindCard; a position without a case keeps
            // whatever text and icon a previous bind set.
            return 7;
        }

        /**
         * viewType is ignored and every card uses one layout. The layout is inflated with
         * attachToRoot false because RecyclerView adds the view itself.
         */
        public ViewHolder createCard(ViewGroup parent, int viewType) {

            View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout_scenc, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Maps each position to a preset: for example, position 3 sets scenes_home with the home
         * icon. Glide loads the drawable by resource ID into iconView.
         */
        public void bindCard(ViewHolder holder, int position) {
            // Recorded on every bind because recycled holders move between positions.
            holder.position = position;
            switch (position) {
                case 0:
                    holder.nameView.setText(R.string.scenes_RGB);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_yansekongzhi)).into(holder.iconView);
                    break;
                case 1:
                    holder.nameView.setText(R.string.scenes_night);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_brightness_2_black_24dp)).into(holder.iconView);
                    break;
                case 2:
                    holder.nameView.setText(R.string.scenes_day);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_brightness_7_black_24dp)).into(holder.iconView);
                    break;
                case 3:
                    holder.nameView.setText(R.string.scenes_home);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_home_black_24dp)).into(holder.iconView);
                    break;
                case 4:
                    holder.nameView.setText(R.string.scenes_away);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_work_black_24dp)).into(holder.iconView);
                    break;
                case 5:
                    holder.nameView.setText(R.string.scenes_reading);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_local_library_black_24dp)).into(holder.iconView);
                    break;
                case 6:
                    holder.nameView.setText(R.string.scenes_homecinema);
                    Glide.with(owner.context).load(Integer.valueOf(R.drawable.ic_weekend_black_24dp)).into(holder.iconView);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCard((ViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCard(parent, viewType);
        }

        /**
         * The whole card_view is the click target. It is registered once in the constructor, with
         * this holder as its listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            int position;
            final ImageView iconView;
            final TextView nameView;
            final CardView cardView;

            public ViewHolder(View v) {
                super(v);

                iconView = (ImageView)v.findViewById(R.id.sence_icon);
                nameView = (TextView)v.findViewById(R.id.sence_name);
                cardView = (CardView)v.findViewById(R.id.card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
