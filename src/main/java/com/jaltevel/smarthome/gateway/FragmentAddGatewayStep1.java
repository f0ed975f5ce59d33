/*
 * Shows the first guide screen for adding a gateway, with a radio group handled by
 * ConnectionTypeListener and a next button whose host action depends on step.
 */
package com.jaltevel.smarthome.gateway;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentAddGatewayStep1 extends MyBaseFragment implements View.OnClickListener {
    /**
     * Read when next is pressed: 1 sends action 11, 2 sends action 7, and any other value sends
     * nothing.
     */
    int step = 1;

    public static FragmentAddGatewayStep1 newInstance() {
        FragmentAddGatewayStep1 fragment = new FragmentAddGatewayStep1();

        return fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                if (step==1) {

                    fragmentListener.onFragmentAction(11);
                }else if (step==2) {
                    fragmentListener.onFragmentAction(7);

                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gateway_add_step1, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.gateway_guide_title);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        // Radio changes go to ConnectionTypeListener, which is given this fragment.
        radioGroup.setOnCheckedChangeListener(new ConnectionTypeListener(this));

        view.findViewById(R.id.btn_next).setOnClickListener(this);

    }

}
