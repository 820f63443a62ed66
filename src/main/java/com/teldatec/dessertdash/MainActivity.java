package com.teldatec.dessertdash;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: builds the platform and SDK bridges that the native game calls into.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CldComm(this);
		new CmgameInterface(this);
	}
}
