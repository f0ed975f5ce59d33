/*
 * Holds the member tab as a fragment that inflates fragment_member. It keeps the attaching Context
 * and that context's default SharedPreferences from onAttach onward. Click handling passes through
 * a switch that has only a default case.
 */
package com.jaltevel.smarthome.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentMember extends MyBaseFragment implements View.OnClickListener {
    private Context context;
    private SharedPreferences preferences;

    public static FragmentMember newInstance() {
        return new FragmentMember();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The preferences are fetched in onAttach because a Context is first available there.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }
}
