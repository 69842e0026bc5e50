/*
 * Launcher activity that hands its package name and the store_id string to AdManager.init, and
 * reports whether the package named by ais_store_package is installed.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ads.AdManager;
import ads.R;

/**
 * The launcher activity. It starts the ad module on a background thread, because
 * AdManager.init blocks on the network before it posts ShowAdsTask.
 */
public class AISActivity extends Activity {

	/**
	 * Static and public, so AdManager.init can set it; the tests expect 2 after the example
	 * configuration is loaded and reset it to 0 before each test.
	 */
	public static int BANNER_AD_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read on the UI thread before the worker starts, so the worker only gets a plain string.
		final String storeId = getString(R.string.store_id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdManager.init(AISActivity.this, getPackageName(), storeId);
			}
		}).start();
	}

	/**
	 * True when the AIS store app is installed.
	 */
	public static boolean isAisStoreInstalled(Context context) {
		try {
			// Flags 0 asks for no extra details; only the presence of the package matters, since
			// getPackageInfo throws NameNotFoundException when it is absent.
			context.getPackageManager().getPackageInfo(context.getString(R.string.ais_store_package), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
