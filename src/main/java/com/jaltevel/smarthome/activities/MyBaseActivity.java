/*
 * Base for activities that need the smart-home service. Every subclass is bound in onCreate, with
 * itself as the ServiceConnection, and unbound in onDestroy. Subclasses therefore only implement
 * the connection callbacks, and they must call super in both lifecycle methods. It also offers a
 * helper that hides the soft keyboard.
 */
package com.jaltevel.smarthome.activities;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltevel.smarthome.helper.SmartHomeServiceHelper;

public abstract class MyBaseActivity extends AppCompatActivity implements ServiceConnection{
	/**
	 * Non-null from onCreate until onDestroy. The null check keeps a second bind from happening.
	 */
	public SmartHomeServiceHelper.ServiceBinding serviceBinding=null;

    /**
     * hide keyboard
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens.
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if (serviceBinding ==null)
			 serviceBinding = SmartHomeServiceHelper.bindToService(this, this);

	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(serviceBinding!=null){
			SmartHomeServiceHelper.unbindFromService(serviceBinding);
			serviceBinding=null;
		}
	}

	
}
