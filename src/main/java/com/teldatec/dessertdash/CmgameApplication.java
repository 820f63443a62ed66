/*
 * Loads the native library once, when the application process starts.
 */
package com.teldatec.dessertdash;

import android.app.Application;

public class CmgameApplication extends Application {
	
	@Override
	public void onCreate() {
	    System.loadLibrary("megjb");
	}
}
