/*
 * First wireless setup step: its button checks for fine and coarse location permission before
 * reporting action 12 to the fragment listener. On API 23 and later, if either permission is
 * missing, it requests both with code 33 and continues from onRequestPermissionsResult. On older
 * versions it moves on at once. A refusal shows a short toast and leaves the user on this screen,
 * so the button can be tapped again.
 */
package com.jaltevel.smarthome.gateway;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;

public class FragmentAddGatewayWireless_1 extends MyBaseFragment implements View.OnClickListener {

	private Context context;

	public static FragmentAddGatewayWireless_1 newInstance() {
		FragmentAddGatewayWireless_1 fragment = new FragmentAddGatewayWireless_1();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				requestLocationAccess();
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
		return inflater.inflate(R.layout.fragment_gateway_add_wireless_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	private void initViews(View view) {
		ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(R.string.gateway_guide_wireless_1);
			supportActionBar.setDisplayShowHomeEnabled(true);
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setShowHideAnimationEnabled(true);
		}
		view.findViewById(R.id.btn_login).setOnClickListener(this);
	}

	/**
	 * Runtime permissions exist only from API 23 (Marshmallow); below that the check is skipped
	 * entirely and the flow proceeds.
	 */
	private void requestLocationAccess() {
		String permission = Manifest.permission.ACCESS_FINE_LOCATION;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Both permissions are checked, and one missing permission is enough to trigger the
			// request for both.
			if (!hasAllPermissions(
				new String[]{
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.ACCESS_COARSE_LOCATION"
				})) {
				shouldShowRequestPermissionRationale(permission);
				// Request code 33 must match the case in onRequestPermissionsResult; otherwise the
				// result falls to the default branch and the flow stops here.
				requestPermissions(new String[]{permission, Manifest.permission.ACCESS_COARSE_LOCATION}, 33);
			} else {
				fragmentListener.onFragmentAction(12);
			}
		} else {
			fragmentListener.onFragmentAction(12);
		}
	}

	/**
	 * Returns false at the first permission not granted; an empty array yields true.
	 */
	private boolean hasAllPermissions(String[] permissions) {
		for (String permission : permissions) {
			// Uses the host activity as the context, so the fragment must be attached when this
			// runs.
			if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 33:
				// Only the first result, fine location, decides the outcome: fine granted with
				// coarse denied still proceeds to action 12. An empty array, as from a cancelled
				// request, counts as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					fragmentListener.onFragmentAction(12);

				} else {
					Toast.makeText(getActivity(), R.string.refuse_access_location, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}


}
