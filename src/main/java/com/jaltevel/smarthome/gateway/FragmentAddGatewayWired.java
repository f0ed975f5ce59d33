/*
 * Shows the wired gateway setup screen. When its one button is tapped, it reports action code 10
 * to the fragment listener. The action bar and the button listener are set up once the view has
 * been created.
 */
package com.jaltevel.smarthome.gateway;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentAddGatewayWired extends MyBaseFragment implements View.OnClickListener {


	private Context context;

	public static FragmentAddGatewayWired newInstance() {
		FragmentAddGatewayWired fragment = new FragmentAddGatewayWired();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stores the host context that is passed in at attach time.
		this.context = context;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// Action 10 goes to the listener inherited from the base fragment, and the host
				// decides what it leads to.
				fragmentListener.onFragmentAction(10);

				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_gateway_add_wired, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View view) {
		// The cast requires the host to be an AppCompatActivity; the bar itself may be absent,
		// which is why it is checked for null.
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(R.string.gateway_guide_wired);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setShowHideAnimationEnabled(true);
		}
		// The listener is wired only after inflation, because findViewById needs the created view.
		view.findViewById(R.id.btn_login).setOnClickListener(this);
	}

}
